/*
 * Wraps one list of chatsingle entries behind a plain getter and setter.
 */
package com.example.fuwubo.net.datastructure;

import java.util.ArrayList;

public class ChatList {
	ArrayList<chatsingle> data;

	public ArrayList<chatsingle> getData() {
		return data;
	}

	public void setData(ArrayList<chatsingle> data) {
		this.data = data;
	}
	
}
