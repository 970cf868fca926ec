/*
 * Decoded icon-update reply with four string fields. jsonToUpdateimagiconInfo returns null instead
 * of this object when parsing fails, so callers must check for null before using the getters.
 */
package com.example.fuwubo.net.datastructure;

public class UpdateimagiconInfo {
	String headIcon;
	String rescode;
	String syscauses;
	String path;
	
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getHeadIcon() {
		return headIcon;
	}
	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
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
