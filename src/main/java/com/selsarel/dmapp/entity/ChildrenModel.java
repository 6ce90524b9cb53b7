/*
 * Holds one entry made of an int root type, an int key with a string form, and a value with a
 * string form. There is no no-argument constructor, so every instance needs all five values up
 * front; the setters then let each field be replaced on its own.
 */
package com.selsarel.dmapp.entity;

public class ChildrenModel {
	private int _roottype;
	private int _key;
	private String _key_py;
	private String _value;
	private String _value_py;
	
	/**
	 * Each parameter maps to the field with the same name plus a leading underscore, in
	 * declaration order.
	 */
	public ChildrenModel(int roottype, int key, String key_py, String value,
			String value_py) {
		super();
		this._roottype = roottype;
		this._key = key;
		this._key_py = key_py;
		this._value = value;
		this._value_py = value_py;
	}
	public int get_roottype() {
		return _roottype;
	}
	public void set_roottype(int _roottype) {
		this._roottype = _roottype;
	}
	public int get_key() {
		return _key;
	}
	public void set_key(int _key) {
		this._key = _key;
	}
	public String get_key_py() {
		return _key_py;
	}
	public void set_key_py(String _key_py) {
		this._key_py = _key_py;
	}
	public String get_value() {
		return _value;
	}
	public void set_value(String _value) {
		this._value = _value;
	}
	public String get_value_py() {
		return _value_py;
	}
	public void set_value_py(String _value_py) {
		this._value_py = _value_py;
	}

	
	
}
