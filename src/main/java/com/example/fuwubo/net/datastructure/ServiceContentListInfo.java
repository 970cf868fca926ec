/*
 * Holds a rescode and a syscauses string, an int count and a list of SerViceContentInfo entries
 * through plain accessors.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class ServiceContentListInfo {
	String rescode;
	String syscauses;
	int num;
	ArrayList<SerViceContentInfo> data;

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

	/**
	 * Stores the count as given, negatives included, and nothing checks it against data.
	 */
	public void setNum(int num) {
		this.num = num;
	}

	public ArrayList<SerViceContentInfo> getData() {
		return data;
	}

	public void setData(ArrayList<SerViceContentInfo> data) {
		this.data = data;
	}
}
