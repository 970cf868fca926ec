/*
 * Holds one contact entry as fifteen String fields, covering the user and friend ids, nickname,
 * icon, mobile, type, blacklist state, deletion status and the provider's name, mobile and icon,
 * each with a plain getter and setter.
 */
package com.example.fuwubo.net.datastructure;

public class ContactsListSingle {
	String userId;
	String headIcon;
	/**
	 * friendId and friendsId are two distinct fields with their own accessors, and nothing keeps
	 * them in step.
	 */
	String friendId;
	String friendsId;
	String nickName;
	String ftypeId;
	/**
	 * Flag values are Strings, so a check for 1 must compare with "1" using equals rather than ==,
	 * and a null means the flag was never set.
	 */
	String blackDelete;//1为已添加黑名单，2为未添加
	String mobile;//手机
	String typeid; //用户类型 
	String typename; //名称
	String rankid; //黑名单
	String providername; // 提供者名称 
	String providermobile; //提供者手机 
	String providerheadicon; //提供者头像
	/**
	 * Going by its note, any value other than "1", null included, counts as still in the list.
	 */
	String status; //被删除状态  1：删除  非1：还在列表中
	
	
 	/**
 	 * The accessors are not in field order, and each one reads or writes only its own field.
 	 */
 	public String getProvidermobile() {
		return providermobile;
	}
	public void setProvidermobile(String providermobile) {
		this.providermobile = providermobile;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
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
	public String getRankid() {
		return rankid;
	}
	public void setRankid(String rankid) {
		this.rankid = rankid;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getFtypeId() {
		return ftypeId;
	}
	public void setFtypeId(String ftypeId) {
		this.ftypeId = ftypeId;
	}
	public String getBlackDelete() {
		return blackDelete;
	}
	public void setBlackDelete(String blackDelete) {
		this.blackDelete = blackDelete;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getTypeid() {
		return typeid;
	}
	public void setTypeid(String typeid) {
		this.typeid = typeid;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getHeadIcon() {
		return headIcon;
	}
	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}
	public String getFriendsId() {
		return friendsId;
	}
	public void setFriendsId(String friendsId) {
		this.friendsId = friendsId;
	}
	public String getFriendId() {
		return friendId;
	}
	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	
}
