/*
 * Receives the WeChat SDK's payment result, rebroadcasts its error code inside the app, then
 * closes. Both onCreate and onNewIntent pass the current intent to the SDK, which calls back
 * onResp; onNewIntent uses the API instance created in onCreate.
 */
package com.selsarel.dmapp.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
    /**
     * Set at construction, so the application instance must already exist when the activity is
     * created.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payresult_weixin);
        
        api = WXAPIFactory.createWXAPI(this, spUtil.getWeixinAppid());
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest result, not the
		// launching one.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		//		- errCode	服务器返回的错误代码，请根据实际情况处理。
		//		- WXSuccess = 0    成功
		//		- WXErrCodeCommon = -1 普通错误类型
		//		- WXErrCodeUserCancel =－2 用户点击取消并返回
		//		- WXErrCodeSentFail = -3 发送失败
		//		- WXErrCodeAuthDeny = -4 授权失败
		//		- WXErrCodeUnsupport = -5 微信不支持
		sendToPaymentActivity(this, resp.errCode);
		T.showShort(this, "123");
		// Closes once the code has been broadcast.
		this.finish();
	}
	
	private void sendToPaymentActivity(Context context, int result) {
		Intent intent = new Intent("PayResultFlag");
		// Restricts delivery to receivers in this app's own package.
		intent.setPackage(context.getPackageName());
		// Receivers read the raw errCode from this extra.
		intent.putExtra("WeixinPayResult", result);
		context.sendBroadcast(intent);
	}

	
}
