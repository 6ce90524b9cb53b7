/*
 * Shows a paged, pull-to-refresh list of listings for the channel passed in the launching Intent,
 * filtered by two drop-down selectors and an extra filter popup, with a sliding strip of top
 * images above the list. getSearchParam turns the current filter choices into a JSON parameter
 * list that is sent with every list request. refreshData restarts from page 1 and getData fetches
 * the next page; both hand the response to getOrderList, which appends rows and posts to the
 * handler so the view updates. mDatas and dataObjects are parallel lists: the adapter shows
 * mDatas, and goToDetailPage parses the raw JSON kept at the same index in dataObjects.
 * _channelParam must be read from the Intent before initView runs, because every request uses its
 * ids.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.detail.DetailCheliang;
import com.selsarel.dmapp.activity.detail.DetailCheliang_Four;
import com.selsarel.dmapp.activity.detail.DetailCheliang_Three;
import com.selsarel.dmapp.activity.detail.DetailCheliang_Two;
import com.selsarel.dmapp.activity.detail.DetailImageInfo;
import com.selsarel.dmapp.activity.searchpop.BasePopupWindow;
import com.selsarel.dmapp.activity.searchpop.PopCheliang_more;
import com.selsarel.dmapp.activity.searchpop.PopMainAdapter;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;
import com.selsarel.dmapp.entity.TopImageModel;
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline;
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline_Four;
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline_Three;
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline_Two;
import com.selsarel.dmapp.entity.onlinemodel.OnlineBaseModel;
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
 * 描述      车辆信息列表（含顶部图片滑动展示条）
 *
 */
public class NormalListActivity_Cheliang extends Activity implements View.OnClickListener {

    /**
     * Supplies the selected company id that is sent as "companyid" with the list request and the
     * top-image request.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    private DBhelper dBhelper;
    private TopBarView topBar;

    private LinearLayout layoutLine;
    private TextView txtDetailtype, txtSource, txtMore;
    private RelativeLayout layoutDetailtype, layoutSource, layoutMore;
    private PullToRefreshListView mPullRefreshListView;
    private CommonAdapter mAdapter;
    /**
     * Parallel to dataObjects: index i in both lists describes the same server row. refreshData
     * clears both together and getOrderList appends to both in the same loop, so keep that pairing
     * when changing either.
     */
    private List<OnlineBaseModel> mDatas = new ArrayList<>();
    private List<JSONObject> dataObjects = new ArrayList<>();
    /**
     * A message with what 1 means rows were added, so the adapter is told to redraw. Any other
     * value only ends the pull indicator. The network callbacks post here so that the view work
     * runs on this handler's looper.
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

    private PopupWindow popupWindow;
    private ListView popListview;
    private PopMainAdapter popMainAdapter;
    PopItemClick popItemClick = new PopItemClick();
    ViewHolder selectedViewHolder;
    /**
     * pageindex is the next page to request. getOrderList sets it to the server's returned page
     * plus one, and refreshData resets it to 1. pagesize is set to 10 and is never changed.
     */
    private int pageindex = 1, pagesize = 10;
    /**
     * Incremented by each refreshData. getData captures the value so that a next-page response
     * from an earlier query can be recognised and ignored.
     */
    private int requestSeq = 0;
    private String orderby = "";
    private AbSlidingPlayView topImgList;
    private AsynImageLoader asynImageLoader;
    private List<TopImageModel> topImageModelList = new ArrayList<>();

    private List<SearchParamModel> _searchParamMore = new ArrayList<>();
    /**
     * Starts empty. The single popup adapter is refilled with either the type labels or the source
     * labels each time a drop-down opens.
     */
    private String[] poplist = new String[0];
    /**
     * The popup item click uses its position to index this array. Entry order must match the list
     * handed to popMainAdapter, and getSearchParam compares these exact label texts.
     */
    private String[] popDetailtypelist = new String[]{"全部类型", "二手车转让", "二手车求购", "汽车服务", "4S店/经销商"};
    private String[] popSourcelist = new String[]{"全部车源", "个人", "商家"};
    /**
     * True while the shared popup shows the type list and false while it shows the source list.
     * onClick sets it before opening, and the item click reads it to decide which TextView to
     * update.
     */
    private boolean detailtypeFlag = true;

