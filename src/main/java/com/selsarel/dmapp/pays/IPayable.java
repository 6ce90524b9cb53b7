/*
 * Payment steps a provider implements: register the app, build an order from merchant and trade
 * fields, get a prepay id for it, then pay with that id.
 */
package com.selsarel.dmapp.pays;

import android.app.Activity;
import android.content.Context;

import com.selsarel.dmapp.pays.model.OrderInfo;

public interface IPayable {
	void RegisterApp(Context context,String appId);
	OrderInfo BuildOrderInfo(
			String appId,
	        String mch_id,
	        String partnerKey, 
	        String body,
	        String out_trade_no,
	        String total_fee,
	        String notify_url);
	String GetPrepayId(OrderInfo orderInfo );
	String Pay(Activity activity,OrderInfo orderInfo,String prepay_id);
}
