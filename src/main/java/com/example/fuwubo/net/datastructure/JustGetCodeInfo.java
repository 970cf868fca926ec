/*
 * Holds the status pair shared by the replies that carry no data, plus one extra field used by a
 * single call.
 */
package com.example.fuwubo.net.datastructure;

/**
 * Reply of the calls that only report a result. tag is set by isBind only ("2", "3" or "4").
 */
public class JustGetCodeInfo {
	private String rescode;
	private String syscauses;
	/**
	 * null for every reply but isBind, so test for null before comparing, for example with
	 * "2".equals(tag).
	 */
	private String tag;

	public JustGetCodeInfo() {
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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
