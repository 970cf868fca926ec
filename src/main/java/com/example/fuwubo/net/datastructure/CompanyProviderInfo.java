/*
 * Holds one company provider record as plain text fields that the reply parser fills through the
 * setters. No value is converted here, so callers must turn times and area ids into numbers
 * themselves before using them.
 */
package com.example.fuwubo.net.datastructure;

/**
 * Reply of companyProviderInfo. setUpTime and createdTime are unix timestamps in seconds;
 * province, city and district are area ids as decimal strings.
 */
public class CompanyProviderInfo {
	/**
	 * Status pair of the reply; the other fields are read by callers only after checking it.
	 */
	private String rescode;
	private String syscauses;
	private String shortname;
	private String full;
	private String merchant;
	/**
	 * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date, so "86400"
	 * becomes 86400000 ms, one day after the epoch.
	 */
	private String setUpTime;
	private String createdTime;
	private String telephone;
	private String email;
	private String site;
	/**
	 * Three separate industry ids, each held as text.
	 */
	private String industryId1;
	private String industryId2;
	private String industryId3;
	private String introduce;
	/**
	 * Parse with Integer.parseInt only when the value is present, since null or "" throws
	 * NumberFormatException. For example, "310" parses to 310.
	 */
	private String province;
	private String city;
	private String district;

	public CompanyProviderInfo() {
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

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public String getFull() {
		return full;
	}

	public void setFull(String full) {
		this.full = full;
	}

	public String getMerchant() {
		return merchant;
	}

	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}

	public String getSetUpTime() {
		return setUpTime;
	}

	public void setSetUpTime(String setUpTime) {
		this.setUpTime = setUpTime;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSite() {
		return site;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public String getIndustryId1() {
		return industryId1;
	}

	public void setIndustryId1(String industryId1) {
		this.industryId1 = industryId1;
	}

	public String getIndustryId2() {
		return industryId2;
	}

	public void setIndustryId2(String industryId2) {
		this.industryId2 = industryId2;
	}

	public String getIndustryId3() {
		return industryId3;
	}

	public void setIndustryId3(String industryId3) {
		this.industryId3 = industryId3;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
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

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
