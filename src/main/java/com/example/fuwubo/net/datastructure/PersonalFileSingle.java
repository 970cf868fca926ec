/*
 * Holds one album picture as text fields; callers trim the route and convert the time themselves.
 */
package com.example.fuwubo.net.datastructure;

/**
 * One album picture. thumbRoute is at least 18 characters (callers cut substring(18)),
 * and time is a unix timestamp in seconds.
 */
public class PersonalFileSingle {
	private String id;
	/**
	 * substring(18) on a 25-character route keeps its last 7 characters; a route shorter than 18
	 * throws StringIndexOutOfBoundsException.
	 */
	private String thumbRoute;
	private String picturesize;
	/**
	 * Seconds, so "60" becomes 60000 ms for a java.util.Date.
	 */
	private String time;

	public PersonalFileSingle() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getThumbRoute() {
		return thumbRoute;
	}

	public void setThumbRoute(String thumbRoute) {
		this.thumbRoute = thumbRoute;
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
