/*
 * Shows a pull-to-refresh list of listings for the channel passed in the launching intent, with an
 * image carousel above it and filters for sex, age and a separate popup of extra conditions.
 * onCreate reads the channel and wires the filter bar. initView then builds the list and starts
 * both the carousel request and the first page load. refreshData resets paging and clears the
 * shared lists before asking for page 1, while getData asks for the next page; both hand their
 * response to getOrderList, which appends rows, advances pageindex and posts a message to handler.
 * Each filter change calls refreshData, so getSearchParam rebuilds the filters for every request.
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
import com.selsarel.dmapp.activity.detail.DetailOnline_Four;
import com.selsarel.dmapp.activity.searchpop.BasePopupWindow;
import com.selsarel.dmapp.activity.searchpop.PopMainAdapter;
import com.selsarel.dmapp.activity.searchpop.PopMarry_more;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;
import com.selsarel.dmapp.entity.TopImageModel;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Four;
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

/**
 * 交友征婚
 **/
public class NormalListActivity_Marry extends Activity implements View.OnClickListener{

    //入口参数(列表所属栏目)
    private Channel _channelParam;

    /**
     * Supplies the selected company id that every request in this activity sends.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    private TopBarView topBar;
    private AsynImageLoader asynImageLoader;
    private AbSlidingPlayView topImgList;

    private PullToRefreshListView mPullRefreshListView;
    private RelativeLayout layoutSex,layoutAge,layoutMore;
    private TextView txtSex,txtAge,txtMore;
    //筛选控件
    private LinearLayout layoutLine;
    private PopupWindow popupWindow;
    private ListView popListview;
    private CommonAdapter mAdapter;
    private PopMainAdapter popMainAdapter;
    private List<OnlineModel_Four> mDatas = new ArrayList<OnlineModel_Four>();
    private List<JSONObject> dataObjects = new ArrayList<JSONObject>();
    ViewHolder selectedViewHolder;

    //本地存储
    private DBhelper dBhelper;

    /**
     * Receives the outcome of list loads: what 1 means rows were appended to mDatas, so the
     * adapter is notified; any other value only ends the pull-to-refresh animation. Because it is
     * created with the activity, these view updates run on the activity's thread whatever thread
     * the network callback used.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                mPullRefreshListView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
            }else {
                mPullRefreshListView.onRefreshComplete();
            }
        }
    };

    PopItemClick popItemClick = new PopItemClick();

    /**
     * Next page to request; refreshData resets it to 1 and getOrderList sets it to the server's
     * returned page plus one.
     */
    private int pageindex = 1;
    /**
     * Generation counter for the list: refreshData increments it, and getData drops any response
     * whose captured value no longer matches, so a page started before a refresh is not appended
     * to the new list.
     */
    private int requestSeq = 0;
    private int pagesize = 10;
    private String orderby = "";

    /**
     * Initial, empty contents of the shared popup adapter; onClick loads the sex or age labels
     * into it before showing it.
     */
    private String[] poplist = {};
    private String[] popSexlist = {"性别","男","女"};
    /**
     * Index 0 of each array is the unfiltered label; for ages, getAgevalue turns the chosen index
     * into a number.
     */
    private String[] popAgelist = {"年龄","10-20","20-30","30-40","40-50","50-60"};
    /**
     * Set by onClick so the shared popup's item handler writes into the right label and reads the
     * right array.
     */
    private boolean sexFlag = true;//true:sex false:age

    /**
     * Extra conditions from the more popup, replaced as a whole by its callback and appended after
     * sex and age in getSearchParam.
     */
    private List<SearchParamModel> _searchParamMore = new ArrayList<SearchParamModel>();