    /**
     * Channel from the launching Intent. It provides the title, rootid and channelid, so the
     * requests in this class need it to be non-null.
     */
    private Channel _channelParam;

    /**
     * Wires the three filter headers to onClick and builds one ListView that is reused as the
     * content of every drop-down PopupWindow.
     */
    private void initSearchView() {
        layoutLine = (LinearLayout) findViewById(R.id.normallistcheliang_line);
        txtDetailtype = (TextView) findViewById(R.id.normallistcheliang_txtDetailtype);
        layoutDetailtype = (RelativeLayout) findViewById(R.id.normallistcheliang_layoutDetaitype);
        layoutDetailtype.setOnClickListener(this);

        txtSource = (TextView) findViewById(R.id.normallistcheliang_txtSource);
        layoutSource = (RelativeLayout) findViewById(R.id.normallistcheliang_layoutSource);
        layoutSource.setOnClickListener(this);

        txtMore = (TextView) findViewById(R.id.normallistcheliang_txtMore);
        layoutMore = (RelativeLayout) findViewById(R.id.normallistcheliang_layoutMore);
        layoutMore.setOnClickListener(this);

        popListview = new ListView(this);
        popListview.setCacheColorHint(0);
        popListview.setBackgroundDrawable(getResources().getDrawable(R.color.snow));

        popMainAdapter = new PopMainAdapter(this, poplist);
        popListview.setAdapter(popMainAdapter);
        popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes whichever label array was last loaded. Picking an entry closes
                // the popup and calls refreshData, so the list restarts at page 1 under the new
                // filter.
                if (detailtypeFlag)
                    txtDetailtype.setText(popDetailtypelist[position]);
                else
                    txtSource.setText(popSourcelist[position]);
                popupWindow.dismiss();
                refreshData();
            }
        });
    }

    /**
     * A filter is added only when the TextView's tag text does not contain its current label,
     * which lets the default choice send nothing. For example, type "二手车求购" with source "个人"
     * yields two entries: channelid=1651 and usertype=0. The result is "" when no filter applies;
     * otherwise it is a Gson JSON array string.
     */
    private String getSearchParam() {
        String param = "";
        List<SearchParamModel> searchParamModelList = new ArrayList<>();
        if (!txtDetailtype.getTag().toString().contains(txtDetailtype.getText().toString())) {
            SearchParamModel channelparam = new SearchParamModel();
            channelparam.setField("channelid");
            // Any label that matches none of the four checks below keeps this value.
            int id = 4;
            if (txtDetailtype.getText().toString().equals("二手车转让")) {
                id = 1650;
            }
            if (txtDetailtype.getText().toString().equals("二手车求购")) {
                id = 1651;
            }
            if (txtDetailtype.getText().toString().equals("汽车服务")) {
                id = 1652;
            }
            if (txtDetailtype.getText().toString().equals("4S店/经销商")) {
                id = 1653;
            }
            channelparam.setValue(id + "");
            searchParamModelList.add(channelparam);
        }
        if (!txtSource.getTag().toString().contains(txtSource.getText().toString())) {
            SearchParamModel ageparam = new SearchParamModel();
            ageparam.setField("usertype");
            // "个人" maps to 0; any other label, including "商家", maps to 1.
            ageparam.setValue((txtSource.getText().toString().equals("个人") ? 0 : 1) + "");
            searchParamModelList.add(ageparam);
        }
        // Filters chosen in the "more" popup are appended after the two drop-down fields, in the
        // order the popup returned them.
        if (_searchParamMore != null && _searchParamMore.size() > 0)
            searchParamModelList.addAll(_searchParamMore);
        if (searchParamModelList != null && searchParamModelList.size() > 0) {
            // With no entries, param stays "" rather than becoming an empty JSON array.
            Gson gson = new Gson();
            param = gson.toJson(searchParamModelList);
        }
        return param;
    }

    /**
     * Order matters here. The window feature must be requested before setContentView.
     * getIntentFromParent must run before initView, whose requests read _channelParam.
     * initSearchView must also come first, because refreshData calls getSearchParam, which reads
     * txtDetailtype and txtSource.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_ad_normal_list_cheliang);
        getIntentFromParent();
        initSearchView();
        initView();
    }

    /**
     * Sets up the top bar and the list with its adapter and listeners, then starts both network
     * loads: the image strip and the first page.
     */
    private void initView() {
        dBhelper = new DBhelper(this);
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        // The title is the channel name followed by "信息", or just "信息" when no channel was passed.
        topBar.isBackAndTitle(_channelParam == null ? "信息" : _channelParam.getName() + "信息");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topImgList = (AbSlidingPlayView) findViewById(R.id.normallistcheliang_topImgList);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.normallistcheliang_list);
        // Mode.BOTH lets the user pull from either end. Pulling from the end loads the next page
        // with getData, and pulling from the start runs a full refreshData.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getData();
                } else {
                    refreshData();
                }
            }
        });
        // The adapter is bound directly to mDatas, so any change to that list appears after
        // notifyDataSetChanged.
        mPullRefreshListView.setAdapter(mAdapter = new CommonAdapter<OnlineBaseModel>(this, mDatas, R.layout.item_list_normalorder) {
            @Override
            public void convert(ViewHolder helper, OnlineBaseModel item) {
                helper.setText(R.id.itemnormal_txtTitle, item.getTitle());
                helper.setText(R.id.itemnormal_txtDec, item.getDesc());
                helper.setText(R.id.itemnormal_txtTime, item.getReleasetime());
                // infotype picks the two badges: 0 hides both, 1 shows only the VIP badge, 2 shows
                // only the top badge, and 3 shows both. Any other value changes neither badge.
                switch (item.infotype) {
                    case 0:
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, false);
                        break;
                    case 1:
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, true);
                        break;
                    case 2:
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, false);
                        break;
                    case 3:
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, true);
                        break;
                }
                helper.setImageByUrlNew(R.id.itemnormal_imgImage, item.getFirstimage());
                // The per-row popup icon is hidden on every row in this list.
                ImageView imgPopicon = (ImageView) helper.getConvertView().findViewById(R.id.itemnormal_imgPopicon);
                imgPopicon.setVisibility(View.GONE);
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions reported by the refresh list are one higher than indexes in mDatas, so
                // the first data row arrives as position 1 and maps to index 0. The same index is
                // used for dataObjects.
                goToDetailPage(mDatas.get(position - 1), position - 1);
            }
        });

        getColumnImagelist();
        refreshData();
    }

    /**
     * Reads the serialized Channel stored under "ChannelModel". _channelParam stays null if the
     * extra is absent.
     */
    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    /**
     * The type and source headers refill the shared adapter and open a fresh popup under the
     * header. The popup is as wide as the header text and shifted 10 px down. The "more" header
     * opens PopCheliang_more anchored at layoutLine.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.normallistcheliang_layoutDetaitype:
                detailtypeFlag = true;
                popMainAdapter.addItemList(popDetailtypelist);
                popMainAdapter.notifyDataSetChanged();
                // A new window is created on each click, and the field holds the latest one so the
                // item click can dismiss it. The fourth argument makes the window focusable.
                popupWindow = new PopupWindow(popListview, txtDetailtype.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAsDropDown(txtDetailtype, 0, 10);
                break;
            case R.id.normallistcheliang_layoutSource:
                detailtypeFlag = false;
                popMainAdapter.addItemList(popSourcelist);
                popMainAdapter.notifyDataSetChanged();
                popupWindow = new PopupWindow(popListview, txtSource.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAsDropDown(txtSource, 0, 10);
                break;
            case R.id.normallistcheliang_layoutMore:
                boolean showDetail = false;
                // The "more" popup gets showDetail=true only while the type selector reads "汽车服务".
                if (txtDetailtype.getText().toString().equals("汽车服务")) {
                    showDetail = true;
                }
                final PopCheliang_more morePop = new PopCheliang_more(this, showDetail);
                morePop.showPopupWindow(layoutLine);
                morePop.setButtonClickListenrt(new BasePopupWindow.CallBack() {
                    @Override
                    public void ButtonClick(List<SearchParamModel> param) {
                        _searchParamMore = param;
                        refreshData();
                        morePop.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Chooses the detail screen and model class from layoutkey: 30 uses DetailCheliang, 31 uses
     * _Two, 32 uses _Four and 33 uses _Three. The full model is parsed from the raw JSON at the
     * tapped index and passed under the key "DeatilInfoModel". Any exception is only printed.
     */
    private void goToDetailPage(OnlineBaseModel onlineBaseModel, int position) {
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            switch (onlineBaseModel.getLayoutkey()) {
                case 30:
                    CheliangModelOnline cheliangModelOnline = JsonParserToModel.fromJsonToJava(dataObjects.get(position), CheliangModelOnline.class);
                    if (cheliangModelOnline != null)
                        bundle.putSerializable("DeatilInfoModel", cheliangModelOnline);
                    intent.setClass(this, DetailCheliang.class);
                    break;
                case 31:
                    CheliangModelOnline_Two cheliangModelOnline_two = JsonParserToModel.fromJsonToJava(dataObjects.get(position), CheliangModelOnline_Two.class);
                    if (cheliangModelOnline_two != null)
                        bundle.putSerializable("DeatilInfoModel", cheliangModelOnline_two);
                    intent.setClass(this, DetailCheliang_Two.class);
                    break;
                case 32:
                    CheliangModelOnline_Four cheliangModelOnline_four = JsonParserToModel.fromJsonToJava(dataObjects.get(position), CheliangModelOnline_Four.class);
                    if (cheliangModelOnline_four != null)
                        bundle.putSerializable("DeatilInfoModel", cheliangModelOnline_four);
                    intent.setClass(this, DetailCheliang_Four.class);
                    break;
                case 33:
                    CheliangModelOnline_Three cheliangModelOnline_three = JsonParserToModel.fromJsonToJava(dataObjects.get(position), CheliangModelOnline_Three.class);
                    if (cheliangModelOnline_three != null)
                        bundle.putSerializable("DeatilInfoModel", cheliangModelOnline_three);
                    intent.setClass(this, DetailCheliang_Three.class);
                    break;

            }
            // For any other layoutkey the intent has no target, so startActivity throws and the
            // catch below only logs it. The tap then opens nothing.
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void goToNextPage(int id, int index) {

    }

    /**
     * This starts a new query: it resets paging and empties both row lists together before the
     * request. The adapter is notified of the emptied rows at once, and again after a successful
     * response.
     */
    private void refreshData() {
        try {
            pageindex = 1;
            // Bumping the sequence makes any pending getData response from the previous query be
            // discarded when it arrives.
            requestSeq++;
            pagesize = 10;
            mDatas.clear();
            dataObjects.clear();
            // The emptied list is shown at once, so stale rows do not stay visible while the
            // request is in flight.
            mAdapter.notifyDataSetChanged();
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            json.put("channelid", _channelParam.getId());
            // The filters go as a JSON string value, which may be "", and not as a nested array.
            json.put("paramlist", getSearchParam());
            json.put("orderby", "");
            json.put("page", pageindex);
            json.put("rows", pagesize);
            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // When the error message mentions the ad server host, a generic "cannot
                    // connect" toast is shown; otherwise the raw message is shown. Both paths then
                    // send message 0 to stop the indicator.
                    if (e.getMessage() != null && e.getMessage().contains("www.adserver.example")) {
                        T.showLong(NormalListActivity_Cheliang.this, "无法连接到服务器");
                    } else
                        T.showLong(NormalListActivity_Cheliang.this, "提示信息：" + e.getMessage());
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(String response) {
                    // The rows from this response are appended to the lists emptied above.
                    getOrderList(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Requests the page in pageindex with the current filters. It does not clear anything, so the
     * new rows are added after the ones already shown.
     */
    private void getData() {
        final int seq = requestSeq;
        try {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            json.put("channelid", _channelParam.getId());
            json.put("paramlist", getSearchParam());
            json.put("orderby", "");
            json.put("page", pageindex);
            json.put("rows", pagesize);
            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(NormalListActivity_Cheliang.this, "提示信息" + e.getMessage());
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(String response) {
                    // Drops a response that belongs to an older query. For example, a next-page
                    // pull sent while requestSeq was 3 arrives after a filter change raised it to
                    // 4; it is ignored, so old-filter rows never mix into the new list.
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
     * Expects {status, message, data:{page, list:[...]}}. With status 0 every list item is
     * appended, and pageindex becomes page+1, so a reply for page 2 makes the next request ask for
     * page 3. An empty list appends nothing but still sends message 1.
     */
    private void getOrderList(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                JSONObject data = json.getJSONObject("data");
                pageindex = data.getInt("page") + 1;
                JSONArray dataJSON = data.getJSONArray("list");
                for (int i = 0; i < dataJSON.length(); i++) {
                    // The raw object is stored before parsing so goToDetailPage can later parse
                    // the full model type for this row.
                    dataObjects.add(dataJSON.getJSONObject(i));
                    OnlineBaseModel orderModel = JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), OnlineBaseModel.class);
                    mDatas.add(orderModel);
                }
                handler.sendEmptyMessage(1);
            } else {
                // A non-zero status shows the server's message and leaves the lists as they were.
                T.showShort(NormalListActivity_Cheliang.this, "提示信息：" + json.getString("message"));
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(NormalListActivity_Cheliang.this, e.getMessage());
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(NormalListActivity_Cheliang.this, e.getMessage());
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 获取栏目图片列表
     */
    private void getColumnImagelist() {
        // Sends only companyid and rootid, with no channel id or filters. A failed request only
        // shows a toast and leaves the strip's visibility unchanged.
        try {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            OkHttpClientManager.postAsyn("sys/getAdverPicListByColumnId", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(NormalListActivity_Cheliang.this, "提示信息：" + e.getMessage());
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
     * Here "data" must be an array, unlike the list response. Each item's image field is prefixed
     * with the server base path. Items that parse to null are skipped, so topImageModelList and
     * the views built below stay index-aligned.
     */
    private void initTopImage(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                JSONArray data = json.getJSONArray("data");
                List<View> Viewlist = new ArrayList<>();
                List<String> Imglist = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    TopImageModel topimage = JsonParserToModel.fromJsonToJava(data.getJSONObject(i), TopImageModel.class);
                    if (topimage != null) {
                        Imglist.add("http://www.adserver.example/" + topimage.image);
                        // The strip's click listener relies on this list having the same order as
                        // the added views.
                        topImageModelList.add(topimage);
                    }
                }
                //异步加载图片
                for (int i = 0; i < Imglist.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.pic_item_listtop, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.listtop_img);
                    // A new loader is made for every image. icon_empty is passed as its fallback
                    // drawable.
                    asynImageLoader = new AsynImageLoader();
                    asynImageLoader.showImageAsyn(imageView, Imglist.get(i), R.drawable.icon_empty);
                    Viewlist.add(view);
                }
                // The strip is shown only when at least one image was parsed. It is hidden on an
                // empty list, on a non-zero status and on any exception.
                if (Viewlist.size() > 0) {
                    topImgList.setVisibility(View.VISIBLE);
                    topImgList.addViews(Viewlist);
                    topImgList.startPlay();
                    topImgList.setOnItemClickListener(new AbOnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            Intent detail = new Intent();
                            Bundle bundle = new Bundle();
                            // The clicked page position indexes topImageModelList. The cast lets
                            // the model be placed in the Bundle for DetailImageInfo.
                            bundle.putSerializable("DeatilInfoModel", (Serializable) topImageModelList.get(position));
                            detail.putExtras(bundle);
                            detail.setClass(NormalListActivity_Cheliang.this, DetailImageInfo.class);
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

    private class PopItemClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.itemlist_pop_btnOne:
                    int id = Integer.parseInt(view.getTag(R.id.tag_selectedid).toString());
                    int index = Integer.parseInt(view.getTag(R.id.tag_selectedindex).toString());
                    goToNextPage(id, index);
                    selectedViewHolder.hiddenPopupWindow();
                    break;
            }
        }
    }
}
