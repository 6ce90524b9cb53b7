/*
 * Holds one dictionary entry with id, type, type_py, value_py, flag and category fields; only id
 * and value_py have getters, and the rest are set only.
 */
package com.selsarel.dmapp.db.bean;

/**
 * 字典
 */
public class Dictionary {
	private int id;
	private String type;
	private String type_py;
	private String value_py;
	private String flag;
	private int category;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setType_py(String type_py) {
		this.type_py = type_py;
	}
	public String getValue_py() {
		return value_py;
	}
	public void setValue_py(String value_py) {
		this.value_py = value_py;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public void setCategory(int category) {
		this.category = category;
	}
}
