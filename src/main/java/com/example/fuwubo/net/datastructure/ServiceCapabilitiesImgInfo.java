/*
 * Holds a single url String with a plain getter and setter.
 */
package com.example.fuwubo.net.datastructure;

public class ServiceCapabilitiesImgInfo {
	String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
}
