/*
 * Shows the results of a title search over listings as a paged pull-to-refresh list and opens a
 * detail screen for a tapped row. The search text arrives as an intent extra; refreshData resets
 * paging and posts the first page request, while a pull from the end calls getData for the next
 * page, and both hand the server reply to getOrderList. getOrderList keeps each listing twice, as
 * a raw JSONObject in dataObjects and as an OnlineBaseModel in mDatas at the same index, then
 * messages the handler to end the refresh and redraw. A row tap or the popup's button parses the
 * stored JSON into a model class chosen by layout key or root id and starts the matching detail
 * activity. A request sequence number lets a page-load reply be dropped when a refresh has started
 * after it.
 */
package com.selsarel.dmapp.activity.ad.OnlineInfoList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.detail.DetailCheliang;
import com.selsarel.dmapp.activity.detail.DetailCheliang_Four;
import com.selsarel.dmapp.activity.detail.DetailCheliang_Three;
import com.selsarel.dmapp.activity.detail.DetailCheliang_Two;
import com.selsarel.dmapp.activity.detail.DetailCommon;
import com.selsarel.dmapp.activity.detail.DetailFangchan;
import com.selsarel.dmapp.activity.detail.DetailFangchan_Four;
import com.selsarel.dmapp.activity.detail.DetailFangchan_Three;
import com.selsarel.dmapp.activity.detail.DetailFangchan_Two;
import com.selsarel.dmapp.activity.detail.DetailOnline_Eight;
import com.selsarel.dmapp.activity.detail.DetailOnline_Five;
import com.selsarel.dmapp.activity.detail.DetailOnline_Four;
import com.selsarel.dmapp.activity.detail.DetailOnline_Nine;
import com.selsarel.dmapp.activity.detail.DetailOnline_One;
import com.selsarel.dmapp.activity.detail.DetailOnline_Seven;
import com.selsarel.dmapp.activity.detail.DetailOnline_Six;
import com.selsarel.dmapp.activity.detail.DetailOnline_Three;
import com.selsarel.dmapp.activity.detail.DetailOnline_Two;
import com.selsarel.dmapp.activity.detail.DetailZhaopin;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.entity.TopImageModel;
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline;
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline_Four;
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline_Three;
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline_Two;
import com.selsarel.dmapp.entity.onlinemodel.CommonModelOnline;
import com.selsarel.dmapp.entity.onlinemodel.FangchanModelOnline;
import com.selsarel.dmapp.entity.onlinemodel.OnlineBaseModel;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Eight;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Five;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Four;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Nine;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_One;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Seven;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Six;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Three;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Two;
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
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NormalListActivity_Search extends Activity implements View.OnClickListener {
    /**
     * Supplies the selected company id that every request body sends as companyid.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    private TopBarView topBar;
    private AbSlidingPlayView topImgList;
    private AsynImageLoader asynImageLoader;
    private Channel _channelParam;

    private PullToRefreshListView mPullRefreshListView;
    private CommonAdapter mAdapter;
    /**
     * Parsed base models shown by the adapter; index n here always pairs with index n of
     * dataObjects, because getOrderList appends to both in the same loop and refreshData clears
     * both together.
     */
    private List<OnlineBaseModel> mDatas = new ArrayList<OnlineBaseModel>();
    /**
     * Raw JSON of each listing, kept so a detail screen can get a model class richer than
     * OnlineBaseModel, parsed only when the row is opened.
     */
    private List<JSONObject> dataObjects = new ArrayList<JSONObject>();
    /**
     * Created during construction on the main thread, so handleMessage runs there; what 1 means a
     * page was appended and the adapter must redraw, any other value only stops the refresh
     * spinner.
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
    /**
     * Set when a row's popup icon is tapped, so PopItemClick can later hide the popup on that same
     * row.
     */
    ViewHolder selectedViewHolder;
    PopItemClick popItemClick = new PopItemClick();
    /**
     * Next page to request; refreshData resets it to 1 and getOrderList sets it to the page the
     * server returned plus one.
     */
    private int pageindex = 1;
    /**
     * Incremented by each refreshData call; getData compares its captured copy against this to
     * spot replies that a newer refresh has made stale.
     */
    private int requestSeq = 0;
    /**
     * Rows asked for per page, sent as rows.
     */
    private int pagesize = 10;
    private String orderby = "";
    /**
     * Title search text sent as paramvalue; becomes null if the SearchParam extra is absent.
     */
    private String _searchStr = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_ad_normal_list_search);

        // Reads the search text first because initView ends by calling refreshData, which sends
        // _searchStr.
        getIntentFromParent();
        initView();
    }

    private void initView() {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("信息列表");
        topBar.getBackImg().setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        topImgList = (AbSlidingPlayView) findViewById(R.id.normallistsearch_topImgList);
        // The image carousel starts hidden; only initTopImage can make it visible.
        topImgList.setVisibility(View.GONE);


        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.normallistsearch_list);
        // BOTH enables pulling from the top to reload and from the bottom to load more.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the end appends the next page through getData; a pull from the start
                // clears the list and reloads page 1.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getData();
                } else {
                    refreshData();
                }
            }
        });
        // Binds each OnlineBaseModel to the row layout: title, description and release time, then
        // the two badge icons and the popup icon.
        mPullRefreshListView.setAdapter(mAdapter = new CommonAdapter<OnlineBaseModel>(this, mDatas, R.layout.item_list_normalorder) {
            @Override
            public void convert(final ViewHolder helper, final OnlineBaseModel item) {
                helper.setText(R.id.itemnormal_txtTitle, item.getTitle());
                helper.setText(R.id.itemnormal_txtDec, item.getDesc());
                helper.setText(R.id.itemnormal_txtTime, item.getReleasetime());

                // infotype picks the badges: 0 shows neither, 1 only the VIP icon, 2 only the top
                // icon, 3 both; any other value leaves both icons as they are.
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

                // The popup icon is hidden for every row in this list, though a click listener is
                // still attached to it.
                ImageView pop = (ImageView) helper.getConvertView().findViewById(R.id.itemnormal_imgPopicon);
                pop.setVisibility(View.GONE);
                if (pop != null) {
                    pop.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Remembers the holder before opening the popup so PopItemClick can
                            // close it later; the item id is passed as a string.
                            selectedViewHolder = helper;
                            helper.showPopupWindow(true, view, popItemClick, "" + item.getId());
                        }
                    });
                }
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions from this list run one past the index into mDatas, so i - 1 maps the
                // tapped row to its model and its raw JSON; the first row, i = 1, uses index 0.
                goToNextPage2(mDatas.get(i - 1),i - 1);
            }
        });

        // Loads page 1 once the adapter exists, since refreshData calls notifyDataSetChanged on
        // it.
        refreshData();
    }

    private void getIntentFromParent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, and a later JSONObject.put
            // with a null value removes the key, so such a request goes out without paramvalue.
            _searchStr = intent.getStringExtra("SearchParam");
        }
    }

    @Override
    public void onClick(View view) {
    }


    /**
     * Opens the detail screen for a row. The listing's layoutkey selects both the model class the
     * stored JSON at position is parsed into and the activity to start; the model is put in the
     * bundle under DeatilInfoModel. position must index dataObjects.
     */
    private void goToNextPage2(OnlineBaseModel onlineBaseModel, int position) {
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            // Only keys 1, 4 to 12, 20 to 23 and 30 to 33 are handled; with any other key no case
            // sets a target class, so the intent is started with no component.
            switch (onlineBaseModel.getLayoutkey()) {
                case 1://招聘 兼职
                    // Key 1 checks the channel name for the part-time text, but both branches
                    // parse a ZhaopinModelOnline and open DetailZhaopin.
                    if (onlineBaseModel.getChannelname().toString().contains("兼职")) {
                        ZhaopinModelOnline zhaopinModelOnline = (ZhaopinModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), ZhaopinModelOnline.class);
                        // When parsing gives null the bundle stays empty, yet the detail activity
                        // is still started.
                        if (zhaopinModelOnline != null) {
                            bundle.putSerializable("DeatilInfoModel", zhaopinModelOnline);
                        }

                        intent.setClass(this, DetailZhaopin.class);
                    } else {
                        ZhaopinModelOnline zhaopinModelOnline = (ZhaopinModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), ZhaopinModelOnline.class);
                        if (zhaopinModelOnline != null) {
                            bundle.putSerializable("DeatilInfoModel", zhaopinModelOnline);
                        }
                        intent.setClass(this, DetailZhaopin.class);
                    }
                    break;
                case 4:
                    // Keys 4 to 12 each map to their own OnlineModel class and matching
                    // DetailOnline screen; the numeric suffixes do not follow the key order, for
                    // example key 9 uses the One variants and key 11 the Four variants.
                    OnlineModel_Two onlineModel_two = (OnlineModel_Two) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_Two.class);
                    if (onlineModel_two != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_two);
                    }
                    intent.setClass(this, DetailOnline_Two.class);
                    break;

                case 5:
                    OnlineModel_Three onlineModel_three = (OnlineModel_Three) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_Three.class);
                    if (onlineModel_three != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_three);
                    }
                    intent.setClass(this, DetailOnline_Three.class);
                    break;

                case 6:
                    OnlineModel_Five onlineModel_five = (OnlineModel_Five) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_Five.class);
                    if (onlineModel_five != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_five);
                    }
                    intent.setClass(this, DetailOnline_Five.class);
                    break;

                case 7:
                    OnlineModel_Six onlineModel_six = (OnlineModel_Six) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_Six.class);
                    if (onlineModel_six != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_six);
                    }
                    intent.setClass(this, DetailOnline_Six.class);
                    break;

                case 8:
                    OnlineModel_Seven onlineModel_seven = (OnlineModel_Seven) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_Seven.class);
                    if (onlineModel_seven != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_seven);
                    }
                    intent.setClass(this, DetailOnline_Seven.class);
                    break;

                case 9:
                    OnlineModel_One onlineModel_one = (OnlineModel_One) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_One.class);
                    if (onlineModel_one != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_one);
                    }
                    intent.setClass(this, DetailOnline_One.class);
                    break;

                case 10:
                    OnlineModel_Eight onlineModel_eight = (OnlineModel_Eight) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_Eight.class);
                    if (onlineModel_eight != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_eight);
                    }
                    intent.setClass(this, DetailOnline_Eight.class);
                    break;

                case 11:
                    OnlineModel_Four onlineModel_four = (OnlineModel_Four) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_Four.class);
                    if (onlineModel_four != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_four);
                    }
                    intent.setClass(this, DetailOnline_Four.class);
                    break;

                case 12:
                    OnlineModel_Nine onlineModel_nine = (OnlineModel_Nine) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_Nine.class);
                    if (onlineModel_nine != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_nine);
                    }
                    intent.setClass(this, DetailOnline_Nine.class);
                    break;

                case 20:
                    // Keys 20 to 23 all parse FangchanModelOnline and differ only in the detail
                    // screen; key 22 opens the Four screen and key 23 the Three screen.
                    FangchanModelOnline fangchan_one = (FangchanModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), FangchanModelOnline.class);
                    if (fangchan_one != null) {
                        bundle.putSerializable("DeatilInfoModel", fangchan_one);
                    }
                    intent.setClass(this, DetailFangchan.class);
                    break;

                case 21:
                    FangchanModelOnline fangchan_two = (FangchanModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), FangchanModelOnline.class);
                    if (fangchan_two != null) {
                        bundle.putSerializable("DeatilInfoModel", fangchan_two);
                    }
                    intent.setClass(this, DetailFangchan_Two.class);
                    break;

                case 22:
                    FangchanModelOnline fangchan_four = (FangchanModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), FangchanModelOnline.class);
                    if (fangchan_four != null) {
                        bundle.putSerializable("DeatilInfoModel", fangchan_four);
                    }
                    intent.setClass(this, DetailFangchan_Four.class);
                    break;

                case 23:
                    FangchanModelOnline fangchan_three = (FangchanModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), FangchanModelOnline.class);
                    if (fangchan_three != null) {
                        bundle.putSerializable("DeatilInfoModel", fangchan_three);
                    }
                    intent.setClass(this, DetailFangchan_Three.class);
                    break;

                case 30:
                    // Keys 30 to 33 each use their own vehicle model class; as with the property
                    // keys, 32 maps to the Four variants and 33 to the Three variants.
                    CheliangModelOnline cheliangModelOnline = (CheliangModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), CheliangModelOnline.class);
                    if (cheliangModelOnline != null) {
                        bundle.putSerializable("DeatilInfoModel", cheliangModelOnline);
                    }
                    intent.setClass(this, DetailCheliang.class);
                    break;

                case 31:
                    CheliangModelOnline_Two cheliangModelOnline_two = (CheliangModelOnline_Two) JsonParserToModel.fromJsonToJava(dataObjects.get(position), CheliangModelOnline_Two.class);
                    if (cheliangModelOnline_two != null) {
                        bundle.putSerializable("DeatilInfoModel", cheliangModelOnline_two);
                    }
                    intent.setClass(this, DetailCheliang_Two.class);
                    break;

                case 32:
                    CheliangModelOnline_Four cheliangModelOnline_four = (CheliangModelOnline_Four) JsonParserToModel.fromJsonToJava(dataObjects.get(position), CheliangModelOnline_Four.class);
                    if (cheliangModelOnline_four != null) {
                        bundle.putSerializable("DeatilInfoModel", cheliangModelOnline_four);
                    }
                    intent.setClass(this, DetailCheliang_Four.class);
                    break;

                case 33:
                    CheliangModelOnline_Three cheliangModelOnline_three = (CheliangModelOnline_Three) JsonParserToModel.fromJsonToJava(dataObjects.get(position), CheliangModelOnline_Three.class);
                    if (cheliangModelOnline_three != null) {
                        bundle.putSerializable("DeatilInfoModel", cheliangModelOnline_three);
                    }
                    intent.setClass(this, DetailCheliang_Three.class);
                    break;
            }

            intent.putExtras(bundle);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a detail screen chosen by root id rather than layout key: 1 parses ZhaopinModelOnline
     * for DetailZhaopin, 2 parses FangchanModelOnline for DetailFangchan, and every other value
     * parses CommonModelOnline for DetailCommon. Only position is read; it indexes both mDatas and
     * dataObjects.
     */
    private void goToNextPage(int id, int position) {
        try {
            OnlineBaseModel onlineBaseModel = mDatas.get(position);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            if (onlineBaseModel.getRootid() == 1) {
                ZhaopinModelOnline zhaopinModel = (ZhaopinModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), ZhaopinModelOnline.class);
                bundle.putSerializable("DeatilInfoModel", zhaopinModel);
                intent.putExtras(bundle);
                intent.setClass(this, DetailZhaopin.class);
            } else {
                if (onlineBaseModel.getRootid() == 2) {
                    FangchanModelOnline fangchanModel = (FangchanModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), FangchanModelOnline.class);
                    bundle.putSerializable("DeatilInfoModel", fangchanModel);
                    intent.putExtras(bundle);
                    intent.setClass(this, DetailFangchan.class);
                } else {
                    CommonModelOnline commonModelOnline = (CommonModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), CommonModelOnline.class);
                    bundle.putSerializable("DeatilInfoModel", commonModelOnline);
                    intent.putExtras(bundle);
                    intent.setClass(this, DetailCommon.class);
                }
            }

            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles clicks on buttons inside a row's popup window; only itemlist_pop_btnOne is acted on.
     */
    private class PopItemClick implements OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.itemlist_pop_btnOne: {
                    // The button carries the listing id and its list index as tags; both are read
                    // through toString and parsed as int.
                    int id = Integer.parseInt(view.getTag(R.id.tag_selectedid).toString());
                    int position = Integer.parseInt(view.getTag(R.id.tag_selectedindex).toString());
                    goToNextPage(id, position);
                    // Relies on selectedViewHolder having been set by the popup icon click that
                    // opened this popup.
                    selectedViewHolder.hiddenPopupWindow();
                }
                break;
            }
        }
    }

    /**
     * Restarts the search from page 1: resets paging, bumps the sequence, empties both parallel
     * lists and redraws at once so old rows vanish before the reply, then posts the first page
     * request.
     */
    private void refreshData() {
        try {
            pageindex = 1;
            // Bumping before the request makes any getData reply still in flight stale, so it
            // cannot append an old page to the freshly cleared lists.
            requestSeq++;
            pagesize = 10;
            mDatas.clear();
            dataObjects.clear();
            mAdapter.notifyDataSetChanged();
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("paramfield", "title");
            json.put("paramvalue", _searchStr);
            json.put("orderby", "");
            json.put("page", pageindex);
            json.put("rows", pagesize);

            // Posts companyid, paramfield title, paramvalue, an empty orderby, page and rows;
            // errors show a toast and message 0 stops the spinner.
            OkHttpClientManager.postAsyn("sys/getAdverlistBytitle", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e) {
                    T.showShort(NormalListActivity_Search.this, e.getMessage());
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(String response) {
                    getOrderList(response);
                }


            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads the next page with the same body as refreshData but the current pageindex, appending
     * to the existing rows without clearing them.
     */
    private void getData() {
        // Captures the sequence at request time; example: getData runs at seq 3, the user then
        // pulls down so refreshData makes it 4, and the late reply sees 3 != 4 and is dropped.
        final int seq = requestSeq;
        try {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("paramfield", "title");
            json.put("paramvalue", _searchStr);
            json.put("orderby", "");
            json.put("page", pageindex);
            json.put("rows", pagesize);

            OkHttpClientManager.postAsyn("sys/getAdverlistBytitle", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e) {
                    T.showShort(NormalListActivity_Search.this, e.getMessage());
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
        }
    }

    /**
     * Parses a search reply and appends its rows. It expects status 0 with data.page and
     * data.list; a non-zero status shows the server message, and any parse failure shows the
     * exception text, both sending message 0 so the spinner stops.
     */
    private void getOrderList(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");

            if (status == 0) {
                JSONObject data = json.getJSONObject("data");
                // The server's page decides the next request; if it returns page 2, pageindex
                // becomes 3. An empty list still advances the page.
                pageindex = data.getInt("page") + 1;
                JSONArray dataJSON = data.getJSONArray("list");
                for (int i = 0; i < dataJSON.length(); i++) {
                    // Adds the raw object and its parsed base model in the same iteration so the
                    // two lists stay index-aligned.
                    dataObjects.add(dataJSON.getJSONObject(i));
                    OnlineBaseModel orderModel = (OnlineBaseModel) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), OnlineBaseModel.class);
                    mDatas.add(orderModel);
                }
                // Sent only after the whole page is added, so the adapter redraws once per page.
                handler.sendEmptyMessage(1);
            } else {
                T.showShort(this, json.getString("message"));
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
     * Requests the carousel images for the root id of _channelParam and the selected company,
     * passing the reply to initTopImage; request and JSON errors show a toast only.
     */
    private void getColumnImagelist() {
        try {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());

            OkHttpClientManager.postAsyn("sys/getAdverPicListByColumnId", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e) {
                    T.showShort(NormalListActivity_Search.this, "提示信息：" + e.getMessage());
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
     * Builds the carousel from a reply whose data is an array of image entries. Each parsed entry
     * yields a full URL, each URL gets an inflated pic_item view loaded asynchronously, and the
     * carousel is shown and started only when at least one view exists; in every other outcome it
     * is hidden.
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
                        // The stored image value is a path appended to a fixed host prefix;
                        // entries that parse to null are skipped.
                        String imagestr = "http://www.imagehost.example/" + topimage.image;
                        images.add(imagestr);
                    }
                }

                for (int i = 0; i < images.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.pic_item);
                    // A new loader is made per image, and the field keeps only the last one;
                    // icon_empty shows until the image loads.
                    asynImageLoader = new AsynImageLoader();
                    asynImageLoader.showImageAsyn(imageView, images.get(i), R.drawable.icon_empty);
                    views.add(view);
                }

                if (views.size() > 0) {
                    topImgList.setVisibility(View.VISIBLE);
                    // Views are added and play started only in this branch, so an empty data array
                    // leaves the carousel hidden.
                    topImgList.addViews(views);
                    topImgList.startPlay();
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
