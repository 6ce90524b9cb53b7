/*
 * Serializable record of one check step on an order: who checked it, when, their department, their
 * opinion and whether something was modified, with details. The fields are public and also have
 * getters and setters, so callers can change them directly without going through the setters.
 */
package com.selsarel.dmapp.entity;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so changing any field
 * breaks reading data serialized earlier.
 */
@SuppressWarnings("serial")
public class CheckInfoHistory implements Serializable{
	public  int orderid;
	public int userid;
	public String username;
	public String checktime;
	public String opinion;
	public boolean modifyflag;
	public String modifyinfo;
	public String deptname;
	public int getOrderid() {
		return orderid;
	}
	public void setOrderid(int orderid) {
		this.orderid = orderid;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getChecktime() {
		return checktime;
	}
	public void setChecktime(String checktime) {
		this.checktime = checktime;
	}
	public String getOpinion() {
		return opinion;
	}
	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}
	public boolean isModifyflag() {
		return modifyflag;
	}
	public void setModifyflag(boolean modifyflag) {
		this.modifyflag = modifyflag;
	}
	public String getModifyinfo() {
		return modifyinfo;
	}
	public void setModifyinfo(String modifyinfo) {
		this.modifyinfo = modifyinfo;
	}
	public String getDeptname() {
		return deptname;
	}
	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}
	/**
	 * Leaves the ints at 0, modifyflag false and the strings null.
	 */
	public CheckInfoHistory() {}
	/**
	 * Arguments are assigned in declaration order, orderid first and deptname last, matching the
	 * field list above.
	 */
	public CheckInfoHistory(int orderid, int userid, String username,
			String checktime, String opinion, boolean modifyflag,
			String modifyinfo, String deptname) {
		super();
		this.orderid = orderid;
		this.userid = userid;
		this.username = username;
		this.checktime = checktime;
		this.opinion = opinion;
		this.modifyflag = modifyflag;
		this.modifyinfo = modifyinfo;
		this.deptname = deptname;
	}
	
	

}
