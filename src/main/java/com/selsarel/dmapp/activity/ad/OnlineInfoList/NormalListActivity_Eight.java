/*
 * Shows a paged, pull-to-refresh list of entries for the channel passed in the launching intent,
 * with a swipeable image carousel above it and three drop-down filters: sub-channel, poster type
 * and release period. onCreate reads the channel, builds the filter pop-ups and then builds the
 * list, which starts one carousel request and one first-page request. Each list request posts the
 * channel ids, the page number, a page size and a filter string that getSearchParam rebuilds from
 * the current filter labels; getOrderList appends the parsed rows and advances pageindex. Network
 * callbacks report back through the Handler, which ends the refresh spinner and, on success,
 * redraws the list. A request counter lets a refresh make older load-more replies be ignored, and
 * tapping a row or a carousel image opens a detail screen with that entry's model.
 */
package com.selsarel.dmapp.activity.ad.OnlineInfoList;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.detail.DetailImageInfo;
import com.selsarel.dmapp.activity.detail.DetailOnline_Eight;
import com.selsarel.dmapp.activity.searchpop.PopMainAdapter;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.adapter.Search.SearchMainAdapter;
import com.selsarel.dmapp.adapter.Search.SearchModel;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;
import com.selsarel.dmapp.entity.TopImageModel;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Eight;
import com.selsarel.dmapp.utils.AsynImage.AsynImageLoader;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshBase;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;
import com.selsarel.dmapp.view.viewpager.AbOnItemClickListener;
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板8 信息列表 常规信息列表
 */
public class NormalListActivity_Eight extends Activity implements View.OnClickListener {

    /**
     * Pulls are allowed from both ends; the listener in initView decides which pull starts which
     * request.
     */
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Draws rows straight from mDatas, so any change to mDatas must be followed by
     * notifyDataSetChanged.
     */
    private CommonAdapter<OnlineModel_Eight> mAdapter;
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    /**
     * Parsed rows in display order; refreshData clears it and getOrderList appends to it.
     */
    private List<OnlineModel_Eight> mDatas = new ArrayList<>();
    /**
     * Raw JSON of each row, kept in step with mDatas: the same clears, the same appends, the same
     * order.
     */
    private List<JSONObject> dataObjects = new ArrayList<>();
    /**
     * Message 1 means rows were appended, so it stops the spinner and redraws the list; any other
     * what only stops the spinner and leaves the list as it is. Network callbacks send here
     * instead of touching the views directly, and a Handler built with no Looper argument runs on
     * the thread that created it, here the one constructing the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mPullRefreshListView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
            } else {
                mPullRefreshListView.onRefreshComplete();
            }
        }
    };
    private TopBarView topBar;
    /**
     * Channel read from the launching intent under the key "ChannelModel"; its root id and id go
     * into every request, so refreshData, getData and getColumnImagelist read its fields without a
     * null check.
     */
    private Channel _channelParam;
    ViewHolder selectedViewHolder;
    PopItemClick popItemClick = new PopItemClick();
    /**
     * Next page to request. refreshData resets it to 1 and getOrderList sets it to the page the
     * server reports plus one.
     */
    private int pageindex = 1;
    /**
     * Generation counter: refreshData increments it, and getData ignores any reply whose captured
     * value no longer matches.
     */
    private int requestSeq = 0;
    /**
     * Rows per page, sent as "rows"; refreshData sets it back to 10.
     */
    private int pagesize = 10;
    private String orderby = "";
    //顶部轮换图
    private AbSlidingPlayView topImgList;
    private AsynImageLoader asynImageLoader;
    /**
     * Carousel models in the same order as the carousel views, so the position of a carousel click
     * indexes this list.
     */
    private List<TopImageModel> topImageModelList = new ArrayList<TopImageModel>();

