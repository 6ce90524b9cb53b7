/*
 * Holds one area row: its id, its own code, the code of its parent area, its name and its level
 * type.
 */
package com.selsarel.dmapp.db.bean;

/**
 * 区域 type 2省 3市 4区县
 */
public class AreaModle {
	private int id;
	private String code;
	private String parentcode;
	private String name;
	private int type;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setParentcode(String parentcode) {
		this.parentcode = parentcode;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
}
