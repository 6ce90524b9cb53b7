/*
 * Shows a paged, filterable list of ad entries for one channel, with an image carousel above it,
 * and opens a detail screen when a row or carousel image is tapped. The channel comes from the
 * launching Intent and is used by every server request. refreshData and getData post the same JSON
 * request and send the reply to getOrderList, which appends rows to mDatas and tells the handler
 * to update the list. The release-time and extra-parameter choices feed getSearchParam, so
 * changing a filter triggers refreshData. The carousel is loaded separately by getColumnImagelist
 * and initTopImage.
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
import com.selsarel.dmapp.activity.detail.DetailImageInfo;
import com.selsarel.dmapp.activity.detail.DetailOnline_Six;
import com.selsarel.dmapp.activity.searchpop.BasePopupWindow;
import com.selsarel.dmapp.activity.searchpop.PopMainAdapter;
import com.selsarel.dmapp.activity.searchpop.PopupWindowSecond_more;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;
import com.selsarel.dmapp.entity.TopImageModel;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Six;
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
 * Description: 网络数据-6（模板一）：列表页，正常信息显示、没有弹出POP框
 *
 */
public class NormalListActivity_Six extends Activity implements View.OnClickListener
{

    /**
     * Supplies the selected company id that is sent in every request body.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    /**
     * Read from the "ChannelModel" Intent extra. The request builders and the detail-type popup
     * call its getters without a null check. initView is the only place that handles null, and
     * only when building the title.
     */
    private Channel _channelParam;//频道对象
    private DBhelper dBhelper;//数据库操作对象

    private TopBarView topBar;
    private PullToRefreshListView mPullRefreshListView;
    private CommonAdapter mAdapter;//适配器
    /**
     * mDatas and dataObjects are filled side by side, one parsed model and one raw JSON object for
     * each row of a reply. refreshData clears both together.
     */
    private List<OnlineModel_Six> mDatas = new ArrayList<OnlineModel_Six>();
    private List<JSONObject> dataObjects = new ArrayList<JSONObject>();
    /**
     * Callbacks post a message here instead of touching the list widgets directly. what == 1 means
     * rows were appended, so the adapter is notified. Any other value only closes the refresh
     * header and leaves the rows as they are.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                //关闭刷新头，刷新数据
                mPullRefreshListView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
            } else
            {
                //关闭刷新头
                mPullRefreshListView.onRefreshComplete();
            }
        }
    };

    ViewHolder selectedViewHolder;
    PopItemClick popItemClick = new PopItemClick();

    /**
     * The page to request next. getOrderList sets it to the server's page plus one, and
     * refreshData resets it to 1.
     */
    private int pageindex = 1;//当前页码
    /**
     * Incremented by each refreshData. getData captures it and ignores a reply if a refresh
     * started after its request was sent.
     */
    private int requestSeq = 0;
    private int pagesize = 10;//每页记录数
    private String orderby = "";//排序参数

    private AbSlidingPlayView topImgList;//顶部图片广播
    private AsynImageLoader asynImageLoader;
    /**
     * Filled only with non-null parsed carousel models, in the same order as the carousel views,
     * so a carousel position indexes this list directly.
     */
    private List<TopImageModel> topImageModelList = new ArrayList<TopImageModel>();

    /*************************查询参数*************************/
    private LinearLayout layoutLine;
    private PopupWindow popupWindow;//弹出选项框
    private ListView popListview;//下拉显示的列表控件
    private PopMainAdapter popMainAdapter;//POP窗体的数据展示类
    private RelativeLayout layoutDetailtype;//子类型区域
    private TextView txtDetailtype;//子类型名称
    private RelativeLayout layoutCreatedate;//时间选择区域
    private TextView txtCreatedate;//选择的时间
    /**
     * The order of these resource strings is what getReleasedate maps to day counts, so index 0
     * must be the "all" entry.
     */
    private String[] popCreatedatelist = new String[]{};//显示在时间选项框的列表项内容
    /**
     * Replaced as a whole by the detail-type popup callback, then merged into every request by
     * getSearchParam.
     */
    private List<SearchParamModel> _searchParamMore = new ArrayList<SearchParamModel>();//查询扩展参数


