package com.example.fuwubo.net.datastructure;

/**
 * One news item of queryNews.
 */
public class NewsSingle {
	private String id;
	private String title;

	public NewsSingle() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
