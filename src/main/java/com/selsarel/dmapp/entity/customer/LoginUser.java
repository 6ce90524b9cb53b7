/*
 * Carries the phone number and password submitted at login, both fixed at construction.
 */
package com.selsarel.dmapp.entity.customer;

/**
 * 登录提交的账号密码
 */
public class LoginUser {
	private String tel;		//手机号
	private String password;

	public LoginUser(String tel, String password) {
		this.tel = tel;
		this.password = password;
	}
}
