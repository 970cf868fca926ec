/*
 * Pairs a rescode and a syscauses string with an int count and a list of ReceiveFileListInfoSingle
 * entries behind plain accessors.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class ReceiveFileListInfo {
	String rescode;
	String syscauses;
	int num;
	ArrayList<ReceiveFileListInfoSingle> data;
	/**
	 * The no-argument constructor leaves the strings and the list null and num at 0.
	 */
	public ReceiveFileListInfo() {}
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
	public ArrayList<ReceiveFileListInfoSingle> getData() {
		return data;
	}
	public void setData(ArrayList<ReceiveFileListInfoSingle> data) {
		this.data = data;
	}
	
}
