/*
 * Plain data holder with five fields, each read and written through a matching getter and setter,
 * with no checks or side effects.
 */
package com.selsarel.dmapp.db.bean;

public class BrandModel {
	private int id;
	private String firstletter;
	private String name;
	private String classstr;
	private String transmission;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFirstletter() {
		return firstletter;
	}

	public void setFirstletter(String firstletter) {
		this.firstletter = firstletter;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassstr() {
		return classstr;
	}

	public void setClassstr(String classstr) {
		this.classstr = classstr;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}
	public BrandModel() {}
	/**
	 * Takes the fields in their declared order. The empty constructor above leaves id at 0 and the
	 * four strings null until the setters fill them.
	 */
	public BrandModel(int id, String firstletter, String name, String classstr,
			String transmission) {
		super();
		this.id = id;
		this.firstletter = firstletter;
		this.name = name;
		this.classstr = classstr;
		this.transmission = transmission;
	}
	

}
