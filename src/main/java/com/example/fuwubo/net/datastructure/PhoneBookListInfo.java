/*
 * Carries a userid, a rescode and a syscauses string plus a list of PhoneBookListInfoSingle
 * entries; it has no count field, so the list's size is the only count it gives.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class PhoneBookListInfo {
	String userid;
	String rescode;
	String syscauses;
	ArrayList<PhoneBookListInfoSingle> data;
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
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
	public ArrayList<PhoneBookListInfoSingle> getData() {
		return data;
	}
	/**
	 * Keeps the given list reference without making a copy.
	 */
	public void setData(ArrayList<PhoneBookListInfoSingle> data) {
		this.data = data;
	}
	
	
	
}
