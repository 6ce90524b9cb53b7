/*
 * Lets the user pick Alipay or WeChat for the order in the BUNDLEKEY extra, starts the payment
 * through PaysFactory and hands the outcome back with setResult. onCreate reads the
 * WaitResultModel before it calls initView, which subclasses override to set their own layout and
 * ids through initViewById. A WeChat result arrives later as a broadcast; the receiver is
 * registered in onCreate and removed in onDestroy. A 0 code, like the "not pay" button, ends in
 * returnResult, which writes IsFinish, lets putResult add subclass extras and finishes.
 */
package com.selsarel.dmapp.activity.release.payment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.underlinemodel.WaitResultModel;
import com.selsarel.dmapp.pays.IPayable;
import com.selsarel.dmapp.pays.PaysFactory;
import com.selsarel.dmapp.pays.model.OrderInfo;
import com.selsarel.dmapp.pays.model.PayType;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.HttpMethod;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.view.topbar.TopBarView;

/**
 * 订单支付：选择支付方式并支付，返回 IsFinish（是否已支付）
 */
public class PaymentActivity extends Activity implements View.OnClickListener {
    private TopBarView topBar;
    private TextView txtTitle;
    /**
     * Protected so that ModifyPaymentActivity can read which way was chosen.
     */
    protected CheckBox cbZhifubao;
    private CheckBox cbWeixin;
    private Button btnPaytrue;
    private Button btnNopay;

    /**
     * Read from the BUNDLEKEY extra in onCreate. initViewById, pay and putResult all dereference
     * it, so the extra must be present.
     */
    protected WaitResultModel waitModel;

    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    /**
     * WXPayEntryActivity sends the WeChat errCode here: 0 paid, -2 cancelled, others failed.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The -1 default sends a missing extra to the failure branch.
            int result = intent.getIntExtra("WeixinPayResult", -1);
            if (result == 0) {
                // Only success closes the page; a cancel or a failure shows a toast and leaves the
                // user here to try again.
                returnResult(true);
            } else if (result == -2) {
                T.showShort(PaymentActivity.this, "支付已取消");
            } else {
                T.showShort(PaymentActivity.this, "支付失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must be read before initView, because initViewById writes the title and money into the
        // views.
        waitModel = (WaitResultModel) getIntent().getSerializableExtra("BUNDLEKEY");
        // Only a sender signed like this app (WXPayEntryActivity) holds PAY_RESULT.
        registerReceiver(payResultReceiver, new IntentFilter("PayResultFlag"), getPackageName() + ".permission.PAY_RESULT", null);
        // Overridable hook; the subclass version sets another layout but still goes through
        // initViewById.
        initView();
    }

    protected void initView() {
        setContentView(R.layout.ac_payment_normal);
        initViewById("订单支付", R.id.payment_txtTitle, R.id.payment_txtMoney, R.id.payment_cbZhifubao,
                R.id.payment_cbWeixin, R.id.payment_btnPaytrue, R.id.payment_btnNopay);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver is released when the activity
        // goes.
        unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    protected void initViewById(String title, int titleId, int moneyId, int zhifubaoId, int weixinId, int payId,
                                int nopayId) {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(title);
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTitle = (TextView) findViewById(titleId);
        txtTitle.setText(waitModel.ordertitle);
        ((TextView) findViewById(moneyId)).setText("￥" + waitModel.money);

        // If the layout leaves both boxes unchecked, pay() falls back to WeChat.
        cbZhifubao = (CheckBox) findViewById(zhifubaoId);
        cbZhifubao.setOnClickListener(this);
        cbWeixin = (CheckBox) findViewById(weixinId);
        cbWeixin.setOnClickListener(this);
        btnPaytrue = (Button) findViewById(payId);
        btnPaytrue.setOnClickListener(this);
        btnNopay = (Button) findViewById(nopayId);
        btnNopay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two ways exclude each other.
        if (v == cbZhifubao) {
            // Setting both boxes on each tap keeps exactly one checked. This holds even when the
            // checked box is tapped again: the tap toggles it off, and it is checked again here.
            cbZhifubao.setChecked(true);
            cbWeixin.setChecked(false);
        } else if (v == cbWeixin) {
            cbWeixin.setChecked(true);
            cbZhifubao.setChecked(false);
        } else if (v == btnPaytrue) {
            pay();
        } else if (v == btnNopay) {
            // Declining still returns RESULT_OK; callers tell the two cases apart by IsFinish
            // being false.
            returnResult(false);
        }
    }

    private void pay() {
        // Any state other than Alipay checked, including neither box checked, pays by WeChat.
        PayType payType = cbZhifubao.isChecked() ? PayType.AliPay : PayType.WeixinPay;
        IPayable payable = PaysFactory.GetInstance(payType);
        // A null from PaysFactory means that way has no implementation; the page stays open.
        if (payable == null) {
            T.showShort(this, "暂不支持该支付方式");
            return;
        }
        // The WeChat app id, mch id and key from local storage are passed whichever way was
        // chosen.
        payable.RegisterApp(this, spUtil.getWeixinAppid());
        // The amount is sent in cents, rounded. For example, money 19.9 times 100 is
        // 1989.9999999999998 in double; Math.round makes it 1990, sent as "1990".
        OrderInfo orderInfo = payable.BuildOrderInfo(spUtil.getWeixinAppid(), spUtil.getWeixinMchid(),
                spUtil.getWeixinAppkey(), waitModel.ordertitle, waitModel.orderno, String.valueOf(Math.round(waitModel.money * 100)),
                OkHttpClientManager.BASE_URL + HttpMethod.payment);
        // The prepay id is fetched before Pay is called; an empty returned string is treated as no
        // error.
        String error = payable.Pay(this, orderInfo, payable.GetPrepayId(orderInfo));
        if (!error.isEmpty()) {
            T.showShort(this, error);
        }
    }

    private void returnResult(boolean isFinish) {
        Intent intent = new Intent();
        // IsFinish tells the caller whether the order was paid. In this class it is true only
        // after the WeChat success broadcast.
        intent.putExtra("IsFinish", isFinish);
        // Subclass extras go in before setResult, so they reach the caller.
        putResult(intent);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * ReleaseActivity makes the second commit only when IsFinish is true.
     */
    protected void putResult(Intent intent) {
        // The numeric id is sent as a string.
        intent.putExtra("Orderid", String.valueOf(waitModel.id));
    }
}
