/*
 * Holds an industry id and its display name, both as text, for building selection lists.
 */
package com.example.fuwubo.net.datastructure;

/**
 * One industry of queryindustryinfo.
 */
public class QueryIndustrySingle {
	private String id;
	private String name;

	public QueryIndustrySingle() {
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
