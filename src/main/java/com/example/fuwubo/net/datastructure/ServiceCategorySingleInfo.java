/*
 * Holds a category id and its name, both as text, for choosing a category from a list.
 */
package com.example.fuwubo.net.datastructure;

/**
 * One service category.
 */
public class ServiceCategorySingleInfo {
	private String categoryId;
	private String name;

	public ServiceCategorySingleInfo() {
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
