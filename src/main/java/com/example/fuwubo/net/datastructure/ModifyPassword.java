/*
 * Carries only a rescode and a syscauses string, each null until set and exposed by a plain getter
 * and setter.
 */
package com.example.fuwubo.net.datastructure;

public class ModifyPassword {
	String rescode;
	String syscauses;
	public ModifyPassword() {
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
