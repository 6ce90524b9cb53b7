/*
 * Listing record extending OnlineBaseModel with area, address, detail type, qq and image fields,
 * and no price or user type of its own. Its three constructors mirror those of the other listing
 * models: they fill none, five or sixteen base values and then copy the seven subclass fields. The
 * accessors only read and write public fields.
 */
package com.selsarel.dmapp.entity.onlinemodel;

import java.io.Serializable;
import java.util.ArrayList;

public class CheliangModelOnline_Four extends OnlineBaseModel implements
		Serializable {

	public String areacode; // 地区码
	public String areaname;// 地区名称
	public String address;
	public String detailtype;
	public String qq;
	/**
	 * imagesList and images are set independently; no method here splits the $-joined string into
	 * the list or joins the list back.
	 */
	public ArrayList<String> imagesList; // image集合
	public String images; // 图片1$图片2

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDetailtype() {
		return detailtype;
	}

	public void setDetailtype(String detailtype) {
		this.detailtype = detailtype;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public ArrayList<String> getImagesList() {
		return imagesList;
	}

	/**
	 * Keeps a reference to the given list rather than a copy, so the caller and this object share
	 * it.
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

	public CheliangModelOnline_Four() {
		super();
	}

	/**
	 * Leaves every inherited field as the base no-argument constructor sets it.
	 */
	public CheliangModelOnline_Four(String areacode, String areaname,
			String address, String detailtype, String qq,
			ArrayList<String> imagesList, String images) {
		super();
		this.areacode = areacode;
		this.areaname = areaname;
		this.address = address;
		this.detailtype = detailtype;
		this.qq = qq;
		this.imagesList = imagesList;
		this.images = images;
	}

	public CheliangModelOnline_Four(String personname, String personphone,
			String firstimage, int infotype, int layoutkey, String areacode,
			String areaname, String address, String detailtype, String qq,
			ArrayList<String> imagesList, String images) {
		super(personname, personphone, firstimage, infotype, layoutkey);
		this.areacode = areacode;
		this.areaname = areaname;
		this.address = address;
		this.detailtype = detailtype;
		this.qq = qq;
		this.imagesList = imagesList;
		this.images = images;
	}

	/**
	 * Argument order is fixed: sixteen base values come first and are forwarded as they are, then
	 * areacode through images. Since most of these are Strings, a misordered call still compiles.
	 */
	public CheliangModelOnline_Four(int id, int userid, int companyid,
			String companyname, int rootid, String parentids, int channelid,
			String channelname, String releasetime, String title, String desc,
			String personname, String personphone, String firstimage,
			int infotype, int layoutkey, String areacode, String areaname,
			String address, String detailtype, String qq,
			ArrayList<String> imagesList, String images) {
		super(id, userid, companyid, companyname, rootid, parentids, channelid,
				channelname, releasetime, title, desc, personname, personphone,
				firstimage, infotype, layoutkey);
		this.areacode = areacode;
		this.areaname = areaname;
		this.address = address;
		this.detailtype = detailtype;
		this.qq = qq;
		this.imagesList = imagesList;
		this.images = images;
	}

}
