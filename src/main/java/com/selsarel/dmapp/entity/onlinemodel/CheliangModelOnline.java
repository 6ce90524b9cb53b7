/*
 * Listing record that adds its own area, brand, color, mileage, price, user type and image fields
 * on top of the fields inherited from OnlineBaseModel. The three constructors differ only in how
 * much of the base part they fill: nothing, five contact and layout values, or the full sixteen
 * base values. After that, each one copies the same ten subclass fields in the same order. The
 * getters and setters only read and write public fields, which callers can also change directly.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;
import java.util.ArrayList;

public class CheliangModelOnline extends OnlineBaseModel implements Serializable {

	public String areacode; // 地区码
	public String areaname;// 地区名称
	public String brand;// 品牌
	public String color; //颜色
	public String licensedate; //首次登记
	public String runmileage;// 行驶里程
	/**
	 * Numeric here, unlike the String price in CheliangModelOnline_Two, so a value from one class
	 * cannot be assigned to the other without conversion.
	 */
	public double price; //价格
	public int usertype;// 用户类型
	/**
	 * The list and the $-joined images string below are set independently, and nothing in this
	 * class converts between them, so whoever sets one must also set the other if both are read.
	 */
	public ArrayList<String> imagesList; // image集合
	public String images; //图片1$图片2

	public String getAreacode() {
		return areacode;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getLicensedate() {
		return licensedate;
	}

	public void setLicensedate(String licensedate) {
		this.licensedate = licensedate;
	}

	public String getRunmileage() {
		return runmileage;
	}

	public void setRunmileage(String runmileage) {
		this.runmileage = runmileage;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getUsertype() {
		return usertype;
	}

	public void setUsertype(int usertype) {
		this.usertype = usertype;
	}

	public ArrayList<String> getImagesList() {
		return imagesList;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through this
	 * object.
	 */
	public void setImagesList(ArrayList<String> imagesList) {
		this.imagesList = imagesList;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public CheliangModelOnline() {
		super();
	}

	/**
	 * Calls the no-argument base constructor, so inherited fields keep whatever that constructor
	 * leaves in them.
	 */
	public CheliangModelOnline(String areacode, String areaname, String brand,
			String color, String licensedate, String runmileage, double price,
			int usertype, ArrayList<String> imagesList, String images) {
		super();
		this.areacode = areacode;
		this.areaname = areaname;
		this.brand = brand;
		this.color = color;
		this.licensedate = licensedate;
		this.runmileage = runmileage;
		this.price = price;
		this.usertype = usertype;
		this.imagesList = imagesList;
		this.images = images;
	}

	/**
	 * Passes the first five arguments to the matching base constructor before the subclass fields
	 * are set, because Java requires the super call to run first.
	 */
	public CheliangModelOnline(String personname, String personphone,
			String firstimage, int infotype, int layoutkey, String areacode,
			String areaname, String brand, String color, String licensedate,
			String runmileage, double price, int usertype,
			ArrayList<String> imagesList, String images) {
		super(personname, personphone, firstimage, infotype, layoutkey);
		this.areacode = areacode;
		this.areaname = areaname;
		this.brand = brand;
		this.color = color;
		this.licensedate = licensedate;
		this.runmileage = runmileage;
		this.price = price;
		this.usertype = usertype;
		this.imagesList = imagesList;
		this.images = images;
	}

	/**
	 * The first sixteen arguments go unchanged, in the same order, to the full base constructor,
	 * and the remaining ten fill this class's fields. Argument order must match exactly, because
	 * swapping two adjacent String arguments still compiles.
	 */
	public CheliangModelOnline(int id, int userid, int companyid,
			String companyname, int rootid, String parentids, int channelid,
			String channelname, String releasetime, String title, String desc,
			String personname, String personphone, String firstimage,
			int infotype, int layoutkey, String areacode, String areaname,
			String brand, String color, String licensedate, String runmileage,
			double price, int usertype, ArrayList<String> imagesList,
			String images) {
		super(id, userid, companyid, companyname, rootid, parentids, channelid,
				channelname, releasetime, title, desc, personname, personphone,
				firstimage, infotype, layoutkey);
		this.areacode = areacode;
		this.areaname = areaname;
		this.brand = brand;
		this.color = color;
		this.licensedate = licensedate;
		this.runmileage = runmileage;
		this.price = price;
		this.usertype = usertype;
		this.imagesList = imagesList;
		this.images = images;
	}

}
