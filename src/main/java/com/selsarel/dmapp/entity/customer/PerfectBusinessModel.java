/*
 * Mutable holder for a user's business profile, keeping its twelve fields private behind getters
 * and setters. An object starts either empty with usertype already 1, or fully filled by the
 * all-arguments constructor. Nothing validates or links the fields, so calling code decides which
 * ones are required.
 */
package com.selsarel.dmapp.entity.customer;

public class PerfectBusinessModel {
	private int usertype;	//用户类型 1代表普通用户 2代表企业用户
	private int id;
	private int companyid;	//公司ID
	private String name;
	private String busphone;	//业务联系电话
	private String legalname;	//法人姓名
	private String businessimg;	//营业执照图片
	private int categoryid;		//分类
	private String nickname;	//公司或个人
	private String busaddress;	//详细公司地址
	private String email;		//联系邮箱
	private String busintro;	//简介
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUsertype() {
		return usertype;
	}
	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
	public int getCompanyid() {
		return companyid;
	}
	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getBusphone() {
		return busphone;
	}
	public void setBusphone(String busphone) {
		this.busphone = busphone;
	}
	public String getLegalname() {
		return legalname;
	}
	public void setLegalname(String legalname) {
		this.legalname = legalname;
	}
	public String getBusinessimg() {
		return businessimg;
	}
	public void setBusinessimg(String businessimg) {
		this.businessimg = businessimg;
	}
	public int getCategoryid() {
		return categoryid;
	}
	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getBusaddress() {
		return busaddress;
	}
	public void setBusaddress(String busaddress) {
		this.busaddress = busaddress;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getBusintro() {
		return busintro;
	}
	public void setBusintro(String busintro) {
		this.busintro = busintro;
	}
	/**
	 * Only this constructor applies the default usertype; every other field keeps Java's default,
	 * 0 for the ints and null for the strings, until a setter is called.
	 */
	public PerfectBusinessModel() {
		super();
		// 默认为普通用户 1代表普通用户 2代表企业用户
		this.usertype = 1;
	}
	/**
	 * Takes id before usertype, the reverse of the field order, and copies every argument as given
	 * with no default or range check, so passing 0 for usertype leaves it 0 rather than 1.
	 */
	public PerfectBusinessModel(int id, int usertype, int companyid,
			String name, String busphone, String legalname,
			String businessimg, int categoryid, String nickname,
			String busaddress, String email, String busintro) {
		super();
		this.id = id;
		this.usertype = usertype;
		this.companyid = companyid;
		this.name = name;
		this.busphone = busphone;
		this.legalname = legalname;
		this.businessimg = businessimg;
		this.categoryid = categoryid;
		this.nickname = nickname;
		this.busaddress = busaddress;
		this.email = email;
		this.busintro = busintro;
	}
	
	
}
