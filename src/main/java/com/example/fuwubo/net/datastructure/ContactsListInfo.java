/*
 * Carries a rescode and a syscauses string, an int count and a list of ContactsListSingle entries,
 * each exposed through a plain getter and setter.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class ContactsListInfo {
	String rescode;
	String syscauses;
	int num;
	ArrayList<ContactsListSingle> data;
	
	
	public ContactsListInfo() {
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


	/**
	 * Returns the stored count as given; it defaults to 0 and is not checked against the size of
	 * data.
	 */
	public int getNum() {
		return num;
	}


	public void setNum(int num) {
		this.num = num;
	}


	public ArrayList<ContactsListSingle> getData() {
		return data;
	}


	public void setData(ArrayList<ContactsListSingle> data) {
		this.data = data;
	}
	

}