    /**
     * Binds the two filter bars and builds the release-time dropdown list. Any exception is
     * swallowed, which can leave these fields null for later callers.
     */
    private void initSearchView()
    {
        try
        {
            //时间列表的内容
            popCreatedatelist = getResources().getStringArray(R.array.searchparam_releasetime);

            layoutLine = (LinearLayout) findViewById(R.id.normallistsix_line);
            txtDetailtype = (TextView) findViewById(R.id.normallistsix_txtDetailtype);
            layoutDetailtype = (RelativeLayout) findViewById(R.id.normallistsix_layoutDetailtype);
            layoutDetailtype.setOnClickListener(this);
            txtCreatedate = (TextView) findViewById(R.id.normallistsix_txtReleasetime);
            layoutCreatedate = (RelativeLayout) findViewById(R.id.normallistsix_layoutReleasetime);
            layoutCreatedate.setOnClickListener(this);


            //时间选择弹出窗体的数据源
            popListview = new ListView(this);
            // A cache color hint of 0 keeps the list background from flashing a solid color while
            // it scrolls.
            popListview.setCacheColorHint(0);
            popListview.setBackgroundDrawable(this.getResources().getDrawable(R.color.snow));
            popMainAdapter = new PopMainAdapter(this, popCreatedatelist);
            popListview.setAdapter(popMainAdapter);//设置数据
            //列表点击操作
            popListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The displayed text is the only record of the choice. getReleasedate later
                    // finds the index again by comparing against this text.
                    txtCreatedate.setText(popCreatedatelist[position]);
                    popupWindow.dismiss();

                    // A new filter invalidates the loaded pages, so the list restarts from page 1.
                    refreshData();
                }
            });
        } catch (Exception e)
        {
        }

    }


    /************************查询参数**************************/

    /**
     * 获取查询参数
     * @return
     */
    private String getSearchParam()
    {
        // Returns an empty string when there is no filter at all. Otherwise it returns a
        // Gson-serialized JSON array. For example, choosing "within seven days" with one extra
        // parameter gives a two-element array with the createdate entry first.
        String param = "";
        List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>();
        //时间选择
        int date = getReleasedate();
        // Only a positive day count adds a createdate entry. Both 0 for "all" and -1 (the last
        // option or a lookup failure) add none.
        if(date > 0){
            SearchParamModel releasetimeparam = new SearchParamModel();
            releasetimeparam.setField("createdate");
            releasetimeparam.setValue("" + date);
            searchParamModelList.add(releasetimeparam);
        }

        //其它扩展参数
        if(_searchParamMore != null && _searchParamMore.size() > 0){
            searchParamModelList.addAll(_searchParamMore);
        }

        if(searchParamModelList != null && searchParamModelList.size() > 0){
            Gson gson= new Gson();
            param = gson.toJson(searchParamModelList);
        }
        return param;
    }

    /**
     * Converts the selected release-time text into a day count by finding its index in the same
     * resource array that feeds the dropdown.
     */
    private int getReleasedate()
    {
        try
        {
            int date = 0;
            String[] date_list = getResources().getStringArray(R.array.searchparam_releasetime);
            int selected = 0;
            // If several entries match, the last one wins. If none match, including the initial
            // empty text, selected stays 0, so the result is 0.
            for(int i = 0 ; i < date_list.length ; i++){
                if(date_list[i].equals(txtCreatedate.getText().toString())){
                    selected = i;
                }
            }
            // For example, text equal to entry 2 gives selected = 2, so date = 30 and
            // getSearchParam sends createdate "30".
            switch (selected){
                case 0: date = 0;break;//全部
                case 1: date = 7;break;//七天内
                case 2: date = 30;break;//一个月内
                case 3: date = 90;break;//三个月内
                case 4: date = -1;break;//更早
            }
            return date;
        } catch (Exception e)
        {
            // Reached, for example, when txtCreatedate is null because initSearchView failed.
            // getSearchParam then adds no date filter.
            return -1;
        }
    }



    /***********************开始加载***************************/

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.ac_ad_normal_list_six);

        // Must precede initView, which reads the channel for the title and for the first requests.
        getIntentFromParent();

        dBhelper = new DBhelper(this);

        // Runs before initView because initView's refreshData calls getSearchParam, which reads
        // txtCreatedate.
        initSearchView();//初始化搜索相关控件

        initView();
    }

    private void initView()
    {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        // With no channel, the title is the bare label. Otherwise the channel name is prefixed.
        topBar.isBackAndTitle(_channelParam == null ? "信息" : _channelParam.getName() + "信息");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        topImgList = (AbSlidingPlayView) findViewById(R.id.normallistsix_topImgList);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.normallistsix_list);
        // 设置上拉加载和下拉刷新模式
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // A pull from the end appends the next page. A pull from the start reloads from
                // page 1.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
                {
                    getData();
                } else
                {
                    refreshData();
                }
            }
        });

        //设置数据
        mPullRefreshListView.setAdapter(mAdapter = new CommonAdapter<OnlineModel_Six>(this, mDatas,
                R.layout.item_list_normalorder)
        {

            /**
             * 根据infotype标识设置置顶图标
             * @param helper
             * @param item
             */
            @Override
            public void convert(final ViewHolder helper, final OnlineModel_Six item)
            {
                helper.setText(R.id.itemnormal_txtTitle, item.getTitle());
                helper.setText(R.id.itemnormal_txtDec, item.getDesc());
                helper.setText(R.id.itemnormal_txtTime, item.getReleasetime()); //时间

                //置顶信息显示
                switch (item.infotype)
                {
                    case 0://普通，没有置顶符号
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, false);
                        break;
                    case 1://VIP置顶
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, true);
                        break;
                    case 2://特殊置顶
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, false);
                        break;
                    case 3://VIP特殊置顶
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, true);
                        break;
                }

                //加载首图
                helper.setImageByUrlNew(R.id.itemnormal_imgImage, item.getFirstimage());

                ImageView img_pop = (ImageView) helper.getConvertView().findViewById(R.id.itemnormal_imgPopicon);
                // This template has no per-row popup, so the popup icon in the shared row layout
                // is always hidden.
                img_pop.setVisibility(View.GONE);
            }
        });

        // 设置ListItem点击事件
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions here are one ahead of the mDatas index, so the first data row arrives
                // as position 1.
                goToDetailPage(mDatas.get(position - 1));
            }
        });

        // The carousel request and the first page request are both sent here, and their replies
        // are handled independently.
        getColumnImagelist();

        refreshData();
    }



    private void getIntentFromParent()
    {
        Intent intent = getIntent();
        if (intent != null)
        {
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }


    /**
     * 选项点击事件处理
     * @param view
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.normallistsix_layoutDetailtype:
            {
                // The popup is built from the channel id. On confirm it replaces the extra search
                // parameters and the shown label, reloads from page 1, and closes itself.
                final PopupWindowSecond_more morePop = new PopupWindowSecond_more(this,_channelParam.getId());
                morePop.showPopupWindow(layoutLine);
                morePop.setSecondClickListenrt(new BasePopupWindow.SecondCallBack()
                {
                    @Override
                    public void ButtonClick(List<SearchParamModel> param, String name)//更新查询值
                    {
                        _searchParamMore = param;
                        txtDetailtype.setText(name);
                        refreshData();
                        morePop.dismiss();
                    }
                });
                break;
            }
            case R.id.normallistsix_layoutReleasetime://时间
                // The dropdown is as wide as the time label and focusable. The transparent
                // background drawable lets a touch outside the popup dismiss it.
                popupWindow = new PopupWindow(popListview, txtCreatedate.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.showAsDropDown(txtCreatedate, 0, 10);
                break;
            default:
                break;
        }
    }

    private class PopItemClick implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.itemlist_pop_btnOne:
                    // Both tags must hold decimal integer text, because parseInt throws on
                    // anything else.
                    int id = Integer.parseInt(view.getTag(R.id.tag_selectedid).toString());
                    int index = Integer.parseInt(view.getTag(R.id.tag_selectedindex).toString());
                    goToNextPage(id, index);
                    selectedViewHolder.hiddenPopupWindow();//关闭POP窗体
                    break;
            }
        }
    }


    private void goToNextPage(int id, int pos)
    {

    }

    /************************跳转到详细页面***************************/

    /**
     * 进入详细页面
     *
     * @param deatilInfoModel
     */
    private void goToDetailPage(OnlineModel_Six deatilInfoModel)
    {
        // A null model only produces a toast and opens no screen.
        if (deatilInfoModel != null)
        {
            try
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // "DeatilInfoModel" is the extra key the detail screen reads. The carousel click
                // uses the same key with a TopImageModel.
                bundle.putSerializable("DeatilInfoModel", deatilInfoModel);
                intent.setClass(this, DetailOnline_Six.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else
        {
            T.showShort(this, "未能成功获取广告信息");
        }
    }


    //==============================================================================================

    /**
     * 刷新数据
     */
    private void refreshData()
    {
        try
        {
            // A refresh starts again at page 1 and drops every loaded row. The adapter is told
            // about the cleared rows at once and about the new rows when the handler receives the reply.
            pageindex = 1;//页码
            // Bumping the sequence makes getData drop next-page replies from requests made before
            // this refresh, so stale rows are not appended to the new list.
            requestSeq++;
            pagesize = 10;//记录数
            mDatas.clear();
            dataObjects.clear();
            mAdapter.notifyDataSetChanged();
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());//默认
            // The body carries root id, channel id and the filter. It differs from getData's body
            // only in that page is always 1.
            json.put("rootid", _channelParam.getRootid());
            json.put("channelid", _channelParam.getId());
            // getSearchParam returns text, so paramlist is sent as a string containing JSON rather
            // than as a nested array.
            json.put("paramlist", getSearchParam());
            json.put("orderby", "");
            json.put("page", pageindex);
            json.put("rows", pagesize);

            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>()
            {
                @Override
                public void onError(Request request, Exception e)
                {
                    // An error message that names the app server's host is shown as a connection
                    // failure. Any other error shows its raw message.
                    if (e.getMessage() != null && e.getMessage().contains("www.app-server.example")){
                        T.showLong(NormalListActivity_Six.this,"无法连接到服务器");
                    } else {
                        T.showLong(NormalListActivity_Six.this,"提示信息：" + e.getMessage());
                    }

                    // Message 0 closes the refresh header so the list can be pulled again.
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(String response)
                {
                    // Parsing and appending happen in getOrderList, the same path that next-page
                    // replies use.
                    getOrderList(response);
                }
            });
        } catch (JSONException e)
        {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 加载下一页数据
     */
    private void getData()
    {
        // Captured before the request so onResponse can compare it with requestSeq at reply time.
        final int seq = requestSeq;
        try
        {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            json.put("channelid", _channelParam.getId());
            json.put("paramlist", getSearchParam());
            json.put("orderby", "");
            // This is the value set by the last successful reply. For example, after a reply with
            // page 1, pageindex is 2, so a pull-up asks for page 2.
            json.put("page", pageindex);
            json.put("rows", pagesize);

            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>()
            {
                @Override
                public void onError(Request request, Exception e)
                {
                    T.showShort(NormalListActivity_Six.this, "提示信息" + e.getMessage());
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(String response)
                {
                    // A refresh happened after this request was sent, so these rows belong to an
                    // old list and are dropped.
                    if (seq != requestSeq) return;
                    getOrderList(response);
                }
            });
        } catch (JSONException e)
        {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * 解析列表数据
     *
     * @param response
     */
    private void getOrderList(String response)
    {
        try
        {
            // Expects {status, data: {page, list}} with status 0 meaning success. Any other status
            // shows the server's message.
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0)
            {
                JSONObject data = json.getJSONObject("data");
                // The next request depends on the page number the server echoes, not on how many
                // rows arrived. A reply for page 3 sets pageindex to 4, even when the list is
                // empty.
                pageindex = data.getInt("page") + 1;
                JSONArray dataJSON = data.getJSONArray("list");
                for (int i = 0; i < dataJSON.length(); i++)
                {
                    // Each element is stored raw in dataObjects and converted into an
                    // OnlineModel_Six for mDatas, keeping both lists the same length.
                    dataObjects.add(dataJSON.getJSONObject(i));
                    OnlineModel_Six orderModel = (OnlineModel_Six) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), OnlineModel_Six.class);
                    mDatas.add(orderModel);
                }
                // The rows are already in mDatas. The handler notifies the adapter and closes the
                // header.
                handler.sendEmptyMessage(1);
            } else
            {
                T.showShort(NormalListActivity_Six.this, "提示信息：" + json.getString("message"));
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e)
        {
            // Both parse failures and any other exception show the message and close the header.
            // Rows appended before the failure stay in the list.
            e.printStackTrace();
            T.showShort(this, e.getMessage());
            handler.sendEmptyMessage(0);
        } catch (Exception e)
        {
            e.printStackTrace();
            T.showShort(this, e.getMessage());
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * 获取指定频道下的顶部图片列表
     */
    private void getColumnImagelist()
    {
        try
        {
            // Unlike the list request, this one sends only company id and root id, without channel
            // id or filters.
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());

            OkHttpClientManager.postAsyn("sys/getAdverPicListByColumnId", json.toString(), new OkHttpClientManager.ResultCallback<String>()
            {
                @Override
                public void onError(Request request, Exception e)
                {
                    T.showShort(NormalListActivity_Six.this, "提示信息：" + e.getMessage());
                }

                @Override
                public void onResponse(String response)
                {
                    initTopImage(response);
                }
            });
        } catch (JSONException e)
        {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
        }
    }

    /**
     * 这是轮播图片处理
     */
    private void initTopImage(String response)
    {
        try
        {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0)
            {
                // Here data is the array itself, not an object with a list field as in the list
                // reply.
                JSONArray data = json.getJSONArray("data");
                List<View> views = new ArrayList<View>();
                List<String> images = new ArrayList<String>();
                TopImageModel topimage = null;
                for (int i = 0; i < data.length(); i++)
                {
                    //解析出图片
                    topimage = (TopImageModel) JsonParserToModel.fromJsonToJava(data.getJSONObject(i), TopImageModel.class);
                    // Skipping null models keeps images and topImageModelList at the same indexes,
                    // which the carousel click depends on.
                    if (topimage != null)
                    {
                        // The image field holds a relative path, which is joined to the fixed
                        // server prefix.
                        images.add("http://www.app-server.example/" + topimage.image);
                        topImageModelList.add(topimage);
                    }
                }
                for (int i = 0; i < images.size(); i++)
                {
                    // Each image gets its own inflated view and its own loader. icon_empty is
                    // passed as the placeholder image.
                    View view = LayoutInflater.from(this).inflate(R.layout.pic_item_listtop, null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.listtop_img);
                    asynImageLoader = new AsynImageLoader();
                    asynImageLoader.showImageAsyn(imageView, images.get(i), R.drawable.icon_empty);
                    views.add(view);
                }
                // The carousel is shown and starts playing only when at least one image was
                // parsed. Otherwise it stays hidden.
                if(views.size() > 0){
                    topImgList.setVisibility(View.VISIBLE);
                    topImgList.addViews(views);
                    topImgList.startPlay();//开始轮播效果

                    //设置监听
                    topImgList.setOnItemClickListener(new AbOnItemClickListener()
                    {
                        @Override
                        public void onClick(int position)
                        {
                            Intent detail = new Intent();
                            Bundle bundle = new Bundle();
                            // The carousel position indexes topImageModelList directly, because
                            // both lists were built in the same order.
                            bundle.putSerializable("DeatilInfoModel", (Serializable) topImageModelList.get(position));
                            detail.putExtras(bundle);
                            detail.setClass(NormalListActivity_Six.this, DetailImageInfo.class);
                            startActivity(detail);
                        }
                    });
                } else{
                    topImgList.setVisibility(View.GONE);
                }
            } else
            {
                T.showShort(NormalListActivity_Six.this, "请求信息：" + json.getString("message"));
                // A non-zero status hides the carousel, and so do both exception branches below.
                topImgList.setVisibility(View.GONE);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            T.showShort(NormalListActivity_Six.this, "提示信息：" + e.getMessage());
            topImgList.setVisibility(View.GONE);
        } catch (Exception e)
        {
            e.printStackTrace();
            T.showShort(NormalListActivity_Six.this, "提示信息：" + e.getMessage());
            topImgList.setVisibility(View.GONE);
        }
    }

}
