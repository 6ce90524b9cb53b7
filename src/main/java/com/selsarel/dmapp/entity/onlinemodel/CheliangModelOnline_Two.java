/*
 * Listing record extending OnlineBaseModel with its own area, brand, price, user type, image and
 * other descriptive fields. Every one of these except usertype and imagesList is a String, price
 * included, so values arrive and leave as text with no parsing or range check. The three
 * constructors, declared before the accessors, fill none, five or sixteen base values and then
 * copy the eleven subclass fields in declaration order.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;
import java.util.ArrayList;

public class CheliangModelOnline_Two extends OnlineBaseModel implements Serializable {

	public String areacode; // 地区码
	public String areaname;// 地区名称
	public String brand;// 品牌
	public String classstr; //类型
	public String output; //排量
	public String speed;//档位
	public String runmileage;// 行驶里程
	/**
	 * Kept as text, unlike the double price in CheliangModelOnline and CheliangModelOnline_Three,
	 * so a value such as "12.5" is stored exactly as given and any arithmetic needs parsing by the
	 * caller.
	 */
	public String price; //价格
	/**
	 * An int that stays 0 when the no-argument constructor is used.
	 */
	public int usertype;// 用户类型
	/**
	 * Set separately from images; neither setter updates the other, so the two can disagree.
	 */
	public ArrayList<String> imagesList; // image集合
	public String images; //图片1$图片2
	public CheliangModelOnline_Two() {
		super();
	}
	/**
	 * Uses the base no-argument constructor, so only the subclass fields are filled.
	 */
	public CheliangModelOnline_Two(String areacode, String areaname,
			String brand, String classstr, String output, String speed,
			String runmileage, String price, int usertype,
			ArrayList<String> imagesList, String images) {
		super();
		this.areacode = areacode;
		this.areaname = areaname;
		this.brand = brand;
		this.classstr = classstr;
		this.output = output;
		this.speed = speed;
		this.runmileage = runmileage;
		this.price = price;
		this.usertype = usertype;
		this.imagesList = imagesList;
		this.images = images;
	}
	/**
	 * Passes personname, personphone, firstimage, infotype and layoutkey to the base constructor
	 * first, as Java requires, then copies the rest.
	 */
	public CheliangModelOnline_Two(String personname, String personphone,
			String firstimage, int infotype, int layoutkey, String areacode,
			String areaname, String brand, String classstr, String output,
			String speed, String runmileage, String price, int usertype,
			ArrayList<String> imagesList, String images) {
		super(personname, personphone, firstimage, infotype, layoutkey);
		this.areacode = areacode;
		this.areaname = areaname;
		this.brand = brand;
		this.classstr = classstr;
		this.output = output;
		this.speed = speed;
		this.runmileage = runmileage;
		this.price = price;
		this.usertype = usertype;
		this.imagesList = imagesList;
		this.images = images;
	}
	/**
	 * Forwards the sixteen base arguments in order, then assigns the eleven subclass fields. With
	 * this many adjacent Strings, a swapped pair still compiles, so call sites must follow the
	 * parameter order exactly.
	 */
	public CheliangModelOnline_Two(int id, int userid, int companyid,
			String companyname, int rootid, String parentids, int channelid,
			String channelname, String releasetime, String title, String desc,
			String personname, String personphone, String firstimage,
			int infotype, int layoutkey, String areacode, String areaname,
			String brand, String classstr, String output, String speed,
			String runmileage, String price, int usertype,
			ArrayList<String> imagesList, String images) {
		super(id, userid, companyid, companyname, rootid, parentids, channelid,
				channelname, releasetime, title, desc, personname, personphone,
				firstimage, infotype, layoutkey);
		this.areacode = areacode;
		this.areaname = areaname;
		this.brand = brand;
		this.classstr = classstr;
		this.output = output;
		this.speed = speed;
		this.runmileage = runmileage;
		this.price = price;
		this.usertype = usertype;
		this.imagesList = imagesList;
		this.images = images;
	}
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
	public String getClassstr() {
		return classstr;
	}
	public void setClassstr(String classstr) {
		this.classstr = classstr;
	}
	public String getOutput() {
		return output;
	}
	public void setOutput(String output) {
		this.output = output;
	}
	public String getSpeed() {
		return speed;
	}
	public void setSpeed(String speed) {
		this.speed = speed;
	}
	public String getRunmileage() {
		return runmileage;
	}
	public void setRunmileage(String runmileage) {
		this.runmileage = runmileage;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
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
	 * Stores the given list reference, not a copy.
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

}
