/*
 * Carries a rescode and a syscauses string and a list of ServiceCapabilitiesSingleInfo entries; it
 * has no count field.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class ServiceCapabilitiesListInfo {
	String rescode;
	String syscauses;
	ArrayList<ServiceCapabilitiesSingleInfo> data;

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

	public ArrayList<ServiceCapabilitiesSingleInfo> getData() {
		return data;
	}

	/**
	 * Stores the caller's list by reference, so later edits to that list show through getData.
	 */
	public void setData(ArrayList<ServiceCapabilitiesSingleInfo> data) {
		this.data = data;
	}
	
}
