/*
 * Serializable data holder for a tag. It carries an int id, a title, a checked flag and three int
 * fields for left drawable, right drawable and background, each with its own getter and setter.
 * Nothing is validated, so any int or null title is accepted.
 */
package com.selsarel.dmapp.view.tagview;

import java.io.Serializable;

public class Tag implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable as long as the field layout remains
	 * compatible.
	 */
	private static final long serialVersionUID = 2684657309332033242L;

	private int id;
	private boolean isChecked;
	private int leftDrawableResId;
	private int rightDrawableResId;
	private int backgroundResId;
	private String title;

	/**
	 * Leaves every field at its Java default: all ints 0, isChecked false and title null.
	 */
	public Tag() {
		super();
	}

	/**
	 * Sets only id and title, so the checked flag and the three drawable and background fields
	 * keep their defaults.
	 */
	public Tag(int id, String title) {
		super();
		this.id = id;
		this.title = title;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public int getId() {
		return id;
	}

	public int getLeftDrawableResId() {
		return leftDrawableResId;
	}

	public int getRightDrawableResId() {
		return rightDrawableResId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLeftDrawableResId(int leftDrawableResId) {
		this.leftDrawableResId = leftDrawableResId;
	}

	public void setRightDrawableResId(int rightDrawableResId) {
		this.rightDrawableResId = rightDrawableResId;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
