/*
 * Wraps one line of service text so a provider's content can be listed as objects.
 */
package com.example.fuwubo.net.datastructure;

/**
 * One service content line of a provider.
 */
public class SerViceContentInfo {
	private String content;

	public SerViceContentInfo() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
