/*
 * Holds one merchant category as a public id and name with getters only.
 */
package com.selsarel.dmapp.entity;

/**
 * 商家分类
 */
public class CategoryModel {
	public int id;
	public String name;

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
