/*
 * Payment providers a caller passes to PaysFactory.GetInstance to pick an IPayable.
 */
package com.selsarel.dmapp.pays.model;

public enum PayType {
	AliPay,
	WeixinPay
}
