// Stand-in for the Baidu map SDK: the map behind a MapView; keeps the overlays and status it is given.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final MapView view;
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private MapStatus status;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
		view.invalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status;
		view.invalidate();
	}
}
