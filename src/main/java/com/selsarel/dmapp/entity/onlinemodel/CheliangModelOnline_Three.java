/*
 * Listing record extending OnlineBaseModel with area, brand, detail type, level, price, qq and
 * image fields. As in the sibling listing models, three constructors fill none, five or sixteen
 * base values before copying the nine subclass fields. There is no user type field here, and level
 * is kept as a String, so no numeric ordering or range applies to it.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;
import java.util.ArrayList;

public class CheliangModelOnline_Three extends OnlineBaseModel implements
		Serializable {

	public String areacode; // 地区码
	public String areaname;// 地区名称
	public String brand;// 品牌
	public String detailtype;// 词语离子/锂电池
	public String level;//级数
	/**
	 * A double that defaults to 0.0 when left unset, which reads the same as a real price of zero.
	 */
	public double price; //价格
	public String qq;//qq
	public ArrayList<String> imagesList; // image集合
	/**
	 * Kept alongside imagesList with no conversion between them; each setter changes only its own
	 * field.
	 */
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
	public String getDetailtype() {
		return detailtype;
	}
	public void setDetailtype(String detailtype) {
		this.detailtype = detailtype;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public ArrayList<String> getImagesList() {
		return imagesList;
	}
	/**
	 * Assigns the caller's list by reference, so later edits to that list appear here too.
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
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public CheliangModelOnline_Three() {
		super();
	}
	public CheliangModelOnline_Three(String areacode, String areaname,
			String brand, String detailtype, String level, double price,
			String qq, ArrayList<String> imagesList, String images) {
		super();
		this.areacode = areacode;
		this.areaname = areaname;
		this.brand = brand;
		this.detailtype = detailtype;
		this.level = level;
		this.price = price;
		this.qq = qq;
		this.imagesList = imagesList;
		this.images = images;
	}
	/**
	 * The first five arguments go to the base constructor; the rest are copied in the same order
	 * as the field declarations.
	 */
	public CheliangModelOnline_Three(String personname, String personphone,
			String firstimage, int infotype, int layoutkey, String areacode,
			String areaname, String brand, String detailtype, String level,
			double price, String qq, ArrayList<String> imagesList,
			String images) {
		super(personname, personphone, firstimage, infotype, layoutkey);
		this.areacode = areacode;
		this.areaname = areaname;
		this.brand = brand;
		this.detailtype = detailtype;
		this.level = level;
		this.price = price;
		this.qq = qq;
		this.imagesList = imagesList;
		this.images = images;
	}
	/**
	 * Forwards the sixteen base arguments unchanged, then sets the nine subclass fields. Argument
	 * positions must match exactly, because many adjacent parameters share the String type and a
	 * swap would still compile.
	 */
	public CheliangModelOnline_Three(int id, int userid, int companyid,
			String companyname, int rootid, String parentids, int channelid,
			String channelname, String releasetime, String title, String desc,
			String personname, String personphone, String firstimage,
			int infotype, int layoutkey, String areacode, String areaname,
			String brand, String detailtype, String level, double price,
			String qq, ArrayList<String> imagesList, String images) {
		super(id, userid, companyid, companyname, rootid, parentids, channelid,
				channelname, releasetime, title, desc, personname, personphone,
				firstimage, infotype, layoutkey);
		this.areacode = areacode;
		this.areaname = areaname;
		this.brand = brand;
		this.detailtype = detailtype;
		this.level = level;
		this.price = price;
		this.qq = qq;
		this.imagesList = imagesList;
		this.images = images;
	}

	
}
