package com.example.fuwubo.net.datastructure;

/**
 * One system message. isSys is the type, "1" to "5"; providername is null for a sender who is
 * not a provider. chatTime is a unix timestamp in seconds.
 */
public class SystemMessageSingle {
	private String senderid;
	private String txtId;
	private String isSys;
	private String nickname;
	private String headIcon;
	private String providername;
	private String providerheadicon;
	private String chatTime;

	public SystemMessageSingle() {
	}

	public String getSenderid() {
		return senderid;
	}

	public void setSenderid(String senderid) {
		this.senderid = senderid;
	}

	public String getTxtId() {
		return txtId;
	}

	public void setTxtId(String txtId) {
		this.txtId = txtId;
	}

	public String getIsSys() {
		return isSys;
	}

	public void setIsSys(String isSys) {
		this.isSys = isSys;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getProvidername() {
		return providername;
	}

	public void setProvidername(String providername) {
		this.providername = providername;
	}

	public String getProviderheadicon() {
		return providerheadicon;
	}

	public void setProviderheadicon(String providerheadicon) {
		this.providerheadicon = providerheadicon;
	}

	public String getChatTime() {
		return chatTime;
	}

	public void setChatTime(String chatTime) {
		this.chatTime = chatTime;
	}
}
