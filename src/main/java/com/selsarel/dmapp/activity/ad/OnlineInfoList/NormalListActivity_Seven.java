/*
 * Shows a paged list of a channel's entries fetched from the server, with pull-to-refresh, two
 * search filters and a sliding image banner for the channel's root. onCreate reads the Channel
 * from the intent, binds the filter views, then builds the list and starts the banner request and
 * the first-page request; the channel's ids go into every request. Changing a filter or pulling
 * down calls refreshData, which resets to page 1, clears the rows and bumps requestSeq; pulling up
 * calls getData for the next page. Both request paths feed getOrderList, which appends rows,
 * advances pageindex and messages the handler to stop the spinner and redraw.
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
import android.widget.EditText;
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
import com.selsarel.dmapp.activity.detail.DetailOnline_Seven;
import com.selsarel.dmapp.activity.searchpop.BasePopupWindow;
import com.selsarel.dmapp.activity.searchpop.PopMainAdapter;
import com.selsarel.dmapp.activity.searchpop.PopupWindowSecond_more;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;
import com.selsarel.dmapp.entity.TopImageModel;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Seven;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NormalListActivity_Seven extends Activity implements View.OnClickListener {
    /**
     * Set from the "ChannelModel" intent extra; the title has a fallback when it is null, while
     * the request builders read its root id and id directly.
     */
    private Channel _channelParam;
    private TopBarView topBar;
    private AbSlidingPlayView topImgList;
    private PullToRefreshListView mPullRefreshListView;
    private CommonAdapter mAdapter;
    private AsynImageLoader asynImageLoader;
    /**
     * Supplies the selected company id sent with every request.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    /**
     * Backs the list adapter by reference, so rows change by editing this list and then calling
     * notifyDataSetChanged.
     */
    private List<OnlineModel_Seven> mDatas = new ArrayList<OnlineModel_Seven>();
    /**
     * Holds the raw JSON of each row in the same order as mDatas; refreshData clears both lists
     * together.
     */
    private List<JSONObject> dataObjects = new ArrayList<JSONObject>();
    /**
     * Bound to the thread that creates the activity, so messages sent from request callbacks run
     * here; what 1 means rows were added and must be redrawn, any other value only ends the
     * refresh animation.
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

    private ListView popListview;
    private PopupWindow popupWindow;
    private PopMainAdapter popMainAdapter;//PopupWindow的ListView适配器
    ViewHolder selectedViewHolder;
    PopItemClick popItemClick = new PopItemClick();
    /**
     * Next page to request: starts at 1, is reset by refreshData and is set to the server's page
     * plus one in getOrderList.
     */
    private int pageindex = 1;
    /**
     * Generation counter raised by each refreshData; getData captures it and drops a reply whose
     * value no longer matches, so a next-page reply that arrives after a refresh does not append
     * old rows.
     */
    private int requestSeq = 0;
    private int pagesize = 10;
    private String orderby = "";
    private List<TopImageModel> topImageModelList = new ArrayList<>();
    private DBhelper dBhelper;

    private String[] poplist = new String[]{};
    /**
     * Filled from the release-time resource array; getReleasedate turns an item's position in that
     * array into a day count.
     */
    private String[] popCreatedatelist = new String[]{};
    /*  搜索参数 相关实体*/
    //版块名称
    private RelativeLayout layoutDetailtype;
    private TextView txtDetailtype;
    //适合人群
    private RelativeLayout layoutSuitableobject;
    private EditText txtSuitableobject;
    //发布时间
    private RelativeLayout layoutCreatedate;
    private TextView txtCreatedate;

    private LinearLayout layoutLine;

    /**
     * Replaced as a whole by the "more" popup callback and sent after the release-time condition.
     */
    private List<SearchParamModel> _searchParamMore = new ArrayList<>();//版块  更多 查询  选项

    /**
     * Any exception here is caught and ignored, so a view that fails to bind stays unassigned for
     * the rest of the activity.
     */
    private void initSearchView() {
        try {
            popCreatedatelist = getResources().getStringArray(R.array.searchparam_releasetime);
            layoutLine = (LinearLayout) findViewById(R.id.normallistseven_line);
            //版块  文字
            txtDetailtype = (TextView) findViewById(R.id.normallistseven_txtDetailtype);
            layoutDetailtype = (RelativeLayout) findViewById(R.id.normallistseven_layoutDetailtype);
            layoutDetailtype.setOnClickListener(this);
            //发布时间
            txtCreatedate = (TextView) findViewById(R.id.normallistseven_txtReleasetime);
            layoutCreatedate = (RelativeLayout) findViewById(R.id.normallistseven_layoutReleasetime);
            layoutCreatedate.setOnClickListener(this);
            //适合人群
            txtSuitableobject = (EditText) findViewById(R.id.normallistseven_txtSuitableoblect);
            layoutSuitableobject = (RelativeLayout) findViewById(R.id.normallistseven_layoutSuitableoblect);
            layoutSuitableobject.setOnClickListener(this);


            //********发布时间  弹出查询框

            //PopupWindow的ListView
            popListview = new ListView(this);
            popListview.setCacheColorHint(0);
            popListview.setBackgroundDrawable(getResources().getDrawable(R.color.snow));
            popMainAdapter = new PopMainAdapter(this, popCreatedatelist);//创建ListView的适配器
            popListview.setAdapter(popMainAdapter);//ListView加载适配器
            popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The label written here is the only record of the selection, because
                    // getReleasedate finds the index again by matching this text; the list is then
                    // reloaded from page 1 with the new filter.
                    txtCreatedate.setText(popCreatedatelist[position]);
                    popupWindow.dismiss();
                    refreshData();
                }
            });

        } catch (Exception ex) {
        }

    }


    /**
     * Collects field/value conditions and serialises them with Gson into a JSON array string; with
     * no conditions it returns an empty string. Example: "one week" chosen and no "more"
     * conditions gives one element with field "createdate" and value "7".
     */
    private String getSearchParam() {
        String param = "";
        List<SearchParamModel> searchParamModelList = new ArrayList<>();
        //发布时间 searchParamReleasetime
        int date = getReleasedate();
        // Only a positive day count becomes a condition; both 0 (no limit) and -1 add nothing.
        if (date > 0) {
            SearchParamModel releasetimeparam = new SearchParamModel();
            releasetimeparam.setField("createdate");
            releasetimeparam.setValue(date + "");
            searchParamModelList.add(releasetimeparam);
        }

        //板块一版块查询的 所有 条件
        if (_searchParamMore != null && _searchParamMore.size() > 0) {
            searchParamModelList.addAll(_searchParamMore);
        }

        if (searchParamModelList != null && searchParamModelList.size() > 0) {
            Gson gson = new Gson();
            param = gson.toJson(searchParamModelList);
        }
        return param;
    }

    //得到 发布时间  查询  的日期
    private int getReleasedate() {

        try {
            String[] date = getResources().getStringArray(R.array.searchparam_releasetime);
            int selected = 0;
            for (int index = 0; index < date.length; index++) {
                if (date[index].equals(txtCreatedate.getText().toString())) {
                    selected = index;
                }
            }
            switch (selected) {
                case 0:
                    return 0;
                case 1:
                    return 7;//一周
                case 2:
                    return 30;//1个月
                case 3:
                    return 90;//三个月
                case 4:
                    break;
                default:
                    return 0;
            }
            return -1;
        } catch (Exception ex) {
            return -1;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_ad_normal_list_seven);
        dBhelper = new DBhelper(this);
        getIntentFromParent();
        initSearchView();
        initView();
    }

    private void initView() {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        // Channel name followed by a fixed suffix, or fixed text alone when no channel was passed.
        topBar.isBackAndTitle(_channelParam == null ? "信息" : _channelParam.getName() + "信息");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topImgList = (AbSlidingPlayView) findViewById(R.id.normallistseven_topImgList);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.normallistseven_list);
        // BOTH enables pulling down and pulling up; the listener checks which one fired: pulling
        // from the end loads the next page, anything else reloads from page 1.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    getData();
                } else {
                    refreshData(); //下拉刷新
                }
            }
        });
        // Each row shows title, description, release time and first image from one
        // OnlineModel_Seven.
        mPullRefreshListView.setAdapter(mAdapter = new CommonAdapter<OnlineModel_Seven>(this, mDatas, R.layout.item_list_normalorder) {
            @Override
            public void convert(ViewHolder helper, OnlineModel_Seven item) {
                helper.setText(R.id.itemnormal_txtTitle, item.getTitle());
                helper.setText(R.id.itemnormal_txtDec, item.getDesc());
                helper.setText(R.id.itemnormal_txtTime, item.getReleasetime());

               /* 0=普通  1=VIP  2=置顶  3=VIP+置顶*/

                switch (item.infotype) {
                    //置顶、VIP标识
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
                    default:
                        break;
                }
                helper.setImageByUrlNew(R.id.itemnormal_imgImage, item.getFirstimage());
                ImageView imgPopicon = (ImageView) helper.getConvertView().findViewById(R.id.itemnormal_imgPopicon);
                // The popup icon in this row layout is always hidden in this list.
                imgPopicon.setVisibility(View.GONE);

            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到详情
                goToDetailPage(mDatas.get(position - 1));
            }
        });

        // The banner request and the first-page request run independently, and either may finish
        // first.
        getColumnImagelist();
        refreshData();
    }

    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.normallistseven_layoutDetailtype:
                // A new popup is built for the channel id on each press; its callback replaces the
                // "more" conditions and the label, reloads from page 1, then closes the popup.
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
            case R.id.normallistseven_layoutReleasetime:
                // The popup is as wide as the release-time label and focusable; a background
                // drawable lets a touch outside close it, and the y offset of 10 moves it slightly
                // below the label.
                popupWindow = new PopupWindow(popListview, txtCreatedate.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                popupWindow.showAsDropDown(txtCreatedate, 0, 10);//位置 微调
                break;
            default:
                break;
        }
    }

    //往详细页走  带广告Model 模块信息数据
    private void goToDetailPage(OnlineModel_Seven onlineModel_seven) {
        if (onlineModel_seven != null) {
            try {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("DeatilInfoModel", onlineModel_seven);
                intent.setClass(this, DetailOnline_Seven.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            T.showShort(this, "未能成功获取广告信息");
        }
    }

    private void goToNextPage(int id, int position) {

    }

    //根据条件搜索   （第一页）
    private void refreshData() {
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
            OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A message containing that host string is shown as a generic "cannot reach
                    // server" toast, any other as the raw message; either way message 0 stops the
                    // refresh animation.
                    if (e.getMessage() != null && e.getMessage().contains("www.infolist.example")) {
                        T.showLong(NormalListActivity_Seven.this, "无法连接到服务器");
                    } else {
                        T.showLong(NormalListActivity_Seven.this, "提示信息：" + e.getMessage());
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

    //根据条件搜索     下一页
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
                    // A refresh started since this request was sent makes this reply stale, so it
                    // is dropped without stopping the animation again.
                    if (seq != requestSeq) return;
                    T.showShort(NormalListActivity_Seven.this, "提示信息" + e.getMessage());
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


    /*返回 广告列表数据*/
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
                    OnlineModel_Seven orderModel = (OnlineModel_Seven) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), OnlineModel_Seven.class);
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
        } catch (Exception ex) {
            ex.printStackTrace();
            T.showShort(this, ex.getMessage());
            handler.sendEmptyMessage(0);
        }
    }

    //得到图片列表
    private void getColumnImagelist() {
        try {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", _channelParam.getRootid());
            OkHttpClientManager.postAsyn("sys/getAdverPicListByColumnId", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(NormalListActivity_Seven.this, "提示信息：" + e.getMessage());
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

    //初始化版块顶部图片列表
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
                        images.add("http://www.infolist.example/" + topimage.image);
                        topImageModelList.add(topimage);
                    }
                }

                for (int i = 0; i < images.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.pic_item_listtop, null);
                    final ImageView imageView = (ImageView) view.findViewById(R.id.listtop_img);
                    // A new loader per image shows the placeholder until its picture arrives.
                    asynImageLoader = new AsynImageLoader();
                    asynImageLoader.showImageAsyn(imageView, images.get(i), R.drawable.icon_empty);
                    views.add(view);
                }

                // The banner is shown and started only when at least one image parsed; a click
                // opens the image detail screen with the model at that position.
                if (views.size() > 0) {
                    topImgList.setVisibility(View.VISIBLE);
                    topImgList.addViews(views);
                    topImgList.startPlay();
                    topImgList.setOnItemClickListener(new AbOnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            Intent detail = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("DeatilInfoModel", topImageModelList.get(position));
                            detail.putExtras(bundle);
                            detail.setClass(NormalListActivity_Seven.this, DetailImageInfo.class);
                            startActivity(detail);
                        }
                    });
                } else
                    topImgList.setVisibility(View.GONE);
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

    /**
     * 对PopupWindow的item设置OnClick
     */
    private class PopItemClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.itemlist_pop_btnOne:
                    // Reads the id and row index stored as tags on the clicked button and parses
                    // them as ints, then closes the popup of selectedViewHolder, which must have
                    // been set before this click.
                    int id = Integer.parseInt(v.getTag(R.id.tag_selectedid).toString());
                    int position = Integer.parseInt(v.getTag(R.id.tag_selectedindex).toString());
                    goToNextPage(id, position);
                    selectedViewHolder.hiddenPopupWindow();
                    break;
                default:
                    break;
            }
        }
    }


}
