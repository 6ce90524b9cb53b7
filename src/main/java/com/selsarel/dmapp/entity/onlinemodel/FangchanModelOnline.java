/*
 * Listing record extending OnlineBaseModel with area, estate, room and floor counts, decoration,
 * sheshi, price with a separate unit string, measure, user type, category, detail type, location,
 * building and image fields. The three constructors fill none, five or sixteen base values and
 * then copy all twenty subclass fields. In their parameter lists, unit sits between price and
 * measure, and location and building come last, which differs from the field declaration order.
 * The accessors only read and write public fields, and nothing checks that the counts are
 * non-negative or that numlou does not exceed numall.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;
import java.util.ArrayList;

public class FangchanModelOnline extends OnlineBaseModel implements
		Serializable {

	public String areacode; // 地区码
	public String areaname;// 地区名称
	public String estate; // 小区名称
	/**
	 * numshi through numall are ints defaulting to 0, so an unset count reads as 0, and no method
	 * range-checks them.
	 */
	public int numshi;// 几室
	public int numting;// 几厅
	public int numwei;// 几卫
	public int numlou;// 几楼
	public int numall;// 共几楼
	public String decoration; // 装修
	public String sheshi;// 设施
	/**
	 * A bare double whose meaning depends on unit below, which is held as free text, so comparing
	 * prices across records needs both fields.
	 */
	public double price; // 价格
	public String unit;//单位
	/**
	 * Stored as a double with no unit field of its own and no check for zero or negative values.
	 */
	public double measure; // 面积
	public int usertype;// 用户类型
	public ArrayList<String> imagesList; // image集合
	/**
	 * Kept alongside imagesList with no conversion either way; each setter touches only its own
	 * field.
	 */
	public String images; // 图片1$图片2

	public String category; // 租售
	public String detailtype; // 二手房/新房/厂房/写字楼
	/**
	 * location and building are declared after the other fields and have their accessors first in
	 * the class, but in every constructor they are the last two parameters.
	 */
	public String location; 
	public String building; 
	
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getBuilding() {
		return building;
	}

	public void setBuilding(String building) {
		this.building = building;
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

	public String getEstate() {
		return estate;
	}

	public void setEstate(String estate) {
		this.estate = estate;
	}

	public int getNumshi() {
		return numshi;
	}

	public void setNumshi(int numshi) {
		this.numshi = numshi;
	}

	public int getNumting() {
		return numting;
	}

	public void setNumting(int numting) {
		this.numting = numting;
	}

	public int getNumwei() {
		return numwei;
	}

	public void setNumwei(int numwei) {
		this.numwei = numwei;
	}

	public int getNumlou() {
		return numlou;
	}

	public void setNumlou(int numlou) {
		this.numlou = numlou;
	}

	public int getNumall() {
		return numall;
	}

	public void setNumall(int numall) {
		this.numall = numall;
	}

	public String getDecoration() {
		return decoration;
	}

	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}

	public String getSheshi() {
		return sheshi;
	}

	public void setSheshi(String sheshi) {
		this.sheshi = sheshi;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getMeasure() {
		return measure;
	}

	public void setMeasure(double measure) {
		this.measure = measure;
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
	 * Stores the caller's list reference, not a copy.
	 */
	public void setImagesList(ArrayList<String> imagesList) {
		this.imagesList = imagesList;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDetailtype() {
		return detailtype;
	}

	public void setDetailtype(String detailtype) {
		this.detailtype = detailtype;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}
	
	
	
	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public FangchanModelOnline() {
		super();
	}

	/**
	 * Uses the base no-argument constructor, so inherited fields stay as it leaves them and only
	 * the twenty subclass fields are set.
	 */
	public FangchanModelOnline(String areacode, String areaname,
			String estate, int numshi, int numting, int numwei, int numlou,
			int numall, String decoration, String sheshi, double price, String unit,
			double measure, int usertype, ArrayList<String> imagesList,
			String images, String category, String detailtype,String location,String building) {
		super();
		this.areacode = areacode;
		this.areaname = areaname;
		this.estate = estate;
		this.numshi = numshi;
		this.numting = numting;
		this.numwei = numwei;
		this.numlou = numlou;
		this.numall = numall;
		this.decoration = decoration;
		this.sheshi = sheshi;
		this.price = price;
		this.unit = unit;
		this.measure = measure;
		this.usertype = usertype;
		this.imagesList = imagesList;
		this.images = images;
		this.category = category;
		this.detailtype = detailtype;
		this.location = location;
		this.building = building;
	}

	/**
	 * Passes the first five arguments to the base constructor before the subclass fields, since
	 * the super call must come first.
	 */
	public FangchanModelOnline(String personname, String personphone,
			String firstimage, int infotype, int layoutkey, String areacode,
			String areaname, String estate, int numshi, int numting, int numwei,
			int numlou, int numall, String decoration, String sheshi, double price,String unit,
			double measure, int usertype, ArrayList<String> imagesList,
			String images, String category, String detailtype,String location,String building) {
		super(personname, personphone, firstimage, infotype, layoutkey);
		this.areacode = areacode;
		this.areaname = areaname;
		this.estate = estate;
		this.numshi = numshi;
		this.numting = numting;
		this.numwei = numwei;
		this.numlou = numlou;
		this.numall = numall;
		this.decoration = decoration;
		this.sheshi = sheshi;
		this.price = price;
		this.unit = unit;
		this.measure = measure;
		this.usertype = usertype;
		this.imagesList = imagesList;
		this.images = images;
		this.category = category;
		this.detailtype = detailtype;
		this.location = location;
		this.building = building;
	}

	/**
	 * Takes thirty-six arguments: sixteen forwarded unchanged to the full base constructor, then
	 * the twenty subclass fields. Many parameters share a type, such as price and measure both
	 * being double or numshi through numall all being int, so swapping two of them compiles
	 * silently and call sites must follow the order exactly.
	 */
	public FangchanModelOnline(int id, int userid, int companyid,
			String companyname, int rootid, String parentids, int channelid,
			String channelname, String releasetime, String title, String desc,
			String personname, String personphone, String firstimage,
			int infotype, int layoutkey, String areacode, String areaname,
			String estate, int numshi, int numting, int numwei, int numlou,
			int numall, String decoration, String sheshi, double price,String unit,
			double measure, int usertype, ArrayList<String> imagesList,
			String images, String category, String detailtype,String location,String building) {
		super(id, userid, companyid, companyname, rootid, parentids, channelid,
				channelname, releasetime, title, desc, personname, personphone,
				firstimage, infotype, layoutkey);
		this.areacode = areacode;
		this.areaname = areaname;
		this.estate = estate;
		this.numshi = numshi;
		this.numting = numting;
		this.numwei = numwei;
		this.numlou = numlou;
		this.numall = numall;
		this.decoration = decoration;
		this.sheshi = sheshi;
		this.price = price;
		this.unit = unit;
		this.measure = measure;
		this.usertype = usertype;
		this.imagesList = imagesList;
		this.images = images;
		this.category = category;
		this.detailtype = detailtype;
		this.location = location;
		this.building = building;
	}

}
