/*
 * Serializable data holder for a channel: three int identifiers, display text, an icon source, a
 * last flag, a level, a layout key, a dictionary key and a remark. Each field is reached only
 * through its accessor pair, and no method checks or relates the values.
 */
package com.selsarel.dmapp.db.bean;

import java.io.Serializable;

/**
 * 频道
 */
@SuppressWarnings("serial")
public class Channel implements Serializable{
	/**
	 * No serialVersionUID is declared (the warning is suppressed), so Java derives one from the
	 * class shape; adding, removing or retyping a field breaks reading objects serialized before
	 * the change.
	 */
	private int id;
	private int pid;
	private int rootid;
	private String name;
	private String description;
	private String iconsrc;
	private boolean islast;
	private int levle;
	private int layoutkey;
	private String dickey;
	private String remark;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
	public int getRootid() {
		return rootid;
	}
	public void setRootid(int rootid) {
		this.rootid = rootid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getIconsrc() {
		return iconsrc;
	}
	public void setIconsrc(String iconsrc) {
		this.iconsrc = iconsrc;
	}
	/**
	 * Bean-style tools look for isIslast or getIslast, so they will not treat this method as the
	 * getter for islast.
	 */
	public boolean islast() {
		return islast;
	}
	public void setIslast(boolean islast) {
		this.islast = islast;
	}
	public int getLevle() {
		return levle;
	}
	public void setLevle(int levle) {
		this.levle = levle;
	}
	public int getLayoutkey() {
		return layoutkey;
	}
	public void setLayoutkey(int layoutkey) {
		this.layoutkey = layoutkey;
	}
	public String getDickey() {
		return dickey;
	}
	public void setDickey(String dickey) {
		this.dickey = dickey;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * Leaves the ints at 0, islast false and the strings null.
	 */
	public Channel() {}
	/**
	 * Parameters follow the field declaration order, so callers with positional data can pass it
	 * straight through.
	 */
	public Channel(int id, int pid, int rootid, String name,
			String description, String iconsrc, boolean islast, int levle,
			int layoutkey, String dickey, String remark) {
		super();
		this.id = id;
		this.pid = pid;
		this.rootid = rootid;
		this.name = name;
		this.description = description;
		this.iconsrc = iconsrc;
		this.islast = islast;
		this.levle = levle;
		this.layoutkey = layoutkey;
		this.dickey = dickey;
		this.remark = remark;
	}
	

}
