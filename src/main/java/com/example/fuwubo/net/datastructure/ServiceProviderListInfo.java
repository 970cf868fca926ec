/*
 * Holds one decoded provider-list reply, filled by fastjson through its setters in
 * NetObjectExchange.jsonToServiceProviderListInfo: a result code and cause text as strings, plus
 * the entries as ServiceProviderListSingle objects.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class ServiceProviderListInfo {

	String rescode;
	String syscauses;
	ArrayList<ServiceProviderListSingle> data;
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
	public ArrayList<ServiceProviderListSingle> getData() {
		return data;
	}
	public void setData(ArrayList<ServiceProviderListSingle> data) {
		this.data = data;
	}
}
