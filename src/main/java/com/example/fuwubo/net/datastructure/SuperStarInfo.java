/*
 * Decoded reply of NetObjectExchange.jsonToSuperStar: a result code, cause text and a data list of
 * SuperStarInfoSingle entries, which stays null when the reply has no data key.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class SuperStarInfo {
	String rescode;
	String syscauses;
	ArrayList<SuperStarInfoSingle> data;
	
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
	public ArrayList<SuperStarInfoSingle> getData() {
		return data;
	}
	public void setData(ArrayList<SuperStarInfoSingle> data) {
		this.data = data;
	}
}
