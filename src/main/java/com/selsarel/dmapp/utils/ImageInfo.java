/*
 * Shared constants for the app's image files: flag values for three image kinds and the paths
 * those images are saved to, all built once when the class loads.
 */
package com.selsarel.dmapp.utils;

import android.os.Environment;

public class ImageInfo {
	
	/**
	 * Each kind uses a pair: the tens digit names the kind, and the units digit is 1 for the flag
	 * and 2 for its _result partner, e.g. 31 and 32.
	 */
	public static final int personIdCardImgFlag = 11;
	public static final int personIdCardImgFlag_result = 12;
	
	public static final int legalIdCardImgFlag = 21;
	public static final int legalIdCardImgFlag_result = 22;
	
	public static final int businessImgFlag = 31;
	public static final int businessImgFlag_result = 32;

	// 文件存储路径内容
	public static final String sdPath = Environment
			.getExternalStorageDirectory() + "/DMApp/file/";
	private static String SD_PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	public static final String MOBILE_PATH = Environment.getDataDirectory()
			.getAbsolutePath();
	
	/**
	 * Not final, but the paths below copy its value when the class loads, so reassigning ImgPath
	 * later leaves them on the old folder.
	 */
	public static String ImgPath = SD_PATH + "/dmimages/";

	public static String personIdcardImg = ImgPath + "personidcard.jpg";
	public static String personIdcardImg_temp = "temp_personidcard.jpg";
	public static String legalIdcardImg = ImgPath+ "legalidcard.jpg";
	public static String legalIdcardImg_temp = "temp_legalidcard.jpg";
	public static String businessImg = ImgPath + "business.jpg";
	public static String businessImg_temp = "temp_business.jpg";
	
	public static String headImg = ImgPath + "headimage.jpg";
	public static String headImg_temp = "temp_headimage.jpg";
	public static String uploadImage = ImgPath + "upload_image.jpg";
}
