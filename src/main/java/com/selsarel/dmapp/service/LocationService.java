/*
 * Tracks the device location with the Baidu location SDK. Each start command stops any running
 * LocationClient and starts a new one that asks for GPS, a full address and bd09ll coordinates.
 * Fixes go to MyLocationListenner, which turns the province, city and district names into area
 * codes through DBhelper and stores them, with the district name, in the shared LocalStorageUtil.
 * Binding only returns a binder and starts no locating; onDestroy stops the client.
 */
package com.selsarel.dmapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.utils.LocalStorageUtil;

public class LocationService extends Service {

	LocationClient mLocClient;
	public BDLocationListener myListener = new MyLocationListenner();
	IBinder myBinder;
	/**
	 * Taken from the MyApplication singleton when the service is constructed, so that singleton
	 * must already be set up.
	 */
	private LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
	private DBhelper dBhelper;

	@Override
	public IBinder onBind(Intent intent) {
		myBinder = new MyBinder();
		return myBinder;
	}

	public class MyBinder extends Binder {

		LocationService getService() {
			return LocationService.this;

		}
	}

	/**
	 * initLocation runs on every start command, so each one locates anew; the previous client is
	 * stopped first.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (mLocClient != null) {
			mLocClient.stop();
		}
		initLocation();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		if (mLocClient != null) {
			mLocClient.stop();
			Log.i("LocationService", "stop");
		}
		super.onDestroy();
	}

	private void initLocation() {
		// Created here rather than in onCreate, so dBhelper stays null until the first start
		// command; fixes cannot arrive before this, since the listener is registered only below.
		dBhelper = new DBhelper(this);
		// 定位初始化
		mLocClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		// 打开地址
		option.setAddrType("all");
		// 是否打开GPS
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		mLocClient.start();
	}

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Each fix overwrites the stored province, city and district codes (of the names the area
		 * table knows) and the map position.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null)
				return;

			float radius = location.getRadius();
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			String district = location.getDistrict();
			// The stored map position is the district name, the same string looked up for
			// district_code.
			String position4Map = location.getDistrict();
			// Each name is looked up together with the code stored now, and whatever comes back
			// replaces it, in province, city, district order, one commit each.
			String province_code = dBhelper.getAreaCodeByName(location
					.getProvince(), spUtil.getProvinceCode());
			spUtil.setProvinceCode(province_code);
			String city_code = dBhelper.getAreaCodeByName(location.getCity(), spUtil.getCityCode());
			spUtil.setCityCode(city_code);
			String district_code = dBhelper.getAreaCodeByName(location
					.getDistrict(), spUtil.getDistrictCode());
			spUtil.setDistrictCode(district_code);
			spUtil.setPosition4Map(position4Map);
		}

	}
}
