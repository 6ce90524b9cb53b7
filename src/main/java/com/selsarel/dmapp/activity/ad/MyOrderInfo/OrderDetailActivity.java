/*
 * Shows a fixed order-detail layout under a top bar whose title comes from a string resource. The
 * back image finishes the activity, and no Intent extras are read.
 */
package com.selsarel.dmapp.activity.ad.MyOrderInfo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.view.topbar.TopBarView;

/**
 * 订单详情（列表点击进入，不带订单数据）
 */
public class OrderDetailActivity extends Activity {
    private TopBarView topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because the framework refuses
        // window features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_ad_order_detail);
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(getResources().getString(R.string.detail_order_page_title));
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
