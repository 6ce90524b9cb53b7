/*
 * Shows the signed-in user's own published listings as a paged, pull-to-refresh list whose source
 * can be switched between online and offline data. A status dropdown chooses the source, and its
 * label text is read again by onCreate, onRefresh, onLoadMore and goToNextPage to pick the
 * endpoint or the detail screen. getData posts a page request, and getOrderList appends each
 * returned item to parallel stores (raw JSON, OrderModel lists and the adapter), so one row index
 * finds both its summary and its raw data. A sequence number raised on each reset causes late
 * replies from an earlier query to be dropped. Tapping a row parses its raw JSON into the model
 * for its category and opens the matching detail screen.
 */
package com.selsarel.dmapp.activity.ad.MyOrderInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.detail.DetailCommon;
import com.selsarel.dmapp.activity.detail.DetailFangchan;
import com.selsarel.dmapp.activity.detail.DetailOrder;
import com.selsarel.dmapp.activity.detail.DetailZhaopin;
import com.selsarel.dmapp.adapter.OrderAdapter;
import com.selsarel.dmapp.adapter.Search.SearchMainAdapter;
import com.selsarel.dmapp.adapter.Search.SearchModel;
import com.selsarel.dmapp.adapter.Search.SearchMoreAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.BaseModel;
import com.selsarel.dmapp.entity.onlinemodel.CommonModelOnline;
import com.selsarel.dmapp.entity.onlinemodel.FangchanModelOnline;
import com.selsarel.dmapp.entity.onlinemodel.ZhaopinModelOnline;
import com.selsarel.dmapp.entity.underlinemodel.OrderModel;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.view.pulltorefershswipemenulistview.PullToRefreshSwipeMenuListView;
import com.selsarel.dmapp.view.swipe.SwipeMenu;
import com.selsarel.dmapp.view.swipe.SwipeMenuCreator;
import com.selsarel.dmapp.view.swipe.SwipeMenuItem;
import com.selsarel.dmapp.view.topbar.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单
 */
