package com.example.fuwubo.net.datastructure;

/**
 * One chat line of a ChatList.
 */
public class chatsingle {
	private String senderid;
	private String content;

	public chatsingle() {
	}

	public String getSenderid() {
		return senderid;
	}

	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
