/*
 * Holds the personal provider reply as plain text fields. It keeps two area trios, a current
 * location and a native one, each as three ids that callers parse one by one before looking up
 * names. Nothing is converted or checked here, so a missing id stays null until a caller parses
 * it.
 */
package com.example.fuwubo.net.datastructure;

/**
 * Reply of personalProviderInfo. province, city, district and the three native fields are
 * area ids as decimal strings (callers parse them for GetThreeAreaById).
 */
public class PersonalProviderInfo {
	/**
	 * Status pair of the reply; read it before trusting the other fields.
	 */
	private String rescode;
	private String syscauses;
	private String name;
	private String realName;
	/**
	 * Kept as text alongside realName; nothing here converts it to a flag.
	 */
	private String realNameAccess;
	private String telephone;
	private String email;
	private String danwei;
	/**
	 * Three separate industry ids, each held as text.
	 */
	private String industryId1;
	private String industryId2;
	private String industryId3;
	private String job;
	private String introduce;
	/**
	 * Each id is parsed on its own, so "310" becomes 310; null or "" makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private String province;
	private String city;
	private String district;
	/**
	 * Second trio, kept apart from province, city and district; mixing the two sets would show the
	 * wrong place.
	 */
	private String nativeProvince;
	private String nativeCity;
	private String nativeDistrict;

	public PersonalProviderInfo() {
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRealNameAccess() {
		return realNameAccess;
	}

	public void setRealNameAccess(String realNameAccess) {
		this.realNameAccess = realNameAccess;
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

	public String getDanwei() {
		return danwei;
	}

	public void setDanwei(String danwei) {
		this.danwei = danwei;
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

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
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

	public String getNativeProvince() {
		return nativeProvince;
	}

	public void setNativeProvince(String nativeProvince) {
		this.nativeProvince = nativeProvince;
	}

	public String getNativeCity() {
		return nativeCity;
	}

	public void setNativeCity(String nativeCity) {
		this.nativeCity = nativeCity;
	}

	public String getNativeDistrict() {
		return nativeDistrict;
	}

	public void setNativeDistrict(String nativeDistrict) {
		this.nativeDistrict = nativeDistrict;
	}
}
