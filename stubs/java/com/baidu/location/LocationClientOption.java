// Stand-in for the Baidu location SDK: what LocationClient is asked for.
package com.baidu.location;

public class LocationClientOption {
	String addrType;
	boolean isNeedAddress;

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
