/*
 * Int codes for validation rules, 0 to 5: 0 requests automatic validation, and each other value
 * names one rule.
 */
package com.selsarel.dmapp.bean;

/**
 * 所有的验证规则类型
 * 
 */
public class ValidationType {
	public static final int AutoValidation = 0;
	public static final int NotNull = 1;// 非空
	public static final int MinLength = 2;// 最小长度
	public static final int Email = 3;// 电子邮箱验证
	public static final int PhoneNum = 4;// 电话号码验证
	public static final int IdCardNum = 5;// 身份证书验证

}
