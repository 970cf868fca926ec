/*
 * Pairs a rescode and a syscauses string with an int count and a list of SearchByKeyWordSingle
 * entries, each reached through a plain getter and setter.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

//全文检索实体
public class SearchByKeyWorldListInfo {
	String rescode;
	String syscauses;
	/**
	 * Set apart from data, so a holder can report a count that differs from the size of its list.
	 */
	int num;
	ArrayList<SearchByKeyWordSingle> data;
	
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
	public ArrayList<SearchByKeyWordSingle> getData() {
		return data;
	}
	public void setData(ArrayList<SearchByKeyWordSingle> data) {
		this.data = data;
	}
	
	
}
