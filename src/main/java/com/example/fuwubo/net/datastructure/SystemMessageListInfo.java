/*
 * Decoded system-message reply from jsonToSystemMessageListInfo: a result code, cause text, a
 * count and a list of SystemMessageSingle entries.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class SystemMessageListInfo {
	String rescode;
	String syscauses;
	/**
	 * num is taken as sent and never compared with the size of data; it is 0 when the key is
	 * absent.
	 */
	int num;
	ArrayList<SystemMessageSingle> data;
	
	
	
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
	public ArrayList<SystemMessageSingle> getData() {
		return data;
	}
	public void setData(ArrayList<SystemMessageSingle> data) {
		this.data = data;
	}
	
	
}
