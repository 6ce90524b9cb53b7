/*
 * Holds endpoint path strings as public static final constants. Because they are compile-time
 * constants, callers inline their values, so changing one means recompiling those callers. Each
 * value is a relative path of two segments joined by one slash, a group and then an action, with
 * no leading slash, so the base address and joining come from the caller. The groups in use are
 * customer, release, sys, platform, jifen, jianli, operate and adver. In the operate group, order
 * actions are split into online and offline families by their name prefix.
 */
package com.selsarel.dmapp.utils.http;

/**
 * Only static constants; nothing here is computed or holds state.
 */
public class HttpMethod {

	// 用户登录
	public static final String commitLogin = "customer/commitLogin";

	// 获取验证码
	public static final String getKeyCode = "customer/commitKeycode";

	// 用户注册
	public static final String commitRegist = "customer/commitRegist";

	// 设置密码
	public static final String setNewpwd = "customer/setNewpwd";

	// 完善信息
	public static final String commitPrefectinfo = "customer/commitPrefectinfo";

	// 点单点位预约接口
	public static final String commitRelease = "release/commitRelease";

	// 在线点位预约接口
	public static final String commitReleaseonline = "release/commitReleaseonline";

	// 再次上架
	public static final String secondCommitRelease = "release/secondCommitRelease";

	// 在线点位支付接口
	public static final String payment = "release/payment";

	// 获取时间表
	public static final String getSchedulebycompanyid = "release/getlistSchedule";

	// 修改密码
	public static final String updatePassword = "customer/updatePassword";

	// 用户认证接口
	public static final String customerSignin = "sys/customerSignin";

	// 商圈
	public static final String getBusCircle = "sys/getBusCircle";

	// 商家类别列表
	public static final String getBusinesscategorylist = "sys/getBusinesscategorylist";

	// 广告专栏
	public static final String getColumnsbycompanyid = "release/getColumnsbycompanyid";

	// 广告专栏规格接口
	public static final String getColumnspeclist = "release/getColumnspeclist";

	// 点位预约广告专栏订单金额接口
	public static final String getOrderMoney = "release/getOrderMoney";

	// getstartpage
	public static final String getStartimage = "platform/getStartimage";

	/**
	 * This entry has no comment of its own; its path sits under platform, like getStartimage just
	 * above it.
	 */
	public static final String getScrollPicturelist = "platform/getScrollPicturelist";

	// getguidepage
	public static final String getGuidepage = "sys/getGuidepage";

	/**
	 * Also under platform, while getGuidepage just above uses sys; the two differ in both group
	 * and action, so they name separate paths.
	 */
	public static final String getGuideimagelist = "platform/getGuideimagelist";

	/**
	 * Under sys, unlike getScrollPicturelist under platform, so the two constants lead to
	 * different endpoints.
	 */
	public static final String getScrollpage = "sys/getScrollpage";

	// 前十名
	public static final String getTopten = "sys/getTopten";

	// 联网接口获取任务key
	public static final String getPayConfigInfo = "sys/getPayConfigInfo";

	// 离线点位的历史记录
	public static final String getMyhistorylistOffline = "release/getMyhistorylistOffline";

	// 在线点位的历史记录
	public static final String getMyhistorylistOnline = "release/getMyhistorylistOnline";

	// 离线点位的详细信息
	public static final String getPickinfolist = "release/getPickinfolist";

	// 系统广告信息接口
	public static final String getAdverlistBycolumnid = "sys/getAdverlistBycolumnid";

	// 添加修改简历
	public static final String commitJianli = "jianli/commitJianli";

	// 切换用户
	public static final String changeUsertype = "customer/changeUsertype";

	// 取得广告列表信息
	public static final String getAdverlistBytitle = "sys/getAdverlistBytitle";

	// 取得广告信息的列表
	public static final String getAdverPicListByColumnId = "sys/getAdverPicListByColumnId";

	// 取得广告栏的广告列表
	public static final String getAdvers = "adver/getAdvers";

	// 获取个人信息接口
	public static final String getuserdetailinfo = "customer/getuserdetailinfo";

	// 编辑个人信息接口
	public static final String updateUserinfo = "customer/updateUserinfo";

	// 积分累计明细接口
	public static final String jifenGetdetaillist = "jifen/jifenGetdetaillist";

	// 获取用户总积分
	public static final String jifenGettotalscore = "jifen/jifenGettotalscore";

	// 根据状态取得对应订单list
	public static final String getCheckinfolistbyorderid = "operate/getCheckinfolistbyorderid";

	// 取得简历投放历史记录列表
	public static final String getJianlilist = "jianli/getJianlilist";

	// 获取简历份数以及用户的积分
	public static final String getMyjianli = "jianli/getMyjianli";

	// 在线点位
	// 下线
	public static final String onlineOrder_xiaxian = "operate/onlineOrder_xiaxian";

	// 二次提交
	public static final String onlineOrder_secondcommit = "operate/onlineOrder_secondcommit";

	// 恢复上线
	public static final String onlineOrder_huifu = "operate/onlineOrder_huifu";

	// 修改完成时间
	public static final String onlineOrder_updatetime = "operate/onlineOrder_updatetime";

	// 取消订单
	public static final String onlineOrder_cancel = "operate/onlineOrder_cancel";

	// 离线点位
	// 停稿
	public static final String offlineOrder_tinggao = "operate/offlineOrder_tinggao";

	// 二次提交
	public static final String offlineOrder_secondcommit = "operate/offlineOrder_secondcommit";

	// 改稿
	public static final String offlineOrder_gaigao = "operate/offlineOrder_gaigao";

	// 恢复
	public static final String offlineOrder_huifu = "operate/offlineOrder_huifu";

	// 取消
	public static final String offlineOrder_cancel = "operate/offlineOrder_cancel";

	// 撤稿
	public static final String offlineOrder_chegao = "operate/offlineOrder_chegao";

	// 获取所有返回结果
	public static final String offlineOrder_getdetail = "operate/offlineOrder_getdetail";

}
