/*
 * Shows one channel's ad listings as a pull-to-refresh list, with an image carousel above it and
 * two filters: release time and a channel-specific more popup. The Channel passed in the intent
 * drives every request: its root id and id go into the list and carousel POSTs, and its name goes
 * into the title. refreshData resets paging, empties both parallel lists and requests page 1.
 * Pulling up calls getData for the page held in pageindex, and getOrderList appends each returned
 * item to mDatas and dataObjects before the handler stops the spinner and redraws. Tapping a row
 * parses the kept raw JSON into a detail model and opens the detail screen.
 */
package com.selsarel.dmapp.activity.ad.OnlineInfoList;

import android.app.Activity;
import android.content.Intent;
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
import com.selsarel.dmapp.activity.detail.DetailCommon;
import com.selsarel.dmapp.activity.detail.DetailFangchan;
import com.selsarel.dmapp.activity.detail.DetailImageInfo;
import com.selsarel.dmapp.activity.detail.DetailOnline_One;
import com.selsarel.dmapp.activity.detail.DetailZhaopin;
import com.selsarel.dmapp.activity.searchpop.BasePopupWindow;
import com.selsarel.dmapp.activity.searchpop.PopMainAdapter;
import com.selsarel.dmapp.activity.searchpop.PopupWindowSecond_more;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;
import com.selsarel.dmapp.entity.TopImageModel;
import com.selsarel.dmapp.entity.onlinemodel.CommonModelOnline;
import com.selsarel.dmapp.entity.onlinemodel.FangchanModelOnline;
import com.selsarel.dmapp.entity.onlinemodel.OnlineBaseModel;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_One;
import com.selsarel.dmapp.entity.onlinemodel.ZhaopinModelOnline;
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
 * Handles clicks on the two filter bars itself. The channel read in onCreate must be non-null for
 * the list to work, because every request and the more-filter popup dereference it.
 */
public class NormalListActivity_One extends Activity implements View.OnClickListener {
    private PopupWindow popupWindow;
    /**
     * Row holder whose popup PopItemClick hides after navigating; it must be assigned before such
     * a click arrives.
     */
    ViewHolder selectedViewHolder;

    /**
     * Supplies the selected company id sent with every request.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    private TopBarView topBar;
    private AbSlidingPlayView topImgList;
    private LinearLayout layoutLine;
    private TextView txtTitle;
    private TextView txtDetailtype;
    private RelativeLayout layoutDetailtype;
    private TextView txtCreatedate;
    private RelativeLayout layoutCreatedate;
    private ImageView btnSearch;

    private ListView popListview;

    private PullToRefreshListView mPullRefreshListView;
    private CommonAdapter mAdapter;
    /**
     * Parsed summaries shown by the adapter. Index i here and in dataObjects describe the same
     * item, since refreshData clears both together and getOrderList appends to both together.
     */
    private List<OnlineBaseModel> mDatas = new ArrayList<OnlineBaseModel>();
    /**
     * Raw JSON of each listed item, kept so detail screens can parse it into a richer model type
     * than OnlineBaseModel.
     */
    private List<JSONObject> dataObjects = new ArrayList<JSONObject>();

    /**
     * what 1 means new rows were appended, so the adapter is told to redraw. Any other value only
     * ends the pull-to-refresh animation, whether the request failed or returned an error status.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                mPullRefreshListView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
            } else {
                mPullRefreshListView.onRefreshComplete();
            }
        }
    };

    PopItemClick popItemClick = new PopItemClick();

    /**
     * Page to request next. refreshData resets it to 1, and each successful response sets it to
     * the server's returned page plus one, so page 1 coming back makes the next pull-up ask for
     * page 2.
     */
    private int pageindex = 1;
    /**
     * Incremented on every refresh. getData remembers the value at send time and drops its
     * response if a refresh happened in the meantime, so stale next-page rows never land in the
     * freshly cleared lists.
     */
    private int requestSeq = 0;
    private int pagesize = 10;
    private String orderby = "";

    private AsynImageLoader asynImageLoader;
    private List<TopImageModel> topImageModelList = new ArrayList<TopImageModel>();

