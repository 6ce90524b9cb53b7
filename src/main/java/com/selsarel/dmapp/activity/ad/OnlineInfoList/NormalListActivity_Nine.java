/*
 * Shows a paged, filterable list of entries for the channel passed in by Intent, with a sliding
 * image banner above it. onCreate reads the Channel, wires the release-time and more-filter
 * controls, then initView builds the pull-to-refresh list and sends the banner and first-page
 * requests. refreshData and getData post the same JSON body; refreshData first resets paging and
 * empties the list, while getData asks for the next page. getOrderList parses each page, appends
 * rows and advances pageindex, and the handler then ends the pull animation. The filters are read
 * back from the UI state on every request through getSearchParam.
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
import android.view.Window;
import android.view.WindowManager;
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
import com.selsarel.dmapp.activity.detail.DetailImageInfo;
import com.selsarel.dmapp.activity.detail.DetailOnline_Nine;
import com.selsarel.dmapp.activity.searchpop.BasePopupWindow;
import com.selsarel.dmapp.activity.searchpop.PopMainAdapter;
import com.selsarel.dmapp.activity.searchpop.PopupWindowSecond_more;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;
import com.selsarel.dmapp.entity.TopImageModel;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Nine;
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

public class NormalListActivity_Nine extends Activity implements View.OnClickListener {
    private TopBarView topBar;
    private AsynImageLoader asynImageLoader;
    /**
     * Supplies the selected company id sent in every request body; it is fetched during field
     * initialization, so the application instance must already exist when the activity is
     * constructed.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    private DBhelper dBhelper;
    private AbSlidingPlayView topImgList;
    private PullToRefreshListView mPullRefreshListView;
    private CommonAdapter mAdapter;
    /**
     * Parsed rows bound by mAdapter; dataObjects keeps the raw JSON of the same rows in the same
     * order, and both are cleared together in refreshData.
     */
    private List<OnlineModel_Nine> mDatas = new ArrayList<>();
    private List<JSONObject> dataObjects = new ArrayList<>();
    private PopupWindow popupWindow;
    private ListView popListview;
    private PopMainAdapter popMainAdapter;

    private TextView txtDetailtype;
    private RelativeLayout layoutDetailtype;
    private TextView txtCreatedate;
    private RelativeLayout layoutCreatedate;
    //更多筛选弹窗的锚点
    private LinearLayout layoutLine;

    /**
     * Every request callback ends by sending a message here: what == 1 means rows were appended,
     * so the adapter is told to redraw; any other value only stops the refresh indicator.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg){
            if(msg.what == 1){
                mPullRefreshListView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
            }else{
                mPullRefreshListView.onRefreshComplete();
            }
        }
    };

    ViewHolder selectedViewHolder;
        PopItemClick popItemClick = new PopItemClick();

        //参数
        private int pageindex = 1;
        /**
         * Incremented by each refreshData call; getData captures it so a page that answers after a
         * reset can be recognised and dropped.
         */
        private int requestSeq = 0;
        /**
         * Rows requested per page; refreshData sets it back to 10 along with pageindex.
         */
        private int pagesize = 10;
        private String orderby ="";
        private Channel _channelParam;
        private List<TopImageModel> topImageModelList = new ArrayList<>();
    /**
     * Release-time labels from a resource array; their order matters because getReleasedate maps
     * the selected index to a day count.
     */
    private String[] popCreatedatelist = new String[]{};
    /**
     * Replaced as a whole by the more-filter popup callback and appended after the release-time
     * condition in getSearchParam.
     */
    private List<SearchParamModel> _searchParamMore = new ArrayList<>();//更多搜索条件

    //初始化搜索栏控件
    private void initSearchView() {
        try {
            popCreatedatelist = getResources().getStringArray(R.array.searchparam_releasetime);
            this.layoutLine = (LinearLayout) findViewById(R.id.normallistnine_line);
            this.txtDetailtype = (TextView) findViewById(R.id.normallistnine_txtDetailtype);
            this.layoutDetailtype = (RelativeLayout) findViewById(R.id.normallistnine_layoutDetailtype);
            this.layoutDetailtype.setOnClickListener(this);
            this.txtCreatedate = (TextView) findViewById(R.id.normallistnine_txtReleasetime);
            this.layoutCreatedate = (RelativeLayout) findViewById(R.id.normallistnine_layoutReleasetime);
            this.layoutCreatedate.setOnClickListener(this);


            // This ListView is built once and reused as the content of each release-time
            // PopupWindow that onClick creates.
            popListview = new ListView(this);
            popListview.setCacheColorHint(0);
            popListview.setBackgroundDrawable(getResources().getDrawable(R.color.snow));
            popMainAdapter = new PopMainAdapter(this, popCreatedatelist);
            popListview.setAdapter(popMainAdapter);
            // The chosen label is written into txtCreatedate, which getReleasedate later reads
            // back, so the text itself is the stored selection before the list is reloaded from
            // page one.
            popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    txtCreatedate.setText(popCreatedatelist[position]);
                    popupWindow.dismiss();
                    refreshData();
                }
            });
        } catch (Exception e) {
        }
    }

    //获取搜索条件字符串
    private String getSearchParam() {
        // Returns "" when no condition applies, otherwise a JSON array of SearchParamModel.
        // Example: the label at index 2 with no extra filters gives one element with field
        // "createdate" and value "30".
        String param = "";
        List<SearchParamModel> searchParamModelList = new ArrayList<>();
        //发布时间
        int date = getReleasedate();
        // Only a positive day count adds a filter; both 0 and -1 leave the release-time condition
        // out.
        if (date > 0) {
            SearchParamModel releasetimeparam = new SearchParamModel();
            releasetimeparam.setField("createdate");
            releasetimeparam.setValue(date + "");
            searchParamModelList.add(releasetimeparam);
        }
        //更多筛选条件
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
     * Finds the index of the label currently shown in txtCreatedate; the last matching entry wins
     * and no match stays at 0. Indexes 0, 1, 2, 3, 4 map to 0, 7, 30, 90 and -1 days, and an
     * exception also yields -1.
     */
    private int getReleasedate() {
        try {
            String[] date = getResources().getStringArray(R.array.searchparam_releasetime);
            int selected = 0;
            for (int i = 0; i < date.length; i++) {
                if (date[i].equals(txtCreatedate.getText().toString())) {
                    selected = i;
                }
            }
            switch (selected) {
                case 0:
                    return 0;
                case 1:
                    return 7;
                case 2:
                    return 30;
                case 3:
                    return 90;
                case 4:
                    return -1;
                default:
                    return 0;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_ad_normal_list_nine);


        // The channel must be read before initView, since the title and every request body use it.
        getIntentFromParent();
        dBhelper = new DBhelper(this);
        initSearchView();
        initView();
    }

    private void initView() {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        // The title is the channel name followed by a fixed suffix, or the suffix alone when no
        // channel was passed.
        topBar.isBackAndTitle(_channelParam == null ? "\u4fe1\u606f" : _channelParam.getName() + "\u4fe1\u606f");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topImgList = (AbSlidingPlayView) findViewById(R.id.normallistnine_topImgList);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.normallistnine_list);
        // With both modes, pulling from the end loads the next page and pulling from the start
        // resets to page one.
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
        // Binds each row; infotype 0 to 3 selects which of the two badge images show, and any
        // other value leaves a recycled row's badges as they were.
        mAdapter = new CommonAdapter<OnlineModel_Nine>(this, mDatas, R.layout.item_list_normalorder) {
            @Override
            public void convert(com.selsarel.dmapp.view.viewholder.ViewHolder helper, final OnlineModel_Nine item) {
                helper.setText(R.id.itemnormal_txtTitle, item.getTitle());
                helper.setText(R.id.itemnormal_txtDec, item.getDesc());
                helper.setText(R.id.itemnormal_txtTime, item.getReleasetime());
                switch (item.infotype) {
                    case 0://普通
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, false);
                        break;
                    case 1://Vip
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, true);
                        break;
                    case 2://置顶
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, false);
                        break;
                    case 3://同时
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, true);
                        break;
                }
                helper.setImageByUrlNew(R.id.itemnormal_imgImage, item.getFirstimage());
                // The popup icon in the shared row layout is hidden on every row of this list.
                ImageView img = (ImageView) helper.getConvertView().findViewById(R.id.itemnormal_imgPopicon);
                img.setVisibility(View.GONE);
            }

        };
        mPullRefreshListView.setAdapter(mAdapter);
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is treated as one ahead of the row's index in mDatas.
                goToDetailPage(mDatas.get(position - 1));
            }
        });
        //数据加载
        getColumnImagelist();
        refreshData();
    }

    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Null when the extra is absent.
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.normallistnine_layoutDetailtype:
                // A new filter popup is built per click for the current channel id; its callback
                // replaces the extra conditions, shows the chosen name and reloads from page one.
                final PopupWindowSecond_more morePop = new PopupWindowSecond_more(this, _channelParam.getId());
                morePop.showPopupWindow(layoutLine);
                morePop.setSecondClickListenrt(new BasePopupWindow.SecondCallBack() {
                    @Override
                    public void ButtonClick(List<SearchParamModel> param, String name) {
                        _searchParamMore = param;
                        txtDetailtype.setText(name);
                        refreshData();
                        morePop.dismiss();
                    }
                });
                break;
            case R.id.normallistnine_layoutReleasetime:
                // A new window is made on each click, as wide as the label and focusable; the
                // background drawable is set so a touch outside can dismiss it.
                popupWindow = new PopupWindow(popListview, this.txtCreatedate.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.showAsDropDown(this.txtCreatedate, 0, 10);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the row model as a Serializable under the key "DeatilInfoModel" to DetailOnline_Nine;
     * a null model only shows a toast.
     */
    private void goToDetailPage(OnlineModel_Nine onlineModel_nine) {
        if (onlineModel_nine != null) {
            try {
                //使用序列化方式
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DeatilInfoModel", onlineModel_nine);
                intent.setClass(this, DetailOnline_Nine.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            T.showShort(this, "\u672a\u80fd\u6210\u529f\u83b7\u53d6\u5e7f\u544a\u4fe1\u606f");
        }
    }

    private class PopItemClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.itemlist_pop_btnOne:
                    // Both tags are stored as objects and parsed back to int, so a non-numeric tag
                    // throws NumberFormatException.
                    int id = Integer.parseInt(view.getTag(R.id.tag_selectedid).toString());
                    int index = Integer.parseInt(view.getTag(R.id.tag_selectedindex).toString());
                    goToNextPage(id, index);
                    selectedViewHolder.hiddenPopupWindow();
                    break;
            }
        }
    }

    private void goToNextPage(int id, int index) {
    }

    //刷新
    private void refreshData() {
        // Resets paging, bumps requestSeq and empties both lists, notifying the adapter at once so
        // the old rows vanish before the first page arrives.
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
            json.put("paramlist", getSearchParam());
            json.put("orderby", "");
            json.put("page", pageindex);
            json.put("rows", pagesize);
            // Shows a connection-failure message when the error text contains the ad server's host
            // name, otherwise the raw error message; in both cases message 0 stops the refresh
            // indicator.
            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    if (e.getMessage() != null && e.getMessage().contains("www.adserver.example")) {
                        T.showLong(NormalListActivity_Nine.this, "\u65e0\u6cd5\u8fde\u63a5\u5230\u670d\u52a1\u5668");
                    } else {
                        T.showLong(NormalListActivity_Nine.this, "\u63d0\u793a\u4fe1\u606f\uff1a" + e.getMessage());
                    }
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(String response) {
                    getOrderList(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    private void getData() {
        // Captures the sequence at send time. Example: a load-more starts at seq 3, the user then
        // pulls down so requestSeq becomes 4, and the late page-2 answer is ignored instead of
        // being appended to the fresh list.
        final int seq = requestSeq;
        try {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            json.put("channelid", _channelParam.getId());
            json.put("paramlist", getSearchParam());
            json.put("orderby", "");
            // pageindex is only advanced by a successful response, so after an error the next pull
            // asks for the same page again.
            json.put("page", pageindex);
            json.put("rows", pagesize);
            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(NormalListActivity_Nine.this, "\u63d0\u793a\u4fe1\u606f" + e.getMessage());
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(String response) {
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
     * Status 0 means success: the next page is the server's page plus one, for example page 2
     * returned makes pageindex 3, and each list entry is appended in order. Any failure, parse
     * error included, toasts and sends message 0.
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
                    dataObjects.add(dataJSON.getJSONObject(i));
                    // mDatas and dataObjects grow together, so a row index refers to the same
                    // entry in both.
                    OnlineModel_Nine orderModel = JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), OnlineModel_Nine.class);
                    mDatas.add(orderModel);
                }
                // Sent only after all rows of the page are added, so the adapter is notified once
                // per page.
                handler.sendEmptyMessage(1);
            } else {
                T.showShort(this, "\u63d0\u793a\u4fe1\u606f\uff1a" + json.getString("message"));
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, e.getMessage());
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, e.getMessage());
            handler.sendEmptyMessage(0);
        }
    }

    //获取当前栏目的图片列表
    private void getColumnImagelist() {
        // Only company and root ids are sent; the response goes to initTopImage to build the
        // banner.
        try {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            OkHttpClientManager.postAsyn("sys/getAdverPicListByColumnId", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(NormalListActivity_Nine.this, "\u63d0\u793a\u4fe1\u606f\uff1a" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    initTopImage(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, "\u63d0\u793a\u4fe1\u606f\uff1a" + e.getMessage());
        }
    }

    /**
     * Builds one banner view per non-null image model, with the image URL formed from a fixed
     * server prefix plus the model's image path. Because views and topImageModelList entries are
     * added for the same models in the same order, a banner click position indexes the matching
     * model. The banner is hidden when the list is empty or when anything fails.
     */
    private void initTopImage(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                JSONArray data = json.getJSONArray("data");
                List<View> views = new ArrayList<>();
                List<String> images = new ArrayList<>();
                //轮播图片JSON数据
                for (int i = 0; i < data.length(); i++) {
                    TopImageModel topimage = JsonParserToModel.fromJsonToJava(data.getJSONObject(i), TopImageModel.class);
                    if (topimage != null) {
                        images.add("http://www.adserver.example/" + topimage.image);
                        topImageModelList.add(topimage);
                    }
                }
                for (int i = 0; i < images.size(); i++) {
                    //单个图片View加载
                    View view = LayoutInflater.from(this).inflate(R.layout.pic_item_listtop, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.listtop_img);
                    // A new loader is created per image, each shown with the empty-icon
                    // placeholder until its download finishes.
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
                            // The model is cast to Serializable and opened in DetailImageInfo
                            // under the same key the list rows use.
                            bundle.putSerializable("DeatilInfoModel", (Serializable) topImageModelList.get(position));
                            detail.putExtras(bundle);
                            detail.setClass(NormalListActivity_Nine.this, DetailImageInfo.class);
                            startActivity(detail);
                        }
                    });
                } else {
                    topImgList.setVisibility(View.GONE);
                }
            } else {
                T.showShort(this, "\u8bf7\u6c42\u4fe1\u606f\uff1a" + json.getString("message"));
                topImgList.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, "\u63d0\u793a\u4fe1\u606f\uff1a" + e.getMessage());
            topImgList.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, "\u63d0\u793a\u4fe1\u606f\uff1a" + e.getMessage());
            topImgList.setVisibility(View.GONE);
        }
    }
}
