/*
 * One favourite entry inside UserFavoriteListInfo, filled by fastjson one setter at a time. It
 * uses the keys of ServiceProviderListSingle without shortName and cover, and it keeps every
 * value, ids included, as text.
 */
package com.example.fuwubo.net.datastructure;

public class UserFavoriteSingle {
    String providername;
	String providerheadicon;
	String full;
	/**
	 * The ids are strings here, so they come back null rather than 0 when missing. Callers that
	 * compare them with ServiceProviderListSingle ids must convert one side first.
	 */
	String providerId;
	String servicecontent;
	String serviceID;
	String userId;
	/**
	 * rate sits beside rankID as raw text and is not parsed.
	 */
	String rate; 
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
	public String getFull() {
		return full;
	}
	public void setFull(String full) {
		this.full = full;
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
	public String getServicecontent() {
		return servicecontent;
	}
	public void setServicecontent(String servicecontent) {
		this.servicecontent = servicecontent;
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
	public String getRankID() {
		return rankID;
	}
	public void setRankID(String rankID) {
		this.rankID = rankID;
	}		
}
