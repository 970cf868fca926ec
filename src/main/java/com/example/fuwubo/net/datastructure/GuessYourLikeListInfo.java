/*
 * Holds a rescode and a syscauses string, an int count and a list of GuessYourLikeSigleInfo
 * entries behind plain getters and setters.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class GuessYourLikeListInfo {
	String rescode;
	String syscauses;
	int num;
	ArrayList<GuessYourLikeSigleInfo> data;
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
	public ArrayList<GuessYourLikeSigleInfo> getData() {
		return data;
	}
	/**
	 * Keeps the given list reference as it is, so the caller and this holder share one list.
	 */
	public void setData(ArrayList<GuessYourLikeSigleInfo> data) {
		this.data = data;
	}

}
