/*
 * Holds one comment record as fourteen String fields, among them the comment text and its mcontent
 * copy, the pContent reply and providercontent, the ratings, the ids and the commenter's icon and
 * nickname, each with a plain getter and setter.
 */
package com.example.fuwubo.net.datastructure;

public class CommentListSingleInfo {
	String content; //留言内容
	String createdTime; //创建时间
	String headIcon; //留言者头像
	String reviewId; //留言id
	String userid; //留言者的id
	String pd; //回复外键
	/**
	 * The ratings are kept as Strings, so any numeric use needs parsing by the caller, and a null
	 * means the value was never set.
	 */
	String manner;//服务态度
	String efficiency; //办事效率
	String review; //一次性
	String providerReviewId;
	/**
	 * mcontent and content are independent fields, so setting one leaves the other unchanged.
	 */
	String mcontent;//带*的留言内容
	String nickName; //留言者昵称
	/**
	 * Like mcontent, providercontent is a separate field from pContent and is not derived from it.
	 */
	String providercontent; //带*的提供者回复内容	
	String pContent; //回复
	
	 /**
	  * The explicit no-argument constructor leaves every field null.
	  */
	 public CommentListSingleInfo() {}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}

	public String getReviewId() {
		return reviewId;
	}

	public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPd() {
		return pd;
	}

	public void setPd(String pd) {
		this.pd = pd;
	}

	public String getManner() {
		return manner;
	}

	public void setManner(String manner) {
		this.manner = manner;
	}

	public String getEfficiency() {
		return efficiency;
	}

	public void setEfficiency(String efficiency) {
		this.efficiency = efficiency;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public String getProviderReviewId() {
		return providerReviewId;
	}

	public void setProviderReviewId(String providerReviewId) {
		this.providerReviewId = providerReviewId;
	}

	public String getMcontent() {
		return mcontent;
	}

	public void setMcontent(String mcontent) {
		this.mcontent = mcontent;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getProvidercontent() {
		return providercontent;
	}

	public void setProvidercontent(String providercontent) {
		this.providercontent = providercontent;
	}

	/**
	 * The accessors keep the lower-case p of pContent, so they are getpContent and setpContent,
	 * not getPContent and setPContent.
	 */
	public String getpContent() {
		return pContent;
	}

	public void setpContent(String pContent) {
		this.pContent = pContent;
	}

	
	


	
}
