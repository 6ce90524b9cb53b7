/*
 * Shows one channel's advertisement list as a paged, pull-to-refresh list with a rotating image
 * banner, two cascading filter panels (channel and area), and navigation to detail screens. Each
 * page request posts the company id, the channel's root and id, any active filters and the page
 * number; the reply is appended to two parallel lists, one of parsed base models for display and
 * one of the raw JSON objects for building detail pages. Pull-down calls refreshData, which clears
 * both lists and restarts at page 1; pull-up calls getData, which asks for the next page. Choosing
 * a filter's second-level row stores a search parameter and calls refreshData, so filters always
 * apply from page 1. Network callbacks reach the list only through the handler, which ends the
 * refresh animation and redraws the adapter.
 */
package com.selsarel.dmapp.activity.ad.OnlineInfoList;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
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
import com.selsarel.dmapp.activity.detail.DetailImageInfo;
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
import com.selsarel.dmapp.adapter.Search.SearchMainAdapter;
import com.selsarel.dmapp.adapter.Search.SearchModel;
import com.selsarel.dmapp.adapter.Search.SearchMoreAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;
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
import com.selsarel.dmapp.view.viewpager.AbOnItemClickListener;
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//普通频道通用(类似信息、时事通讯)
public class NormalListActivity extends Activity implements View.OnClickListener{

    /**
     * Supplies the selected company id sent with every request.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    /**
     * Channel passed in by the caller under the "ChannelModel" extra; its root id and id choose
     * the search trees, the list query and the banner query.
     */
    private Channel _channelParam;

    /**
     * Bound to mDatas in initView; refreshData and the handler call notifyDataSetChanged on it, so
     * it must exist before either runs.
     */
    private CommonAdapter mAdapter;
    private PullToRefreshListView mPullRefreshListView;

    /**
     * Parsed rows shown in the list. Entry i here and entry i in dataObjects come from the same
     * server item, because getOrderList appends both in one loop and refreshData clears both
     * together.
     */
    private List<OnlineBaseModel> mDatas = new ArrayList<OnlineBaseModel>() ;
    /**
     * Raw JSON of each row, kept so the detail screens can be built by parsing the full object
     * into a richer model than OnlineBaseModel.
     */
    private List<JSONObject> dataObjects = new ArrayList<JSONObject>() ;

    private TopBarView topBar;
    private AsynImageLoader asynImageLoader;