public class MyOrderListActivity extends Activity implements PullToRefreshSwipeMenuListView.IXListViewListener,View.OnClickListener {
    private TopBarView topBar; //顶部条
    private PullToRefreshSwipeMenuListView myOrderListView;
    private OrderAdapter mAdapter;
    /**
     * Supplies the user id sent with every request in getData.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();


    /**
     * Holds every model loaded so far; onLoadMore compares its size with the server's total to
     * decide whether another page exists. initViewByid replaces it with a fresh list.
     */
    private List<BaseModel> mDatas = new ArrayList<>();
    /**
     * Raw JSON for each loaded item, appended in the same loop as orderModelList, so index i in
     * both refers to the same record; goToNextPage relies on this.
     */
    private List<JSONObject> dataObjects = new ArrayList<JSONObject>();
    private List<OrderModel> orderModelList = new ArrayList<>();
    private List<SearchModel> orderCondition = new ArrayList<SearchModel>();
    private List<SearchModel> statusCondition = new ArrayList<SearchModel>();
    private TextView searchChannel, searchStatus, searchOrder;
    private LinearLayout searchListchannel;
    private ListView channellist1, channellist2, searchListstatus, searchListorder;
    /**
     * Whether the channel, status and sort dropdowns are open; onClick toggles the status and sort
     * ones and closes them on any other tap.
     */
    private boolean channelFlag = false, statusFlag = false, orderFlag = false;
    private SearchMoreAdapter orderadapter = null, statusadapter = null;
    private SearchMainAdapter channeladapter1 = null;
    /**
     * Refreshes the list only for message code 1; any other code leaves the list as it is.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mAdapter.notifyDataSetChanged();
            }
        }
    };
    private int rootid = 0;
    /**
     * Items requested per page, sent as pageSize.
     */
    private int pagesize = 10;
    private int pageindex = 1;
    /**
     * Holds the total item count from the last reply's count field, and is 0 until the first reply
     * arrives.
     */
    private int allpageno = 0;
    /**
     * Raised on every reset; getData captures it so that a reply arriving after a refresh or a
     * source switch is discarded instead of being appended to the new list.
     */
    private int requestSeq = 0;
    private String orderby = "";
    /**
     * Lets the all-loaded toast in onLoadMore appear once per reset; refresh and source switch set
     * it back to true.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the platform rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_ad_myorderlist);
        // The filter header is bound first because searchStatus is read below to pick the
        // endpoint; initViewByid must run before initOrderList, which attaches the menu and
        // adapter to the list view it finds.
        initTopCondition();
        initViewByid();
        initOrderList();
        // The source is chosen by comparing the status label's text, as set by the layout, with
        // the online label; any other text selects the offline endpoint.
        if (searchStatus.getText().toString().equals("线上信息")) {
            getData("release/getMyhistorylistOnline"); //调用网络接口
        } else {
            getData("release/getMyhistorylistOffline");
        }
    }

    /**
     * dp 转换为 px
     */
    private int dp2px(int dp) {
        // Scales by the device's display density, so 90 dp at density 2.0 gives 180 px, truncated
        // to an int.
        return (int) TypedValue.applyDimension(TypedValue
                        .COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void initViewByid() {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("我的发布");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });

        mDatas = new ArrayList<BaseModel>();
        myOrderListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.myorder_listMyorder);
        myOrderListView.setXListViewListener(this);
        // Enables both gestures, which call back onRefresh and onLoadMore on this activity.
        myOrderListView.setPullRefreshEnable(true);
        myOrderListView.setPullLoadEnable(true);
    }

    private void initTopCondition() {
        searchChannel = (TextView) findViewById(R.id.myorder_searchChannel);
        searchChannel.setOnClickListener(this);
        searchStatus = (TextView) findViewById(R.id.myorder_searchStatus);
        searchStatus.setOnClickListener(this);
        searchOrder = (TextView) findViewById(R.id.myorder_searchOrder);
        searchOrder.setOnClickListener(this);

        // Position 0 is online and 1 is offline; StatusListOnItemclick depends on this order, and
        // the names are compared as text elsewhere.
        statusCondition = new ArrayList<>();
        statusCondition.add(new SearchModel(1, "线上信息", ""));
        statusCondition.add(new SearchModel(2, "线下信息", ""));
        searchListstatus = (ListView) findViewById(R.id.myorder_searchListstatus);
        statusadapter = new SearchMoreAdapter(this, statusCondition, R.layout.search_listitem_more);
        searchListstatus.setAdapter(statusadapter);
        searchListorder = (ListView) findViewById(R.id.myorder_searchListorder);

        StatusListOnItemclick statusListOnItemclick = new StatusListOnItemclick();
        searchListstatus.setOnItemClickListener(statusListOnItemclick);

        // Sort choices only change the label and highlight; no request uses them.
        orderCondition = new ArrayList<>();
        orderCondition.add(new SearchModel(1, "发布时间", ""));
        orderCondition.add(new SearchModel(2, "订单金额", ""));
        orderadapter = new SearchMoreAdapter(this, orderCondition, R.layout.search_listitem_more);
        searchListorder.setAdapter(orderadapter);
        OnlyListOnItemclick onlyListOnItemclick = new OnlyListOnItemclick();
        searchListorder.setOnItemClickListener(onlyListOnItemclick);

        // The channel lists are bound but get no adapter or listener here.
        channellist1 = (ListView) findViewById(R.id.myorder_channellist1);
        channellist2 = (ListView) findViewById(R.id.myorder_channellist2);
        searchListchannel = (LinearLayout) findViewById(R.id.myorder_searchListchannel);
    }

    private void initOrderList() {
        // Every row gets a single swipe action, a grey 90 dp button at menu index 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        MyOrderListActivity.this);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.rgb(201,
                        201, 206)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle("查看");
                // set item title fontsize
                openItem.setTitleSize(18);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(openItem);

            }
        };
        myOrderListView.setMenuCreator(creator);
        mAdapter = new OrderAdapter(this, orderModelList);
        myOrderListView.setAdapter(mAdapter);

        // Index 0 is the only item the creator adds, and it only shows a toast.
        myOrderListView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        T.showShort(MyOrderListActivity.this, "点击查看事件");
                        break;

                    case 1:
                        mDatas.remove(position);
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        myOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is shifted down by one before indexing, so position 1 opens
                // orderModelList item 0; position 0 gives -1, which goToNextPage catches and
                // reports in a toast.
                goToNextPage(position - 1);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Two independent blocks each toggle their own dropdown when their label is tapped and
        // close it, resetting the arrow, on any other tap. For example, tapping the status label
        // while the sort list is open closes the sort list in the first block and opens the status
        // list in the second, and a tap on the channel label closes both.
        Drawable nav_up = null;
        int btnid = v.getId();
        if (btnid == R.id.myorder_searchOrder) {
            if (!orderFlag) {
                nav_up = getResources().getDrawable(R.drawable.icon_arrow_up);
                searchListorder.setVisibility(View.VISIBLE);
                orderadapter.notifyDataSetChanged();
                orderFlag = true;
            } else {
                nav_up = getResources().getDrawable(R.drawable.icon_arrow_down);
                searchListorder.setVisibility(View.GONE);
                orderFlag = false;
            }
            // Compound drawables need explicit bounds, otherwise the arrow is not drawn at its
            // size.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            searchOrder.setCompoundDrawables(null, null, nav_up, null);
        } else {
            nav_up = getResources().getDrawable(R.drawable.icon_arrow_down);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            searchOrder.setCompoundDrawables(null, null, nav_up, null);
            searchListorder.setVisibility(View.GONE);
            orderFlag = false;
        }
        if (btnid == R.id.myorder_searchStatus) {
            if (!statusFlag) {
                nav_up = getResources().getDrawable(R.drawable.icon_arrow_up);
                searchListstatus.setVisibility(View.VISIBLE);
                statusadapter.notifyDataSetChanged();
                statusFlag = true;
            } else {
                nav_up = getResources().getDrawable(R.drawable.icon_arrow_down);
                searchListstatus.setVisibility(View.GONE);
                statusFlag = false;
            }
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            searchStatus.setCompoundDrawables(null, null, nav_up, null);
        } else {
            nav_up = getResources().getDrawable(R.drawable.icon_arrow_down);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            searchStatus.setCompoundDrawables(null, null, nav_up, null);
            searchListstatus.setVisibility(View.GONE);
            statusFlag = false;
        }
    }

    /**
     * Switches between online and offline data: it updates the label and closes the dropdown, then
     * resets paging and clears every store before requesting page 1 of the chosen source.
     */
    private class StatusListOnItemclick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            statusadapter.setSelectItem(arg2);// 改变颜色
            Drawable nav_up = getResources().getDrawable(R.drawable.icon_arrow_down);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            searchStatus.setCompoundDrawables(null, null, nav_up, null);
            // Later code compares this text to decide between online and offline, so it is set
            // before getData runs.
            searchStatus.setText(statusCondition.get(arg2).getName());
            searchListstatus.setVisibility(View.GONE);
            statusFlag = false;

            pageindex = 1;
            allpageno = 0;
            // Invalidates any request still in flight for the previous source.
            requestSeq++;

            // All four stores are cleared together so their indexes stay aligned.
            dataObjects.clear();
            mDatas.clear();
            orderModelList.clear();
            mAdapter.clean();
            isFirst = true;
            // Position 0 is the online entry in statusCondition; any other position loads offline
            // data.
            if (arg2 == 0) {
                getData("release/getMyhistorylistOnline");//线上
            }else{
                getData("release/getMyhistorylistOffline");
            }
        }
    }

    /**
     * Only updates the sort label, highlight and dropdown; the list is not reloaded.
     */
    private class OnlyListOnItemclick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            orderadapter.setSelectItem(arg2);// 改变颜色
            Drawable nav_up = getResources().getDrawable(R.drawable.icon_arrow_down);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            searchOrder.setCompoundDrawables(null, null, nav_up, null);
            searchOrder.setText(orderCondition.get(arg2).getName());
            searchListorder.setVisibility(View.GONE);
            orderFlag = false;
        }
    }

    /**
     * Opens the detail screen for one loaded row. orderModelList supplies the category, while the
     * raw JSON at the same index in dataObjects is parsed again into the model class that screen
     * expects. Any failure, including an out-of-range index, is caught and shown as a toast.
     */
    private void goToNextPage(int index) {
        try {
            OrderModel onlineBaseModel = orderModelList.get(index);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Online rows branch on rootid: 1 opens the Zhaopin detail, 2 the Fangchan detail, and
            // any other value the common detail.
            if (searchStatus.getText().toString().equals("线上信息")) {//线上
                if (onlineBaseModel.getRootid() == 1) {//招聘
                    ZhaopinModelOnline zhaopinModel = JsonParserToModel.fromJsonToJava(dataObjects.get(index), ZhaopinModelOnline.class);
                    bundle.putSerializable("DeatilInfoModel", zhaopinModel);
                    intent.putExtras(bundle);
                    intent.setClass(this, DetailZhaopin.class);
                } else if (onlineBaseModel.getRootid() == 2) {//房产
                    FangchanModelOnline fangchanModel = JsonParserToModel.fromJsonToJava(dataObjects.get(index), FangchanModelOnline.class);
                    bundle.putSerializable("DeatilInfoModel", fangchanModel);
                    intent.putExtras(bundle);
                    intent.setClass(this, DetailFangchan.class);
                } else {
                    CommonModelOnline commonModelOnline = JsonParserToModel.fromJsonToJava(dataObjects.get(index), CommonModelOnline.class);
                    bundle.putSerializable("DeatilInfoModel", commonModelOnline);
                    intent.putExtras(bundle);
                    intent.setClass(this, DetailCommon.class);
                }
                startActivity(intent);
            } else {//线下
                // All offline rows go to DetailOrder, with the IsOfflineOrder extra set to true.
                OrderModel orderModel = JsonParserToModel.fromJsonToJava(dataObjects.get(index), OrderModel.class);
                intent.putExtra("IsOfflineOrder", true);
                bundle.putSerializable("DeatilInfoModel", orderModel);
                intent.putExtras(bundle);
                intent.setClass(this, DetailOrder.class);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, "提示消息：" + e.getMessage());
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging and the sequence and clears all stores, as a source switch does, then
        // reloads page 1 of the current source.
        isFirst = true;
        pageindex = 1;
        allpageno = 0;
        requestSeq++;
        dataObjects.clear();
        mDatas.clear();
        orderModelList.clear();
        mAdapter.clean();
        if (searchStatus.getText().toString().equals("线上信息")) {
            getData("release/getMyhistorylistOnline"); //调用网络接口
        } else {
            getData("release/getMyhistorylistOffline"); //调用网络接口
        }
        // Stops the indicator at once; getData is asynchronous, so the new rows arrive after the
        // indicator is gone.
        myOrderListView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // allpageno is the total item count, so another page is requested while fewer items are
        // loaded than the server reports. For example, a count of 23 with 20 loaded fetches page
        // 3, and with 23 loaded the toast shows once until the next reset. Before any reply
        // allpageno is 0, so no request is made.
        if (allpageno > mDatas.size()) {
            if (searchStatus.getText().toString().equals("线上信息")) {
                getData("release/getMyhistorylistOnline"); //调用网络接口
            } else {
                getData("release/getMyhistorylistOffline"); //调用网络接口
            }
        } else {
            if (isFirst) {
                T.showShort(MyOrderListActivity.this, "个人订单已全部获取最新。");
                isFirst = false;
            }
        }
        // Also stopped at once, before any reply arrives.
        myOrderListView.stopLoadMore();
    }

    private void getData(String method) {
        try {
            // Only the user id and paging vary; the filter and sort fields are always sent empty.
            JSONObject json = new JSONObject();
            json.put("userid", spUtil.getUserID());
            json.put("paramfield", "");
            json.put("paramvalue", "");
            json.put("orderby", "");
            // The page requested is whatever pageindex holds. It is reset to 1 on refresh and on
            // mode switch, and otherwise follows the last response's page.
            json.put("pageNo", pageindex);
            json.put("pageSize", pagesize);
            // Captures the sequence at send time so it can be compared with requestSeq when the
            // reply arrives.
            final int seq = requestSeq;

            OkHttpClientManager.postAsyn(method, json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(MyOrderListActivity.this, e.getMessage());
                    // Code 0 does not match the handler's case, so no list refresh follows.
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(String response) {
                    // A reply to an earlier query is dropped so its items are not mixed into a
                    // list that has been reset since.
                    if (seq != requestSeq) {
                        return;
                    }
                    getOrderList(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses one page reply. Status 0 means success: paging state is updated from data, and each
     * item is appended to all four stores in the same order. Any other status shows the server's
     * message and leaves the lists unchanged.
     */
    private void getOrderList(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                JSONObject data = json.getJSONObject("data");
                // The total is taken from the response; the next page to request is the answered
                // page plus one.
                pageindex = data.getInt("pageNo") + 1;
                // For example, a reply with pageNo 2, count 23 and 10 items sets pageindex to 3
                // and allpageno to 23, and brings the loaded count to 20.
                allpageno = data.getInt("count");
                JSONArray dataJSON = data.getJSONArray("list");
                // Each item lands at the same index in dataObjects and orderModelList, which
                // goToNextPage relies on; mDatas grows too, feeding the size check in onLoadMore.
                for (int i = 0; i < dataJSON.length(); i++) {
                    dataObjects.add(dataJSON.getJSONObject(i));
                    OrderModel orderModel = JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), OrderModel.class);
                    mDatas.add(orderModel);
                    orderModelList.add(orderModel);
                    mAdapter.addOrderModel(orderModel);
                }
                mAdapter.notifyDataSetChanged();
            } else {
                T.showShort(MyOrderListActivity.this, json.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(MyOrderListActivity.this, e.getMessage());
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(MyOrderListActivity.this, e.getMessage());
            handler.sendEmptyMessage(0);
        }
    }
}
