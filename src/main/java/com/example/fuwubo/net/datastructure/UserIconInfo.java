/*
 * Decoded reply of jsonToUserIconInfoo, all strings. It carries user fields (headIcon, nickname,
 * userid) and provider fields (providerHeadIcon, providername, rankid) next to the result code and
 * cause text.
 */
package com.example.fuwubo.net.datastructure;

public class UserIconInfo {
	String headIcon;
	String rescode;
	String syscauses;
	String providerHeadIcon;
	String nickname;
	String userid;
	String providername;
	/**
	 * Named rankid here but rankID in ServiceProviderListSingle and UserFavoriteSingle; each class
	 * binds through its own setter name.
	 */
	String rankid;
	
	
	
	public String getRankid() {
		return rankid;
	}
	public void setRankid(String rankid) {
		this.rankid = rankid;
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
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getHeadIcon() {
		return headIcon;
	}
	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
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
}
