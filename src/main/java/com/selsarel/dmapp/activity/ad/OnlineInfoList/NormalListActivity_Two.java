/*
 * Shows a channel's advertisement list with a sliding banner on top, filter drop-downs and
 * pull-to-refresh paging. onCreate reads the Channel passed in the Intent, builds the filter
 * views, then initView wires the list and starts both the banner request and the first page
 * request. refreshData resets paging and clears the list, getData asks for the next page, and both
 * hand the response to getOrderList, which appends rows and reports back through the handler. The
 * fields pageindex and requestSeq are shared by these methods and keep paging in step, while the
 * filter labels and _searchParamMore feed getSearchParam on every request.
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
import com.selsarel.dmapp.activity.detail.DetailOnline_Two;
import com.selsarel.dmapp.activity.searchpop.BasePopupWindow;
import com.selsarel.dmapp.activity.searchpop.PopMainAdapter;
import com.selsarel.dmapp.activity.searchpop.PopTwo_more;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.adapter.Search.SearchMainAdapter;
import com.selsarel.dmapp.adapter.Search.SearchModel;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;
import com.selsarel.dmapp.entity.TopImageModel;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Two;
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

public class NormalListActivity_Two extends Activity implements View.OnClickListener {
    /**
     * Supplies the selected company id that is sent as "companyid" in each of the three requests.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    private AsynImageLoader asynImageLoader;
    private Channel _channelParam;
    private TopBarView topBar;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * Rows shown by mAdapter; getOrderList appends to it and refreshData clears it, so it holds
     * every page loaded since the last refresh.
     */
    private List<OnlineModel_Two> mDatas = new ArrayList<OnlineModel_Two>();
    private CommonAdapter mAdapter;
    /**
     * Raw JSON of each row, filled in the same order as mDatas and cleared at the same points, so
     * index i in both lists refers to the same row.
     */
    private List<JSONObject> dataObjects = new ArrayList<JSONObject>();

    /**
     * Runs on the thread that built the activity; what 1 means rows were added and the adapter
     * must redraw, while any other value only stops the refresh spinner, so both success and
     * failure paths end the pull gesture here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mPullRefreshListView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
            } else {
                mPullRefreshListView.onRefreshComplete();
            }
        }
    };
    ViewHolder selectedViewHolder;
    PopItemClick popItemClick = new PopItemClick();
    /**
     * Page number for the next request; reset to 1 on refresh and set to the server's page plus
     * one after each successful load.
     */
    private int pageindex = 1;
    /**
     * Incremented by each refresh; getData captures it so that a next-page answer arriving after a
     * newer refresh is dropped.
     */
    private int requestSeq = 0;
    private int pagesize = 10;
    private String orderby = "";

    private AbSlidingPlayView topImgList;
    private SearchMainAdapter firstadapter;
    private PopupWindow popupWindow;//悬浮窗
    private RelativeLayout layoutDetailtype;//二级栏目筛选条件容器
    private RelativeLayout layoutAmount;//投资金额筛选条件容器
    private RelativeLayout layoutMore;//更多条件筛选条件容器
    private LinearLayout layoutLine;

    private TextView txtMore;
    private TextView txtDetailtype;
    private TextView txtAmount;

    private ListView popListview;
    private ListView popChannelListview;
    private PopMainAdapter popMainAdapter;
    private DBhelper dBhelper;
    private List<TopImageModel> topImageModelList = new ArrayList<TopImageModel>();
    private List<SearchParamModel> _searchParamMore = new ArrayList<SearchParamModel>();
    private List<SearchModel> firstChannel = new ArrayList<SearchModel>();
    /**
     * Starts empty; the amount list adapter is built from this array and is filled with
     * popAmountlist only when the amount drop-down opens.
     */
    private String[] poplist = {};
    private String[] popAmountlist = {};

    /**
     * Must run after getIntentFromParent and after dBhelper is created, since it reads
     * _channelParam and queries child channels; any exception is swallowed, which would leave the
     * filter views unset for later callers.
     */
    private void initSearchView() {
        try {
            popAmountlist = this.getResources().getStringArray(R.array.searchtwo_amount);
            layoutLine = (LinearLayout) findViewById(R.id.normallisttwo_line);
            List<SearchModel> searchlist = dBhelper.getChildrenChannel_Search(_channelParam.getId());
            // Puts a first entry that carries the parent channel's own id ahead of the child
            // channels, so list position 0 is the unfiltered choice and the adapter marks it
            // selected below.
            firstChannel.add(new SearchModel(_channelParam.getId(), "全部", ""));
            if (searchlist != null && searchlist.size() > 0) {
                firstChannel.addAll(searchlist);
            }
            txtDetailtype = (TextView) findViewById(R.id.normallisttwo_txtDetailtype);
            layoutDetailtype = (RelativeLayout) findViewById(R.id.normallisttwo_layoutDetaitype);
            layoutDetailtype.setOnClickListener(this);

            txtAmount = (TextView) findViewById(R.id.normallisttwo_txtAmount);
            layoutAmount = (RelativeLayout) findViewById(R.id.normallisttwo_layoutAmount);
            layoutAmount.setOnClickListener(this);

            txtMore = (TextView) findViewById(R.id.normallisttwo_txtMore);
            layoutMore = (RelativeLayout) findViewById(R.id.normallisttwo_layoutMore);
            layoutMore.setOnClickListener(this);

            popChannelListview = new ListView(this);
            popChannelListview.setCacheColorHint(0);
            popChannelListview.setBackgroundDrawable(getResources().getDrawable(R.color.snow));
            firstadapter = new SearchMainAdapter(this, firstChannel, R.layout.item_pop_channellist, false);
            firstadapter.setSelectItem(0);
            popChannelListview.setAdapter(firstadapter);
            popChannelListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The chosen name becomes the label that getSearchParam reads; the id is only
                    // kept as a tag, because the request sends the name text.
                    txtDetailtype.setText(firstChannel.get(position).getName());
                    txtDetailtype.setTag(firstChannel.get(position).getId());
                    popupWindow.dismiss();
                    // Dismisses the popup created in onClick before reloading, so the new filter
                    // applies from page 1.
                    refreshData();
                }
            });
            popListview = new ListView(this);
            popListview.setCacheColorHint(0);
            popListview.setBackgroundDrawable(getResources().getDrawable(R.color.snow));
            popMainAdapter = new PopMainAdapter(this, poplist);
            popListview.setAdapter(popMainAdapter);
            popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Indexes popAmountlist by the clicked position, which works because onClick
                    // loads this same array into popMainAdapter before showing it.
                    txtAmount.setText(popAmountlist[position]);
                    popupWindow.dismiss();
                    refreshData();
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Builds the "paramlist" value from the current UI state: the channel label counts only when
     * it does not contain "全部", the amount label only when it no longer contains "投资金额", and the
     * extra conditions from the more popup are appended. For example, a chosen child channel plus
     * an untouched amount label gives a one-element JSON array with field "detailtype"; with no
     * filter at all the method returns an empty string, not "[]".
     */
    private String getSearchParam() {
        String param = "";
        List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>();
        if (!txtDetailtype.getText().toString().contains("全部")) {
            SearchParamModel channelparam = new SearchParamModel();
            channelparam.setField("detailtype");
            channelparam.setValue(txtDetailtype.getText().toString());
            searchParamModelList.add(channelparam);
        }
        if (!txtAmount.getText().toString().contains("投资金额")) {
            SearchParamModel ageparam = new SearchParamModel();
            ageparam.setField("amount");
            ageparam.setValue(txtAmount.getText().toString());
            searchParamModelList.add(ageparam);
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
     * The call order matters: the Intent must be read before the filters and list use
     * _channelParam, and initSearchView must precede initView because initView's first refresh
     * calls getSearchParam, which reads the filter labels.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_ad_normal_list_two);
        getIntentFromParent();
        dBhelper = new DBhelper(this);
        initSearchView();
        initView();
    }

    private void initView() {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        // Titles the bar with the channel name, or with a fixed label when no Channel arrived in
        // the Intent.
        topBar.isBackAndTitle(_channelParam == null ? "信息" : _channelParam.getName() + "信息");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        topImgList = (AbSlidingPlayView) findViewById(R.id.normallisttwo_topImgList);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.normallisttwo_list);
        // BOTH enables pulling from the top and from the bottom; the listener below sends a pull
        // from the end to getData for the next page and a pull from the start to refreshData.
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
        mPullRefreshListView.setAdapter(mAdapter = new CommonAdapter<OnlineModel_Two>(this, mDatas, R.layout.item_list_normalorder) {
            @SuppressWarnings("all")
            @Override
            public void convert(ViewHolder helper, final OnlineModel_Two item) {
                helper.setText(R.id.itemnormal_txtTitle, item.getTitle());
                helper.setText(R.id.itemnormal_txtDec, item.getDesc());
                helper.setText(R.id.itemnormal_txtTime, item.getReleasetime());
                // infotype selects which of the two badges show: 0 none, 1 the VIP badge, 2 the
                // top badge, 3 both.
                switch (item.infotype) {
                    case 0: //定价广告信息
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, false);
                        break;
                    case 1: //VIP信息
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, true);
                        break;
                    case 2: //置顶信息
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, false);
                        break;
                    case 3: //置顶VIP信息
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, true);
                        break;
                }
                helper.setImageByUrlNew(R.id.itemnormal_imgImage, item.getFirstimage());
                ImageView imgPopIcon = (ImageView) helper.getConvertView().findViewById(R.id.itemnormal_imgPopicon);
                imgPopIcon.setVisibility(View.GONE);
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Subtracts one because the pull-to-refresh list reports the first data row at
                // position 1, so position 1 opens mDatas index 0.
                goToDetailPage(mDatas.get(position - 1));
            }
        });
        // Both requests are asynchronous and independent; the banner and the first page may arrive
        // in either order.
        getColumnImagelist();
        refreshData();
    }

    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Stays null when the extra is missing; most later steps dereference it without a
            // check.
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.normallisttwo_layoutDetaitype:
                // A new PopupWindow is created on each open and stored in the field, so the item
                // click handlers in initSearchView dismiss the one currently shown. Width follows
                // the label so the drop-down lines up under it.
                popupWindow = new PopupWindow(popChannelListview, txtDetailtype.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT, true);
                // A non-null background lets the focusable popup close on a touch outside it.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.showAsDropDown(txtDetailtype, 0, 10);
                break;
            case R.id.normallisttwo_layoutAmount:
                // Fills the shared amount adapter just before showing it; the same array is loaded
                // on every open.
                popMainAdapter.addItemList(popAmountlist);
                popMainAdapter.notifyDataSetChanged();
                popupWindow = new PopupWindow(popListview, txtAmount.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.showAsDropDown(txtAmount, 0, 10);
                break;
            case R.id.normallisttwo_layoutMore:
                final PopTwo_more morePop = new PopTwo_more(this);
                morePop.showPopupWindow(layoutLine);
                // The callback replaces _searchParamMore as a whole rather than merging, so the
                // last choice in the more popup is the only set of extra conditions sent.
                morePop.setButtonClickListenrt(new BasePopupWindow.CallBack() {
                    @Override
                    public void ButtonClick(List<SearchParamModel> searchParamModelList) {
                        _searchParamMore = searchParamModelList;
                        refreshData();
                        morePop.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Handles a button inside a row's popup: the id and index are read from view tags as text and
     * parsed to int, so a tag that is not numeric throws NumberFormatException.
     */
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

    /**
     * Passes the whole row model to the detail screen as a Serializable under the key
     * "DeatilInfoModel"; a null model only shows a toast.
     */
    private void goToDetailPage(OnlineModel_Two onlineModel_two) {
        if (onlineModel_two != null) {
            try {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DeatilInfoModel", onlineModel_two);
                intent.setClass(this, DetailOnline_Two.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            T.showShort(this, "未能成功获取广告信息");
        }
    }

    private void goToNextPage(int id, int index) {
    }

    /**
     * Starts a fresh load of page 1 with the current filters; bumping requestSeq first makes any
     * next-page request still in flight discard its answer in getData.
     */
    private void refreshData() {
        try {
            pageindex = 1;//请求页面编号
            requestSeq++;
            pagesize = 10;//请求分页条数
            // Both loaders hand their response to getOrderList, which only appends. Clearing here
            // is what makes a refresh replace the list instead of adding a second copy of page 1;
            // clearing again in the response drops the rows of an earlier overlapping refresh.
            mDatas.clear();
            dataObjects.clear();
            mAdapter.notifyDataSetChanged();
            JSONObject json = new JSONObject();
            // The request body is rebuilt from current state each time, so a filter change takes
            // effect on the next refresh or next page.
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            json.put("channelid", _channelParam.getId());//频道ID
            json.put("paramlist", getSearchParam()); //筛选条件
            json.put("orderby", "");
            json.put("page", pageindex);
            json.put("rows", pagesize);
            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Connection errors whose message names the ad server get a fixed message;
                    // others show the exception text, and both stop the spinner.
                    if (e.getMessage().contains("www.adserver.example")) {
                        T.showLong(NormalListActivity_Two.this, "无法连接到服务器");
                    } else {
                        T.showLong(NormalListActivity_Two.this, "提示信息：" + e.getMessage());
                    }
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(String response) {
                    // This callback does not compare requestSeq, so each refresh answer that
                    // arrives replaces whatever the list holds at that moment.
                    mDatas.clear();
                    dataObjects.clear();
                    mAdapter.notifyDataSetChanged();
                    getOrderList(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Loads the page held in pageindex and appends it. Example: after page 1 the server replied
     * page 1, so pageindex is 2 and this asks for page 2; if a refresh runs before the reply, seq
     * no longer equals requestSeq and the rows are ignored.
     */
    private void getData() {
        final int seq = requestSeq;
        try {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            json.put("channelid", _channelParam.getId());//频道ID
            json.put("paramlist", getSearchParam()); //筛选条件
            json.put("orderby", "");
            json.put("page", pageindex);
            json.put("rows", pagesize);
            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // Errors are not filtered by sequence, so a failure of a stale request still
                    // shows a toast and ends the spinner.
                    T.showShort(NormalListActivity_Two.this, "提示信息" + e.getMessage());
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
     * Parses a list reply where status 0 means success, reading data.page and data.list. Each
     * entry is added to dataObjects and, as a parsed model, to mDatas, and then message 1 redraws
     * the list. A nonzero status shows the server message, and a parse error shows its text; both
     * send message 0.
     */
    private void getOrderList(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                JSONObject data = json.getJSONObject("data");//获取data节点信息
                // Next page follows the server's echoed page number, not a local counter, so a
                // reply for page 3 sets pageindex to 4.
                pageindex = data.getInt("page") + 1;//下次请求的页面序号
                JSONArray dataJSON = data.getJSONArray("list");//获取数据列表
                for (int i = 0; i < dataJSON.length(); i++) {
                    dataObjects.add(dataJSON.getJSONObject(i));
                    OnlineModel_Two orderModel = (OnlineModel_Two) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), OnlineModel_Two.class);
                    mDatas.add(orderModel);
                }
                handler.sendEmptyMessage(1);
            } else {
                T.showShort(this, "提示信息：" + json.getString("message"));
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

    /**
     * Requests the banner pictures for the channel's root id only; the filters and paging play no
     * part here.
     */
    private void getColumnImagelist() {
        try {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            OkHttpClientManager.postAsyn("sys/getAdverPicListByColumnId", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(NormalListActivity_Two.this, "提示信息：" + e.getMessage());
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
     * Builds one banner view per image. Entries that parse to null are skipped in both images and
     * topImageModelList, so slide i and model i stay aligned for the click handler. An empty list,
     * a nonzero status or any exception hides the banner.
     */
    private void initTopImage(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                JSONArray data = json.getJSONArray("data");
                List<View> views = new ArrayList<>();
                List<String> images = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    TopImageModel topimage = (TopImageModel) JsonParserToModel.fromJsonToJava(data.getJSONObject(i), TopImageModel.class);
                    if (topimage != null) {
                        // The server returns a relative path, which is joined to a fixed base
                        // address here.
                        images.add("http://www.adserver.example/" + topimage.image);
                        topImageModelList.add(topimage);
                    }
                }
                for (int i = 0; i < images.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.pic_item_listtop, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.listtop_img);
                    // A new loader is made per image; each one fetches asynchronously and shows
                    // icon_empty until its picture arrives.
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
                        public void onClick(int i) {
                            Intent detail = new Intent();
                            Bundle bundle = new Bundle();
                            // Indexes topImageModelList by slide position, which matches only
                            // because that list starts empty and is filled in the same order as
                            // the views.
                            bundle.putSerializable("DeatilInfoModel", (Serializable) topImageModelList.get(i));
                            detail.putExtras(bundle);
                            detail.setClass(NormalListActivity_Two.this, DetailImageInfo.class);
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
}