    /**
     * Row whose popup is open; set when its pop icon is clicked so PopItemClick can hide that
     * popup afterwards.
     */
    ViewHolder selectedViewHolder ;
    private TextView txtTitle;

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * runs list updates there. what == 1 means rows were added: stop the refresh spinner and
     * redraw; any other value only stops the spinner.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                mPullRefreshListView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
            }else{
                mPullRefreshListView.onRefreshComplete();
            }
        }
    };

    //图片轮转
    private AbSlidingPlayView topImgList;
    /**
     * Shared by every row's popup, so it learns which row was chosen from the button tags and
     * selectedViewHolder rather than from its own fields.
     */
    PopItemClick popItemClick = new PopItemClick();

    /**
     * Next page to request. refreshData sets it to 1 and getOrderList sets it to the server's page
     * plus one, so after the server answers page 1 a pull-up asks for page 2.
     */
    private int pageindex = 1 ;
    /**
     * Incremented by every refreshData; getData remembers the value at request time and drops its
     * reply if a refresh has started since, so a late page cannot be appended to a freshly cleared
     * list.
     */
    private int requestSeq = 0;
    /**
     * Rows requested per page, sent as "rows".
     */
    private int pagesize = 10 ;
    private String orderby = "";
    //数据来源
    private DBhelper dBhelper;

    private List<TopImageModel> topImageModelList = new ArrayList<TopImageModel>() ;

    private TextView searchChannel;
    private ListView channellist1;
    private ListView channellist2;
    private LinearLayout searchListchannel;
    private TextView searchArea;
    private ListView arealist1;
    private ListView arealist2;
    private LinearLayout searchListarea;
    private ImageView btnSearch;
    /**
     * Leaf rows of the two filter panels; each tap on a first-level row replaces the matching
     * second-level list with a new one.
     */
    private List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>() ;

    /**
     * Current channel filter; while its name is null or empty, no channel condition is sent.
     */
    private SearchParamModel searchParamModel_channel = new SearchParamModel() ;
    /**
     * Current area filter; same rule as the channel filter.
     */
    private SearchParamModel searchParamModel_area = new SearchParamModel() ;

    //切换搜索窗口
    private boolean channelFlag = false ,areaFlag = false ;

    /**
     * First-level adapters stay null when the database returns no rows, which is why onClick
     * checks channeladapter1 before redrawing it.
     */
    private SearchMainAdapter channeladapter1 = null ;
    private SearchMainAdapter areaadapter1 = null ;
    private SearchMoreAdapter channeladapter2 = null ;
    private SearchMoreAdapter areaadapter2 = null ;

    private List<SearchModel> channelone = new ArrayList<SearchModel>() ;
    private List<SearchModel> channeltwo = new ArrayList<SearchModel>() ;
    private List<SearchModel> areaone = new ArrayList<SearchModel>() ;
    private List<SearchModel> areatwo = new ArrayList<SearchModel>() ;

    /**
     * Reads the channel from the intent before building views, because initView and the queries it
     * starts all use _channelParam.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_ad_normal_list);

        getIntentFromParent();
        initView();
    }
    /**
     * Order matters here: the list adapter is set before refreshData, which clears and redraws it,
     * and both filter panels are filled only after the first request has been sent, using the
     * still-empty filter fields.
     */
    private void initView(){
        dBhelper = new DBhelper(this) ;

        topBar = (TopBarView)findViewById(R.id.id_topBar);
        // Without a channel the title is just "信息"; otherwise the channel name is put before it.
        topBar.isBackAndTitle(_channelParam == null ?"信息" : _channelParam.getName()+"信息");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //轮转图片
        topImgList = (AbSlidingPlayView)findViewById(R.id.normallist_topImgList);

        //通用模板-通用模板
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.normallist_list);
        // 设置模式
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置刷新
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up from the end loads the next page and keeps existing rows; pulling
                // down from the start reloads from page 1.
                if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){//上拉加载
                    getData();
                }else{//刷新
                    refreshData();
                }
            }
        });

        // Each row shows title, description, release time, first image and badges; the pop icon is
        // hidden but still gets a click handler.
        mPullRefreshListView.setAdapter(mAdapter = new CommonAdapter<OnlineBaseModel>(this, mDatas,
                R.layout.item_list_normalorder) {
            @Override
            public void convert(final ViewHolder helper, final OnlineBaseModel item) {
                helper.setText(R.id.itemnormal_txtTitle, item.getTitle());
                helper.setText(R.id.itemnormal_txtDec, item.getDesc());
                helper.setText(R.id.itemnormal_txtTime, item.getReleasetime());
                // infotype works like two bits: 1 shows only the VIP badge, 2 shows only the top
                // badge, 3 (1 + 2) shows both and 0 shows neither.
                switch (item.infotype){
                    case 0:
                    {
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, false);
                        break;
                    }
                    case 1:
                    {
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, true);
                        break;
                    }
                    case 2:
                    {
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, false);
                        break;
                    }case 3:
                    {
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, true);
                        break;
                    }
                }
                helper.setImageByUrlNew(R.id.itemnormal_imgImage, item.getFirstimage());

                ImageView pop = (ImageView) helper.getConvertView().findViewById(R.id.itemnormal_imgPopicon);
                pop.setVisibility(View.GONE);
                if (pop != null) {
                    pop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //调用控制类中的方法，用于显示PopupWindow
                            selectedViewHolder = helper;
                            // Passes the item id so the popup's button can carry it back to
                            // PopItemClick through its tags.
                            helper.showPopupWindow(true, view, popItemClick, "" + item.getId());
                        }
                    });
                }
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list reports the first data row at position 1, so one is subtracted; a click
                // on position 3 opens mDatas[2] with dataObjects[2].
                goToNextPage2(mDatas.get(position-1), position-1);
            }
        });

        //轮转图片获取
        getColumnImagelist();

        refreshData();

        //列表查询相关-可用于相同模块的复用
        searchChannel = (TextView)findViewById(R.id.normallist_searchChannel);
        searchChannel.setOnClickListener(this);
        channellist1 = (ListView)findViewById(R.id.normallist_channellist1);
        channellist2 = (ListView)findViewById(R.id.normallist_channellist2);
        searchListchannel = (LinearLayout)findViewById(R.id.normallist_searchListchannel);

        initChannelCondition();
        ChannelOneClick channelOneClick = new ChannelOneClick() ;
        channellist1.setOnItemClickListener(channelOneClick);
        ChannelTwoClick channelTwoClick = new ChannelTwoClick() ;
        channellist2.setOnItemClickListener(channelTwoClick);

        searchArea = (TextView)findViewById(R.id.normallist_searchArea);
        searchArea.setOnClickListener(this);
        arealist1 = (ListView)findViewById(R.id.normallist_arealist1);
        arealist2 = (ListView)findViewById(R.id.normallist_arealist2);
        searchListarea = (LinearLayout)findViewById(R.id.normallist_searchListarea);
        initAreaCondition();
        AreaOneClick areaOneClick = new AreaOneClick() ;
        arealist1.setOnItemClickListener(areaOneClick);
        AreaTwoClick areaTwoClick = new AreaTwoClick() ;
        arealist2.setOnItemClickListener(areaTwoClick);
    }

    /**
     * 从上级获取信息
     */
    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            _channelParam = (Channel) (intent.getSerializableExtra("ChannelModel"));
        }
    }
    /**
     * Root id 1 reads the first-level channel list from a recruitment-specific query; any other
     * root reads the children of this channel. When rows exist the first one is preselected and
     * its children fill the second panel, so both panels are ready before the user opens them.
     */
    private void initChannelCondition(){
        if(_channelParam.getRootid() == 1){
            channelone = dBhelper.getChildrenChannel_Search_Zhaopin() ;
        }else{
            channelone = dBhelper.getChildrenChannel_Search(_channelParam.getId()) ;
        }
        if(channelone != null && channelone.size()>0){
            channeladapter1 = new SearchMainAdapter(this,channelone,R.layout.item_pop_channellist,false);
            channeladapter1.setSelectItem(0);
            channellist1.setAdapter(channeladapter1);

            initAdapterChannel2(channelone.get(0).getName(),channelone.get(0).getId());
        }
    }
    /**
     * Builds the second-level channel list: one leading "<name>全部" row carrying the parent id and
     * an empty code, then the children. A name containing "兼职" takes the children from a dedicated
     * query instead of from pid. For a parent named "A" with two children the list is "A全部",
     * child1, child2; with none it is just "A全部".
     */
    private void initAdapterChannel2(String name,int pid){
        List<SearchModel> chinldren = new ArrayList<SearchModel>() ;
        if(name.contains("兼职")){
            chinldren = dBhelper.getChildrenChannel_Search_Jianzhi();
        }else{
            chinldren = dBhelper.getChildrenChannel_Search(pid);
        }
        if(chinldren == null || chinldren.size() == 0){
            chinldren = new ArrayList<SearchModel>() ;
        }
        channeltwo = new ArrayList<SearchModel>() ;
        channeltwo.add(new SearchModel(pid,name+"全部",""));
        channeltwo.addAll(chinldren);

        //点击后重置
        channeladapter2 = new SearchMoreAdapter(this,channeltwo,R.layout.search_listitem_more);
        channellist2.setAdapter(channeladapter2);
        channeladapter2.notifyDataSetChanged();
    }
    private void initAreaCondition(){
        // Area tree starts from the children of the fixed code "370000"; the first child is
        // preselected and its children fill the second area panel.
        areaone = dBhelper.getChildrenArea_Search("370000") ;
        if(areaone != null && areaone.size()>0){
            areaadapter1 = new SearchMainAdapter(this,areaone,R.layout.item_pop_channellist,false);
            areaadapter1.setSelectItem(0);
            arealist1.setAdapter(areaadapter1);

            initAdapterArea2(areaone.get(0).getName(),areaone.get(0).getCode());
        }
    }
    /**
     * Same shape as the channel version, but the leading "<name>全部" row carries id 0 and the
     * parent's code, so choosing it filters by the parent area's code.
     */
    private void initAdapterArea2(String name,String pcode){
        List<SearchModel> chinldren = new ArrayList<SearchModel>() ;
        chinldren = dBhelper.getChildrenArea_Search(pcode);
        if(chinldren == null || chinldren.size() == 0){
            chinldren = new ArrayList<SearchModel>() ;
        }
        areatwo = new ArrayList<SearchModel>() ;
        areatwo.add(new SearchModel(0,name+"全部",pcode));
        areatwo.addAll(chinldren);

        //点击后重置
        areaadapter2 = new SearchMoreAdapter(this,areatwo,R.layout.search_listitem_more);
        arealist2.setAdapter(areaadapter2);
        areaadapter2.notifyDataSetChanged();
    }

    /**
     * Keeps at most one panel open: tapping the area header toggles the area panel and closes the
     * channel panel, tapping the channel header does the reverse, and any other view closes both.
     * areaFlag and channelFlag record which panel is open, and each header's arrow points up while
     * its panel is open and down otherwise.
     */
    @Override
    public void onClick(View view) {
        int btnid = view.getId() ;
        Drawable drawable = null ;
        if(btnid == R.id.normallist_searchArea){//搜索-区域

            if(!areaFlag){
                drawable = getResources().getDrawable(R.drawable.icon_arrow_up);
                searchListarea.setVisibility(View.VISIBLE);
                areaadapter1.notifyDataSetChanged();
                areaFlag = true ;
            }else {
                drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
                searchListarea.setVisibility(View.GONE);
                areaFlag = false ;
            }
            // Bounds must be set before setCompoundDrawables, or the drawable is drawn with zero
            // size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            searchArea.setCompoundDrawables(null, null, drawable, null);
        }else{
            drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            searchArea.setCompoundDrawables(null, null, drawable, null);
            searchListarea.setVisibility(View.GONE);
            areaFlag = false ;
        }
        if(btnid == R.id.normallist_searchChannel){
            if(!channelFlag){
                drawable = getResources().getDrawable(R.drawable.icon_arrow_up);
                searchListchannel.setVisibility(View.VISIBLE);
                if(channeladapter1 != null){
                    channeladapter1.notifyDataSetChanged();
                }
                channelFlag = true ;
            }else {
                drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
                searchListchannel.setVisibility(View.GONE);
                channelFlag = false ;
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            searchChannel.setCompoundDrawables(null, null, drawable, null);
        }else{
            drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            searchChannel.setCompoundDrawables(null, null, drawable, null);
            searchListchannel.setVisibility(View.GONE);
            channelFlag = false ;
        }
    }

    /**
     * 根据layoutkey跳转对应模版，从已更新的对象跳转
     * @param onlineBaseModel
     * @param position
     */
    private void goToNextPage2(OnlineBaseModel onlineBaseModel, int position) {
        // Any exception from parsing or starting the activity is only printed, so a failed tap
        // leaves the user on the list.
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            ZhaopinModelOnline zhaopinModelOnline = null ;
            // A model is put in the bundle only when parsing returns non-null; otherwise the
            // detail screen still starts, without "DeatilInfoModel".
            switch (onlineBaseModel.getLayoutkey()){
                case 1:
                    if(onlineBaseModel.getChannelname().toString().contains("兼职")){
                        zhaopinModelOnline = (ZhaopinModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), ZhaopinModelOnline.class);
                        if(zhaopinModelOnline != null){
                            bundle.putSerializable("DeatilInfoModel", (Serializable) zhaopinModelOnline);
                        }
                        intent.setClass(this, DetailZhaopin.class);
                    }else{
                        zhaopinModelOnline = (ZhaopinModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), ZhaopinModelOnline.class);
                        if(zhaopinModelOnline != null){
                            bundle.putSerializable("DeatilInfoModel", (Serializable) zhaopinModelOnline);
                        }
                        intent.setClass(this, DetailZhaopin.class);
                    }
                    break;
                case 4:
                    OnlineModel_Two onlineModel_two = (OnlineModel_Two) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_Two.class);
                    if(onlineModel_two != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) onlineModel_two);
                    }
                    intent.setClass(this, DetailOnline_Two.class);
                    break;
                case 5:
                    OnlineModel_Three onlineModel_three = (OnlineModel_Three) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_Three.class);
                    if(onlineModel_three != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) onlineModel_three);
                    }
                    intent.setClass(this, DetailOnline_Three.class);
                    break;
                case 6:
                    OnlineModel_Five onlineModel_five = (OnlineModel_Five) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_Five.class);
                    if(onlineModel_five != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) onlineModel_five);
                    }
                    intent.setClass(this, DetailOnline_Five.class);
                    break;
                case 7:
                    OnlineModel_Six onlineModel_six = (OnlineModel_Six) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_Six.class);
                    if(onlineModel_six != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) onlineModel_six);
                    }
                    intent.setClass(this, DetailOnline_Six.class);
                    break;
                case 8:
                    OnlineModel_Seven onlineModel_seven = (OnlineModel_Seven) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_Seven.class);
                    if(onlineModel_seven != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) onlineModel_seven);
                    }
                    intent.setClass(this, DetailOnline_Seven.class);
                    break;
                case 9:
                    OnlineModel_One onlineModel_one = (OnlineModel_One) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_One.class);
                    if(onlineModel_one != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) onlineModel_one);
                    }
                    intent.setClass(this, DetailOnline_One.class);
                    break;
                case 10:
                    OnlineModel_Eight onlineModel_eight = (OnlineModel_Eight) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_Eight.class);
                    if(onlineModel_eight != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) onlineModel_eight);
                    }
                    intent.setClass(this, DetailOnline_Eight.class);
                    break;
                case 11:
                    OnlineModel_Four onlineModel_four = (OnlineModel_Four) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_Four.class);
                    if(onlineModel_four != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) onlineModel_four);
                    }
                    intent.setClass(this, DetailOnline_Four.class);
                    break;
                case 12:
                    OnlineModel_Nine onlineModel_nine = (OnlineModel_Nine) JsonParserToModel.fromJsonToJava(dataObjects.get(position), OnlineModel_Nine.class);
                    if(onlineModel_nine != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) onlineModel_nine);
                    }
                    intent.setClass(this, DetailOnline_Nine.class);
                    break;
                case 20:
                    FangchanModelOnline fangchan_one = (FangchanModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), FangchanModelOnline.class);
                    if(fangchan_one != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) fangchan_one);
                    }
                    intent.setClass(this, DetailFangchan.class);
                    break;
                case 21:
                    FangchanModelOnline fangchan_two = (FangchanModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), FangchanModelOnline.class);
                    if(fangchan_two != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) fangchan_two);
                    }
                    intent.setClass(this, DetailFangchan_Two.class);
                    break;
                case 22:
                    FangchanModelOnline fangchan_four = (FangchanModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), FangchanModelOnline.class);
                    if(fangchan_four != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) fangchan_four);
                    }
                    intent.setClass(this, DetailFangchan_Four.class);
                    break;
                case 23:
                    FangchanModelOnline fangchan_three = (FangchanModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), FangchanModelOnline.class);
                    if(fangchan_three != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) fangchan_three);
                    }
                    intent.setClass(this, DetailFangchan_Three.class);
                    break;
                case 30:
                    CheliangModelOnline cheliangModelOnline = (CheliangModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(position), CheliangModelOnline.class);
                    if(cheliangModelOnline != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) cheliangModelOnline);
                    }
                    intent.setClass(this, DetailCheliang.class);
                    break;
                case 31:
                    CheliangModelOnline_Two cheliangModelOnline_two = (CheliangModelOnline_Two) JsonParserToModel.fromJsonToJava(dataObjects.get(position), CheliangModelOnline_Two.class);
                    if(cheliangModelOnline_two != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) cheliangModelOnline_two);
                    }
                    intent.setClass(this, DetailCheliang_Two.class);
                    break;
                case 32:
                    CheliangModelOnline_Four cheliangModelOnline_four = (CheliangModelOnline_Four) JsonParserToModel.fromJsonToJava(dataObjects.get(position), CheliangModelOnline_Four.class);
                    if(cheliangModelOnline_four != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) cheliangModelOnline_four);
                    }
                    intent.setClass(this, DetailCheliang_Four.class);
                    break;
                case 33:
                    CheliangModelOnline_Three cheliangModelOnline_three = (CheliangModelOnline_Three) JsonParserToModel.fromJsonToJava(dataObjects.get(position), CheliangModelOnline_Three.class);
                    if(cheliangModelOnline_three != null){
                        bundle.putSerializable("DeatilInfoModel", (Serializable) cheliangModelOnline_three);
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
     * 跳转
     */
    private void goToNextPage(int id, int index) {
        try {
            OnlineBaseModel onlineBaseModel = mDatas.get(index);

            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            if(onlineBaseModel.getRootid() == 1){
                ZhaopinModelOnline zhaopinModel = (ZhaopinModelOnline)JsonParserToModel.fromJsonToJava(dataObjects.get(index),ZhaopinModelOnline.class);
                bundle.putSerializable("DeatilInfoModel",(Serializable)zhaopinModel);
                intent.putExtras(bundle);
                intent.setClass(this,DetailZhaopin.class);
            }else if(onlineBaseModel.getRootid() == 2){
                FangchanModelOnline fangchanModel = (FangchanModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(index), FangchanModelOnline.class);
                bundle.putSerializable("DeatilInfoModel", (Serializable) fangchanModel);
                intent.putExtras(bundle);
                intent.setClass(this, DetailFangchan.class);
            }else{
                CommonModelOnline commonModelOnline = (CommonModelOnline)JsonParserToModel.fromJsonToJava(dataObjects.get(index),CommonModelOnline.class);
                bundle.putSerializable("DeatilInfoModel", (Serializable) commonModelOnline);
                intent.putExtras(bundle);
                intent.setClass(this, DetailCommon.class);
            }
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 列表项 Pop事件处理类
     */
    private class PopItemClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.itemlist_pop_btnOne:
                {
                    //根据btn的tag跳转
                    int id = Integer.parseInt(view.getTag(R.id.tag_selectedid).toString());
                    int index =  Integer.parseInt(view.getTag(R.id.tag_selectedindex).toString());
                    goToNextPage(id,index);
                    // Relies on selectedViewHolder having been set by the pop icon click that
                    // opened this popup.
                    selectedViewHolder.hiddenPopupWindow();
                    break;
                }
            }
        }
    }

    /**
     * Starts a new list from page 1: resets paging, bumps requestSeq so pending load-more replies
     * are dropped, and clears both parallel lists and redraws at once so the old rows disappear
     * before the reply arrives. Active filters go in area-then-channel order; with both set,
     * paramlist is a JSON array of two objects serialized by Gson and sent as a string inside the
     * request JSON, and with none it is an empty string.
     */
    private void refreshData() {
        try {
            pageindex = 1 ;
            requestSeq++;
            pagesize = 10 ;
            mDatas.clear() ;
            dataObjects.clear();
            mAdapter.notifyDataSetChanged();
            List<SearchParamModel> search = new ArrayList<SearchParamModel>() ;
            if(searchParamModel_area.getName() != null && !searchParamModel_area.getName().isEmpty()){
                search.add(searchParamModel_area);
            }
            if(searchParamModel_channel.getName() != null && !searchParamModel_channel.getName().isEmpty()){
                search.add(searchParamModel_channel);
            }
            JSONObject json = new JSONObject() ;
            json.put("companyid",spUtil.getSelctedCompanyID()) ;
            json.put("rootid",_channelParam.getRootid()) ;
            json.put("channelid",_channelParam.getId()) ;
            if(search.size()>0){
                json.put("paramlist",new Gson().toJson(search)) ;
            }else{
                json.put("paramlist","") ;
            }
            json.put("orderby","") ;
            json.put("page",pageindex) ;
            json.put("rows",pagesize) ;

            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(NormalListActivity.this,e.getMessage());
                    // Message 0 only stops the refresh spinner; existing rows stay as they are.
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
     * Loads the page held in pageindex with the same body as refreshData and appends it to the
     * current rows. seq is captured before sending so the reply can be compared with requestSeq.
     */
    private void getData() {
        final int seq = requestSeq;
        try {
            List<SearchParamModel> search = new ArrayList<SearchParamModel>() ;
            if(searchParamModel_area.getName() != null && !searchParamModel_area.getName().isEmpty()){
                search.add(searchParamModel_area);
            }
            if(searchParamModel_channel.getName() != null && !searchParamModel_channel.getName().isEmpty()){
                search.add(searchParamModel_channel);
            }

            JSONObject json = new JSONObject() ;
            json.put("companyid",spUtil.getSelctedCompanyID()) ;
            json.put("rootid",_channelParam.getRootid()) ;
            json.put("channelid",_channelParam.getId()) ;
            if(search.size()>0){
                json.put("paramlist",new Gson().toJson(search)) ;
            }else{
                json.put("paramlist","") ;
            }
            json.put("orderby","") ;
            json.put("page",pageindex) ;
            json.put("rows",pagesize) ;

            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(NormalListActivity.this,e.getMessage());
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
     * Parses a list reply. Status 0 means success: pageindex becomes data.page + 1, and each
     * element of data.list is added to dataObjects and, parsed as OnlineBaseModel, to mDatas at
     * the same index, after which the handler redraws. Any other status shows the server's
     * message; parse errors show the exception message; all failures send message 0 so the spinner
     * stops.
     */
    private void getOrderList(String response) {
        try {
            JSONObject json = new JSONObject(response) ;
            int status = json.getInt("status") ;
            if(status == 0){
                JSONObject data = json.getJSONObject("data") ;
                // The next page comes from the page the server reports, not from the one
                // requested.
                pageindex = data.getInt("page") + 1 ;
                JSONArray dataJSON = data.getJSONArray("list") ;
                for (int i=0 ; i<dataJSON.length() ; i++){
                    dataObjects.add(dataJSON.getJSONObject(i));
                    OnlineBaseModel orderModel = (OnlineBaseModel)JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), OnlineBaseModel.class) ;
                    mDatas.add(orderModel);
                }
                handler.sendEmptyMessage(1);
            }else{
                T.showShort(this,json.getString("message")) ;
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this,e.getMessage()) ;
            handler.sendEmptyMessage(0);
        } catch (Exception e){
            e.printStackTrace();
            T.showShort(this,e.getMessage()) ;
            handler.sendEmptyMessage(0);
        }
    }
    /**
     * 获取栏目轮转图片数据
     */
    private void getColumnImagelist() {
        try {
            JSONObject json = new JSONObject() ;
            json.put("companyid",spUtil.getSelctedCompanyID());
            json.put("rootid",_channelParam.getRootid()) ;

            OkHttpClientManager.postAsyn("sys/getAdverPicListByColumnId", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(NormalListActivity.this,"提示信息："+e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    initTopImage(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this,"提示信息："+e.getMessage()) ;
        }
    }
    /**
     * Builds the banner from a status 0 reply. Each non-null parsed entry adds one image URL and
     * one model, so images and topImageModelList grow together and a banner position picks the
     * matching model. One view is inflated per URL and loaded asynchronously with icon_empty until
     * it arrives. If nothing is added, the status is not 0 or parsing fails, the banner is hidden.
     */
    private void initTopImage(String response) {
        try {
            JSONObject json = new JSONObject(response) ;
            int status = json.getInt("status");
            if(status == 0){
                JSONArray data = json.getJSONArray("data");
                List<View> views = new ArrayList<>();
                List<String> images = new ArrayList<>();
                for (int i=0;i<data.length();i++){
                    TopImageModel topimage = (TopImageModel) JsonParserToModel.fromJsonToJava(data.getJSONObject(i),TopImageModel.class);
                    if(topimage != null){
                        images.add("http://www.imagehost.example/"+topimage.image);
                        topImageModelList.add(topimage);
                    }
                }
                for (int i=0;i<images.size();i++){
                    View view = LayoutInflater.from(this).inflate(R.layout.pic_item_listtop, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.listtop_img);
                    // A new loader is created for each image.
                    asynImageLoader = new AsynImageLoader();
                    asynImageLoader.showImageAsyn(imageView, images.get(i), R.drawable.icon_empty);
                    views.add(view);
                }
                if(views.size()>0){
                    topImgList.setVisibility(View.VISIBLE);
                    topImgList.addViews(views);
                    topImgList.startPlay();
                    topImgList.setOnItemClickListener(new AbOnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            Intent detail = new Intent();
                            Bundle bundle = new Bundle() ;
                            // Passes the tapped banner's TopImageModel to DetailImageInfo under
                            // the same bundle key the list detail screens use.
                            bundle.putSerializable("DeatilInfoModel",(Serializable) topImageModelList.get(position));
                            detail.putExtras(bundle);
                            detail.setClass(NormalListActivity.this,DetailImageInfo.class);
                            startActivity(detail);
                        }
                    });
                }else{
                    topImgList.setVisibility(View.GONE);
                }
            }else{
                T.showShort(this,"请求信息："+json.getString("message")) ;
                topImgList.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this,"提示信息："+e.getMessage()) ;
            topImgList.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this,"提示信息："+e.getMessage()) ;
            topImgList.setVisibility(View.GONE);
        }
    }

    /**
     * Selecting a first-level channel only rebuilds the second panel and moves the highlight; no
     * search runs until a second-level row is chosen.
     */
    private class ChannelOneClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            //请求二级
            initAdapterChannel2(channelone.get(arg2).getName(), channelone.get(arg2).getId());
            channeladapter1.setSelectItem(arg2);
            channeladapter1.notifyDataSetChanged();
        }
    }
    //频道二级
    private class ChannelTwoClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            channeladapter2.setSelectItem(arg2);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            searchChannel.setCompoundDrawables(null, null, drawable, null);
            String searchtxt = channeltwo.get(arg2).getName();
            searchChannel.setText(searchtxt);
            searchListchannel.setVisibility(View.GONE);

            channelFlag = false ;
            // A row ending in "全部" is the leading row made by initAdapterChannel2, so it filters
            // by the parent's channel id; any other row filters "detailtype" by its name text.
            if(searchtxt.endsWith("全部")){
                searchParamModel_channel = new SearchParamModel("channelid",""+channeltwo.get(arg2).getId(),searchtxt);
            }else{
                searchParamModel_channel = new SearchParamModel("detailtype",searchtxt,searchtxt);
            }
            refreshData();
        }
    }
    /**
     * Selecting a first-level area only rebuilds the second area panel and moves the highlight.
     */
    private class AreaOneClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            initAdapterArea2(areaone.get(arg2).getName(), areaone.get(arg2).getCode());
            areaadapter1.setSelectItem(arg2);
            areaadapter1.notifyDataSetChanged();
        }
    }
    /**
     * Applies the chosen area filter by its code, collapses the panel, shows the name in the
     * header and reloads from page 1; the leading "全部" row carries the parent's code, so it
     * filters by the whole parent area.
     */
    private class AreaTwoClick implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            areaadapter2.setSelectItem(arg2);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            searchArea.setCompoundDrawables(null, null, drawable, null);
            String searchtxt = areatwo.get(arg2).getName();
            searchArea.setText(searchtxt);
            searchListarea.setVisibility(View.GONE);

            areaFlag = false ;
            searchParamModel_area = new SearchParamModel("areacode",areatwo.get(arg2).getCode(),searchtxt) ;
            refreshData();
        }
    }


}
