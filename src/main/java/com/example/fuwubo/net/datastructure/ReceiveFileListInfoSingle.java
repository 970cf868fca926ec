/*
 * Holds one file entry, including the sender's two name-and-icon pairs. A caller picks one pair,
 * trims the route and converts the time before showing the entry.
 */
package com.example.fuwubo.net.datastructure;

import java.io.Serializable;

/**
 * One received or sent file. route is at least 18 characters (callers cut substring(18)),
 * and time is a unix timestamp in seconds. Serializable because a list of them is passed in an Intent.
 */
public class ReceiveFileListInfoSingle implements Serializable {
	/**
	 * Fixed so the serialized form stays matching across rebuilds; changing it makes previously
	 * serialized copies fail to read back.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String userid;
	/**
	 * nickname and headIcon form one pair, and providername and providerheadicon the other; both
	 * are kept, and the caller chooses which to show.
	 */
	private String nickname;
	private String headIcon;
	private String providername;
	private String providerheadicon;
	/**
	 * substring(18) on a 30-character route keeps its last 12 characters; a shorter route throws
	 * StringIndexOutOfBoundsException.
	 */
	private String route;
	private String picturesize;
	/**
	 * Seconds, so multiply by 1000 before building a java.util.Date.
	 */
	private String time;

	public ReceiveFileListInfoSingle() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadIcon() {
		return headIcon;
	}

	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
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

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getPicturesize() {
		return picturesize;
	}

	public void setPicturesize(String picturesize) {
		this.picturesize = picturesize;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
