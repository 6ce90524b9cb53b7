/*
 * Holds one business-district entry as a public id and name with getters only.
 */
package com.selsarel.dmapp.entity;

/**
 * 商圈
 */
public class BusinessCircle {
	public int id;
	public String name;

	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
}
