/*
 * Reuses the PaymentActivity flow to pay a modification fee. initView swaps in the modify layout
 * and its view ids. putResult returns the trade number, the amount and the chosen way instead of
 * the order id.
 */
package com.selsarel.dmapp.activity.release.payment;

import android.content.Intent;

import com.selsarel.dmapp.R;

/**
 * 改稿支付：支付修改订单的费用，返回 IsFinish、Tradeno（流水号）、Money、Payway
 */
public class ModifyPaymentActivity extends PaymentActivity {
    // 支付方式，见 UnderreleaseModel.paytype
    private static final int PAYWAY_WEIXIN = 3014;
    private static final int PAYWAY_ZHIFUBAO = 3015;

    @Override
    protected void initView() {
        // The base onCreate calls this after reading waitModel, so the fields that putResult reads
        // are already set.
        setContentView(R.layout.ac_payment_modify);
        initViewById("改稿支付", R.id.paymodify_txtTitle, R.id.paymodify_txtMoney, R.id.paymodify_cbZhifubao,
                R.id.paymodify_cbWeixin, R.id.paymodify_btnOk, R.id.paymodify_btnOther);
    }

    /**
     * ModifyOfflineActivity sends the change, with Tradeno, Money and Payway, only when IsFinish
     * is true.
     */
    @Override
    protected void putResult(Intent intent) {
        intent.putExtra("Tradeno", waitModel.orderno);
        intent.putExtra("Money", waitModel.money);
        // Weixin is the fallback here, the same rule pay() uses when it picks the PayType, so the
        // reported way matches the one that was charged.
        intent.putExtra("Payway", cbZhifubao.isChecked() ? PAYWAY_ZHIFUBAO : PAYWAY_WEIXIN);
    }
}