    //数据库操作类
    private DBhelper dBhelper;
    private SearchMainAdapter channelAdapter;
    /**
     * Choices for the sub-channel pop-up; the id of the chosen item becomes the channelid filter
     * value.
     */
    private List<SearchModel> channelList = new ArrayList<SearchModel>();
    private PopMainAdapter popMainAdapter;
    /**
     * Starting content of the shared pop-up adapter; onClick passes it the poster-type or
     * release-period labels before showing it.
     */
    private String[] poplist = {};
    private String[] popCreatedatelist = {};
    /**
     * Poster-type choices: getSearchParam sends the second as usertype 0, the third as usertype 1,
     * and nothing for the first.
     */
    private String[] popSourcelist = {"全部", "个人", "商家"};
    private TextView txtChannel, txtSource, txtCreatedate;
    private RelativeLayout layoutChannel, layoutSource, layoutCreatedate;
    private ListView popListview, popChannelListview;
    /**
     * Holds only the pop-up that onClick opened most recently, which the item listeners dismiss.
     */
    private PopupWindow popupWindow;
    /**
     * True while the shared pop-up lists poster types and false while it lists release periods;
     * tells the item listener which array the tapped position indexes.
     */
    private boolean sourceFlag = true;

    /**
     * Builds the three filter pop-ups. It needs dBhelper and the inflated layout, so onCreate
     * calls it after both and before initView, whose first refresh reads these labels.
     */
    private void initSearchView() {
        popCreatedatelist = getResources().getStringArray(R.array.searchparam_releasetime);
        // The children of channel 11 form the choices; if there are none (null or empty), a single
        // entry with id 11 is added instead, so the pop-up never shows an empty list.
        List<SearchModel> searchlist = dBhelper.getChildrenChannel_Search(11);
        if (searchlist != null && searchlist.size() > 0) {
            channelList.addAll(searchlist);
        } else {
            channelList.add(new SearchModel(11, "全部", ""));
        }
        txtChannel = (TextView) findViewById(R.id.normallisteight_txtChannel);
        txtSource = (TextView) findViewById(R.id.normallisteight_txtSource);
        txtCreatedate = (TextView) findViewById(R.id.normallisteight_txtCreatetime);
        layoutChannel = (RelativeLayout) findViewById(R.id.normallisteight_layoutChannel);
        layoutChannel.setOnClickListener(this);
        layoutSource = (RelativeLayout) findViewById(R.id.normallisteight_layoutSource);
        layoutSource.setOnClickListener(this);
        layoutCreatedate = (RelativeLayout) findViewById(R.id.normallisteight_layoutCreatetime);
        layoutCreatedate.setOnClickListener(this);
        popChannelListview = new ListView(this);
        popChannelListview.setCacheColorHint(0);
        popChannelListview.setBackgroundDrawable(getResources().getDrawable(R.color.snow));
        channelAdapter = new SearchMainAdapter(this, channelList, R.layout.item_pop_channellist, false);
        // Marks the first entry as selected in the adapter.
        channelAdapter.setSelectItem(0);
        popChannelListview.setAdapter(channelAdapter);
        popChannelListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label shows the choice and its tag stores the choice's id; once the label no
                // longer holds the placeholder word, getSearchParam reads this tag as the
                // channelid value.
                txtChannel.setText(channelList.get(position).getName());
                txtChannel.setTag(channelList.get(position).getId());
                popupWindow.dismiss();
                // Any filter change starts over from page 1 with the new filter.
                refreshData();
            }
        });
        // The poster-type and release-period pop-ups share one list view and adapter; onClick
        // reloads the adapter's labels and sets sourceFlag before showing either one.
        popListview = new ListView(this);
        popListview.setCacheColorHint(0);
        popListview.setBackgroundDrawable(getResources().getDrawable(R.color.snow));
        popMainAdapter = new PopMainAdapter(this, poplist);
        popListview.setAdapter(popMainAdapter);
        popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes whichever array onClick loaded last, as recorded by
                // sourceFlag.
                if (sourceFlag) {
                    txtSource.setText(popSourcelist[position]);
                } else {
                    txtCreatedate.setText(popCreatedatelist[position]);
                }
                popupWindow.dismiss();
                refreshData();
            }
        });
    }

    /**
     * Turns the three filter labels into a Gson JSON array of field/value pairs, in the order
     * channelid, usertype, createdate, or returns an empty string when no filter applies. Example:
     * with the channel label still on its placeholder, the second poster-type label and the third
     * release-period entry, the result holds two pairs, usertype "0" and then createdate "30".
     */
    private String getSearchParam() {
        String param = "";
        List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>();
        SearchParamModel channelparam;
        // A label that still contains the placeholder word means no sub-channel was picked, so no
        // channelid pair is sent; otherwise the tag set by the channel pop-up gives the value.
        if (!txtChannel.getText().toString().contains("类型")) {
            channelparam = new SearchParamModel();
            channelparam.setField("channelid");
            channelparam.setValue(txtChannel.getTag().toString());
            searchParamModelList.add(channelparam);
        }
        // A label containing the "all" word or the placeholder word adds no usertype pair.
        if (!txtSource.getText().toString().contains("全部") && !txtSource.getText().toString().contains("来源")) {
            SearchParamModel ageparam = new SearchParamModel();
            ageparam.setField("usertype");
            // Only an exact match with the second label maps to 0; any other remaining label, such
            // as the third, maps to 1.
            int type = 1;
            if (txtSource.getText().toString().equals("个人")) {
                type = 0;
            }
            ageparam.setValue("" + type);
            searchParamModelList.add(ageparam);
        }
        // Only a positive day count becomes a createdate pair, so both 0 and -1 add nothing.
        int day = getReleasedate();
        if (day > 0) {
            channelparam = new SearchParamModel();
            channelparam.setField("createdate");
            channelparam.setValue("" + day);
            searchParamModelList.add(channelparam);
        }
        // When the list is empty, param stays the empty string.
        if (searchParamModelList != null && searchParamModelList.size() > 0) {
            Gson gson = new Gson();
            param = gson.toJson(searchParamModelList);
        }
        return param;
    }

    /**
     * Finds where the release-period label sits in the searchparam_releasetime array and maps that
     * position to a day count. Positions 1, 2 and 3 give 7, 30 and 90 and position 4 gives -1;
     * position 0, any later position, a label that matches nothing and any exception all give 0.
     */
    private int getReleasedate() {
        try {
            int day = 0;

            String[] date = getResources().getStringArray(R.array.searchparam_releasetime);
            int selected = 0;
            // Later matches override earlier ones, so a label repeated in the array resolves to
            // its last position; if nothing matches, selected stays 0.
            for (int index = 0; index < date.length; index++) {
                if (date[index].equals(txtCreatedate.getText().toString())) {
                    selected = index;
                }
            }
            switch (selected) {
                case 0:
                    day = 0;
                    break;
                case 1:
                    day = 7;
                    break;
                case 2:
                    day = 30;
                    break;
                case 3:
                    day = 90;
                    break;
                case 4:
                    day = -1;
                    break;
                default:
                    day = 0;
                    break;
            }
            return day;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The order matters: the layout must be set before any findViewById, the channel must be read
     * before initView uses it, and the filter views must exist before initView's first refresh
     * calls getSearchParam.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_ad_normal_list_eight);
        dBhelper = new DBhelper(this);
        getIntentFromParent();
        initSearchView();
        initView();
    }

    private void initView() {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        // A missing channel only changes the title here; the requests started at the end of this
        // method still read its fields.
        topBar.isBackAndTitle(_channelParam == null ? "信息" : _channelParam.getName() + "信息");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                finish();
            }
        });
        //顶部轮播广告
        topImgList = (AbSlidingPlayView) findViewById(R.id.normallisteight_topImgList);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.normallisteight_list);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up from the bottom appends the next page to the current rows; pulling
                // down from the top clears them and reloads page 1.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getData();
                } else {
                    refreshData();
                }
            }
        });
        mPullRefreshListView.setAdapter(mAdapter = new CommonAdapter<OnlineModel_Eight>(this, mDatas, R.layout.item_list_normalorder) {
            @Override
            public void convert(ViewHolder helper, OnlineModel_Eight item) {
                helper.setText(R.id.itemnormal_txtTitle, item.getTitle());
                helper.setText(R.id.itemnormal_txtDec, item.getDesc());
                helper.setText(R.id.itemnormal_txtTime, item.getReleasetime());
                // infotype works as two flags: the VIP badge shows for 1 and 3, the top badge for
                // 2 and 3, and neither shows for 0. Any other value sets neither view, so a
                // recycled row keeps whatever badges it had last.
                switch (item.infotype) {
                    case 0: {
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, false);
                    }
                    break;
                    case 1: {
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, true);
                    }
                    break;
                    case 2: {
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, false);
                    }
                    break;
                    case 3: {
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, true);
                    }
                    break;
                }
                helper.setImageByUrlNew(R.id.itemnormal_imgImage, item.getFirstimage());
                ImageView imageView = ((ImageView) helper.getConvertView().findViewById(R.id.itemnormal_imgPopicon));
                // The pop-up icon in this row layout is hidden for every row on this screen.
                imageView.setVisibility(View.GONE);
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of mDatas indexes, so position 1 opens
                // mDatas.get(0).
                goToDetailPage(mDatas.get(position - 1));
            }
        });
        //获取顶部的广告
        getColumnImagelist();
        // The carousel request and the first-page request run at the same time and may finish in
        // either order; each one updates only its own views.
        refreshData();
    }

    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            // _channelParam stays null when the intent is null or has no such extra.
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    /**
     * Each tap creates a new focusable pop-up as wide as its label and shows it 10 pixels below
     * that label; a background drawable is set so that a touch outside the pop-up can close it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.normallisteight_layoutChannel:
                popupWindow = new PopupWindow(popChannelListview, txtChannel.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAsDropDown(txtChannel, 0, 10);
                break;
            case R.id.normallisteight_layoutSource:
                // The flag and the labels must be set before the pop-up appears, because the
                // shared item listener reads both.
                sourceFlag = true;
                popMainAdapter.addItemList(popSourcelist);
                popMainAdapter.notifyDataSetChanged();
                popupWindow = new PopupWindow(popListview, txtSource.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAsDropDown(txtSource, 0, 10);
                break;
            case R.id.normallisteight_layoutCreatetime:
                sourceFlag = false;
                popMainAdapter.addItemList(popCreatedatelist);
                popMainAdapter.notifyDataSetChanged();
                popupWindow = new PopupWindow(popListview, txtCreatedate.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAsDropDown(txtCreatedate, 0, 10);
                break;
        }
    }

    /**
     * Passes the row's model to DetailOnline_Eight under the key "DeatilInfoModel"; a null row
     * only shows a short toast. An exception while starting the screen is printed and then
     * swallowed.
     */
    private void goToDetailPage(OnlineModel_Eight onlineModel_eight) {
        if (onlineModel_eight != null) {
            try {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DeatilInfoModel", onlineModel_eight);
                intent.setClass(NormalListActivity_Eight.this, DetailOnline_Eight.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            T.showShort(NormalListActivity_Eight.this, "未能成功获取广告信息");
        }
    }

    private void goToNextPage(int id, int index) {

    }

    //刷新逻辑处理
    private void refreshData() {
        // Resets paging and increments requestSeq so that load-more replies still in flight are
        // ignored. It also empties both row lists and redraws at once, so the old rows vanish
        // before the reply arrives.
        try {
            pageindex = 1;
            requestSeq++;
            pagesize = 10;
            mDatas.clear();
            dataObjects.clear();
            mAdapter.notifyDataSetChanged();
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            json.put("channelid", _channelParam.getId());
            // paramlist holds the filter JSON as a string rather than a nested array, and holds
            // the empty string when no filter is set.
            json.put("paramlist", getSearchParam());
            json.put("orderby", "");
            json.put("page", pageindex);
            json.put("rows", pagesize);
            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A message that names the server's host is shown as a cannot-connect notice;
                    // any other message is shown as it is. Both paths then stop the spinner.
                    if (e.getMessage().contains("www.infoserver.example")) {
                        T.showLong(NormalListActivity_Eight.this, "无法连接到服务器");
                    } else {
                        T.showLong(NormalListActivity_Eight.this, "提示信息：" + e.getMessage());
                    }
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(String response) {
                    // Rows from this reply are appended to the lists cleared above.
                    getOrderList(response);
                }
            });
        } catch (JSONException e) {
            // Building the JSON failed, so no request was sent; sending 0 stops the spinner that
            // the pull started.
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    //取得数据
    private void getData() {
        // Captured before the request so the reply can tell whether a refresh has started since.
        // Example: requestSeq is 3 here, the user then pulls down, refreshData makes it 4, and
        // this reply is ignored.
        final int seq = requestSeq;
        try {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            json.put("channelid", _channelParam.getId());
            json.put("paramlist", getSearchParam());
            json.put("orderby", "");
            // pageindex changes only when a reply is parsed, so a second load-more sent before the
            // first one returns asks for the same page.
            json.put("page", pageindex);
            json.put("rows", pagesize);
            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // An error only shows a toast and stops the spinner.
                    T.showShort(NormalListActivity_Eight.this, "提示信息" + e.getMessage());
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(String response) {
                    // Returning here sends no Handler message, so stopping the spinner is left to
                    // the newer request.
                    if (seq != requestSeq) return;
                    getOrderList(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Parses one page reply. Status 0 appends every row of the data.list array and sends 1; any
     * other status shows the server's message and sends 0, and any parse or conversion exception
     * also shows a toast and sends 0, so a bad reply still stops the spinner.
     */
    private void getOrderList(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                JSONObject data = json.getJSONObject("data");
                // The next request asks for the page after the one the server says it returned: a
                // reply with page 2 makes the next load-more ask for page 3. An empty list still
                // moves the page forward.
                pageindex = data.getInt("page") + 1;
                JSONArray dataJSON = data.getJSONArray("list");
                for (int i = 0; i < dataJSON.length(); i++) {
                    dataObjects.add(dataJSON.getJSONObject(i));
                    // The raw object and the converted model are added together, so both lists
                    // keep the same indexes.
                    OnlineModel_Eight orderModel = (OnlineModel_Eight) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), OnlineModel_Eight.class);
                    mDatas.add(orderModel);
                }
                handler.sendEmptyMessage(1);
            } else {
                T.showShort(this, "提示信息：" + json.getString("message"));
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(NormalListActivity_Eight.this, e.getMessage());
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(NormalListActivity_Eight.this, e.getMessage());
            handler.sendEmptyMessage(0);
        }
    }

    //取得栏目封面图片集
    private void getColumnImagelist() {
        // Fetches the carousel images for the channel's root id. Failures here only show a toast,
        // and the carousel keeps whatever visibility the layout gave it.
        try {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            OkHttpClientManager.postAsyn("sys/getAdverPicListByColumnId", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(NormalListActivity_Eight.this, "提示信息：" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    initTopImage(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
        }
    }

    /**
     * Builds one carousel page per image in a status-0 reply and then shows the carousel. It hides
     * the carousel when no image is parsed, when the status is not 0, or on any exception.
     */
    private void initTopImage(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                JSONArray data = json.getJSONArray("data");
                List<View> views = new ArrayList<View>();
                List<String> images = new ArrayList<String>();
                TopImageModel topimage;
                for (int i = 0; i < data.length(); i++) {
                    topimage = (TopImageModel) JsonParserToModel.fromJsonToJava(data.getJSONObject(i), TopImageModel.class);
                    if (topimage != null) {
                        // Image paths are made absolute by putting the server root in front.
                        // images and topImageModelList grow together, so view n matches model n,
                        // since only this method adds to the model list and initView calls it
                        // once.
                        images.add("http://www.infoserver.example/" + topimage.image);
                        topImageModelList.add(topimage);
                    }
                }

                for (int i = 0; i < images.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.pic_item_listtop, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.listtop_img);
                    asynImageLoader = new AsynImageLoader();
                    asynImageLoader.showImageAsyn(imageView, images.get(i), R.drawable.icon_empty);
                    views.add(view);
                }
                if (views.size() > 0) {
                    topImgList.setVisibility(View.VISIBLE);
                    topImgList.addViews(views);
                    topImgList.startPlay();
                    topImgList.setOnItemClickListener(new AbOnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            Intent detail = new Intent();
                            Bundle bundle = new Bundle();
                            // The tapped position indexes topImageModelList, which lines up with
                            // the views added above; the model goes to DetailImageInfo under the
                            // same key that the row detail screen uses.
                            bundle.putSerializable("DeatilInfoModel", (Serializable) topImageModelList.get(position));
                            detail.putExtras(bundle);
                            detail.setClass(NormalListActivity_Eight.this, DetailImageInfo.class);
                            startActivity(detail);
                        }
                    });
                } else {
                    topImgList.setVisibility(View.GONE);
                }
            } else {
                T.showShort(this, "请求信息：" + json.getString("message"));
                topImgList.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
            topImgList.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
            topImgList.setVisibility(View.GONE);
        }
    }

    //弹出菜单按钮点击处理
    private class PopItemClick implements View.OnClickListener {
        /**
         * Handles the first button of a row pop-up: reads the selected id and index stored as view
         * tags, passes them to goToNextPage and then hides the pop-up through selectedViewHolder.
         * Both tags must hold integer text, or parseInt throws.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.itemlist_pop_btnOne: {
                    int id = Integer.parseInt(view.getTag(R.id.tag_selectedid).toString());
                    int index = Integer.parseInt(view.getTag(R.id.tag_selectedindex).toString());
                    goToNextPage(id, index);
                    selectedViewHolder.hiddenPopupWindow();
                }
                break;
            }
        }
    }
}
