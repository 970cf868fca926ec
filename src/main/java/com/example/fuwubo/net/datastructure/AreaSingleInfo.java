/*
 * Holds an area's id and name as text, together with the reply status pair used when the whole
 * reply is parsed into this class.
 */
package com.example.fuwubo.net.datastructure;

/**
 * One area of queryArea, also parsed as a whole reply by GetAreaSingleById.
 */
public class AreaSingleInfo {
	/**
	 * rescode and syscauses matter only when the object stands for a whole reply; a list item is
	 * read through id and name.
	 */
	private String rescode;
	private String syscauses;
	private String id;
	private String name;

	public AreaSingleInfo() {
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
