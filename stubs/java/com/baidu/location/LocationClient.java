// Stand-in for the Baidu location SDK: reports the place a run or test gives it, read on start()
// from the system property "dmapp.location" as "province,city,district,latitude,longitude"
// (e.g. 山东省,潍坊市,潍城区,36.70,119.10), to the registered listeners on the main thread.
// Without the property it reports nothing. The address is left out unless the option asks for it.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String PROPERTY = "dmapp.location";

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		String place = System.getProperty(PROPERTY);
		if (place == null || place.isEmpty()) {
			Log.d("LocationClient", "start: no location given");
			return;
		}
		String[] p = place.split(",");
		boolean address = option.isNeedAddress || "all".equals(option.addrType);
		final BDLocation location = new BDLocation(Double.parseDouble(p[3].trim()), Double.parseDouble(p[4].trim()), 0f,
				address ? p[0].trim() : null, address ? p[1].trim() : null, address ? p[2].trim() : null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!started)
					return;
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		started = false;
	}
}
