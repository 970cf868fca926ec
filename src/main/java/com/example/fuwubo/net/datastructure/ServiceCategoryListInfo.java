/*
 * Carries a rescode and a syscauses string and a list of ServiceCategorySingleInfo entries, with
 * no count field, behind plain getters and setters.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class ServiceCategoryListInfo {
	String rescode;
	String syscauses;

	ArrayList<ServiceCategorySingleInfo> data;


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
	 * Returns null if setData was never called.
	 */
	public ArrayList<ServiceCategorySingleInfo> getData() {
		return data;
	}

	public void setData(ArrayList<ServiceCategorySingleInfo> data) {
		this.data = data;
	}

	
	
}
