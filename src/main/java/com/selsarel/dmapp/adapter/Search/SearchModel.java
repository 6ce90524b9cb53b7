/*
 * Holds one search-filter option: an id, a parent id, a display name, a code and the parent's
 * name. The three-argument constructor leaves pid at 0 and pname null, for options that have no
 * parent level.
 */
package com.selsarel.dmapp.adapter.Search;

/**
 * 搜索条件项 code为区域编码或状态编码 pname为父级名称
 */
public class SearchModel {
	private int id;
	private int pid;
	private String name;
	private String code;
	private String pname;

	public SearchModel() {
	}

	public SearchModel(int id, String name, String code) {
		this.id = id;
		this.name = name;
		this.code = code;
	}

	public SearchModel(int id, int pid, String name, String code, String pname) {
		this.id = id;
		this.pid = pid;
		this.name = name;
		this.code = code;
		this.pname = pname;
	}

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getPname() {
		return pname;
	}
	public void setPname(String pname) {
		this.pname = pname;
	}
}
