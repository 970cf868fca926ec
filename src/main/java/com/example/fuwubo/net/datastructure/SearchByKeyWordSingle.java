/*
 * Holds one search hit as ten String fields about a provider, its service, rate, rank and fill
 * rate, each with a plain getter and setter.
 */
package com.example.fuwubo.net.datastructure;

public class SearchByKeyWordSingle {
	String providerId; //提供者ID
	/**
	 * rate and full are Strings, so any arithmetic or sorting on them needs parsing first; in text
	 * order "10" sorts before "9".
	 */
	String rate; //评分
	String serviceID; //关键字ID
	String realname; //提供者真实姓名
	/**
	 * rankID is not checked against the listed letters, so any String can be set.
	 */
	String rankID; //'A','B','C'
	String servicecontent; //分类服务名称
	String full; //填写率
	/**
	 * userId is separate from providerId and has no note of its own.
	 */
	String userId;
	String providername; //提供者昵称
	String providerheadicon; //提供者头像
	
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
	public String getFull() {
		return full;
	}
	public void setFull(String full) {
		this.full = full;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getProviderId() {
		return providerId;
	}
	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public String getServiceID() {
		return serviceID;
	}
	public void setServiceID(String serviceID) {
		this.serviceID = serviceID;
	}
	public String getRealname() {
		return realname;
	}
	public void setRealname(String realname) {
		this.realname = realname;
	}
	public String getRankID() {
		return rankID;
	}
	public void setRankID(String rankID) {
		this.rankID = rankID;
	}
	public String getServicecontent() {
		return servicecontent;
	}
	public void setServicecontent(String servicecontent) {
		this.servicecontent = servicecontent;
	}

	
}
