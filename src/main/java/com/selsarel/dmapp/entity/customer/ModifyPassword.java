/*
 * Carries a password change: user id, old and new password, and keycode, all set once in the
 * constructor with no accessors.
 */
package com.selsarel.dmapp.entity.customer;

/**
 * 修改密码提交的数据
 */
public class ModifyPassword {
	private int id;		//用户ID
	private String oldpassword;
	private String newpassword;
	private String keycode;

	public ModifyPassword(int id, String oldpassword, String newpassword, String keycode) {
		this.id = id;
		this.oldpassword = oldpassword;
		this.newpassword = newpassword;
		this.keycode = keycode;
	}
}
