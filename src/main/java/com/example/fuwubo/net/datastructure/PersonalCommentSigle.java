/*
 * Holds one comment entry as eleven String fields: content and mcontent, the pContent reply, the
 * provider's name, content, icon and id, two review ids, the creation time and review, each with a
 * plain getter and setter.
 */
package com.example.fuwubo.net.datastructure;

public class PersonalCommentSigle {
	String review;
	/**
	 * Its accessors keep the lower-case p, so they are getpContent and setpContent.
	 */
	String pContent;
	String createdTime;
	String providername;
	String providercontent;
	/**
	 * providerReviewId and reviewId are separate ids with their own accessors, so setting one
	 * leaves the other alone.
	 */
	String providerReviewId;
	String content;
	/**
	 * content and mcontent are independent fields, and neither is computed from the other.
	 */
	String mcontent;
	String providerheadicon; //提供者头像
	String provideruserid; //提供者id
	String reviewId; //留言id

	/**
	 * The explicit no-argument constructor leaves all eleven fields null.
	 */
	public PersonalCommentSigle() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReviewId() {
		return reviewId;
	}

	public void setReviewId(String reviewId) {
		this.reviewId = reviewId;
	}

	public String getProviderReviewId() {
		return providerReviewId;
	}

	public void setProviderReviewId(String providerReviewId) {
		this.providerReviewId = providerReviewId;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getReview() {
		return review;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public String getMcontent() {
		return mcontent;
	}

	public void setMcontent(String mcontent) {
		this.mcontent = mcontent;
	}

	public String getProvidername() {
		return providername;
	}

	public void setProvidername(String providername) {
		this.providername = providername;
	}

	public String getProvidercontent() {
		return providercontent;
	}

	public void setProvidercontent(String providercontent) {
		this.providercontent = providercontent;
	}

	public String getpContent() {
		return pContent;
	}

	public void setpContent(String pContent) {
		this.pContent = pContent;
	}

	public String getProvideruserid() {
		return provideruserid;
	}

	public void setProvideruserid(String provideruserid) {
		this.provideruserid = provideruserid;
	}

	public String getProviderheadicon() {
		return providerheadicon;
	}

	public void setProviderheadicon(String providerheadicon) {
		this.providerheadicon = providerheadicon;
	}

}
