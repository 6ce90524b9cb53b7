/*
 * Shows a paged list of housing supply-and-demand listings for the channel passed in the starting
 * Intent, with a sliding banner of top images and three filters: child channel, supply type and
 * more options. onCreate reads the channel and builds the filter popups, then initView wires up
 * the pull-to-refresh list and sends the banner request and the first page request. Every filter
 * change or pull from the top calls refreshData, which clears the list and asks for page one; a
 * pull from the bottom calls getData for the next page. Both requests feed getOrderList, which
 * stores each JSON item in dataObjects and its parsed model in mDatas at the same index, then
 * signals the handler to redraw. Tapping a row parses its stored JSON again and opens the detail
 * screen chosen by its layout key.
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
import com.selsarel.dmapp.activity.detail.DetailFangchan;
import com.selsarel.dmapp.activity.detail.DetailFangchan_Four;
import com.selsarel.dmapp.activity.detail.DetailFangchan_Three;
import com.selsarel.dmapp.activity.detail.DetailFangchan_Two;
import com.selsarel.dmapp.activity.detail.DetailImageInfo;
import com.selsarel.dmapp.activity.searchpop.BasePopupWindow;
import com.selsarel.dmapp.activity.searchpop.PopFangchan_more;
import com.selsarel.dmapp.activity.searchpop.PopMainAdapter;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.adapter.Search.SearchMainAdapter;
import com.selsarel.dmapp.adapter.Search.SearchModel;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;
import com.selsarel.dmapp.entity.TopImageModel;
import com.selsarel.dmapp.entity.onlinemodel.FangchanModelOnline;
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
 * des:房产供需页面
 */
public class NormalListActivity_Fangchan extends Activity implements View.OnClickListener {

    private TopBarView topBar;
    private PullToRefreshListView mPullRefreshListView;
    private CommonAdapter<OnlineBaseModel> mAdapter;
    /**
     * Parsed rows shown by mAdapter. This list must stay at the same indexes as dataObjects, so
     * the two lists are cleared and appended together.
     */
    private List<OnlineBaseModel> mDatas = new ArrayList<OnlineBaseModel>();
    /**
     * Raw JSON of each row, at the same index as mDatas, so a tapped row can be parsed again into
     * the full detail model.
     */
    private List<JSONObject> dataObjects = new ArrayList<JSONObject>();
    private DBhelper dBhelper;

    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    //顶部图片列表
    private AbSlidingPlayView topImgList;

