/*
 * Holds one recommendation entry as text fields; callers convert the id fields to numbers
 * themselves.
 */
package com.example.fuwubo.net.datastructure;

/**
 * One recommended provider. providerId and userId are decimal strings (callers parse them).
 */
public class GuessYourLikeSigleInfo {
	/**
	 * Integer.parseInt on a null or non-numeric value throws NumberFormatException, so check it
	 * before parsing. For example, "42" gives 42.
	 */
	private String providerId;
	private String userId;
	private String rankId;
	private String cover;
	private String name;
	private String category1;
	private String category2;
	/**
	 * Kept as text, so any numeric use needs its own parse.
	 */
	private String rate;

	public GuessYourLikeSigleInfo() {
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCategory1() {
		return category1;
	}

	public void setCategory1(String category1) {
		this.category1 = category1;
	}

	public String getCategory2() {
		return category2;
	}

	public void setCategory2(String category2) {
		this.category2 = category2;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
