/*
 * Maps a PayType to an IPayable: WeixinPay gets a new WeixinPay, but AliPay returns null, so
 * callers must check the result.
 */
package com.selsarel.dmapp.pays;

import com.selsarel.dmapp.pays.model.PayType;
import com.selsarel.dmapp.pays.weixin.WeixinPay;

public class PaysFactory {
	public static IPayable GetInstance(PayType payType) {
		IPayable iPayable = null;
		switch (payType) {
		case WeixinPay:
			iPayable = new WeixinPay();
			break;
		case AliPay:
			break;
		}

		return iPayable;
	}
}
