/*
 * Holds the id and image string of a column's top picture, and is Serializable so it can be
 * serialized whole.
 */
package com.selsarel.dmapp.entity;

import java.io.Serializable;

/**
 * 栏目顶部图片
 */
public class TopImageModel implements Serializable {
	public int id;
	public String image;

	public int getId() {
		return id;
	}
}
