/*
 * Carries a rescode and a syscauses string, an int count and a list of AreaSingleInfo entries,
 * each exposed by a plain getter and setter that does no checking.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class AreaInfo {
	String rescode;
	String syscauses;
	/**
	 * Stays 0 until set, and nothing ties it to the size of data.
	 */
	int num;
	ArrayList<AreaSingleInfo> data;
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
	public ArrayList<AreaSingleInfo> getData() {
		return data;
	}
	public void setData(ArrayList<AreaSingleInfo> data) {
		this.data = data;
	}
	
	
}
