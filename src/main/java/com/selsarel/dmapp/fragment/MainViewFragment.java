/*
 * Builds the home tab: a pull-to-refresh scroll view holding a rotating picture banner, an
 * eight-cell channel grid, a tool grid, a "top ten" list of posts and a row of history tags for
 * visited channels. onCreateView calls initView, which wires the views, requests the banner
 * pictures, fills both grids, and then either opens the company picker or loads the top-ten list
 * at once. Network callbacks parse the JSON replies and post a message to handler, which ends the
 * pull-to-refresh and, on success, redraws the list. top10 (raw JSON) and mDatas (parsed models)
 * must stay index-aligned, because a list click reads the layout key from mDatas and re-parses the
 * same index of top10. History tags are kept in spUtil as one "name*id|name*id" string: addTags
 * writes it and initTagView reads it on every resume.
 */
package com.selsarel.dmapp.fragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Cheliang;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Eight;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Fangchan;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Five;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Marry;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Nine;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_One;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Search;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Seven;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Six;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Three;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Two;
import com.selsarel.dmapp.activity.detail.DetailCheliang;
import com.selsarel.dmapp.activity.detail.DetailCheliang_Four;
import com.selsarel.dmapp.activity.detail.DetailCheliang_Three;
import com.selsarel.dmapp.activity.detail.DetailCheliang_Two;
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
import com.selsarel.dmapp.activity.detail.DetailTop;
import com.selsarel.dmapp.activity.detail.DetailZhaopin;
import com.selsarel.dmapp.activity.release.online.SecondColumnActivity;
import com.selsarel.dmapp.activity.sys.MainActivity;
import com.selsarel.dmapp.activity.sys.WebviewActivity;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.adapter.ImageAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.cache.loader.ImageLoader;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.ScrollPicture;
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline;
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline_Four;
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline_Three;
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline_Two;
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
import com.selsarel.dmapp.utils.update.UpdateManager;
import com.selsarel.dmapp.view.gridview.Adapter_GridView;
import com.selsarel.dmapp.view.msgdialog.AreaDialog;
import com.selsarel.dmapp.view.msgdialog.CompanyDialog;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshBase;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshScrollView;
import com.selsarel.dmapp.view.tagview.Tag;
import com.selsarel.dmapp.view.tagview.TagListView;
import com.selsarel.dmapp.view.tagview.TagView;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;
import com.selsarel.dmapp.view.viewpager.AbOnItemClickListener;
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainViewFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Set in onCreateView by casting getActivity(), so the host must be a MainActivity or the cast
     * throws ClassCastException; it serves as the Context for intents, dialogs and adapters.
     */
    private MainActivity mainActivity;
    /**
     * Read when the fragment is constructed, so MyApplication.getInstance() must already be set up
     * by then; it supplies the selected company, user id, area codes, login flag and the history
     * tag string.
     */
    LocalStorageUtil spUtil= MyApplication.getInstance().getSpUtil();
    private ViewPager viewPage;
    private GridView viewPagermenu;
    private AbSlidingPlayView viewPagertop;
    private AbSlidingPlayView viewPagertool;
    private ListView listViewtop;
    /**
     * Reassigned by each tool-grid setup method, so it points at whichever CommonAdapter was built
     * last.
     */
    private CommonAdapter<ToolModel> mAdapter;
    private TagListView tagListView;
    private TextView txtEmpty;
    private Adapter_GridView adapter_GridView_classify;

    private List<ToolModel> toolModels=new ArrayList<>();
    private List<ToolModel> toolModelstwo=new ArrayList<>();
    /**
     * Pages handed to viewPagertool; initToolMenuPager drops the old list and builds a new one on
     * every call.
     */
    private ArrayList<View> allListView;
    /**
     * Banner models in the same order as the banner pages, so a page's click position indexes
     * straight into this list.
     */
    List<ScrollPicture> scrollPictureList=new ArrayList<>();
    //异步图片加载器
    private AsynImageLoader asynImageLoader;
    //顶部标题栏
    private TopBarView topBar;
    private AreaDialog areaDialog;
    private CompanyDialog companyDialog;
    private DBhelper dBhelper;
    private ImageLoader mImageLoader;

    private PullToRefreshScrollView mPullRefreshScrollView;
    /**
     * Raw JSON of each top-ten row, kept alongside mDatas; index i here and index i in mDatas
     * always describe the same row, because initTop10info adds to both lists together.
     */
    private List<JSONObject> top10=new ArrayList<>();

    /**
     * initTop10info replaces this reference with a fresh list after imageAdapter was built with
     * the first one, and then feeds the adapter through addAdverModel; click handling reads rows
     * from this field.
     */
    private List<OnlineBaseModel> mDatas=new ArrayList<>();
    private ImageAdapter imageAdapter;
    private RadioGroup rGroup;
    /**
     * Created on the thread that constructs the fragment. what == 1 is sent only after a top-ten
     * reply has been parsed, and it ends the refresh and redraws the list; every other value,
     * which the error paths send as 0, only ends the refresh. A successful banner reply sends
     * nothing.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what==1){
                mPullRefreshScrollView.onRefreshComplete();
                imageAdapter.notifyDataSetChanged();
            }else {
                mPullRefreshScrollView.onRefreshComplete();
            }
        };
    };
    /**
     * Rebuilt from the stored history string on every initTagView call and handed to tagListView.
     */
    private final List<Tag> mTags = new ArrayList<>();

    /**
     * Looks up the tapped tag's Channel by its id and chooses the list screen from the channel's
     * root id: 1 opens SecondColumnActivity and 2 to 12 open one of the NormalListActivity
     * classes. For example, a channel with root id 3 opens NormalListActivity_Cheliang. Unlike a
     * grid click, this path does not add a history tag.
     */
    private TagListView.OnTagClickListener onTagClickListener = new TagListView.OnTagClickListener() {
        @Override
        public void onTagClick(TagView tagView, Tag tag) {
            Intent intent = new Intent();
            // May return null for an id that no longer matches a channel; the ternary below maps
            // null to 0, which falls to default, so no class is set.
            Channel channel=dBhelper.getChannelbyId(tag.getId());
            Bundle bundle = new Bundle();
            bundle.putSerializable("ChannelModel",channel );
            intent.putExtras(bundle);
            switch (channel==null?0:channel.getRootid()){
                case 1:
                    intent.setClass(mainActivity, SecondColumnActivity.class);
                    break;
                case 2:
                    intent.setClass(mainActivity,NormalListActivity_Fangchan.class);
                    break;
                case 3:
                    intent.setClass(mainActivity,NormalListActivity_Cheliang.class);
                    break;
                case 4:
                    intent.setClass(mainActivity,NormalListActivity_Two.class);
                    break;
                case 5:
                    intent.setClass(mainActivity,NormalListActivity_Three.class);
                    break;
                case 6:
                    intent.setClass(mainActivity,NormalListActivity_Five.class);
                    break;
                case 7:
                    intent.setClass(mainActivity,NormalListActivity_Six.class);
                    break;
                case 8:
                    intent.setClass(mainActivity,NormalListActivity_Seven.class);
                    break;
                case 9:
                    intent.setClass(mainActivity,NormalListActivity_One.class);
                    break;
                case 10:
                    intent.setClass(mainActivity,NormalListActivity_Eight.class);
                    break;
                case 11:
                    intent.setClass(mainActivity,NormalListActivity_Marry.class);
                    break;
                case 12:
                    intent.setClass(mainActivity,NormalListActivity_Nine.class);
                    break;
                default:
                    break;
            }
            // getComponent() stays null when no case called setClass, as with an unknown root id,
            // so only a matched channel starts an activity.
            if(channel!=null && intent.getComponent()!=null){
                startActivity(intent);
            }
        }
    };
    /**
     * The top bar and the tab RadioGroup are looked up in the activity's layout rather than in
     * this fragment's view, because the tabs share them; the activity's content must therefore be
     * inflated before this runs. initView runs before the view is returned, so every listener is
     * in place when the fragment first appears.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        mainActivity=(MainActivity)getActivity();
        mImageLoader=ImageLoader.build(mainActivity);
        topBar=(TopBarView) mainActivity.findViewById(R.id.id_topBar);
        dBhelper=new DBhelper(mainActivity);
        rGroup = (RadioGroup) mainActivity.findViewById(R.id.main_tab_group);
        topBar.isShowSearchText(true);
        View view = inflater.inflate(R.layout.f_page_mainview, container, false);
        initView(view);
        viewPagertop.getFocusedChild();
        return view;
    }

    /**
     * Fires only when a fragment transaction shows or hides this tab, not on first creation, which
     * is why onCreateView sets the search box itself.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // When shown again, re-applies the title, tab bar visibility, search box and click
        // listener on the shared top bar; a hidden tab leaves the bar to the one shown.
        if (hidden) {
            return;
        }
        topBar.isApply("主页");
        rGroup.setVisibility(View.VISIBLE);
        topBar.isShowSearchText(true);
        viewPagertop.getFocusedChild();
        setTopBarClick();
    }
    // 恢复时刷新标题栏中的广告商名称
    @Override
    public void onResume()
    {
        super.onResume();
        // onResume runs after onCreateView, so topBar is set and tagListView and txtEmpty have
        // already been found by initView.
        topBar.setLeftButtonText(spUtil.getSelctedCompanyName());
        // The history tags, too: a channel visited or a history cleared elsewhere shows on return.
        initTagView();
    }

    /**
     * mPullRefreshScrollView and imageAdapter are set up before any request is made, because the
     * handler and initTop10info both use them. When no company is stored (id below 1 or an empty
     * name), the top-ten load waits until the picker's callback fires. Otherwise it starts here. A
     * pull-to-refresh reloads only the top-ten list; the banner is requested once per view
     * creation.
     */
    private void initView(View view){
        mPullRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.mainhome_scrollView);
        // Only a pull down from the top of the scroll view triggers onRefresh.
        mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Each pull starts a new request; handler ends the refresh when that request
                // succeeds or fails.
                getTop10info();
            }
        });
        mPullRefreshScrollView.onFinishTemporaryDetach();
        viewPagertop=(AbSlidingPlayView)view.findViewById(R.id.mainhome_viewPagertop);
        viewPagermenu=(GridView)view.findViewById(R.id.mainhome_viewPagermenu);
        listViewtop=(ListView)view.findViewById(R.id.mainhome_listViewtop);
        // The list starts empty; rows arrive only after getTop10info's reply has been parsed.
        imageAdapter=new ImageAdapter(mainActivity, mDatas);
        listViewtop.setAdapter(imageAdapter);
        listViewtop.setOnItemClickListener(this);

        initMenuPager();
        setTopBarClick();

        /**
         * 轮换广告
         */
        initScrollinfo();
        viewPagertool=(AbSlidingPlayView)view.findViewById(R.id.mainhome_viewPagertool);

        initToolMenuPager();

        // Both the id and the name have to be present; a stored id with an empty name still opens
        // the picker.
        if(spUtil.getSelctedCompanyID()<1 || spUtil.getSelctedCompanyName().isEmpty()){
            showSelectedComapny();
        }else{
            topBar.setLeftButtonText(spUtil.getSelctedCompanyName());
            getTop10info();
        }
        // Found after the requests have started; the callbacks never touch these two views, and
        // initTagView first uses them in onResume.
        tagListView=(TagListView)view.findViewById(R.id.mainhome_tagview);
        txtEmpty=(TextView) view.findViewById(R.id.mainhome_txtempty);
        /**
         * 版本更新检测
         * */
        checkUpdate();
    }

    /**
     * 设置standbar栏目各个按钮 点击事件
     */

    private void setTopBarClick(){
        // The left button always opens the company picker. A search needs a selected company (id
        // above 0) and non-empty text; it then opens NormalListActivity_Search with the text under
        // "SearchParam". Text of only spaces is not equal to "", so it is passed on as is.
        topBar.setOnTopbarClickListenrt(new TopBarView.topbarClickListener() {
            @Override
            public void leftClick() {
                showSelectedComapny();
            }
            @Override
            public void searchClick(String content) {
                if(spUtil.getSelctedCompanyID()>0){
                    if(content.equals("")) {
                        T.showShort(mainActivity, "搜索内容不能为空...");
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(mainActivity, NormalListActivity_Search.class);
                        intent.putExtra("SearchParam", content);
                        startActivity(intent);
                    }
                }else {
                    T.showShort(mainActivity, "请先选择广告商");
                    showSelectedComapny();
                }
            }
        });
    }

    /**
     * A new CompanyDialog is built on every call, and the field keeps only the latest one. The
     * callback carries only the company name; getTop10info reads the company id from spUtil, not
     * from the callback.
     */
    private void showSelectedComapny(){
        companyDialog=new CompanyDialog(mainActivity);
        companyDialog.show();
        companyDialog.setOnColumnClickListenrt(new CompanyDialog.CallBack() {
            @Override
            public void ButtonClick(String companyname) {
                topBar.setLeftButtonText(companyname);
                companyDialog.dismiss();
                getTop10info();
            }
        });
    }

    /**
     * 检查APK版本是否需要更新
     */
    private void checkUpdate() {
        // The update endpoint is the server root with "AutoUpdater" appended, and the check itself
        // is left to UpdateManager.
        String serverip="http://www.adhome.example/";
        if (serverip != null) {
            String remoteURL = serverip+"AutoUpdater";
            UpdateManager manager = new UpdateManager(mainActivity, remoteURL);
            manager.checkUpdate();
        }
    }



    /**
     * 初始化广告轮换图片
     */
    private void initScrollinfo(){
        // Sends the district code (getDistrictCode, not the city code used for the top ten) as a
        // JSON body. On failure, an exception message that contains the server host is replaced by
        // a fixed connection message, and any other message is shown as it is. Either way handler
        // gets 0, so a refresh in progress is ended. A reply goes to the String overload below.
        try {
            JSONObject json = new JSONObject();
            json.put("areacode", spUtil.getDistrictCode());
            // The path is relative; OkHttpClientManager is handed only the endpoint name and the
            // JSON text.
            OkHttpClientManager.postAsyn("platform/getScrollPicturelist", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request paramRequest, Exception e) {
                    if (e.getMessage().contains("www.adhome.example")) {
                        T.showLong(mainActivity, "无法连接到服务器");
                    } else {
                        T.showLong(mainActivity, "提示信息：" + e.getMessage());
                    }
                    handler.sendEmptyMessage(0);
                }
                @Override
                public void onResponse(String response) {
                    initScrollinfo(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     *
     * 广告轮换图片具体内容
     */
    private void initScrollinfo(String result){
        // A reply counts as a success only when "status" is 0; the pictures then come from the
        // "data" array. The old list is cleared before the new items are parsed, and pages are
        // rebuilt only when at least one item was parsed, so an empty array leaves the banner's
        // current pages on screen. A non-zero status shows the server's "message". A missing key
        // or malformed text throws and lands in the catch blocks, which also end the refresh.
        try {
            JSONObject json=new JSONObject(result);
            int status=json.getInt("status");
                if (status==0){
                    JSONArray jsonArray=json.getJSONArray("data");
                    scrollPictureList.clear();
                    for (int i=0;i<jsonArray.length();i++){
                        // Each array element is mapped to a ScrollPicture by JsonParserToModel and
                        // added in array order, which sets the page order.
                        ScrollPicture scrollPicture= JsonParserToModel.fromJsonToJava(jsonArray.getJSONObject(i),ScrollPicture.class);
                        scrollPictureList.add(scrollPicture);
                    }
                    if (scrollPictureList!=null&&scrollPictureList.size()>0){
                        initScrollpicture();
                    }
                }else{
                    T.showShort(mainActivity, "提示信息：" + json.getString("message"));
                    handler.sendEmptyMessage(0);
                }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
            T.showShort(mainActivity, "提示信息：" + e.getMessage());
        } catch (Exception e) {
            handler.sendEmptyMessage(0);
            T.showShort(mainActivity, "提示信息：" + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * 初始化轮换广告
     */
    private void initScrollpicture(){
        // Removes the old pages first so a repeat call does not stack pages. One page is inflated
        // per picture, and each image URL is the server root plus the picture's getSmallimgurl()
        // path, with image_loaderror shown if loading fails. Any exception during the build is
        // caught and its message passed to T.showShort.
        try {
            viewPagertop.removeAllViews();
            List<View> views = new ArrayList<View>();
            for (int i = 0; i < scrollPictureList.size(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.pic_item_fragment, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.pic_item);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // A new AsynImageLoader is made for each picture; the field ends up holding the
                // loader of the last page.
                asynImageLoader = new AsynImageLoader();
                asynImageLoader.showImageAsyn(imageView, "http://www.adhome.example/"+scrollPictureList.get(i).getSmallimgurl(), R.drawable.image_loaderror);
                views.add(view);
            }
            viewPagertop.addViews(views);
            /**
             * 开始自动翻页
             */
            viewPagertop.startPlay();

            // Pages were added in list order, so position n opens DetailTop with scrollPictureList
            // entry n under "DeatilInfoModel".
            viewPagertop.setOnItemClickListener(new AbOnItemClickListener() {
                @Override
                public void onClick(int position) {
                    Intent detail = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("DeatilInfoModel", scrollPictureList.get(position));
                    detail.putExtras(bundle);
                    detail.setClass(mainActivity, DetailTop.class);
                    startActivity(detail);
                }
            });
        } catch (Exception ex) {
            T.showShort(mainActivity, ex.getMessage());
        }

    }

    /**
     * 初始化九宫格列表
     */
    private void initMenuPager(){
        /**
         *     当GridView中的元素被选中时，会去绘制一个选中状态的高亮框；
         *     GridView 继承自 AbsListView 当GridView中的元素被选中时，
         *     会去绘制一个选中状态的高亮框；想去去掉这个高亮框，可以参考以下的方法：
         */
        viewPagermenu.setSelector(new ColorDrawable(0)); // 去掉GridView中Item的选中效果，使背景透明即可
        // The eight icons are in the same order as the positions 0 to 7 that the click handler
        // below turns into channel ids.
        adapter_GridView_classify = new Adapter_GridView(getActivity(),
                new int[]{
                        R.drawable.menu_home_zhaopin,
                        R.drawable.menu_home_fangchan,
                        R.drawable.menu_home_qiche,
                        R.drawable.menu_home_shengyi,
                        R.drawable.menu_home_shangwu,
                        R.drawable.menu_home_bianmin,
                        R.drawable.menu_home_ershou,
                        R.drawable.menu_home_zonghe});
        viewPagermenu.setAdapter(adapter_GridView_classify);
        viewPagermenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent();
                // Positions map to channel ids 2, 3, 4, 6, 7, 10, 11 and 13; for example, cell 3
                // looks up channel 6. The starting value 2 is kept only if a position outside 0 to
                // 7 ever arrives.
                int id=2;
                switch (i){
                    case 0:
                        id=2;
                        break;
                    case 1:
                        id=3;
                        break;
                    case 2:
                        id=4;
                        break;
                    case 3:
                        id=6;
                        break;
                    case 4:
                        id=7;
                        break;
                    case 5:
                        id=10;
                        break;
                    case 6:
                        id=11;
                        break;
                    case 7:
                        id=13;
                        break;
                    default:
                        break;
                }
                Channel channel=dBhelper.getChannelbyId(id);
                Bundle bundle = new Bundle();
                bundle.putSerializable("ChannelModel",channel );
                intent.putExtras(bundle);
                // Same root-id routing as onTagClickListener: 1 opens SecondColumnActivity, 2 to
                // 12 open a list activity, and anything else, including a null channel, leaves the
                // intent without a class.
                switch (channel==null?0:channel.getRootid()){
                    case 1:
                        intent.setClass(mainActivity, SecondColumnActivity.class);
                        break;
                    case 2:
                        intent.setClass(mainActivity,NormalListActivity_Fangchan.class);
                        break;
                    case 3:
                        intent.setClass(mainActivity,NormalListActivity_Cheliang.class);
                        break;
                    case 4:
                        intent.setClass(mainActivity,NormalListActivity_Two.class);
                        break;
                    case 5:
                        intent.setClass(mainActivity,NormalListActivity_Three.class);
                        break;
                    case 6:
                        intent.setClass(mainActivity,NormalListActivity_Five.class);
                        break;
                    case 7:
                        intent.setClass(mainActivity,NormalListActivity_Six.class);
                        break;
                    case 8:
                        intent.setClass(mainActivity,NormalListActivity_Seven.class);
                        break;
                    case 9:
                        intent.setClass(mainActivity,NormalListActivity_One.class);
                        break;
                    case 10:
                        intent.setClass(mainActivity,NormalListActivity_Eight.class);
                        break;
                    case 11:
                        intent.setClass(mainActivity,NormalListActivity_Marry.class);
                        break;
                    case 12:
                        intent.setClass(mainActivity,NormalListActivity_Nine.class);
                        break;
                    default:
                        break;
                }
                if(channel!=null && intent.getComponent()!=null){
                    startActivity(intent);
                    // Saves the visit as "name*id", the format initTagView splits on '*'. A
                    // channel name that itself contains '*' gives more than two parts on reading,
                    // and that tag is skipped. The tag is recorded only when an activity was
                    // actually started.
                    addTags(channel.getName()+"*"+channel.getId());
                }
            }
        });
    }

    /**
     * 初始化工具栏目
     */
    private void initToolMenuPager(){
        // Builds a single page holding one GridView, fills it through initToolGridView1 and hands
        // the page list to viewPagertool.
        if (allListView!=null){
            allListView.clear();
            allListView=null;
        }
        allListView = new ArrayList<View>();
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.top_menu_item, null);
        GridView menu1 = (GridView) view1.findViewById(R.id.muneitem_gridView);
        menu1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });

        initToolGridView1(menu1);
        allListView.add(view1);

        viewPagertool.addViews(allListView);
    }

    /**
     * Fills the grid with five fixed tools and removes the selection highlight. The click switch
     * goes by grid position, not by ToolModel.id. Each position opens WebviewActivity with a
     * "WebviewTitle" and a "WebviewUrl" extra.
     */
    private void initToolGridView1(GridView girdView){
        girdView.setSelector(new ColorDrawable(0)); // 去掉GridView中Item的选中效果，使背景透明即可
        // Cleared first so a repeat call does not double the five entries.
        toolModels.clear();
        toolModels.add(new ToolModel(1, "归属地查询", R.drawable.tool_dianhua));
        toolModels.add(new ToolModel(2,"积分商城",R.drawable.tool_shangcheng));
        toolModels.add(new ToolModel(3,"火车票",R.drawable.tool_huochepiao));
        toolModels.add(new ToolModel(4,"电影票房",R.drawable.tool_dianying));
        toolModels.add(new ToolModel(5,"NBA赛事",R.drawable.tool_lanqiu));

        mAdapter=new CommonAdapter<ToolModel>(mainActivity,toolModels,R.layout.item_toolgrid_menu) {
            @Override
            public void convert(ViewHolder helper, ToolModel item) {
                helper.setImageResource(R.id.toolmenu_img,item.imgid);
                helper.setText(R.id.toolmenu_title, item.name);
            }
        };
        girdView.setAdapter(mAdapter);
        girdView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(mainActivity, WebviewActivity.class);
                switch (i){
                    case 0:
                        intent.putExtra("WebviewTitle", "归属地查询");
                        intent.putExtra("WebviewUrl", "http://www.adhome.example/mobile/tools/tools_phone.html");
                        startActivity(intent);
                        break;
                    case 1:
                        // The points-shop page needs a logged-in user, and the user id is appended
                        // to its URL as the id query parameter; without a login only a prompt
                        // appears.
                        if(spUtil.getLogonSuccess()){
                            intent.putExtra("WebviewTitle", "积分商城");
                            intent.putExtra("WebviewUrl", "http://www.adhome.example/mobile/shop/shop_index.html?id="+spUtil.getUserID());
                            startActivity(intent);
                        }
                        else{
                            T.showShort(mainActivity, "请先登录用户");
                        }
                        break;
                    case 2:
                        intent.putExtra("WebviewTitle", "火车票查询");
                        intent.putExtra("WebviewUrl","http://www.adhome.example/mobile/tools/tools_train.html");
                        startActivity(intent);
                        break;
                    case 3:
                        intent.putExtra("WebviewTitle", "电影票房");
                        intent.putExtra("WebviewUrl", "http://www.adhome.example/mobile/tools/tools_movie.html");
                        startActivity(intent);
                        break;
                    case 4:
                        intent.putExtra("WebviewTitle", "NBA赛事");
                        intent.putExtra("WebviewUrl","http://www.adhome.example/mobile/tools/tools_nbanewa.html");
                        startActivity(intent);
                        break;
                    case 5:
                        intent.putExtra("WebviewTitle", "最新笑话");
                        intent.putExtra("WebviewUrl","http://www.adhome.example/mobile/tools/tools_jokes.html");
                        startActivity(intent);
                        break;
                    default:
                        T.showShort(mainActivity, "功能完善中...");
                        break;
                }
            }
        });
    }

    /**
     * Sets up a second tool grid in the same way, but its click switch opens a page only for
     * position 0; every other position falls to default and does nothing.
     */
    private void initToolGridView2(GridView girdView){
        toolModelstwo.clear();
        toolModelstwo.add(new ToolModel(1, "股票市场", R.drawable.tool_gupiao));
        toolModelstwo.add(new ToolModel(2,"票务卡劵",R.drawable.tool_youhuijuan));
        toolModelstwo.add(new ToolModel(3,"房贷计算",R.drawable.tool_jisuanqi));
        toolModelstwo.add(new ToolModel(4,"万年历",R.drawable.tool_rili));
        toolModelstwo.add(new ToolModel(5,"工具计算",R.drawable.tool_jisuanqi));
        toolModelstwo.add(new ToolModel(6,"快递查询",R.drawable.tool_kuaidi));
        toolModels.add(new ToolModel(7,"公交查询",R.drawable.tool_jiaotong));

        mAdapter=new CommonAdapter<ToolModel>(mainActivity,toolModelstwo,R.layout.item_toolgrid_menu) {
            @Override
            public void convert(ViewHolder helper, ToolModel item) {
                helper.setImageResource(R.id.toolmenu_img,item.imgid);
                helper.setText(R.id.toolmenu_title, item.name);
            }
        };
        girdView.setAdapter(mAdapter);

        girdView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(mainActivity,WebviewActivity.class);
                switch (i){
                    case 0:
                        intent.putExtra("WebviewTitle", "股票市场");
                        intent.putExtra("WebviewUrl","http://www.adhome.example/mobile/tools/tools_shares.html");
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 头部信息列表点击，按布局类型打开对应详情页
     * @param adapterView
     * @param view
     * @param i
     * @param l
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The row's layout key from mDatas selects both the model class and the detail screen: 1
        // opens DetailZhaopin, 4 to 12 open the DetailOnline screens, 20 to 23 the DetailFangchan
        // screens, and 30 to 33 the DetailCheliang screens. The raw JSON at the same index of
        // top10 is parsed again into that class. For example, key 21 parses a FangchanModelOnline
        // and opens DetailFangchan_Two.
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            OnlineBaseModel onlineBaseModel = mDatas.get(i);
            switch (onlineBaseModel.getLayoutkey()) {
                case 1:
                    if (onlineBaseModel.getChannelname().toString().contains("兼职")) {
                        ZhaopinModelOnline zhaopinModelOnline = JsonParserToModel.fromJsonToJava(top10.get(i), ZhaopinModelOnline.class);
                        // A null parse result leaves "DeatilInfoModel" out of the bundle, but the
                        // detail screen is still started.
                        if (zhaopinModelOnline != null) {
                            bundle.putSerializable("DeatilInfoModel", zhaopinModelOnline);
                        }
                        intent.setClass(mainActivity, DetailZhaopin.class);
                    } else {
                        ZhaopinModelOnline zhaopinModelOnline = JsonParserToModel.fromJsonToJava(top10.get(i), ZhaopinModelOnline.class);
                        if (zhaopinModelOnline != null) {
                            bundle.putSerializable("DeatilInfoModel", zhaopinModelOnline);
                        }
                        intent.setClass(mainActivity, DetailZhaopin.class);
                    }
                    break;
                case 4:
                    OnlineModel_Two onlineModel_two = JsonParserToModel.fromJsonToJava(top10.get(i), OnlineModel_Two.class);
                    if (onlineModel_two != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_two);
                    }
                    intent.setClass(mainActivity, DetailOnline_Two.class);
                    break;
                case 5:
                    OnlineModel_Three onlineModel_three = JsonParserToModel.fromJsonToJava(top10.get(i), OnlineModel_Three.class);
                    if (onlineModel_three != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_three);
                    }
                    intent.setClass(mainActivity, DetailOnline_Three.class);
                    break;
                case 6:
                    OnlineModel_Five onlineModel_five = JsonParserToModel.fromJsonToJava(top10.get(i), OnlineModel_Five.class);
                    if (onlineModel_five != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_five);
                    }
                    intent.setClass(mainActivity, DetailOnline_Five.class);
                    break;
                case 7:
                    OnlineModel_Six onlineModel_six = JsonParserToModel.fromJsonToJava(top10.get(i), OnlineModel_Six.class);
                    if (onlineModel_six != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_six);
                    }
                    intent.setClass(mainActivity, DetailOnline_Six.class);
                    break;
                case 8:
                    OnlineModel_Seven onlineModel_seven = JsonParserToModel.fromJsonToJava(top10.get(i), OnlineModel_Seven.class);
                    if (onlineModel_seven != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_seven);
                    }
                    intent.setClass(mainActivity, DetailOnline_Seven.class);
                    break;
                case 9:
                    OnlineModel_One onlineModel_one = JsonParserToModel.fromJsonToJava(top10.get(i), OnlineModel_One.class);
                    if (onlineModel_one != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_one);
                    }
                    intent.setClass(mainActivity, DetailOnline_One.class);
                    break;
                case 10:
                    OnlineModel_Eight onlineModel_eight = JsonParserToModel.fromJsonToJava(top10.get(i), OnlineModel_Eight.class);
                    if (onlineModel_eight != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_eight);
                    }
                    intent.setClass(mainActivity, DetailOnline_Eight.class);
                    break;
                case 11:
                    OnlineModel_Four onlineModel_four = JsonParserToModel.fromJsonToJava(top10.get(i), OnlineModel_Four.class);
                    if (onlineModel_four != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_four);
                    }
                    intent.setClass(mainActivity, DetailOnline_Four.class);
                    break;
                case 12:
                    OnlineModel_Nine onlineModel_nine = JsonParserToModel.fromJsonToJava(top10.get(i), OnlineModel_Nine.class);
                    if (onlineModel_nine != null) {
                        bundle.putSerializable("DeatilInfoModel", onlineModel_nine);
                    }
                    intent.setClass(mainActivity, DetailOnline_Nine.class);
                    break;
                case 20:
                    // Keys 20 to 23 all parse the same FangchanModelOnline type and differ only in
                    // the screen they open; note that 22 opens the _Four screen and 23 the _Three
                    // screen.
                    FangchanModelOnline fangchan_one = JsonParserToModel.fromJsonToJava(top10.get(i), FangchanModelOnline.class);
                    if (fangchan_one != null) {
                        bundle.putSerializable("DeatilInfoModel", fangchan_one);
                    }
                    intent.setClass(mainActivity, DetailFangchan.class);
                    break;
                case 21:
                    FangchanModelOnline fangchan_two = JsonParserToModel.fromJsonToJava(top10.get(i), FangchanModelOnline.class);
                    if (fangchan_two != null) {
                        bundle.putSerializable("DeatilInfoModel", fangchan_two);
                    }
                    intent.setClass(mainActivity, DetailFangchan_Two.class);
                    break;
                case 22:
                    FangchanModelOnline fangchan_four = JsonParserToModel.fromJsonToJava(top10.get(i), FangchanModelOnline.class);
                    if (fangchan_four != null) {
                        bundle.putSerializable("DeatilInfoModel", fangchan_four);
                    }
                    intent.setClass(mainActivity, DetailFangchan_Four.class);
                    break;
                case 23:
                    FangchanModelOnline fangchan_three = JsonParserToModel.fromJsonToJava(top10.get(i), FangchanModelOnline.class);
                    if (fangchan_three != null) {
                        bundle.putSerializable("DeatilInfoModel", fangchan_three);
                    }
                    intent.setClass(mainActivity, DetailFangchan_Three.class);
                    break;
                case 30:
                    CheliangModelOnline cheliangModelOnline = JsonParserToModel.fromJsonToJava(top10.get(i), CheliangModelOnline.class);
                    if (cheliangModelOnline != null) {
                        bundle.putSerializable("DeatilInfoModel", cheliangModelOnline);
                    }
                    intent.setClass(mainActivity, DetailCheliang.class);
                    break;
                case 31:
                    CheliangModelOnline_Two cheliangModelOnline_two = JsonParserToModel.fromJsonToJava(top10.get(i), CheliangModelOnline_Two.class);
                    if (cheliangModelOnline_two != null) {
                        bundle.putSerializable("DeatilInfoModel", cheliangModelOnline_two);
                    }
                    intent.setClass(mainActivity, DetailCheliang_Two.class);
                    break;
                case 32:
                    CheliangModelOnline_Four cheliangModelOnline_four = JsonParserToModel.fromJsonToJava(top10.get(i), CheliangModelOnline_Four.class);
                    if (cheliangModelOnline_four != null) {
                        bundle.putSerializable("DeatilInfoModel", cheliangModelOnline_four);
                    }
                    intent.setClass(mainActivity, DetailCheliang_Four.class);
                    break;
                case 33:
                    CheliangModelOnline_Three cheliangModelOnline_three = JsonParserToModel.fromJsonToJava(top10.get(i), CheliangModelOnline_Three.class);
                    if (cheliangModelOnline_three != null) {
                        bundle.putSerializable("DeatilInfoModel", cheliangModelOnline_three);
                    }
                    intent.setClass(mainActivity, DetailCheliang_Three.class);
                    break;
                // Any other key leaves the intent without a class; an exception thrown by
                // startActivity below is caught and its message passed to T.showShort.
                default:
                    break;
            }
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(mainActivity, "提示信息：" + e.getMessage());
        }

    }
    /**
     * Sends the user id, the selected company id and the city code as a JSON body. The error path
     * matches initScrollinfo's: a fixed connection message when the exception message contains the
     * server host, otherwise the message itself, and then handler gets 0 to end the refresh. A
     * reply is passed to initTop10info.
     */
    private void getTop10info(){
        try {
            JSONObject json = new JSONObject();
            json.put("userid", spUtil.getUserID());
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("areacode", spUtil.getCityCode());
            OkHttpClientManager.postAsyn("sys/getTopten", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request paramRequest, Exception e) {
                    if (e.getMessage().contains("www.adhome.example")) {
                        T.showLong(mainActivity, "无法连接到服务器");
                    } else {
                        T.showLong(mainActivity, "提示信息：" + e.getMessage());
                    }
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(String response) {
                    initTop10info(response);
                }
            });
        } catch (JSONException e) {
            // The refresh is ended here as well, so a failure while building the body does not
            // leave the spinner running.
            handler.sendEmptyMessage(0);
            e.printStackTrace();
            T.showShort(mainActivity, "提示信息：" + e.getMessage());
        }
    }
    /**
     * 头部信息列表
     */
    private void initTop10info(String result){
        // On status 0 the adapter and both lists are emptied, and each "data" element is parsed
        // into an OnlineBaseModel. An element that parses to null is dropped from mDatas and top10
        // together. For example, with three elements where the second fails, both lists hold two
        // entries and the third element sits at index 1 in each. Any other status shows the
        // server's "message" and sends 0.
        try {
            JSONObject json=new JSONObject(result);
            int status=json.getInt("status");
            if (status==0){
                imageAdapter.clean();
                top10.clear();
                mDatas.clear();
                JSONArray array=json.getJSONArray("data");
                // The old list object is dropped here, after imageAdapter was built with it; the
                // adapter's rows come from addAdverModel below.
                mDatas=new ArrayList<>();
                for (int i=0;i<array.length();i++){
                    OnlineBaseModel onlineBaseModel= JsonParserToModel.fromJsonToJava(array.getJSONObject(i),OnlineBaseModel.class);
                    if (onlineBaseModel!=null){
                        mDatas.add(onlineBaseModel);
                        top10.add(array.getJSONObject(i));
                    }
                }
                // Looping to top10.size() is in range for mDatas because both lists grew in step.
                for (int i = 0; i < top10.size(); i++) {
                    imageAdapter.addAdverModel(mDatas.get(i));
                }
                // Sent only after every row has been handed to the adapter, so the redraw in
                // handler sees the complete list.
                handler.sendEmptyMessage(1);
            }else{
                T.showShort(mainActivity, "提示信息：" + json.getString("message"));
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
            T.showShort(mainActivity, "提示信息：" + e.getMessage());
        } catch (Exception e) {
            handler.sendEmptyMessage(0);
            T.showShort(mainActivity, "提示信息：" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 历史浏览栏目标签
     */
    private void initTagView(){
        // An empty stored string hides the tag view and shows txtEmpty. Otherwise the string is
        // split on '|', empty fragments are skipped, and each fragment is split on '*'. Only
        // two-part fragments become tags, with the second part parsed as the id. For example,
        // "A*2|B*3" gives tags A (id 2) and B (id 3). If no fragment qualifies, the placeholder is
        // shown again.
        if(spUtil.getHistorytags().isEmpty()){
            tagListView.setVisibility(View.GONE);
            txtEmpty.setVisibility(View.VISIBLE);
        }else {
            try {
                // '|' and '*' are regex metacharacters, so both splits wrap them in a character
                // class to match them literally.
                String[] tags = spUtil.getHistorytags().split("[|]");
                mTags.clear();
                for (int i = 0; i < tags.length; i++) {
                    if(tags[i].isEmpty()){
                        continue;
                    }
                    String[] item = tags[i].split("[*]");
                    if (item.length == 2) {
                        Tag tag = new Tag();
                        // A non-numeric id makes Integer.parseInt throw NumberFormatException; the
                        // empty catch below then ends the loop, setTags is not called, and the
                        // views keep their earlier visibility.
                        tag.setId(Integer.parseInt(item[1]));
                        tag.setTitle(item[0]);
                        mTags.add(tag);
                    }
                }
                if(mTags.size()>0){
                    tagListView.setOnTagClickListener(onTagClickListener);
                    tagListView.setVisibility(View.VISIBLE);
                    txtEmpty.setVisibility(View.GONE);
                    tagListView.setTags(mTags);
                }else{
                    tagListView.setVisibility(View.GONE);
                    txtEmpty.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 添加标签内容
     * @param tag
     */
    private void addTags(String tag) {
        // Adds "name*id" to the stored string with '|' as separator, starting the string when it
        // is empty. The duplicate check is a substring test on the whole stored string, so with
        // "A*12" stored, "A*1" already counts as present and is not added. The string has no
        // length limit and is never trimmed here.
        String old = spUtil.getHistorytags();
        if (old.isEmpty()) {
            spUtil.setHistorytags(tag);
        } else {
            if(!old.contains(tag)) {
                spUtil.setHistorytags(old + "|" + tag);
            }
        }
    }

    /**
     * 工具栏目项
     */
    class ToolModel {
        /**
         * Holds one tool cell: convert reads name and imgid, while the click handlers go by grid
         * position and never read id. As a non-static inner class, each instance keeps a reference
         * to this fragment.
         */
        public int id;
        public String name;
        public int imgid;
        public ToolModel() {

        }
        public ToolModel(int id, String name, int imgid) {
            this.id=id;
            this.name = name;
            this.imgid=imgid;

        }
    }
}
