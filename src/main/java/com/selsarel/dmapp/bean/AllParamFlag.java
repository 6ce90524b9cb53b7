/*
 * Holds shared constants. The int codes are all distinct (1 to 10 and 100), so any of them can
 * share one switch or request-code space without clashing. Each String key's value equals its
 * constant's name, except BUNDLE.
 */
package com.selsarel.dmapp.bean;

public class AllParamFlag {
	//注册
	public static final int Regist_GetcodeFlag = 1;
	//发布询价
	public static final int Release_GetSpeech = 2;
	
	public static final int Release_PayFlag = 3;
	
	public static final int Userinfo_HeadImg_Camera = 4;
	
	public static final int Userinfo_HeadImg_Camera_Result = 5;
	
	public static final int Userinfo_HeadImg_Photo= 6;
	
	public static final int Userinfo_HeadImg_Photo_Result= 7;
	
	public static final int UploadImage_Flag= 8;
	
	public static final int Release_PickInfoFlag= 9;
	
	public static final int Selected_AdFlag= 10;
	
	/**
	 * Stands apart from the consecutive run 1 to 10.
	 */
	public static final int UpGradeToBusiness= 100;
	
	/**
	 * 传递信息的Key
	 */
	
	public static final String BUNDLE = "BUNDLEKEY";

	/**
	 * The sender and the reader must use the same constant; the key string alone identifies the
	 * value in a Bundle or Intent.
	 */
	public static final String RootId = "RootId";
	
	public static final String RootIdParam = "RootIdParam";

	public static final String SelectId = "SelectId";

	public static final String LevelNum = "LevelNum";

	public static final String SearchParam = "SearchParam";

	public static final String IsJianli = "IsJianli";

	public static final String ContentParam = "ContentParam";

	public static final String TitleParam = "TitleParam";
	
	public static final String PayResultFlag = "PayResultFlag";
	
	public static final String WeixinPayResult = "WeixinPayResult";

	public static final String FiledString = "FiledString";

	public static final String WebviewTitle = "WebviewTitle";

	public static final String WebviewUrl = "WebviewUrl";

	public static final String ImageStr_Out = "ImageStr_Out";

	public static final String YuyinDescription_Out = "YuyinDescription_Out";

	public static final String YuyinContent_In = "YuyinContent_In";
	
	/**
	 * 频道的标题
	 */

	public static final String PageChannelTitle = "PageChannelTitle";

	public static final String IsFormRelease = "IsFormRelease";
	/**
	 *离线类型发布询单等
	 */
	
	public static final String IsFormReleaseOffline = "IsFormReleaseOffline";
	
	/**
	 * 线上直接发布
	 */

	public static final String IsFormReleaseOnly = "IsFormReleaseOnly";

	public static final String IsFormRegist = "IsFormRegist";

	public static final String FangCategory = "FangCategory";
	
	/**
	 * Paired with SELECTEDADIDS as separate keys: one carries names, the other ids.
	 */
	public static final String SELECTEDADNANAMES = "SELECTEDADNANAMES";
	
	public static final String SELECTEDADIDS = "SELECTEDADIDS";
	
	public static final String PERIODTXT = "PERIODTXT";
	
	public static final String ChannelModel = "ChannelModel";
	
	public static final String PERIODID = "PERIODID";

	public static final String UpdateFiled= "UpdateFiled";
	
	public static final String DeatilInfoModel = "DeatilInfoModel";
	
	public static final String fromPage= "fromPage";
	
	public static final String IsOfflineOrder = "IsOfflineOrder";
}
