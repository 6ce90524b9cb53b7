// Stand-in for the Baidu map SDK: the map behind a MapView. MapView draws nothing; the map keeps the
// overlays added and the status last set, where a run can read them.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private MapStatus status;

	BaiduMap() {
	}

	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public List<OverlayOptions> getOverlays() {
		return overlays;
	}

	public void setMapStatus(MapStatusUpdate update) {
		status = update.status;
	}

	public MapStatus getMapStatus() {
		return status;
	}
}
