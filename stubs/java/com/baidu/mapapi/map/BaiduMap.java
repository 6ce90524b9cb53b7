// Stand-in for the Baidu map SDK: the map behind a MapView. MapView draws nothing, so the overlays
// and status it is given are dropped.
package com.baidu.mapapi.map;

public class BaiduMap {
	BaiduMap() {
	}

	public void addOverlay(OverlayOptions options) {
	}

	public void setMapStatus(MapStatusUpdate update) {
	}
}