    // 适配器添加更新
    private Handler handler = new Handler() {
        // what 1 means new rows were appended, so the adapter is told to redraw. Any other value
        // only stops the refresh spinner and is sent after errors or rejected replies.
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mPullRefreshListView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
            } else {
                mPullRefreshListView.onRefreshComplete();
            }
        }
    };
    PopItemClick popItemClick = new PopItemClick();
    ViewHolder selectedViewHolder;

    //请求参数声明
    private int pageindex = 1;
    /**
     * Raised by each refreshData. getData captures this number and drops a reply whose number no
     * longer matches, so a next-page reply that arrives after a filter change is not appended to
     * the fresh list.
     */
    private int requestSeq = 0;
    private int pagesize = 10;
    private String orderby = "";
    private AsynImageLoader asynImageLoader;

    //图片列表头部列表
    private List<TopImageModel> topImageModelList = new ArrayList<TopImageModel>();

    //请求所需参数
    private Channel _channelParam;

    /**
     * Extra conditions from the more popup. Its callback replaces the whole list, and
     * getSearchParam appends these after the channel and supply conditions.
     */
    private List<SearchParamModel> _searchParamMore = new ArrayList<SearchParamModel>();

    //布局声明
    private LinearLayout layoutLine;
    private TextView txtDetailtype;
    private RelativeLayout layoutDetailtype;
    private TextView txtSupply;
    private RelativeLayout layoutSource;
    private TextView txtMore;
    private RelativeLayout layoutMore;

    //弹出框声明
    private PopupWindow popupWindow;
    private ListView popChannelListview;
    private SearchMainAdapter firstadapter;
    private List<SearchModel> firstChannel = new ArrayList<SearchModel>();
    private ListView popListview;
    private PopMainAdapter popMainAdapter;
    /**
     * Starts empty. Each time the supply popup opens, the adapter is refilled with one of the
     * three lists below.
     */
    private String[] poplist = new String[]{};
    /**
     * Supply choices by _channelType: all four types for 0, the sale pair for 1 and the rental
     * pair for 2. Position 0 of each list is the all option; its text contains 供需, so choosing it
     * sends no filter.
     */
    private String[] popSupplylistall = new String[]{"全部供需","出租","求租","出售","求购"};
    private String[] popSupplylistone = new String[]{"全部供需","出售","求购"};
    private String[] popSupplylisttwo = new String[]{"全部供需","出租","求租"};
    /**
     * 0 means all, 1 sale and 2 rent. It is set from the chosen child channel name. onClick reads
     * it when the supply popup opens, and the supply item listener reads it on a click, so both
     * use the same array.
     */
    private int _channelType = 0;


    /**
     * 初始化频道筛选相关内容
     */
    private void initSearchView(){
        //查找子频道，增加全部选项
        List<SearchModel> searchlist = dBhelper.getChildrenChannel_Search(_channelParam.getId());
        // The all entry carries the parent channel id and sits at index 0, which matches
        // setSelectItem(0) below; the child channels follow it.
        firstChannel.add(new SearchModel(_channelParam.getId(),"全部",""));
        if(searchlist != null && searchlist.size() > 0){
            firstChannel.addAll(searchlist);
        }
        //初始化筛选框相关内容
        layoutLine = (LinearLayout) findViewById(R.id.normallistfangchan_line);
        txtDetailtype = (TextView) findViewById(R.id.normallistfangchan_txtDetailtype);
        layoutDetailtype = (RelativeLayout) findViewById(R.id.normallistfangchan_layoutDetaitype);
        layoutDetailtype.setOnClickListener(this);
        txtSupply = (TextView) findViewById(R.id.normallistfangchan_txtSupply);
        layoutSource = (RelativeLayout) findViewById(R.id.normallistfangchan_layoutSupply);
        layoutSource.setOnClickListener(this);
        txtMore = (TextView) findViewById(R.id.normallistfangchan_txtMore);
        layoutMore = (RelativeLayout) findViewById(R.id.normallistfangchan_layoutMore);
        layoutMore.setOnClickListener(this);

        //筛选子频类别相关设置
        popChannelListview = new ListView(this);
        popChannelListview.setCacheColorHint(0);
        popChannelListview.setBackgroundDrawable(getResources().getDrawable(R.color.snow));
        //默认为第一级列表指定适配器
        firstadapter = new SearchMainAdapter(this, firstChannel,R.layout.item_pop_channellist, false);
        firstadapter.setSelectItem(0);
        popChannelListview.setAdapter(firstadapter);
        popChannelListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                txtDetailtype.setText(firstChannel.get(position).getName());
                // The tag holds the id that getSearchParam sends. The shown text decides whether
                // the channel filter is sent at all.
                txtDetailtype.setTag(firstChannel.get(position).getId());
                //判断是否为出售或出租，出租和求租时列表为出租和求租，出售和求购时为出售和求购，其他时候为全部
                if(firstChannel.get(position).getName().contains("售")){
                    _channelType = 1;
                }else if(firstChannel.get(position).getName().contains("租")){
                    _channelType = 2;
                }else{
                    _channelType = 0;
                }
                // popupWindow is the one onClick opened for this list, so the popup must be shown
                // before an item click can dismiss it.
                popupWindow.dismiss();
                //刷新
                refreshData();
            }
        });

        //供需类别的pop
        popListview = new ListView(this);
        popListview.setCacheColorHint(0);
        popListview.setBackgroundDrawable(getResources().getDrawable(R.color.snow));
        popMainAdapter = new PopMainAdapter(this, poplist);
        popListview.setAdapter(popMainAdapter);
        popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the text from the same array that onClick loaded into the adapter, so
                // position indexes the visible list. Any other type leaves the text unchanged.
                switch (_channelType){
                    case 0:
                        txtSupply.setText(popSupplylistall[position]);
                        break;
                    case 1:
                        txtSupply.setText(popSupplylistone[position]);
                        break;
                    case 2:
                        txtSupply.setText(popSupplylisttwo[position]);
                        break;
                    default:
                        break;
                }
                popupWindow.dismiss();
                // 刷新
                refreshData();
            }
        });
    }

    /**
     * 获取搜索条件
     * @return
     */
    private String getSearchParam(){
        // Returns an empty string when no condition applies. Otherwise it returns a Gson JSON
        // array of SearchParamModel in the order channel, supply, more. Example: a chosen child
        // channel with id 35 and supply 求购 give channelid=35 and category=求购, followed by any
        // conditions from the more popup.
        String param = "";
        List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>();
        //添加二级筛选条件
        if(!txtDetailtype.getText().toString().contains("全部")){
            SearchParamModel channelparam = new SearchParamModel();
            channelparam.setField("channelid");
            channelparam.setValue(txtDetailtype.getTag().toString());
            searchParamModelList.add(channelparam);
        }
        //添加供需筛选条件
        if(!txtSupply.getText().toString().contains("供需")){
            SearchParamModel ageparam = new SearchParamModel();
            ageparam.setField("category");
            ageparam.setValue(txtSupply.getText().toString());
            searchParamModelList.add(ageparam);
        }
        //添加更多筛选条件
        if(_searchParamMore != null && _searchParamMore.size() > 0){
            searchParamModelList.addAll(_searchParamMore);
        }
        //根据条件组成查询参数
        if(searchParamModelList != null && searchParamModelList.size() > 0){
            Gson gson = new Gson();
            param = gson.toJson(searchParamModelList);
        }
        return param;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_ad_normal_list_fangchan);

        // Order matters here. The channel must be read before initSearchView queries its children,
        // and the filter views must exist before the first refreshData in initView reads them
        // through getSearchParam.
        dBhelper = new DBhelper(this);
        getIntentFromParent();
        //初始化相关内容
        initSearchView();
        initView();
    }

    private void initView() {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        // Uses a generic title when no channel came with the Intent.
        topBar.isBackAndTitle(_channelParam == null ? "信息" : _channelParam.getName()+"信息");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalListActivity_Fangchan.this.finish();
            }
        });
        //顶部图片列表相关设置
        topImgList = (AbSlidingPlayView) findViewById(R.id.normallistfangchan_topImgList);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.normallistfangchan_list);
        // BOTH lets the list be pulled from either end; the listener below tells the two apart by
        // the current mode.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // A pull from the bottom loads the page held in pageindex and appends it.
                        // A pull from the top starts again from page one.
                        if( refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
                            getData();
                        }else{
                            refreshData();
                        }
                    }
                });
        //设定适配器
        mAdapter = new CommonAdapter<OnlineBaseModel>(this, mDatas,R.layout.item_list_normalorder) {

            @Override
            public void convert(ViewHolder helper, OnlineBaseModel item) {
                helper.setText(R.id.itemnormal_txtTitle, item.getTitle());
                helper.setText(R.id.itemnormal_txtDec, item.getDesc());
                helper.setText(R.id.itemnormal_txtTime, item.getReleasetime());
                // Both badge flags are set in every listed case, so a recycled row view does not
                // keep the badges of its previous item.
                switch (item.infotype){
                    case 0:  //普通
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop,false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip,false);
                        break;
                    case 1:  //加精
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop,false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip,true);
                        break;
                    case 2:  //置顶
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop,true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip,false);
                        break;
                    case 3:  //置顶+加精
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop,true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip,true);
                        break;
                }
                helper.setImageByUrlNew(R.id.itemnormal_imgImage,item.getFirstimage());
                ImageView imgPopicon = (ImageView) helper.getConvertView().findViewById(R.id.itemnormal_imgPopicon);
                // The row's popup icon is always hidden in this list.
                imgPopicon.setVisibility(View.GONE);
            }
        };

        mPullRefreshListView.setAdapter(mAdapter);
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted to turn the list row position into an index of mDatas. The
                // same index is passed on to look up the raw JSON in dataObjects.
                goToDetailPage(mDatas.get(position - 1), position - 1);
            }

        });
        // The banner request and the first page request are sent separately; neither waits for the
        // other.
        getColumnImagelist();
        refreshData();
    }

    private void getIntentFromParent(){
        Intent intent = getIntent();
        if(intent != null){
            // The channel arrives serialized under the key ChannelModel.
            _channelParam = (Channel)intent.getSerializableExtra("ChannelModel");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //点击子频道
            case R.id.normallistfangchan_layoutDetaitype:
                // Each tap builds a new focusable popup as wide as the label. The transparent
                // background drawable is what lets PopupWindow close on a touch outside it.
                popupWindow = new PopupWindow(popChannelListview, txtDetailtype.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.showAsDropDown(txtDetailtype, 0, 10);
                break;
            //点击供需
            case R.id.normallistfangchan_layoutSupply:
                //判断是否为出售或出租，出租和求租时列表为出租和求租，出售和求购时为出售和求购，其他时候为全部
                if(_channelType == 0){
                    popMainAdapter.addItemList(popSupplylistall);
                }else if(_channelType == 1){
                    popMainAdapter.addItemList(popSupplylistone);
                }else{
                    popMainAdapter.addItemList(popSupplylisttwo);
                }
                popMainAdapter.notifyDataSetChanged();
                popupWindow = new PopupWindow(popListview, txtSupply.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.showAsDropDown(txtSupply, 0, 10);
                break;
            //更多
            case R.id.normallistfangchan_layoutMore:
                final PopFangchan_more morePop = new PopFangchan_more(this);
                morePop.showPopupWindow(layoutLine);
                // The callback replaces the extra conditions, reloads from page one and closes the
                // popup. The case then falls through to default, which does nothing.
                morePop.setButtonClickListenrt(new BasePopupWindow.CallBack() {
                    @Override
                    public void ButtonClick(List<SearchParamModel> param) {
                        _searchParamMore = param;
                        //刷新
                        refreshData();
                        morePop.dismiss();
                    }
                });
            default:
                break;
        }
    }

    /**
     * 根据布局类型跳转到对应的详情页
     * @param onlineBaseModel
     * @param position
     */
    private void goToDetailPage(OnlineBaseModel onlineBaseModel,int position) {

        try{
            //获取跳转到文章详情的数据
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            // Layout keys 20 to 23 each open their own detail screen; 22 opens the Four variant
            // and 23 opens the Three variant. The model is rebuilt from the stored JSON, not from
            // the list model, and goes into the bundle only when parsing returns non-null.
            switch (onlineBaseModel.getLayoutkey()){
                case 20:
                    FangchanModelOnline fangchan_one = JsonParserToModel.fromJsonToJava(dataObjects.get(position),FangchanModelOnline.class);
                    if(fangchan_one != null)
                        bundle.putSerializable("DeatilInfoModel", fangchan_one);
                    intent.setClass(this,DetailFangchan.class);
                    break;
                case 21:
                    FangchanModelOnline fangchan_two = JsonParserToModel.fromJsonToJava(dataObjects.get(position),FangchanModelOnline.class);
                    if(fangchan_two != null)
                        bundle.putSerializable("DeatilInfoModel", fangchan_two);
                    intent.setClass(this,DetailFangchan_Two.class);
                    break;
                case 22:
                    FangchanModelOnline fangchan_four = JsonParserToModel.fromJsonToJava(dataObjects.get(position),FangchanModelOnline.class);
                    if(fangchan_four != null)
                        bundle.putSerializable("DeatilInfoModel", fangchan_four);
                    intent.setClass(this,DetailFangchan_Four.class);
                    break;
                case 23:
                    FangchanModelOnline fangchan_three = JsonParserToModel.fromJsonToJava(dataObjects.get(position),FangchanModelOnline.class);
                    if(fangchan_three != null)
                        bundle.putSerializable("DeatilInfoModel", fangchan_three);
                    intent.setClass(this,DetailFangchan_Three.class);
                    break;
                // Any other key leaves the Intent without a target class. Any exception from
                // parsing or starting is caught below and only printed.
                default:
                    break;
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void goToNextPage(int id,int index){

    }
    /**
     * 刷新数据
     * */
    private void refreshData(){
        try{
            // The page, the request number and both parallel lists are reset together. The adapter
            // is notified at once, so the list never shows rows that are missing from dataObjects.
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
            // paramlist holds the JSON text from getSearchParam as a string value, or an empty
            // string when no filter applies.
            json.put("paramlist",getSearchParam());
            json.put("orderby", "");
            json.put("page", pageindex);
            json.put("rows", pagesize);
            //获取供求信息数据
            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid",json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A message that names the server host is shown as a plain cannot-connect
                    // notice; other errors show their own message.
                    if (e.getMessage().contains("www.app-server.example"))
                        T.showLong(NormalListActivity_Fangchan.this, "无法连接到服务器");
                    else
                        T.showLong(NormalListActivity_Fangchan.this, "提示信息：" + e.getMessage());
                    // Message 0 stops the spinner and leaves the list unchanged.
                    handler.sendEmptyMessage(0);
                }
                @Override
                public void onResponse(String response) {
                    getOrderList(response);
                }
            });
        }catch(JSONException e){
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 获取数据
     * */
    private void getData(){
        // The request number is captured now and checked in onResponse. If refreshData runs in
        // between, this reply is dropped.
        final int seq = requestSeq;
        try{
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            json.put("channelid", _channelParam.getId());
            json.put("paramlist",getSearchParam());
            json.put("orderby", "");
            json.put("page", pageindex);
            json.put("rows", pagesize);
            //获取供求信息数据
            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid",json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(NormalListActivity_Fangchan.this, "提示信息" + e.getMessage());
                    handler.sendEmptyMessage(0);
                }
                @Override
                public void onResponse(String response) {
                    if (seq != requestSeq) return;
                    getOrderList(response);
                }
            });
        }catch(JSONException e){
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 解析数据
     * @param response
     */
    private void getOrderList(String response){
        try{
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                JSONObject data = json.getJSONObject("data");
                // The next page number is taken from the page the server echoes back. For example,
                // a reply for page 1 sets pageindex to 2 for the next pull from the bottom.
                pageindex = data.getInt("page") + 1;
                JSONArray dataJSON=data.getJSONArray("list");
                for(int i=0;i<dataJSON.length();i++) {
                    // Each item goes into dataObjects, and its parsed model into mDatas, in the
                    // same step. This keeps the two indexes equal, which goToDetailPage relies on.
                    dataObjects.add(dataJSON.getJSONObject(i));
                    OnlineBaseModel orderModel =  JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i),OnlineBaseModel.class);
                    mDatas.add(orderModel);
                }
                // The adapter is notified only through the handler, after every item of this page
                // has been added.
                handler.sendEmptyMessage(1);
            } else {
                // A non-zero status shows the server's message and adds no rows.
                T.showShort(this, "提示信息：" + json.getString("message"));
                handler.sendEmptyMessage(0);
            }
        }catch(JSONException e){
            e.printStackTrace();
            T.showShort(NormalListActivity_Fangchan.this, e.getMessage());
            handler.sendEmptyMessage(0);
        }catch(Exception e){
            e.printStackTrace();
            T.showShort(NormalListActivity_Fangchan.this, e.getMessage());
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Handles clicks on itemlist_pop_btnOne only. It parses the id and the index stored as view
     * tags into ints, passes them to goToNextPage and hides the popup of selectedViewHolder.
     */
    private class PopItemClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.itemlist_pop_btnOne:
                    int id = Integer.parseInt(v.getTag(R.id.tag_selectedid).toString());
                    int index = Integer.parseInt(v.getTag(R.id.tag_selectedindex).toString());
                    goToNextPage(id,index);
                    selectedViewHolder.hiddenPopupWindow();
                    break;
            }

        }

    }

    /**
     * 获取顶部图片列表
     */
    private void getColumnImagelist(){
        try{

            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            // The banner is requested by company and root id only; the child channel and the
            // filters are not sent.
            json.put("rootid",_channelParam.getRootid());
            //获取顶部图片数据
            OkHttpClientManager.postAsyn("sys/getAdverPicListByColumnId",json.toString(), new OkHttpClientManager.ResultCallback<String>(){
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(NormalListActivity_Fangchan.this,"提示信息："+e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    initTopImage(response);
                }
            });

        }catch(JSONException e){
            e.printStackTrace();
            T.showShort(this,"提示信息："+e.getMessage());
        }
    }

    /**
     * 初始化顶部图片列表
     * @param response
     */
    private void initTopImage(String response){
        try{

            JSONObject json = new JSONObject(response);

            int status = json.getInt("status");
            if (status == 0) {
                JSONArray data = json.getJSONArray("data");
                List<View> views = new ArrayList<View>();
                List<String> images = new ArrayList<String>();
                // Only models that parse to non-null are kept, and each one is added to images and
                // topImageModelList together, so a slide position also indexes topImageModelList.
                for(int i = 0; i < data.length(); i++){
                    TopImageModel topimage = JsonParserToModel.fromJsonToJava(data.getJSONObject(i),TopImageModel.class);
                    if(topimage != null){
                        // The stored image path is appended to a fixed server base address to form
                        // the full URL.
                        images.add("http://www.app-server.example/"+topimage.image);
                        topImageModelList.add(topimage);
                    }
                }

                for(int i = 0; i < images.size(); i++){
                    View view = LayoutInflater.from(this).inflate(
                            R.layout.pic_item_listtop, null);
                    ImageView imageView = (ImageView) view
                            .findViewById(R.id.listtop_img);
                    // A new loader is made for each image, with icon_empty as the placeholder.
                    asynImageLoader = new AsynImageLoader();
                    asynImageLoader.showImageAsyn(imageView, images.get(i),R.drawable.icon_empty);
                    views.add(view);
                }

                // With no valid images the banner is hidden. The same happens on a non-zero status
                // or on any exception below.
                if(views.size() > 0) {
                    topImgList.setVisibility(View.VISIBLE);
                    //设置View
                    topImgList.addViews(views);
                    //开始轮播
                    topImgList.startPlay();

                    //点击事件
                    topImgList.setOnItemClickListener(new AbOnItemClickListener(){
                        @Override
                        public void onClick(int position) {
                            //获取跳转到文章详情的数据
                            Intent detail = new Intent();
                            Bundle bundle = new Bundle();
                            // The clicked slide position indexes topImageModelList, and the chosen
                            // element is passed to DetailImageInfo as a Serializable.
                            bundle.putSerializable("DeatilInfoModel", (Serializable) topImageModelList.get(position));
                            detail.putExtras(bundle);
                            detail.setClass(NormalListActivity_Fangchan.this, DetailImageInfo.class);
                            startActivity(detail);
                        }
                    });
                }else{
                    topImgList.setVisibility(View.GONE);
                }
            } else {
                T.showShort(this, "请求信息：" + json.getString("message"));
                topImgList.setVisibility(View.GONE);
            }

        }catch(JSONException e){
            e.printStackTrace();
            T.showShort(this, "提示信息："+e.getMessage());
            topImgList.setVisibility(View.GONE);
        }catch(Exception e){
            e.printStackTrace();
            T.showShort(this, "提示信息："+e.getMessage());
            topImgList.setVisibility(View.GONE);
        }

    }
}
