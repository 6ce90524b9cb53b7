/*
 * Collects personal verification details before submission: user type, company and user ids, real
 * name, nickname, sex, address, id number, email, QQ and id-card image. Every field has only a
 * setter, so values are filled in one by one and never read back through this class.
 */
package com.selsarel.dmapp.entity.customer;

/**
 * 个人认证资料
 */
public class PerfectPersonModel {
	private int usertype;	//用户类型 0个人
	private int companyid;
	private int id;
	private String name;	//真实姓名
	private String nickname;
	private int sex;		//0男 1女
	private String address;
	private String idnum;	//身份证号
	private String email;
	private String qq;
	private String idcardimg;	//身份证图片

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}
	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setIdnum(String idnum) {
		this.idnum = idnum;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public void setIdcardimg(String idcardimg) {
		this.idcardimg = idcardimg;
	}
}
