/*
 * Holds a rescode and a syscauses string, an int count and a list of NewsSingle entries, read and
 * written through plain accessors.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class NewsListInfo {
	String rescode;
	String syscauses;
	/**
	 * Defaults to 0 and is set on its own, apart from data.
	 */
	int num;
	ArrayList<NewsSingle> data;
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
	public ArrayList<NewsSingle> getData() {
		return data;
	}
	public void setData(ArrayList<NewsSingle> data) {
		this.data = data;
	}
	
}
