/*
 * One entry of a provider-list reply. Fastjson builds it with the no-argument constructor and then
 * calls the setter that matches each JSON key. Keys without a setter are skipped, and absent keys
 * leave the field at its default.
 */
package com.example.fuwubo.net.datastructure;

public class ServiceProviderListSingle {
	String providername;
	String providerheadicon;
	String full;
	String shortName;
	String cover;
	String rate;
	/**
	 * The three ids are ints, so a missing key leaves 0 rather than null. UserFavoriteSingle
	 * carries the same ids as strings, so values from the two classes must be converted before
	 * they are compared.
	 */
	int serviceID;
	String servicecontent;
	int providerId;
	int userId;	
	/**
	 * Unlike the ids, rankID and rate stay strings and are passed on exactly as received.
	 */
	String rankID;
	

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
	public String getRankID() {
		return rankID;
	}
	public void setRankID(String rankID) {
		this.rankID = rankID;
	}
	
	public int getProviderId() {
		return providerId;
	}
	public void setProviderId(int providerId) {
		this.providerId = providerId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int uesrId) {
		this.userId = uesrId;
	}
	
	public String getFull() {
		return full;
	}
	public void setFull(String full) {
		this.full = full;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public String getRate() {
		return rate;
	}
	public void setRate(String rate) {
		this.rate = rate;
	}
	public int getServiceID() {
		return serviceID;
	}
	public void setServiceID(int serviceID) {
		this.serviceID = serviceID;
	}
	public String getServicecontent() {
		return servicecontent;
	}
	public void setServicecontent(String servicecontent) {
		this.servicecontent = servicecontent;
	}
}
