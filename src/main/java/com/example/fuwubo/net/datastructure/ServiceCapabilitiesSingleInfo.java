/*
 * Holds one entry as four Strings, content, strengthId, createdTime and pictureCount, plus a
 * nested list of ServiceCapabilitiesImgInfo in datas.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class ServiceCapabilitiesSingleInfo {
	String content;
	String strengthId;
	String createdTime;
	/**
	 * pictureCount is a String set on its own, and nothing ties it to the size of datas, so a
	 * count of "3" can sit beside a null or empty list.
	 */
	String pictureCount;
	ArrayList<ServiceCapabilitiesImgInfo> datas;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getPictureCount() {
		return pictureCount;
	}

	public void setPictureCount(String pictureCount) {
		this.pictureCount = pictureCount;
	}

	public String getStrengthId() {
		return strengthId;
	}

	public void setStrengthId(String strengthId) {
		this.strengthId = strengthId;
	}

	public ArrayList<ServiceCapabilitiesImgInfo> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<ServiceCapabilitiesImgInfo> datas) {
		this.datas = datas;
	}
	
}
