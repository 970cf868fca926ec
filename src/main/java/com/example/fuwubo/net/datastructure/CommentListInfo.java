/*
 * Pairs a rescode and a syscauses string with an int count and a list of CommentListSingleInfo
 * entries, each reached through a plain getter and setter.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class CommentListInfo {
	String rescode;
	String syscauses;
	int num;
	ArrayList<CommentListSingleInfo> data;
	public CommentListInfo() {}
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
	/**
	 * Returns the stored list itself, or null if setData was never called.
	 */
	public ArrayList<CommentListSingleInfo> getData() {
		return data;
	}
	public void setData(ArrayList<CommentListSingleInfo> data) {
		this.data = data;
	}
	
}
