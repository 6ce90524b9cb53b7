/*
 * Turns numeric result codes into a success test and display messages. Only code 0 counts as
 * success. showErrorInfo returns a specific message for 401, 403, 422, 429 and 500, and the
 * generic DEF for anything else, such as 1 or 404.
 */
package com.selsarel.dmapp.utils.http;

public class Status {
	// 状态码
	public static final int SUCCESSCode = 0;// GET/POST请求成功

	/**
	 * FAILCode has no case in showErrorInfo, so it maps to DEF.
	 */
	public static final int FAILCode = 1;// GET/POST请求失败

	public static final int NOAUTHCode = 401;// 用户未认证，请求失败

	public static final int NOPOWERCode = 403;// 无权限访问该资源，请求失败

	public static final int INVALIDCode = 422;// 提交的数据格式或者字段信息不符合要求

	public static final int OFTENCode = 429;// 因为访问频繁，你已经被限制访问

	public static final int ERRORCode = 500;// 服务器错误，确认状态并报告问题

	public static final String SUCCESS = "GET/POST请求处理成功";

	public static final String DEF = "请求错误";

	public static final String ERROR = "服务器错误，确认状态并报告问题";

	public static final String INVALID = "请求被服务器正确解析。但是包含无效字段";

	public static final String OFTEN = "因为访问频繁，你已经被限制访问，稍后重试";

	public static final String NOPOWER = "无权限访问该资源，请求失败";

	public static final String NOAUTH = "用户未认证，请求失败";

	public static boolean getIsSuccess(int state) {
		return ((state == SUCCESSCode));
	}

	public static String showErrorInfo(int state) {
		String info;
		switch (state) {
		case ERRORCode:
			info = ERROR;
			break;
		case INVALIDCode:
			info = INVALID;
			break;
		case OFTENCode:
			info = OFTEN;
			break;
		case NOPOWERCode:
			info = NOPOWER;
			break;
		case NOAUTHCode:
			info = NOAUTH;
			break;
		default:
			info = DEF;
			break;

		}
		return info;
	}
}
