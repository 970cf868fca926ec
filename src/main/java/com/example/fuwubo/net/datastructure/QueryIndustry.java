/*
 * Holds a rescode and a syscauses string, an int count and a list of QueryIndustrySingle entries,
 * all with plain getters and setters.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class QueryIndustry {
	String rescode;
	String syscauses;
	int num;
	ArrayList<QueryIndustrySingle> data;
	public QueryIndustry() {}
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
	
	public ArrayList<QueryIndustrySingle> getData() {
		return data;
	}
	public void setData(ArrayList<QueryIndustrySingle> data) {
		this.data = data;
	}
	/**
	 * Here the count accessors come after the list accessors; the count defaults to 0 and is
	 * independent of data.
	 */
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	
}