    /**
     * Labels of the release-time choices; their order must match the index-to-days switch in
     * getReleasedate.
     */
    private String[] popCreatedatelist = new String[]{};

    private PopMainAdapter popMainAdapter;
    private DBhelper dBhelper;

    /**
     * Extra filters returned by the more popup, merged with the release-time filter in
     * getSearchParam.
     */
    private List<SearchParamModel> _searchParamMore = new ArrayList<SearchParamModel>();
    private Channel _channelParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, since Android only accepts window feature requests before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_ad_normal_list_one);

        // Reads the channel first because initView uses it for the title and for the initial
        // requests.
        getIntentFromParent();

        dBhelper = new DBhelper(NormalListActivity_One.this);

        // initSearchView runs before initView so that txtCreatedate exists when the first
        // refreshData reads the release-time filter.
        initSearchView();
        initView();
    }

    /**
     * 初始化查询条件
     */
    private void initSearchView() {
        try {
            popCreatedatelist = getResources().getStringArray(R.array.searchparam_releasetime);

            layoutLine = (LinearLayout) findViewById(R.id.normallistone_line);
            txtDetailtype = (TextView) findViewById(R.id.normallistone_txtDetailtype);
            layoutDetailtype = (RelativeLayout) findViewById(R.id.normallistone_layoutDetailtype);
            layoutDetailtype.setOnClickListener(this);

            txtCreatedate = (TextView) findViewById(R.id.normallistone_txtReleasetime);
            layoutCreatedate = (RelativeLayout) findViewById(R.id.normallistone_layoutReleasetime);
            layoutCreatedate.setOnClickListener(this);

            // The dropdown content is a plain ListView built in code and reused by every
            // release-time popup opened in onClick.
            popListview = new ListView(NormalListActivity_One.this);
            popListview.setCacheColorHint(0);
            popListview.setBackgroundDrawable(getResources().getDrawable(R.color.snow));
            popMainAdapter = new PopMainAdapter(this, popCreatedatelist);
            popListview.setAdapter(popMainAdapter);
            popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Showing the picked label is what sets the filter: getReleasedate later maps
                    // this text back to a day count.
                    txtCreatedate.setText(popCreatedatelist[position]);
                    popupWindow.dismiss();

                    refreshData();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 获取参数
     *
     * @return
     */
    private String getSearchParam() {
        // Empty string when no filter applies. Otherwise a Gson JSON array string, which
        // refreshData and getData put into paramlist as a string value rather than a nested array.
        String param = "";
        List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>();
        //发布时间 “createdate”
        int date = getReleasedate();
        // Both 0 (any time) and -1 send no createdate filter. Example: with the second label
        // selected this gives 7 and adds one entry with field createdate and value "7".
        if (date > 0) {
            SearchParamModel releasetimeparam = new SearchParamModel();
            releasetimeparam.setField("createdate");
            releasetimeparam.setValue("" + date);
            searchParamModelList.add(releasetimeparam);
        }
        if (_searchParamMore != null && _searchParamMore.size() > 0) {
            searchParamModelList.addAll(_searchParamMore);
        }

        if (searchParamModelList != null && searchParamModelList.size() > 0) {
            Gson gson = new Gson();
            param = gson.toJson(searchParamModelList);
        }
        return param;
    }

    /**
     * 查询条件--获取发布时间（天数）
     *
     * @return
     */
    private int getReleasedate() {
        // Maps the label's index to days: 0 gives 0, 1 gives 7, 2 gives 30, 3 gives 90 and 4 gives
        // -1. An index of 5 or more leaves 0.
        int result = 0;
        try {
            String[] date = getResources().getStringArray(R.array.searchparam_releasetime);
            int selected = 0;
            // Compares the shown text with each label. A later duplicate label wins, and no match
            // leaves selected at 0, meaning no date filter.
            for (int i = 0; i < date.length; i++) {
                if (date[i].equals(txtCreatedate.getText().toString())) {
                    selected = i;
                }
            }
            //“createdate"
            switch (selected) {
                case 0:
                    result = 0;
                    break;
                case 1:
                    result = 7;
                    break;
                case 2:
                    result = 30;
                    break;
                case 3:
                    result = 90;
                    break;
                case 4:
                    result = -1;
                    break;
            }
        } catch (Exception e) {
            // Any exception yields -1, which getSearchParam treats the same as no filter.
            result = -1;
        }

        return result;
    }

    private void initView() {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        // A missing channel still gets a generic title here, but the requests started below need
        // it.
        topBar.isBackAndTitle(_channelParam == null ? "信息" : _channelParam.getName() + "信息");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topImgList = (AbSlidingPlayView) findViewById(R.id.normallistone_topImgList);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.normallistone_list);
        // BOTH lets the list be pulled from the top to refresh and from the bottom to load the
        // next page.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling from the end appends the next page. Pulling from the start discards the
                // rows and starts again at page 1.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getData();
                } else {
                    // 刷新
                    refreshData();
                }
            }
        });

        // The adapter wraps mDatas itself, so rows update by changing that list and then notifying
        // the adapter.
        mPullRefreshListView.setAdapter(mAdapter = new CommonAdapter<OnlineBaseModel>(this,
                mDatas, R.layout.item_list_normalorder) {

            @Override
            public void convert(ViewHolder helper, OnlineBaseModel item) {
                helper.setText(R.id.itemnormal_txtTitle, item.getTitle());
                helper.setText(R.id.itemnormal_txtDec, item.getDesc());
                helper.setText(R.id.itemnormal_txtTime, item.getReleasetime());

                // infotype picks the two badge icons: 0 shows neither, 1 VIP only, 2 top only, 3
                // both. Other values leave both icons as the recycled row had them.
                switch (item.infotype) {
                    case 0://普通
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, false);
                        break;
                    case 1://VIP
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, true);
                        break;
                    case 2://置顶
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, false);
                        break;
                    case 3://VIP置顶
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, true);
                        break;
                }
                helper.setImageByUrlNew(R.id.itemnormal_imgImage, item.getFirstimage());
                //隐藏 置顶推荐/高薪职位图标
                ImageView imgPopicon = (ImageView) helper.getConvertView().findViewById(R.id.itemnormal_imgPopicon);
                imgPopicon.setVisibility(View.GONE);
            }

        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of the data index, so tapping position 1 opens
                // mDatas[0] and dataObjects[0].
                goToDetailPage(mDatas.get(position - 1), (position - 1));
            }
        });

        // The carousel and the first list page are requested independently; neither waits for the
        // other.
        getColumnImagelist();

        refreshData();
    }

    /**
     * 接收传递过来的参数
     */
    private void getIntentFromParent() {
        Intent intent = this.getIntent();

        if (intent != null) {
            // An absent extra leaves _channelParam null; an extra of another type fails at this
            // cast.
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.normallistone_layoutDetailtype:
                // Builds a new popup on every tap, scoped to this channel's id, so this branch
                // needs a non-null channel.
                PopupWindowSecond_more morePop = new PopupWindowSecond_more(this, _channelParam.getId());

                morePop.showPopupWindow(layoutLine);
                morePop.setSecondClickListenrt(new BasePopupWindow.SecondCallBack() {
                    @Override
                    public void ButtonClick(List<SearchParamModel> param, String name) {
                        //得到参数，刷新页面
                        _searchParamMore = param;
                        // The callback's list replaces the previous more-filters rather than
                        // adding to them, then the list reloads from page 1 with them.
                        txtDetailtype.setText(name);
                        refreshData();
                        morePop.dismiss();
                    }

                });

                break;

            case R.id.normallistone_layoutReleasetime:
                // The width follows the release-time label, and focusable is true so the popup
                // takes touches. It reuses the single popListview.
                popupWindow = new PopupWindow(popListview, txtCreatedate.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                //设置透明
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                // Drops the list 10 pixels below the label.
                popupWindow.showAsDropDown(txtCreatedate, 0, 10);
                break;
        }
    }

    private void goToDetailPage(OnlineBaseModel onlineBaseModel, int position) {
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Parses the raw JSON kept at the same index into the detail model. A null result
            // opens DetailOnline_One without the DeatilInfoModel extra.
            OnlineModel_One onlineModel_one = (OnlineModel_One) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_One.class);
            if (onlineModel_one != null) {
                bundle.putSerializable("DeatilInfoModel", onlineModel_one);
            }
            intent.setClass(this, DetailOnline_One.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the button inside a row's popup. The row's id and index travel as view tags, and
     * after navigation the popup on selectedViewHolder is hidden.
     */
    private class PopItemClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.itemlist_pop_btnOne:
                    // The tags must hold integer text. A missing tag or a non-numeric value throws
                    // here, before the popup is hidden.
                    int id = Integer.parseInt(view.getTag(R.id.tag_selectedid).toString());
                    int index = Integer.parseInt(view.getTag(R.id.tag_selectedindex).toString());
                    goToNextPage(id, index);
                    selectedViewHolder.hiddenPopupWindow();
                    break;
            }
        }
    }

    private void goToNextPage(int id, int index) {
        try {
            OnlineBaseModel onlineBaseModel = mDatas.get(index);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            // rootid chooses both the model class parsed from the raw JSON and the screen opened:
            // 1 goes to DetailZhaopin, 2 to DetailFangchan and anything else to DetailCommon, all
            // under the DeatilInfoModel key.
            if (onlineBaseModel.getRootid() == 1) {//招聘信息
                ZhaopinModelOnline zhaopinModel = (ZhaopinModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(index), ZhaopinModelOnline.class);

                bundle.putSerializable("DeatilInfoModel", zhaopinModel);
                intent.putExtras(bundle);

                intent.setClass(this, DetailZhaopin.class);
            } else if (onlineBaseModel.getRootid() == 2) {//房产
                FangchanModelOnline fangchanModel = (FangchanModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(index), FangchanModelOnline.class);

                bundle.putSerializable("DeatilInfoModel", fangchanModel);
                intent.putExtras(bundle);

                intent.setClass(this, DetailFangchan.class);
            } else {//其他
                CommonModelOnline commonModelOnline = (CommonModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(index), CommonModelOnline.class);

                bundle.putSerializable("DeatilInfoModel", commonModelOnline);
                intent.putExtras(bundle);

                intent.setClass(this, DetailCommon.class);
            }

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        try {
            pageindex = 1;
            // Paging resets and requestSeq advances before the lists are emptied, so a next-page
            // response already in flight is recognised as stale when it arrives.
            requestSeq++;
            pagesize = 10;

            mDatas.clear();
            dataObjects.clear();
            // Notifies right away so the list shows empty while page 1 loads.
            mAdapter.notifyDataSetChanged();

            JSONObject json = new JSONObject();
            // The body carries the company, the channel's root id and id, the serialized filters,
            // an empty order key, and the page and page size. getData sends the same shape.
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            //获取频道下面的信息
            json.put("channelid", _channelParam.getId());
            //参数
            json.put("paramlist", getSearchParam());
            //排序
            json.put("orderby", "");
            //页码
            json.put("page", pageindex);
            json.put("rows", pagesize);

            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(),
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // A message naming the server host is shown as a cannot-connect
                            // notice; anything else shows the raw message.
                            if (e.getMessage().contains("www.infoserver.example")) {
                                T.showLong(NormalListActivity_One.this, "无法连接到服务器");
                            } else {
                                T.showLong(NormalListActivity_One.this, "提示信息：" + e.getMessage());
                            }
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onResponse(String response) {
                            // Rows from page 1 are appended to the lists emptied above.
                            getOrderList(response);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure while building the JSON still ends the refresh animation.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 获取下一页数据
     */
    private void getData() {
        // Captures the sequence before sending; onResponse compares it again.
        final int seq = requestSeq;
        try {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            //获取频道下面的信息
            json.put("channelid", _channelParam.getId());
            //参数
            json.put("paramlist", getSearchParam());
            //排序
            json.put("orderby", "");
            //页码
            json.put("page", pageindex);
            json.put("rows", pagesize);

            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(),
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            T.showShort(NormalListActivity_One.this,
                                    "提示信息" + e.getMessage());
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onResponse(String response) {
                            // A refresh started after this request makes its rows stale, so they
                            // are discarded instead of being appended after the new page 1.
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
     * 获取信息列表
     *
     * @param response
     */
    private void getOrderList(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // status 0 is success. Any other status shows the server's message and only stops the
            // spinner.
            int status = json.getInt("status");
            if (status == 0) {
                // 返回成功
                JSONObject data = json.getJSONObject("data");
                // Advances paging from the server's own page number; for example, data.page 3
                // makes the next pull-up ask for page 4.
                pageindex = data.getInt("page") + 1;

                OnlineBaseModel orderModel;

                JSONArray dataJSON = data.getJSONArray("list");
                for (int i = 0; i < dataJSON.length(); i++) {

                    // The raw object and the parsed summary are added in the same iteration so the
                    // two lists stay index-aligned.
                    dataObjects.add(dataJSON.getJSONObject(i));

                    orderModel = (OnlineBaseModel) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), OnlineBaseModel.class);
                    mDatas.add(orderModel);
                }
                // An empty list still sends 1, so the adapter redraws and the spinner stops.
                handler.sendEmptyMessage(1);
            } else {
                T.showShort(NormalListActivity_One.this, "提示信息：" + json.getString("message"));
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {

            e.printStackTrace();
            T.showShort(NormalListActivity_One.this, e.getMessage());
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(NormalListActivity_One.this, e.getMessage());
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 获取顶部图片列表
     */
    private void getColumnImagelist() {
        try {
            JSONObject json = new JSONObject();
            // Only the company and the channel's root id are sent, not the channel id.
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());

            OkHttpClientManager.postAsyn("sys/getAdverPicListByColumnId", json.toString(),
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // On a failed request the carousel's visibility is left unchanged.
                            T.showShort(NormalListActivity_One.this, "提示信息：" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response) {
                            initTopImage(response);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(NormalListActivity_One.this, "提示信息：" + e.getMessage());
        }
    }

    /**
     * 初始化 顶部图片
     *
     * @param response
     */
    private void initTopImage(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                // Here data is an array of picture records, unlike the list endpoint's object
                // holding page and list.
                JSONArray data = json.getJSONArray("data");
                int i;

                List<View> views = new ArrayList<View>();
                List<String> images = new ArrayList<String>();
                for (i = 0; i < data.length(); i++) {
                    TopImageModel topimage = (TopImageModel) JsonParserToModel.fromJsonToJava(data.getJSONObject(i), TopImageModel.class);
                    // Records that parse to null are skipped, so images and topImageModelList grow
                    // together.
                    if (topimage != null) {
                        // 图片地址为相对路径，拼接服务器地址
                        images.add("http://www.infoserver.example/" + topimage.image);
                        topImageModelList.add(topimage);
                    }
                }

                for (i = 0; i < images.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.pic_item_listtop,
                            null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.listtop_img);
                    asynImageLoader = new AsynImageLoader();
                    asynImageLoader.showImageAsyn(imageView, images.get(i), R.drawable.icon_empty);
                    // add the views
                    views.add(view);
                }
                // The carousel is shown and auto-played only when at least one picture parsed.
                // Otherwise, and on an error status or exception below, it is hidden.
                if (views.size() > 0) {
                    topImgList.setVisibility(View.VISIBLE);

                    // set the view
                    topImgList.addViews(views);
                    // start play
                    topImgList.startPlay();

                    // 设置点击条目事件
                    topImgList.setOnItemClickListener(new AbOnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            Intent detail = new Intent();
                            Bundle bundle = new Bundle();
                            // The position indexes topImageModelList, which lines up with the
                            // views added above. The model is cast to Serializable for the detail
                            // screen.
                            bundle.putSerializable("DeatilInfoModel", (Serializable) topImageModelList.get(position));
                            detail.putExtras(bundle);
                            detail.setClass(NormalListActivity_One.this, DetailImageInfo.class);
                            startActivity(detail);
                        }
                    });
                } else {
                    topImgList.setVisibility(View.GONE);
                }
            } else {
                T.showShort(NormalListActivity_One.this, "请求信息：" + json.getString("message"));
                topImgList.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(NormalListActivity_One.this, "提示信息：" + e.getMessage());
            topImgList.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(NormalListActivity_One.this, "提示信息：" + e.getMessage());
            topImgList.setVisibility(View.GONE);
        }
    }
}
