// Stand-in for the Baidu map SDK: where the map looks (centre and zoom level); BaiduMap ignores it.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatus {
	MapStatus() {
	}

	public static class Builder {
		public Builder target(LatLng target) {
			return this;
		}

		public Builder zoom(float zoom) {
			return this;
		}

		public MapStatus build() {
			return new MapStatus();
		}
	}
}
