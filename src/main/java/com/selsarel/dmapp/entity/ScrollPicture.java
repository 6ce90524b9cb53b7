/*
 * Serializable record for one picture: an id, a title, large and small image URLs and a link URL.
 * The fields are public and also have getters and setters; the empty constructor leaves id 0 and
 * every string null.
 */
package com.selsarel.dmapp.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape and any field change
 * breaks reading earlier serialized data.
 */
@SuppressWarnings("serial")
public class ScrollPicture implements Serializable{
	public int id;
	public String title;
	public String bigimgurl;
	public String linkurl;
	public String smallimgurl;
	
	
	public int getId() {
		return id;
	}


	public void setId(int id) {
		this.id = id;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getBigimgurl() {
		return bigimgurl;
	}


	public void setBigimgurl(String bigimgurl) {
		this.bigimgurl = bigimgurl;
	}


	public String getSmallimgurl() {
		return smallimgurl;
	}


	public void setSmallimgurl(String smallimgurl) {
		this.smallimgurl = smallimgurl;
	}


	public String getLinkurl() {
		return linkurl;
	}


	public void setLinkurl(String linkurl) {
		this.linkurl = linkurl;
	}


	public ScrollPicture() {}


	/**
	 * Parameter order is bigimgurl, smallimgurl, linkurl, unlike the field order above where
	 * linkurl comes before smallimgurl, so positional callers must follow this order.
	 */
	public ScrollPicture(int id, String title, String bigimgurl,
			String smallimgurl, String linkurl) {
		super();
		this.id = id;
		this.title = title;
		this.bigimgurl = bigimgurl;
		this.smallimgurl = smallimgurl;
		this.linkurl = linkurl;
	}
	
	
}
