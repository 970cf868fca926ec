/*
 * Decoded favourites reply from jsonToUserFavoriteListInfo: a result code, cause text, a data list
 * of UserFavoriteSingle entries and a count.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class UserFavoriteListInfo {

	String rescode;
	String syscauses;
	ArrayList<UserFavoriteSingle> data;
	/**
	 * The count is taken as sent and can differ from data.size(); it stays 0 when the key is
	 * missing.
	 */
	int num;
	
	public String getRescode() {
		return rescode;
	}
	public void setRescode(String rescode) {
		this.rescode = rescode;
	}
	public String getSyscauses() {
		return syscauses;
	}
	public void setSyscauses(String syscauses) {
		this.syscauses = syscauses;
	}
	
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public ArrayList<UserFavoriteSingle> getData() {
		return data;
	}
	public void setData(ArrayList<UserFavoriteSingle> data) {
		this.data = data;
	}
}
