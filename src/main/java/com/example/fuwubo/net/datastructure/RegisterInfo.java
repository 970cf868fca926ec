/*
 * Holds a rescode, a syscauses and a userID string, each null until its setter runs and read back
 * unchanged by its getter.
 */
package com.example.fuwubo.net.datastructure;

public class RegisterInfo {
	String rescode;
	String syscauses;
	String userID;

	public RegisterInfo() {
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

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

}
