/*
 * Plain public holder for the seven values a payment order needs, filled in by BuildOrderInfo.
 */
package com.selsarel.dmapp.pays.model;

/**
 * 支付订单信息
 */
public class OrderInfo {
	public String appId;
	public String mch_id;
	public String partnerKey;
	public String body;
	public String out_trade_no;
	public String total_fee;
	public String notify_url;
}
