/*
 * Holds a city id and name, both as text, with no reply status fields, unlike AreaSingleInfo.
 */
package com.example.fuwubo.net.datastructure;

/**
 * One city of queryproviderArea and fuzzyQueryArea.
 */
public class CitySingleInfo {
	private String id;
	private String name;

	public CitySingleInfo() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
