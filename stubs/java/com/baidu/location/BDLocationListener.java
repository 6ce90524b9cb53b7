// Stand-in for the Baidu location SDK: receives the place found by LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
