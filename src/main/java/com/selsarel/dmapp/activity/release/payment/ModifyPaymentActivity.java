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
 * 改稿支付：支付修改订单的费用，返回 IsFinish、Tradeno（流水号）、Money、Payway
 */
public class ModifyPaymentActivity extends Activity implements View.OnClickListener {
    // 支付方式，见 UnderreleaseModel.paytype
    private static final int PAYWAY_WEIXIN = 3014;
    private static final int PAYWAY_ZHIFUBAO = 3015;

    private TopBarView topBar;
    private TextView txtTitle;
    private CheckBox cbZhifubao;
    private CheckBox cbWeixin;
    private Button btnOk;
    private Button btnOther;

    private WaitResultModel waitModel;

    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    /**
     * WXPayEntryActivity sends the WeChat errCode here: 0 paid, -2 cancelled, others failed.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("WeixinPayResult", -1);
            if (result == 0) {
                returnResult(true);
            } else if (result == -2) {
                T.showShort(ModifyPaymentActivity.this, "支付已取消");
            } else {
                T.showShort(ModifyPaymentActivity.this, "支付失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_payment_modify);
        waitModel = (WaitResultModel) getIntent().getSerializableExtra("BUNDLEKEY");
        registerReceiver(payResultReceiver, new IntentFilter("PayResultFlag"));
        initViewById();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    private void initViewById() {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("改稿支付");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        txtTitle = (TextView) findViewById(R.id.paymodify_txtTitle);
        txtTitle.setText(waitModel.ordertitle);
        ((TextView) findViewById(R.id.paymodify_txtMoney)).setText("￥" + waitModel.money);

        cbZhifubao = (CheckBox) findViewById(R.id.paymodify_cbZhifubao);
        cbZhifubao.setOnClickListener(this);
        cbWeixin = (CheckBox) findViewById(R.id.paymodify_cbWeixin);
        cbWeixin.setOnClickListener(this);
        btnOk = (Button) findViewById(R.id.paymodify_btnOk);
        btnOk.setOnClickListener(this);
        btnOther = (Button) findViewById(R.id.paymodify_btnOther);
        btnOther.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two ways exclude each other.
            case R.id.paymodify_cbZhifubao:
                cbZhifubao.setChecked(true);
                cbWeixin.setChecked(false);
                break;
            case R.id.paymodify_cbWeixin:
                cbWeixin.setChecked(true);
                cbZhifubao.setChecked(false);
                break;
            case R.id.paymodify_btnOk:
                pay();
                break;
            case R.id.paymodify_btnOther:
                returnResult(false);
                break;
            default:
                break;
        }
    }

    private void pay() {
        PayType payType = cbZhifubao.isChecked() ? PayType.AliPay : PayType.WeixinPay;
        final IPayable payable = PaysFactory.GetInstance(payType);
        if (payable == null) {
            T.showShort(this, "暂不支持该支付方式");
            return;
        }
        payable.RegisterApp(this, spUtil.getWeixinAppid());
        final OrderInfo orderInfo = payable.BuildOrderInfo(spUtil.getWeixinAppid(), spUtil.getWeixinMchid(),
                spUtil.getWeixinAppkey(), waitModel.ordertitle, waitModel.orderno, String.valueOf(Math.round(waitModel.money * 100)),
                OkHttpClientManager.BASE_URL + HttpMethod.payment);
        // Getting the prepay id goes over the network.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String prepayId = payable.GetPrepayId(orderInfo);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String error = payable.Pay(ModifyPaymentActivity.this, orderInfo, prepayId);
                        if (!error.isEmpty()) {
                            T.showShort(ModifyPaymentActivity.this, error);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * ModifyOfflineActivity sends the change, with Tradeno, Money and Payway, only when IsFinish
     * is true.
     */
    private void returnResult(boolean isFinish) {
        Intent intent = new Intent();
        intent.putExtra("IsFinish", isFinish);
        intent.putExtra("Tradeno", waitModel.orderno);
        intent.putExtra("Money", waitModel.money);
        intent.putExtra("Payway", cbZhifubao.isChecked() ? PAYWAY_ZHIFUBAO : PAYWAY_WEIXIN);
        setResult(RESULT_OK, intent);
        finish();
    }
}
