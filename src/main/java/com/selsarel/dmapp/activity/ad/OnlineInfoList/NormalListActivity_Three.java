/*
 * A list screen for one channel's listings. It fetches pages of listings from the server by POST
 * and filters them with three controls: a category popup, a price dropdown and a "more" popup. A
 * sliding banner of images sits above the list. A pull-down or any filter change calls
 * refreshData, which clears mDatas and requests page 1. A pull-up calls getData, which requests
 * page pageindex and appends to the list. Both replies go through getOrderList, which fills mDatas
 * and then posts a Handler message so the list updates and the refresh spinner stops. requestSeq
 * lets getData drop a page reply that arrives after a refresh.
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
import com.selsarel.dmapp.activity.detail.DetailImageInfo;
import com.selsarel.dmapp.activity.detail.DetailOnline_Three;
import com.selsarel.dmapp.activity.searchpop.BasePopupWindow;
import com.selsarel.dmapp.activity.searchpop.PopMainAdapter;
import com.selsarel.dmapp.activity.searchpop.PopThree_more;
import com.selsarel.dmapp.activity.searchpop.PopupWindowSecond_more;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;
import com.selsarel.dmapp.entity.TopImageModel;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Three;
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

public class NormalListActivity_Three extends Activity implements View.OnClickListener
{
    /**
     * Supplies the selected company id, which is sent with every request this screen makes.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    private TopBarView topBar;
    private PullToRefreshListView mPullRefreshListView;
    private CommonAdapter mAdapter;
    /**
     * Kept parallel to dataObjects: getOrderList appends the parsed model here and the raw JSON
     * there at the same index, and refreshData clears both together.
     */
    private List<OnlineModel_Three> mDatas =new ArrayList<>();
    private List<JSONObject> dataObjects=new ArrayList<>();
    private Channel _channelParam;
    /**
     * The Handler is built during Activity construction on the main thread, so handleMessage runs
     * there. What 1 means new rows were added and the adapter must be told; any other value only
     * stops the refresh spinner.
     */
    private Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if(msg.what==1)
            {
                mPullRefreshListView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
            }
            else
                mPullRefreshListView.onRefreshComplete();
        }
    };

    private DBhelper dBhelper;//数据库封装类
    ViewHolder selectedViewHolder;
    PopItemClick popItemClick=new PopItemClick();
    /**
     * The next page to request. It starts at 1, refreshData resets it to 1, and getOrderList sets
     * it to the server's returned page plus one.
     */
    private int pageindex=1;
    /**
     * Generation counter. refreshData increments it, and getData compares the value it captured
     * with the current one before accepting its reply.
     */
    private int requestSeq = 0;
    private int pagesize=10;
    private String orderby="";
    private AbSlidingPlayView topImgList;
    private AsynImageLoader asynImageLoader;
    private List<TopImageModel> topImageModelList=new ArrayList<>();
    private ListView popListview;
    private PopupWindow popupWindow;
    private RelativeLayout layoutDetailtype;
    private RelativeLayout layoutPrice;
    private RelativeLayout layoutMore;
    private TextView txtDetailtype;
    private TextView txtPrice;
    private TextView txtMore;
    private PopMainAdapter popMainAdapter;
    private LinearLayout layoutLine;
    /**
     * Price options from resources. getSearchParam sends the chosen option's position, not its
     * text.
     */
    private String[] popPricelist=new String[0];
    /**
     * Filters returned by the category popup (this list) and the "more" popup (the next one). A
     * null or empty list adds nothing to the request.
     */
    private List<SearchParamModel> _searchParamMore=new ArrayList<>();
    private List<SearchParamModel> _searchParamMoreTwo=new ArrayList<>();



    /**
     * 描述： 初始化搜索框
     */
    private void initSearchView()
    {
        try
        {
            // Loads the price labels before PopMainAdapter is built from the same array, so the
            // dropdown rows and the positions stored in txtPrice's tag refer to one list.
            popPricelist = getResources().getStringArray(R.array.searchthree_price);
            layoutLine = (LinearLayout) findViewById(R.id.normallistthree_line);
            txtDetailtype = (TextView) findViewById(R.id.normallistthree_txtDetailtype);
            layoutDetailtype = (RelativeLayout) findViewById(R.id.normallistthree_layoutDetailtype);
            layoutDetailtype.setOnClickListener(this);
            txtPrice = (TextView) findViewById(R.id.normallistthree_txtPrice);
            layoutPrice = (RelativeLayout) findViewById(R.id.normallistthree_layoutPrice);
            layoutPrice.setOnClickListener(this);
            txtMore = (TextView) findViewById(R.id.normallistthree_txtMore);
            layoutMore = (RelativeLayout) findViewById(R.id.normallistthree_layoutMore);
            layoutMore.setOnClickListener(this);

            popListview = new ListView(this);
            // 000000 is an octal literal whose value is zero.
            popListview.setCacheColorHint(000000);
            popListview.setBackgroundDrawable(getResources().getDrawable(R.color.snow));
            popMainAdapter = new PopMainAdapter(this, popPricelist);
            popListview.setAdapter(popMainAdapter);
            popListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The tag keeps the numeric position that getSearchParam later sends as the
                    // price value. The label only decides whether a price filter applies at all.
                    txtPrice.setText(popPricelist[position]);
                    txtPrice.setTag(position);
                    // popupWindow is always assigned here, because this list is reachable only
                    // through the popup that onClick creates around popListview.
                    popupWindow.dismiss();
                    refreshData();
                }
            });
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Builds the "paramlist" value. It combines an optional price entry with the two popup filter
     * lists, in that order, and serializes them with Gson into one JSON array string.
     */
    private String getSearchParam()
    {
        String param = "";
        List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>();
        // While the price label still contains the text 转让费, no price entry is added. Any other
        // label means a dropdown row was chosen.
        if (txtPrice.getText().toString().contains("转让费")  == false)
        {
            SearchParamModel priceparam = new SearchParamModel();
            priceparam.setField("price");
            // For example, choosing the third dropdown row sets the tag to 2, so the value sent is
            // "2".
            priceparam.setValue(txtPrice.getTag().toString());
            searchParamModelList.add(priceparam);
        }
        if(_searchParamMore!=null&&_searchParamMore.size()>0)
        {
            searchParamModelList.addAll(_searchParamMore);
        }
        if(_searchParamMoreTwo!=null&&_searchParamMoreTwo.size()>0)
        {
            searchParamModelList.addAll(_searchParamMoreTwo);
        }
        // With no price entry and both popup lists empty, param stays the empty string.
        if (searchParamModelList != null && searchParamModelList.size() > 0)
        {
            Gson g = new Gson();
            param = g.toJson(searchParamModelList);
        }
        return param;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_ad_normal_list_three);
        // Must run first, because initView's title and every request read _channelParam from the
        // intent.
        getIntentFromParent();
        dBhelper=new DBhelper(this);
        // Must precede initView, since initView ends with refreshData, and that calls
        // getSearchParam, which reads txtPrice.
        initSearchView();
        initView();
    }


    private void initView()
    {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(_channelParam == null ? "信息" : _channelParam.getName() + "信息");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NormalListActivity_Three.this.finish();
            }
        });
        topImgList = (AbSlidingPlayView) findViewById(R.id.normallistthree_topImgList);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.normallistthree_list);
        // Enables both gestures: pull from the start to refresh and pull from the end to load
        // more.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up asks for page pageindex without clearing anything, so its rows append.
                // A pull-down goes through refreshData, which restarts at page 1.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) // 上拉加载事件处理
                {
                    getData();
                } else // 下拉刷新事件处理
                {
                    refreshData();
                }
            }
        });

        // The adapter is bound to the same mDatas list that getOrderList appends to. The list
        // shows new rows only after the handler calls notifyDataSetChanged.
        mPullRefreshListView.setAdapter(mAdapter = new CommonAdapter<OnlineModel_Three>(this, mDatas,
                R.layout.item_list_normalorder)
        {
            @Override
            public void convert(final ViewHolder helper, OnlineModel_Three item)
            {
                helper.setText(R.id.itemnormal_txtTitle, item.getTitle());
                helper.setText(R.id.itemnormal_txtDec, item.getDesc());
                helper.setText(R.id.itemnormal_txtTime, item.getReleasetime());
                // infotype picks the two corner badges independently, so each of the four cases
                // sets both visibilities.
                switch (item.infotype)
                {
                    case 0://普通:什么都不显示
                    {
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, false);
                    }break;
                    case 1://VIP：只显示VIp
                    {
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, false);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, true);
                    }break;
                    case 2://置顶：只显示置顶
                    {
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, false);
                    }break;
                    case 3://置顶+VIP：都显示
                    {
                        helper.setTopImageVisiable(R.id.itemnormal_imgTop, true);
                        helper.setTopImageVisiable(R.id.itemnormal_imgVip, true);
                    }break;
                    // Values outside 0 to 3 change neither badge.
                    default:break;
                }

                helper.setImageByUrlNew(R.id.itemnormal_imgImage, item.getFirstimage());
                ImageView imgPop=((ImageView)helper.getConvertView().findViewById(R.id.itemnormal_imgPopicon));
                // The popup icon is hidden on every row of this screen.
                imgPop.setVisibility(View.GONE);
            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The click position is shifted down by one before indexing mDatas, so position 1
                // opens mDatas.get(0).
                goToDetailPage(mDatas.get(position - 1));
            }
        });

        // The banner request runs separately from the first list page. Neither reply waits for the
        // other.
        getColumnImagelist();//加载顶部的广告图
        refreshData();
    }

    private void getIntentFromParent()
    {
        Intent intent = getIntent();
        if (intent != null)
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
    }


    /**
     * Handles the "fill in requirement" button. It reads the id and index stored on the view under
     * two tag keys, parses them as ints, and then closes the popup of selectedViewHolder.
     */
    private class PopItemClick implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.itemlist_pop_btnOne://填写需求
                {
                    int id = Integer.parseInt(view.getTag(R.id.tag_selectedid).toString());
                    int index=Integer.parseInt(view.getTag(R.id.tag_selectedindex).toString());
                    goToNextPage(id,index);
                    selectedViewHolder.hiddenPopupWindow();
                }
                break;
                default:
                    break;
            }
        }
    }


    /**
     * Opens the filter control for whichever of the three filter bars was tapped. A confirmed
     * choice stores its filter and calls refreshData.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.normallistthree_layoutDetailtype:
            {
                // The category popup is built for the current channel id and anchored to the
                // divider line under the filter bar.
                final PopupWindowSecond_more morePop=new PopupWindowSecond_more(this,_channelParam.getId());
                morePop.showPopupWindow(layoutLine);
                morePop.setSecondClickListenrt(new BasePopupWindow.SecondCallBack() {
                    @Override
                    public void ButtonClick(List<SearchParamModel> param, String name) {
                        // Replaces the previous category filter rather than adding to it, then
                        // reloads from page 1 with the new filter.
                        _searchParamMore=param;
                        txtDetailtype.setText(name);
                        refreshData();
                        morePop.dismiss();
                    }
                });
            }
            break;
            case R.id.normallistthree_layoutPrice:
            {
                // Built anew on each tap, as wide as the price label. Because the popup is
                // focusable and has a background drawable, touching outside it closes it.
                popupWindow = new PopupWindow(popListview, txtPrice.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(000000));
                // Drops down 10 pixels below the price label.
                popupWindow.showAsDropDown(txtPrice, 0, 10);
            }
            break;
            case R.id.normallistthree_layoutMore:
            {
                final PopThree_more morePoptwo=new PopThree_more(this);
                morePoptwo.showPopupWindow(layoutLine);
                morePoptwo.setButtonClickListenrt(new BasePopupWindow.CallBack() {
                    @Override
                    public void ButtonClick(List<SearchParamModel> param) {
                        // Replaces the earlier "more" filter list. txtMore is not changed here.
                        _searchParamMoreTwo=param;
                        refreshData();
                        morePoptwo.dismiss();
                    }
                });
            }
            break;
            default:break;
        }
    }

    /**
     * 描述: 跳转到相应的其他页面
     */
    private void goToDetailPage(OnlineModel_Three onlineModel_three)
    {
        // A null model shows a toast instead of opening the detail page.
        if(onlineModel_three!=null)
        {
            try
            {
                Intent intent = new Intent();
                Bundle bundle=new Bundle();
                bundle.putSerializable("DeatilInfoModel",onlineModel_three);
                intent.setClass(this, DetailOnline_Three.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
            T.showShort(this, "未能成功获取广告信息");
    }

    /**
     * 描述：进入下一个页面【填写需求】
     * @param id
     * @param index
     */
    private void goToNextPage(int id,int index)
    {
    }

    /**
     * 描述：重置页码，清空mDatas并重新加载数据
     */
    private void refreshData()
    {
        try
        {
            // Resets paging and increments requestSeq first, so any page load still in flight is
            // discarded when its reply arrives.
            this.pageindex=1;
            requestSeq++;
            this.pagesize=10;
            this.mDatas.clear();
            this.dataObjects.clear();
            // Empties the visible list at once, before the server answers.
            mAdapter.notifyDataSetChanged();
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            json.put("channelid", _channelParam.getId());
            // paramlist is nested as a string holding JSON, not as a JSON array. When no filter is
            // set it is the empty string.
            json.put("paramlist", getSearchParam());
            json.put("orderby",orderby);
            json.put("page",pageindex);
            json.put("rows",pagesize);
            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>()
            {
                @Override
                public void onError(Request request, Exception e) {
                    // When the error message contains the server's host name, the toast shows a
                    // generic "cannot connect" message; otherwise it shows the raw message.
                    if(e.getMessage().contains("www.adserver.example"))
                    {
                        T.showLong(NormalListActivity_Three.this, "无法连接到服务器");
                    }
                    else
                    {
                        T.showLong(NormalListActivity_Three.this, "提示信息：" + e.getMessage());
                    }
                    // Message 0 only stops the spinner, leaving the already cleared list empty.
                    handler.sendEmptyMessage(0);
                }
                @Override
                public void onResponse(String response) {
                    getOrderList(response);
                }
            });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 描述：加载下一页数据并追加到mDatas
     */
    private void getData()
    {
        // Captures the generation at the moment of the request. A refresh made before the reply
        // arrives changes requestSeq, and the reply is then ignored.
        final int seq = requestSeq;
        try
        {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            json.put("channelid", _channelParam.getId());
            json.put("paramlist",getSearchParam());
            json.put("orderby", orderby);
            // pageindex already points past the last loaded page. After a reply that returned page
            // 1, this asks for page 2.
            json.put("page", pageindex);
            json.put("rows", pagesize);
            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>()
            {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(NormalListActivity_Three.this, "提示信息" + e.getMessage());
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(String response) {
                    // A reply whose seq differs from requestSeq belongs to the list as it was
                    // before a refresh. Appending it would mix pages from the old filter into the
                    // new list.
                    if (seq != requestSeq) return;
                    getOrderList(response);
                }
            });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * 描述：解析返回回来的订单Json格式数据
     * @param jsonString
     */
    private void getOrderList(String jsonString)
    {
        try
        {

            // Expects an object with an int "status". 0 means success and "data" holds "page" and
            // "list"; anything else carries a "message" for the toast.
            JSONObject json = new JSONObject(jsonString);
            int status = json.getInt("status");
            if (status == 0)
            {
                JSONObject data=json.getJSONObject("data");
                // The next page number comes from the server's reply, not from a local counter.
                // For example, "page": 3 sets pageindex to 4.
                pageindex=data.getInt("page")+1;
                JSONArray dataJSON=data.getJSONArray("list");
                for(int i=0;i<dataJSON.length();i++)
                {
                    // Rows are appended, never replaced. Only refreshData clears the list.
                    dataObjects.add(dataJSON.getJSONObject(i));
                    OnlineModel_Three orderModel=(OnlineModel_Three) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), OnlineModel_Three.class);
                    mDatas.add(orderModel);
                }
                // Sent even when "list" is empty, so the spinner still stops and the adapter
                // redraws.
                handler.sendEmptyMessage(1);
            }
            else
            {
                T.showShort(NormalListActivity_Three.this, "提示信息：" + json.getString("message"));
                handler.sendEmptyMessage(0);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            T.showShort(NormalListActivity_Three.this, e.getMessage());
            // Every failure path sends message 0, so the pull-to-refresh spinner never stays
            // active after a reply.
            handler.sendEmptyMessage(0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            T.showShort(NormalListActivity_Three.this, e.getMessage());
            // Exceptions other than JSONException, such as from model conversion, take the same
            // path: toast and spinner stop.
            handler.sendEmptyMessage(0);
        }
    }

    /*
    获取栏目顶部的通告图片列表
     */
    private void getColumnImagelist()
    {
        try
        {
            JSONObject json=new JSONObject();
            json.put("companyid",spUtil.getSelctedCompanyID());
            json.put("rootid",_channelParam.getRootid());
            // The banner request sends only the company and root ids, not the channel or the
            // filters.
            OkHttpClientManager.postAsyn("sys/getAdverPicListByColumnId", json.toString(), new OkHttpClientManager.ResultCallback<String>()
            {
                @Override
                public void onError(Request request, Exception e)
                {
                    // Banner errors only show a toast. The list spinner is not involved.
                    T.showShort(NormalListActivity_Three.this, "提示信息：" + e.getMessage());
                }

                @Override
                public void onResponse(String response)
                {
                    initTopImage(response);
                }
            });
        }//try结束
        catch(JSONException e)
        {
            e.printStackTrace();
            T.showShort(NormalListActivity_Three.this, "提示信息：" + e.getMessage());
        }
    }
    /*
    初始化顶部的广告图
     */
    private void initTopImage(String response)
    {
        try
        {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0)
            {
                JSONArray data=json.getJSONArray("data");
                List<View> views=new ArrayList<View>();
                List<String> images = new ArrayList<String>();
                for(int i=0;i<data.length();i++)
                {
                    // Models that convert to null are skipped in both images and
                    // topImageModelList, so slide i and topImageModelList.get(i) stay aligned.
                    TopImageModel topimage=(TopImageModel) JsonParserToModel.fromJsonToJava(data.getJSONObject(i),TopImageModel.class);
                    if(topimage!=null)
                    {
                        // Each image path is joined to a fixed server base to form the full URL
                        // that the loader fetches.
                        images.add("http://www.adserver.example/" + topimage.image);
                        topImageModelList.add(topimage);
                    }
                }
                for(int i=0;i<images.size();i++)
                {
                    View view = (LayoutInflater.from(this)).inflate(R.layout.pic_item_listtop, null);
                    ImageView imageView=(ImageView)view.findViewById(R.id.listtop_img);
                    // A new loader per image. icon_empty shows until the download finishes.
                    asynImageLoader = new AsynImageLoader();
                    asynImageLoader.showImageAsyn(imageView, images.get(i), R.drawable.icon_empty);
                    views.add(view);
                }
                // The banner is shown and set to autoplay only when at least one image was built.
                if(views.size()>0)
                {
                    topImgList.setVisibility(View.VISIBLE);
                    topImgList.addViews(views);
                    topImgList.startPlay();
                    topImgList.setOnItemClickListener(new AbOnItemClickListener() {
                        @Override
                        public void onClick(int i)
                        {
                            Intent detail = new Intent();
                            Bundle bundle=new Bundle();
                            // Uses the slide index directly. That index is valid because this runs
                            // once per activity, from initView, so topImageModelList holds only
                            // this reply's models.
                            bundle.putSerializable("DeatilInfoModel", (Serializable) topImageModelList.get(i));
                            detail.putExtras(bundle);
                            detail.setClass(NormalListActivity_Three.this, DetailImageInfo.class);
                            startActivity(detail);
                        }
                    });
                }
                else
                    topImgList.setVisibility(View.GONE);
            }
            else
            {
                T.showShort(NormalListActivity_Three.this, "请求信息：" + json.getString("message"));
                // A non-zero status hides the banner and shows the server's message.
                topImgList.setVisibility(View.GONE);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
            topImgList.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
            topImgList.setVisibility(View.GONE);
        }
    }//方法结束
}
