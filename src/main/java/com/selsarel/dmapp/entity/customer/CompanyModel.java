/*
 * Plain data holder for a company record, with four public fields that callers may read or set
 * directly or through the matching getters and setters; the no-argument constructor leaves id at 0
 * and the strings null.
 */
package com.selsarel.dmapp.entity.customer;

public class CompanyModel {
	public String arerId;
	public String arerName;
	public String name;
	public int id;
	public String getArerId() {
		return arerId;
	}
	public void setArerId(String arerId) {
		this.arerId = arerId;
	}
	public String getArerName() {
		return arerName;
	}
	public void setArerName(String arerName) {
		this.arerName = arerName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public CompanyModel() {
		super();
	}
	public CompanyModel(String arerId, String arerName, String name, int id) {
		super();
		this.arerId = arerId;
		this.arerName = arerName;
		this.name = name;
		this.id = id;
	}
	
}
