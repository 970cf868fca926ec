/*
 * Holds one message row in memory for FinalDb, which maps each field to a column of the same name.
 * Renaming a field or changing its type therefore changes what is stored and read back.
 */
package com.example.fuwubo.database;

/**
 * One stored chat message (FinalDb entity, table com_example_fuwubo_database_ChatContent).
 * fromid is the peer's id in both directions; type 0 = sent, 1 = received; time in unix
 * seconds; contenttype "chat" or "voice"; isread 1 = voice not yet played.
 */
public class ChatContent {
	/**
	 * FinalDb treats a field named id as the table key, so leave it unset on a new message.
	 */
	private int id;
	private String fromid;
	private String msg;
	private String username;
	/**
	 * Seconds, not milliseconds: multiply by 1000 before building a java.util.Date, so 60 becomes
	 * 60000 ms.
	 */
	private long time;
	private int type;
	private String contenttype;
	/**
	 * An int flag rather than a boolean, so it stores as a number column.
	 */
	private int isread;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getFromid() {
		return fromid;
	}
	public void setFromid(String fromid) {
		this.fromid = fromid;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getContenttype() {
		return contenttype;
	}
	public void setContenttype(String contenttype) {
		this.contenttype = contenttype;
	}
	public int getIsread() {
		return isread;
	}
	public void setIsread(int isread) {
		this.isread = isread;
	}
}
