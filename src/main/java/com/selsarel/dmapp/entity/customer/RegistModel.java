/*
 * Carries registration input: owning company id, phone, verification code, password, email,
 * nickname and invite code. Fields have setters only, so the object is filled step by step and not
 * read back through getters.
 */
package com.selsarel.dmapp.entity.customer;

/**
 * 注册提交的数据
 */
public class RegistModel {
	private int companyid;	//所属公司ID
	private String tel;
	private String keycode;	//验证码
	private String password;
	private String email;
	private String nickname;
	private String no;		//邀请码

	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public void setKeycode(String keycode) {
		this.keycode = keycode;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setNo(String no) {
		this.no = no;
	}
}
