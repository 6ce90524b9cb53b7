/*
 * Plain data holder for the result of checking a user: a user id, an integer pass flag, and three
 * strings for the operation name, its log text and a comment. The fields are public and also
 * reachable through matching getters and setters. The no-argument constructor leaves the ints at 0
 * and the strings null. The five-argument constructor sets every field in declaration order.
 */
package com.selsarel.dmapp.Receiver;

public class Msg_CheckUserResult {
	

	public int userid;
	
    public int ispass;
	
	public String operatename;
	
	public String operatelog;
	
	public String comment;


	public int getUserid() {
		return userid;
	}



	public void setUserid(int userid) {
		this.userid = userid;
	}



	public int getIspass() {
		return ispass;
	}



	public void setIspass(int ispass) {
		this.ispass = ispass;
	}



	public String getOperatename() {
		return operatename;
	}



	public void setOperatename(String operatename) {
		this.operatename = operatename;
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



	public Msg_CheckUserResult()
	{
		
	}
	
	public Msg_CheckUserResult(int userid,int ispass,String operatename,String operatelog,String comment)
	{
		this.userid = userid;
		this.ispass = ispass;
		this.operatename = operatename;
		this.operatelog = operatelog;
		this.comment = comment;
		
	}
	

}
