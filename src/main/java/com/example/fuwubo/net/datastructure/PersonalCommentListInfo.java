/*
 * Pairs a rescode and a syscauses string with an int count and a list of PersonalCommentSigle
 * entries, each reached through a plain getter and setter.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class PersonalCommentListInfo {
	String rescode;
	String syscauses;
	int num;
	ArrayList<PersonalCommentSigle> data;
	public PersonalCommentListInfo() {}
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
	public ArrayList<PersonalCommentSigle> getData() {
		return data;
	}
	/**
	 * Stores the passed list without copying it; passing null makes getData return null.
	 */
	public void setData(ArrayList<PersonalCommentSigle> data) {
		this.data = data;
	}
	
	
}
