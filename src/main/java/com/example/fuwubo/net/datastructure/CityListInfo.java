/*
 * Holds a rescode and a syscauses string, an int count and a list of CitySingleInfo entries, all
 * set and read through plain accessors.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

//根据区县名称获取下级城市列表实体
public class CityListInfo {
	String rescode;
	String syscauses;
	int num;
	ArrayList<CitySingleInfo> data;
	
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
	public ArrayList<CitySingleInfo> getData() {
		return data;
	}
	/**
	 * Stores the caller's list itself rather than a copy, so later changes to that list show
	 * through getData.
	 */
	public void setData(ArrayList<CitySingleInfo> data) {
		this.data = data;
	}
	
	
}
