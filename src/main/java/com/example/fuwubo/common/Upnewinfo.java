/*
 * Carries the text values of one update notice between the parser and its reader; none is
 * converted to a number or boolean here.
 */
package com.example.fuwubo.common;

/**
 * One "root" entry of the update file ReadMe.xml, filled by UpnewHandler.
 */
public class Upnewinfo {
	private String address;
	private String version;
	/**
	 * Kept as text, so callers decide by comparing its string value.
	 */
	private String ismust;
	private String updatetime;
	private String content;

	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getIsmust() {
		return ismust;
	}
	public void setIsmust(String ismust) {
		this.ismust = ismust;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
