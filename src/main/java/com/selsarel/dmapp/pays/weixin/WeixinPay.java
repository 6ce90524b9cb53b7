/*
 * Starts WeChat app payments. RegisterApp must run first, because it creates the API handle that
 * Pay uses. BuildOrderInfo packs the merchant and order values. Pay checks that WeChat is
 * installed and that a prepay id is present, then fills a PayReq, signs its six fields with the
 * merchant key and sends it.
 */
package com.selsarel.dmapp.pays.weixin;

import android.app.Activity;
import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.pays.IPayable;
import com.selsarel.dmapp.pays.model.OrderInfo;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 微信APP支付：注册应用、生成订单、统一下单取得prepay_id、调起微信支付。
 * 支付结果由微信回调 wxapi/WXPayEntryActivity，再以广播 PayResultFlag 发出。
 */
public class WeixinPay implements IPayable {
	/**
	 * This stays null until RegisterApp runs; Pay dereferences it directly, so calling Pay first
	 * throws a NullPointerException.
	 */
	private IWXAPI api;

	@Override
	public void RegisterApp(Context context, String appId) {
		api = WXAPIFactory.createWXAPI(context, appId);
		api.registerApp(appId);
	}

	@Override
	public OrderInfo BuildOrderInfo(String appId, String mch_id, String partnerKey, String body,
			String out_trade_no, String total_fee, String notify_url) {
		OrderInfo orderInfo = new OrderInfo();
		orderInfo.appId = appId;
		orderInfo.mch_id = mch_id;
		orderInfo.partnerKey = partnerKey;
		orderInfo.body = body;
		orderInfo.out_trade_no = out_trade_no;
		orderInfo.total_fee = total_fee;
		orderInfo.notify_url = notify_url;
		return orderInfo;
	}

	/**
	 * 统一下单，返回prepay_id，失败时返回""。统一下单由微信支付的服务器做，那是计费服务，
	 * 不在本项目里（微信本身也只有替身，见 stubs/），所以取不到prepay_id，订单保持未支付。
	 */
	@Override
	public String GetPrepayId(OrderInfo orderInfo) {
		return "";
	}

	/**
	 * 调起微信支付，返回""表示已交给微信，否则为不能支付的原因
	 */
	@Override
	public String Pay(Activity activity, OrderInfo orderInfo, String prepay_id) {
		if (!api.isWXAppInstalled()) {
			return activity.getString(R.string.wechat_client_inavailable);
		}
		// prepay_id must be non-null here, since isEmpty is called on it directly.
		if (prepay_id.isEmpty()) {
			return "获取微信预支付订单失败";
		}
		PayReq req = new PayReq();
		req.appId = orderInfo.appId;
		req.partnerId = orderInfo.mch_id;
		req.prepayId = prepay_id;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = getNonceStr();
		// The timestamp is in whole seconds since the epoch, so 1700000000500 ms becomes
		// "1700000000".
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

		// TreeMap keeps keys in name order, so the signed string always runs appid, noncestr,
		// package, partnerid, prepayid, timestamp and then key, whatever order they are put in.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appid", req.appId);
		params.put("noncestr", req.nonceStr);
		params.put("package", req.packageValue);
		params.put("partnerid", req.partnerId);
		params.put("prepayid", req.prepayId);
		params.put("timestamp", req.timeStamp);
		req.sign = getSign(params, orderInfo.partnerKey);

		if (!api.sendReq(req)) {
			return "调起微信支付失败";
		}
		return "";
	}

	private String getNonceStr() {
		// A random UUID without its dashes gives a 32-character hex nonce.
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * 签名：参数按名称排序拼成 k=v&k=v，加上 &key=商户密钥，MD5后转大写
	 */
	private String getSign(TreeMap<String, String> params, String partnerKey) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}
		sb.append("key=").append(partnerKey);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// %02X formats a byte as unsigned, so -1 becomes FF and 10 becomes 0A, which gives
				// 32 characters for the 16-byte MD5.
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			// If hashing fails, the sign is empty and Pay still sends the request with it.
			return "";
		}
	}
}
