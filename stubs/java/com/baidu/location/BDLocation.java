// Stand-in for the Baidu location SDK: one location fix (coordinates, accuracy radius, address).
package com.baidu.location;

public class BDLocation {
	private double latitude;
	private double longitude;
	private float radius;
	private String province;
	private String city;
	private String district;

	BDLocation(double latitude, double longitude, float radius, String province, String city, String district) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.province = province;
		this.city = city;
		this.district = district;
	}

	/**
	 * Every fix this stub's LocationClient makes has radius 0, unlike a real fix's accuracy
	 * radius.
	 */
	public float getRadius() {
		return radius;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
