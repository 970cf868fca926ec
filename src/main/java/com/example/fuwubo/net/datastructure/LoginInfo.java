/*
 * Holds the login reply. Which of the two name-and-icon pairs a caller reads depends on rankId, so
 * both pairs are kept even though one is used at a time.
 */
package com.example.fuwubo.net.datastructure;

/**
 * Reply of login. rankId "0", "3" and "4" are plain users, who use nickName and headIcon;
 * other ranks are providers, who use providername and providerHeadIcon.
 */
public class LoginInfo {
	private String rescode;
	private String syscauses;
	/**
	 * Held as text; callers parse it when they need a number.
	 */
	private String userId;
	/**
	 * Compared as a string, so "3".equals(rankId) selects the plain-user pair; a rank of "5"
	 * selects providername and providerHeadIcon instead.
	 */
	private String rankId;
	private String nickName;
	private String headIcon;
	private String providername;
	private String providerHeadIcon;

	public LoginInfo() {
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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRankId() {
		return rankId;
	}

	public void setRankId(String rankId) {
		this.rankId = rankId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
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

	public String getProviderHeadIcon() {
		return providerHeadIcon;
	}

	public void setProviderHeadIcon(String providerHeadIcon) {
		this.providerHeadIcon = providerHeadIcon;
	}
}
