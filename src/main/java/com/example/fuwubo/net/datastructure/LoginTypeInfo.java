/*
 * Holds three Strings, logintype, rescode and syscauses, each with a plain getter and setter and
 * each null until set.
 */
package com.example.fuwubo.net.datastructure;

public class LoginTypeInfo {
	/**
	 * Kept as a String, so callers have to compare it as text.
	 */
	String logintype;
	String rescode;
	String syscauses;

	public LoginTypeInfo() {
	}

	public String getLogintype() {
		return logintype;
	}

	public void setLogintype(String logintype) {
		this.logintype = logintype;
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

}
