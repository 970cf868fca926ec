/*
 * Holds the provider detail reply as plain text fields. Counts and rate are shown without
 * conversion, so no field needs parsing for display, but arithmetic on them does.
 */
package com.example.fuwubo.net.datastructure;

/**
 * Reply of queryProviderInfo. collectTimes and visitedTimes are shown as text, and rate is
 * a number or the text "暂无评价".
 */
public class SerViceProviderInfo {
	/**
	 * Status pair of the reply; check it before reading the other fields.
	 */
	private String rescode;
	private String syscauses;
	private String nickname;
	private String telephone;
	private String rankId;
	private String province;
	private String city;
	/**
	 * Shown as text, so no arithmetic is done on it; parse it first if a number is needed.
	 */
	private String collectTimes;
	private String category1;
	private String category2;
	/**
	 * Float.parseFloat on "暂无评价" throws NumberFormatException, so test for that text before
	 * parsing a value such as "4.5".
	 */
	private String rate;
	private String visitedTimes;

	public SerViceProviderInfo() {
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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getRankId() {
		return rankId;
	}

	public void setRankId(String rankId) {
		this.rankId = rankId;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCollectTimes() {
		return collectTimes;
	}

	public void setCollectTimes(String collectTimes) {
		this.collectTimes = collectTimes;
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

	public String getVisitedTimes() {
		return visitedTimes;
	}

	public void setVisitedTimes(String visitedTimes) {
		this.visitedTimes = visitedTimes;
	}
}
