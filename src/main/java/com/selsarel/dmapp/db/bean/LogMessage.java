/*
 * Data holder for one logged operation: time, operator name, log text, comment, an int log type
 * and a read flag. Every field has a plain getter and setter, and only the implicit no-argument
 * constructor exists.
 */
package com.selsarel.dmapp.db.bean;

public class LogMessage {
	private int id;
	private String operatetime;
	private String operatername;
	private String operatelog;
	private String comment;
	/**
	 * Defaults to 0 until setLogtype is called.
	 */
	private int logtype;
	/**
	 * Starts false on a new instance, so a log counts as unread until setReaded(true) is called.
	 */
	private boolean readed;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOperatetime() {
		return operatetime;
	}
	public void setOperatetime(String operatetime) {
		this.operatetime = operatetime;
	}
	public String getOperatername() {
		return operatername;
	}
	public void setOperatername(String operatername) {
		this.operatername = operatername;
	}
	public String getOperatelog() {
		return operatelog;
	}
	public void setOperatelog(String operatelog) {
		this.operatelog = operatelog;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public int getLogtype() {
		return logtype;
	}
	public void setLogtype(int logtype) {
		this.logtype = logtype;
	}
	public boolean isReaded() {
		return readed;
	}
	public void setReaded(boolean readed) {
		this.readed = readed;
	}

}
