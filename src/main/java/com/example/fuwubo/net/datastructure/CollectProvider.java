/*
 * Holds only a rescode and a syscauses string, and both stay null until their setters run.
 */
package com.example.fuwubo.net.datastructure;

public class CollectProvider {
	String rescode;
	String syscauses;
	public CollectProvider() {}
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
	
}
