// Stand-in for the WeChat SDK: there is no WeChat app behind this stand-in, so nothing can be paid.
// isWXAppInstalled, registerApp and sendReq answer false, and handleIntent reports the payment as
// cancelled by the user (errCode -2).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {
	private static final String TAG = "WXAPI";

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			private String registeredAppId = appId;

			@Override
			public boolean registerApp(String appId) {
				registeredAppId = appId;
				return isWXAppInstalled();
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Log.d(TAG, "sendReq " + req.getClass().getSimpleName() + " for " + registeredAppId + ": WeChat is not installed");
				return false;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp = new BaseResp();
				resp.errCode = -2;
				handler.onResp(resp);
				return true;
			}
		};
	}
}
