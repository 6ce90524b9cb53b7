/*
 * Shows the review history of one order as a timeline. The OrderModel taken from the
 * "DeatilInfoModel" extra supplies the order id and number, which are posted with the stored user
 * id to operate/getCheckinfolistbyorderid. The reply is parsed into CheckInfoHistory items, which
 * are appended to the list that TimelineAdapter already wraps, and then the adapter is told to
 * refresh. onCreate creates that list before initViewByid builds the adapter, and it reads the
 * Intent before getData runs because the request needs _orderModel.
 */
package com.selsarel.dmapp.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.TimelineAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.CheckInfoHistory;
import com.selsarel.dmapp.entity.underlinemodel.OrderModel;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.view.topbar.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCheckinfoList extends Activity implements View.OnClickListener {
    private ListView listHistory;
    private TopBarView topBar;
    /**
     * Resolved when the activity object is constructed, from the application singleton; it
     * supplies the user id for the request.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    /**
     * The adapter holds this same instance, so results must be added to it; assigning a new list
     * would leave the adapter showing the old one.
     */
    private List<CheckInfoHistory> checkInfoHistories;
    private TimelineAdapter timelineAdapter;

    private OrderModel _orderModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_ad_checkinfo);
        checkInfoHistories = new ArrayList<>();
        getIntentFromParent();
        initViewByid();

    }

    private void getIntentFromParent() {
        Intent _intent = getIntent();
        if (_intent != null) {
            _orderModel = (OrderModel)  _intent.getSerializableExtra("DeatilInfoModel");
        }
    }

    private void initViewByid() {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("审核记录");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderCheckinfoList.this.finish();
            }
        });
        listHistory = (ListView) findViewById(R.id.checkinfo_listHistory);
        // A divider height of zero removes the separators between timeline rows.
        listHistory.setDividerHeight(0);
        timelineAdapter = new TimelineAdapter(this, checkInfoHistories);
        listHistory.setAdapter(timelineAdapter);

        // The request starts only after the adapter is attached, so the response always has an
        // adapter to notify.
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }

    }


    //region 请求网络数据
    private void getData() {
        JSONObject params = new JSONObject();
        try {
            params.put("userid", spUtil.getUserID());
            params.put("orderid", _orderModel.getId());
            params.put("orderno", _orderModel.getOrderno());
            String url ="operate/getCheckinfolistbyorderid";
            // The JSON object is sent as a string body; the outcome arrives in the callback, and a
            // failed request only shows a toast with the exception message.
            OkHttpClientManager.postAsyn(url, params.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(OrderCheckinfoList.this, "请求错误" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    getDataList(response);
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, "请求错误" + e.getMessage());
        }
    }

    //解析Json数据
    private void getDataList(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            // The reply is expected as {status, data, message}; status 0 means success, and any
            // other value shows the server's message instead.
            if (status == 0) {
                JSONArray dataJSON = json.getJSONArray("data");
                // Elements are appended in server order without clearing the list first, so
                // entries build up across calls; in this class getData runs once, from
                // initViewByid.
                for (int index = 0; index < dataJSON.length(); index++) {
                    CheckInfoHistory model = (CheckInfoHistory) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(index), CheckInfoHistory.class);
                    checkInfoHistories.add(model);
                }
                // Notified once after the whole loop, so the list redraws a single time.
                timelineAdapter.notifyDataSetChanged();
            } else {
                T.showShort(this, json.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, e.getMessage());
        }
    }

    //endregion
}
