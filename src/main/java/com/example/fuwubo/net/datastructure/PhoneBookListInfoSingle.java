/*
 * Holds one name and mobile pair. fastjson builds the JSON keys from the getter names, so renaming
 * getFname or getFmobile renames the keys it writes.
 */
package com.example.fuwubo.net.datastructure;

/**
 * One phone book entry. Also serialized by fastjson, so the keys are "fname" and "fmobile".
 */
public class PhoneBookListInfoSingle {
	private String fname;
	private String fmobile;

	/**
	 * The public no-argument constructor lets fastjson create instances when reading JSON back.
	 */
	public PhoneBookListInfoSingle() {
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFmobile() {
		return fmobile;
	}

	public void setFmobile(String fmobile) {
		this.fmobile = fmobile;
	}
}