    /**
     * Binds the three filter tabs to this activity's onClick and builds one ListView and adapter
     * that the sex and age popups both reuse.
     */
    private void initSearchView(){
        layoutLine = (LinearLayout)findViewById(R.id.normallistmarry_line);
        txtSex = (TextView)findViewById(R.id.normallistmarry_txtSex);
        layoutSex = (RelativeLayout)findViewById(R.id.normallistmarry_layoutSex);
        layoutSex.setOnClickListener(this);
        txtAge = (TextView)findViewById(R.id.normallistmarry_txtAge);
        layoutAge =(RelativeLayout)findViewById(R.id.normallistmarry_layoutAge);
        layoutAge.setOnClickListener(this);
        txtMore = (TextView)findViewById(R.id.normallistmarry_txtMore);
        layoutMore = (RelativeLayout)findViewById(R.id.normallistmarry_layoutMore);
        layoutMore.setOnClickListener(this);

        popListview = new ListView(this);
        popListview.setCacheColorHint(0);
        popListview.setBackgroundDrawable(getResources().getDrawable(R.color.snow));

        popMainAdapter = new PopMainAdapter(this, poplist);
        popListview.setAdapter(popMainAdapter);
        popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the array that onClick loaded into the adapter, chosen by
                // sexFlag; picking index 0 puts back the unfiltered label.
                if(sexFlag){
                    txtSex.setText(popSexlist[position]);
                }else{
                    txtAge.setText(popAgelist[position]);
                }
                popupWindow.dismiss();
                // Any selection, even an unchanged one, reloads from page 1 with the new filters.
                refreshData();
            }
        });
    }

    //获取筛选参数
    private String getSearchParam(){
        // Builds the paramlist value as a JSON array string of SearchParamModel, in the order sex,
        // age, then the more popup's entries, and returns an empty string when nothing is chosen.
        // For example sex 男 with age 20-30 gives two entries, sex with value 男 and age with value
        // 30.
        String param = "";
        List<SearchParamModel> searchParamModelList = new ArrayList<>();

        // The sex condition is added only when the label text is not contained in the label's tag;
        // the tag must be non-null or toString throws.
        if(!txtSex.getTag().toString().contains(txtSex.getText().toString())){
            SearchParamModel sexparam = new SearchParamModel();
            sexparam.setField("sex");
            sexparam.setValue(txtSex.getText().toString());
            searchParamModelList.add(sexparam);
        }
        // Zero from getAgevalue means no age filter, so the age entry is left out.
        int age = getAgevalue();
        if(age > 0 ){//选择了年龄
            SearchParamModel ageparam = new SearchParamModel();
            ageparam.setField("age");
            ageparam.setValue(age + "");
            searchParamModelList.add(ageparam);
        }

        if(_searchParamMore != null && _searchParamMore.size() > 0){
            searchParamModelList.addAll(_searchParamMore);
        }
        if(searchParamModelList != null && searchParamModelList.size() > 0){
            Gson gson = new Gson();
            param = gson.toJson(searchParamModelList);
        }
        return param;
    }
    //获取年龄值
    private int getAgevalue(){
        // Finds the index of the age label in popAgelist and maps it to the upper bound of that
        // range, so 20-30 at index 2 yields 30 and 50-60 at index 5 yields 60. The default label
        // at index 0, or text matching no entry, leaves selected at 0 and returns 0.
        int age = 0;
        int selected = 0;
        for (int i = 0; i < popAgelist.length; i++) {
            String val = popAgelist[i];
            if(val.equals(txtAge.getText().toString())){
                selected = i;
            }
        }
        switch (selected){
            case 0:age = 0;break;
            case 1:age = 20;break;
            case 2:age = 30;break;
            case 3:age = 40;break;
            case 4:age = 50;break;
            case 5:age = 60;break;
        }
        return  age;
    }

    /**
     * Order matters: the no-title feature must be requested before setContentView, the channel
     * must be read before initView sends requests with its root id, and initSearchView must bind
     * the filter labels before initView's first refreshData reads them through getSearchParam.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_ad_normal_list_marry);
        getIntentFromParent();
        initSearchView();//初始化筛选
        initView();
    }

    //初始化控件
    private void initView()
    {
        // mAdapter is created below before refreshData runs, since refreshData notifies it.
        dBhelper = new DBhelper(this);
        topBar = (TopBarView)findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("征婚交友信息");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        topImgList = (AbSlidingPlayView)findViewById(R.id.normallistmarry_topImgList);

        //下拉刷新列表初始化
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.normallistmarry_list);
        // BOTH lets a pull from the top reload page 1 and a pull from the bottom load the next
        // page, as the listener below dispatches.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getData();
                }else{
                    refreshData();
                }
            }
        });

        // The adapter renders mDatas directly, so rows change only when that list changes and the
        // adapter is notified.
        mPullRefreshListView.setAdapter(mAdapter = new CommonAdapter<OnlineModel_Four>(this, mDatas,
                R.layout.item_list_normalorder_marry)

        {
            @Override
            public void convert(ViewHolder helper, OnlineModel_Four item)
            {
                helper.setText(R.id.itemnormalmarry_txtTitle, item.getNickname() + "   " +item.getSex());
                helper.setText(R.id.itemnormalmarry_txtDec, item.getDesc());
                helper.setText(R.id.itemnormalmarry_txtTime, item.getReleasetime());

                // infotype picks the two badges: 0 neither, 1 the VIP badge only, 2 the top badge
                // only, 3 both; any other value sets neither badge.
                switch (item.infotype){
                    case 0:{helper.setTopImageVisiable(R.id.itemnormalmarry_imgTop, false);helper.setTopImageVisiable(R.id.itemnormalmarry_imgVip, false);}break;
                    case 1:{helper.setTopImageVisiable(R.id.itemnormalmarry_imgTop, false);helper.setTopImageVisiable(R.id.itemnormalmarry_imgVip, true);}break;
                    case 2:{helper.setTopImageVisiable(R.id.itemnormalmarry_imgTop, true);helper.setTopImageVisiable(R.id.itemnormalmarry_imgVip, false);}break;
                    case 3:{helper.setTopImageVisiable(R.id.itemnormalmarry_imgTop, true);helper.setTopImageVisiable(R.id.itemnormalmarry_imgVip, true);}break;
                }
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of mDatas indices here, so position 1 opens
                // mDatas.get(0).
                goToDeayiPage(mDatas.get(position - 1));
            }
        });

        // The carousel request runs apart from the list load, and its failure does not touch the
        // list.
        getColumnImagelist();

        refreshData();
    }

    //获取从上一页传来的参数
    private void getIntentFromParent() {
        // ChannelModel must be present: every request reads _channelParam.getRootid(), and a null
        // there is not caught by the JSONException handlers.
        Intent intent = this.getIntent();
        if (intent != null) {
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    /**
     * Sex and age share popListview: each click reloads the adapter with its array, records which
     * one in sexFlag, and opens a new focusable PopupWindow as wide as the label, just below it.
     * The more tab instead opens its own popup, whose callback stores the chosen conditions and
     * reloads.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.normallistmarry_layoutSex:
                sexFlag = true;
                popMainAdapter.addItemList(popSexlist);
                popMainAdapter.notifyDataSetChanged();
                popupWindow = new PopupWindow(popListview,
                        txtSex.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // PopupWindow needs a background drawable to close on outside touches on older
                // platform versions; a zero color keeps it transparent.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.showAsDropDown(txtSex, 0, 10);
                break;
            case  R.id.normallistmarry_layoutAge:
                sexFlag = false;
                popMainAdapter.addItemList(popAgelist);
                popMainAdapter.notifyDataSetChanged();
                popupWindow = new PopupWindow(popListview,
                        txtAge.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.showAsDropDown(txtAge, 0, 10);
                break;
            case R.id.normallistmarry_layoutMore:
                final PopMarry_more morePop = new PopMarry_more(NormalListActivity_Marry.this);
                morePop.showPopupWindow(layoutLine);
                morePop.setButtonClickListenrt(new BasePopupWindow.CallBack() {
                    @Override
                    public void ButtonClick(List<SearchParamModel> param) {
                        // Replaces earlier extra conditions rather than merging with them;
                        // refreshData then rebuilds paramlist from the new list.
                        _searchParamMore = param;
                        refreshData();
                        morePop.dismiss();
                    }
                });
                break;
        }
    }

    //前往相亲交友详情
    private void goToDeayiPage(OnlineModel_Four onlineModel_four)
    {
        // Passes the tapped model whole under DeatilInfoModel, so OnlineModel_Four must be
        // Serializable; any exception while starting the detail screen is only printed.
        try
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            bundle.putSerializable("DeatilInfoModel", onlineModel_four);
            intent.setClass(NormalListActivity_Marry.this, DetailOnline_Four.class);
            intent.putExtras(bundle);
            startActivity(intent);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    //刷新数据
    private void refreshData(){
        // Starts over from page 1: bumping requestSeq invalidates pending getData responses, and
        // both lists are cleared and the adapter notified before the request so old rows vanish at
        // once.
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
            json.put("channelid", "");
            // paramlist travels as a JSON string inside the body, empty when no filter is set.
            json.put("paramlist", getSearchParam());
            json.put("orderby", "");
            json.put("page", pageindex);
            json.put("rows", pagesize);
            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    handler.sendEmptyMessage(0);
                    T.showShort(NormalListActivity_Marry.this, "提示信息：" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    getOrderList(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
            T.showShort(this, "提示信息：" + e.getMessage());
        }
    }

    //获取列表
    private void getData() {
        // Loads the page in pageindex with the current filters; capturing requestSeq first lets
        // the response be dropped if refreshData ran meanwhile. An error leaves pageindex
        // unchanged, so the next pull from the bottom asks for the same page again.
        final int seq = requestSeq;

        try {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            json.put("channelid", "");
            json.put("paramlist", getSearchParam());
            json.put("orderby", "");
            json.put("page", pageindex);
            json.put("rows", pagesize);
            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(NormalListActivity_Marry.this, "提示信息：" + e.getMessage());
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
            T.showShort(this, "提示信息：" + e.getMessage());
        }
    }

    //解析获取到的json数据
    private void getOrderList(String response) {
        // Parses a status, data and list response; status 0 appends each list item to dataObjects
        // as raw JSON and to mDatas as an OnlineModel_Four, in server order, then posts 1 to
        // handler. Any other status, or any exception, shows a toast and posts 0 so only the
        // refresh animation stops.
        try {
            JSONObject json = new JSONObject(response);

            int status = json.getInt("status");
            if (status == 0) {
                JSONObject data = json.getJSONObject("data");
                // Paging follows the server's reply: a response for page 2 makes the next getData
                // ask for page 3.
                pageindex = data.getInt("page") + 1;
                JSONArray dataJSON = data.getJSONArray("list");

                // An empty list still counts as success, so pageindex advances even when no rows
                // arrive.
                for (int i = 0; i < dataJSON.length(); i++) {
                    dataObjects.add(dataJSON.getJSONObject(i));
                    OnlineModel_Four model = (OnlineModel_Four) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), OnlineModel_Four.class);
                    mDatas.add(model);
                }
                //更新适配器
                handler.sendEmptyMessage(1);
            } else {
                T.showShort(this, "提示信息：" + json.getString("message"));
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
            handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * Requests the carousel pictures for the channel's root id; on a network error only a toast is
     * shown and the carousel keeps its layout visibility.
     */
    private void getColumnImagelist() {
        try {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            OkHttpClientManager.postAsyn("sys/getAdverPicListByColumnId", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(NormalListActivity_Marry.this, "提示信息：" + e.getMessage());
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

    //初始化顶部图片
    private void initTopImage(String response) {
        // Builds one inflated picture view per usable entry of the response's data array, each
        // loaded asynchronously with icon_empty as placeholder, and starts the carousel; a
        // non-zero status, an empty result or any parse failure hides it instead.
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                JSONArray data = json.getJSONArray("data");
                List<View> views = new ArrayList<View>();
                List<String> images = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    TopImageModel topimage = (TopImageModel) JsonParserToModel.fromJsonToJava(data.getJSONObject(i), TopImageModel.class);
                    if (topimage != null) {
                        // Each entry's image field is a path appended to a fixed base URL; entries
                        // that parse to null are skipped.
                        images.add("http://www.imagehost.example/" + topimage.image);
                    }
                }

                for (int i = 0; i < images.size(); i++)
                {
                    View view = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.pic_item);
                    // A new loader is created for each picture, so the field ends up holding the
                    // last one.
                    asynImageLoader = new AsynImageLoader();
                    asynImageLoader.showImageAsyn(imageView, images.get(i), R.drawable.icon_empty);
                    views.add(view);
                }
                // With no views the carousel is hidden rather than started empty.
                if (views.size() > 0) {
                    topImgList.setVisibility(View.VISIBLE);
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

    //弹出 选择列表点击事件
    private class PopItemClick implements View.OnClickListener {
        /**
         * Acts only on the button with id itemlist_pop_btnOne: it reads the selected id and index
         * from the view's tags, which must be present and numeric or parsing throws, then hides
         * the popup held by selectedViewHolder, which must already be set.
         */
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.itemlist_pop_btnOne:
                    int selectedid = Integer.parseInt(view.getTag(R.id.tag_selectedid).toString());
                    int selectedindex = Integer.parseInt(view.getTag(R.id.tag_selectedindex).toString());
                    selectedViewHolder.hiddenPopupWindow();
                    break;
            }
        }
    }
}
