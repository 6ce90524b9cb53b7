/*
 * Shows a paged, filterable list of resumes fetched from the `jianli/getJianlilist` endpoint, and
 * opens a detail screen when a row is tapped. The salary popup, the position dialog and the "more"
 * popup each store a filter and call `refreshData`. `refreshData` resets paging and clears the
 * list, while a pull-up calls `getData` for the next page. Both send the filters built by
 * `getSearchParam`. Their responses go through `initResumeList`, which appends rows, advances
 * `pageindex` and posts to `handler` so the list redraws and the refresh indicator stops.
 */
package com.selsarel.dmapp.activity.ad.OnlineInfoList;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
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
import com.selsarel.dmapp.activity.detail.DetailJianli;
import com.selsarel.dmapp.activity.searchpop.BasePopupWindow;
import com.selsarel.dmapp.activity.searchpop.PopMainAdapter;
import com.selsarel.dmapp.activity.searchpop.PopResume_more;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.SearchParamModel;
import com.selsarel.dmapp.entity.onlinemodel.JianliModelOnline;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.view.msgdialog.PositionDialog;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshBase;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简历列表页
 */
public class ResumeListActivity extends Activity implements View.OnClickListener {

    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    private TopBarView topBar;
    private PullToRefreshListView mPullRefreshListView;
    private CommonAdapter mAdapter;
    /**
     * Backing list shared with `mAdapter`; it is cleared by `refreshData` and appended to by
     * `initResumeList`, so the adapter must be notified after either change.
     */
    private List<JianliModelOnline> jianliModelOnlineList = new ArrayList<>();
    /**
     * Next 1-based page to request; `initResumeList` sets it to the server's returned page plus
     * one.
     */
    private int pageindex=1;
    /**
     * Bumped by every `refreshData`; `getData` captures it so a load-more response that arrives
     * after a new search can be recognised and dropped.
     */
    private int requestSeq = 0;
    private int pagesize=10;
    private String orderby="";
    /**
     * Created with the no-argument constructor while the activity is built, so it binds to the
     * main looper; network callbacks post here to touch the list view. A `what` of 1 means new
     * rows arrived, and any other value only ends the refresh animation.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what==1){
                mPullRefreshListView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
            }else{
                //失败
                mPullRefreshListView.onRefreshComplete();
            }
        }
    };

    //======查询相关============================
    private String[] poplist = new String[0];
    /**
     * Salary choices loaded from resources; the popup's item index selects from this array, so it
     * must match what was pushed into `popMainAdapter`.
     */
    private String[] popSalaylist = new String[0];
    private ListView popListview;
    private PopMainAdapter popMainAdapter;
    /**
     * Kept as a field so the list's item-click listener can dismiss whichever popup the salary
     * click created last.
     */
    private PopupWindow popupWindow;

    private RelativeLayout layoutSalay;
    private RelativeLayout layoutPosition;
    private RelativeLayout layoutMore;
    private TextView txtSalay;
    private TextView txtMore;
    private TextView txtPosition;
    private LinearLayout layoutLine;
    private PositionDialog positionDialog;
    /**
     * Filters returned by the "more" popup; each confirmation replaces the whole list rather than
     * merging into it.
     */
    private  List<SearchParamModel> _searchParamMore = new ArrayList<>();
    private void initSearchView(){
        try{
            layoutLine = (LinearLayout)findViewById(R.id.resumelist_line);
            popSalaylist = getResources().getStringArray(R.array.resumelist_salary);
            txtSalay=(TextView)findViewById(R.id.resumelist_txtSalary);
            layoutSalay=(RelativeLayout) findViewById(R.id.resumelist_layoutSalary);
            layoutSalay.setOnClickListener(this);
            //职位
            txtPosition=(TextView)findViewById(R.id.resumelist_txtPosition);
            layoutPosition=(RelativeLayout) findViewById(R.id.resumelist_layoutPosition);
            layoutPosition.setOnClickListener(this);
            //其他
            txtMore=(TextView)findViewById(R.id.resumelist_txtMore);
            layoutMore=(RelativeLayout) findViewById(R.id.resumelist_layoutMore);
            layoutMore.setOnClickListener(this);
            //单击事件popwindow显示的listview
            popListview = new ListView(this);
            popListview.setCacheColorHint(0);
            popListview.setBackgroundDrawable(getResources().getDrawable(R.color.snow));
            // The adapter starts with an empty array; the salary choices are loaded into it only
            // when the salary header is clicked.
            popMainAdapter = new PopMainAdapter(this,poplist);
            popListview.setAdapter(popMainAdapter);
            popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Shows the chosen salary in the header and then reloads from page 1, so
                    // `getSearchParam` picks up the new text.
                    txtSalay.setText(popSalaylist[position]);
                    popupWindow.dismiss();
                    refreshData();
                }
            });

        }catch (Exception ex){

        }
    }

    /**
     * 获取查询的查询条件字符串
     */
    private String getSearchParam(){
        // Builds the `paramlist` value: an empty string when no filter is active, otherwise the
        // Gson JSON array of all collected `SearchParamModel` entries.
        String param="";
        //工资
        List<SearchParamModel> searchParamModelList = new ArrayList<>();
        // A header counts as filtered only when its text is not contained in its tag. If the tag
        // holds the default label and the text still shows that label, no salary filter is sent.
        if (!txtSalay.getTag().toString().contains(
                txtSalay.getText().toString())) {
            SearchParamModel salayparam = new SearchParamModel();
            salayparam.setField("worksalary");
            salayparam.setValue(txtSalay.getText().toString());
            searchParamModelList.add(salayparam);
        }



        //职位
        if (!txtPosition.getTag().toString().contains(
                txtPosition.getText().toString())) {
            SearchParamModel salayparam = new SearchParamModel();
            salayparam.setField("workposition");
            salayparam.setValue(txtPosition.getText().toString());
            searchParamModelList.add(salayparam);
        }

        //更多按钮查询内容集合
        if (_searchParamMore!=null&&_searchParamMore.size()>0){
            // "More" filters are appended after salary and position, in the order the popup
            // returned them.
            searchParamModelList.addAll(_searchParamMore);
        }

        //拼装json字符串
        if (searchParamModelList!=null&&searchParamModelList.size()>0){
            Gson gson = new Gson();
            param = gson.toJson(searchParamModelList);
        }
        return  param;
    }
    //=====================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        // `initSearchView` must run before `initView`, because `initView` ends with `refreshData`,
        // which reads `txtSalay` and `txtPosition` through `getSearchParam`.
        setContentView(R.layout.ac_ad_resume_list);


        //初始化搜索
        initSearchView();
        //初始化页面
        initView();

    }

    private void initView(){
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("简历信息列表");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.resumelist_list);
        // `BOTH` enables pull-down and pull-up; the listener below tells them apart by the current
        // mode.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling from the end loads the page stored in `pageindex` and appends it. Any
                // other pull restarts from page 1 with the current filters.
                if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
                    //上拉
                    getData();
                }else {
                    //下拉
                    refreshData();
                }
            }
        });
        // Each row shows name plus wanted position as its title, the job description and the
        // creation time.
        mPullRefreshListView.setAdapter(mAdapter = new CommonAdapter<JianliModelOnline>(this, jianliModelOnlineList, R.layout.item_list_normalorder) {
            @Override
            public void convert(ViewHolder helper, JianliModelOnline item) {
                helper.setText(R.id.itemnormal_txtTitle, item.getName()+"  求职： " + item.getWorkposition());
                helper.setText(R.id.itemnormal_txtDec, item.getJobdesc());
                helper.setText(R.id.itemnormal_txtTime, item.getCreatetime());
                // The pin icon is hidden on every row, so recycled views never show it.
                ImageView img = (ImageView)helper.getConvertView().findViewById(R.id.itemnormal_imgPopicon);
                img.setVisibility(View.GONE);
                ImageView pop = (ImageView)helper.getConvertView().findViewById(R.id.itemnormal_imgPopicon);
                pop.setVisibility(View.GONE);//置顶标志 暂时不用

            }
        });
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The view reports positions one higher than the data index, so position 1 reads
                // the resume at index 0.
                goToResumeDetailPage(jianliModelOnlineList.get(position - 1));
            }
        });
        refreshData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.resumelist_layoutPosition://职位
                showSelectedPosition();
                break;

            case R.id.resumelist_layoutSalary:
                // The salary choices are pushed into the shared adapter each time, and a new
                // focusable popup is created with the header's width.
                popMainAdapter.addItemList(popSalaylist);
                popMainAdapter.notifyDataSetChanged();
                popupWindow = new PopupWindow(popListview, txtSalay.getWidth(),LinearLayout.LayoutParams.WRAP_CONTENT, true);
                // A background drawable (here fully transparent) is set so the focusable popup can
                // be dismissed by touching outside it.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                popupWindow.showAsDropDown(txtSalay, 0, 10);
                break;

            case R.id.resumelist_layoutMore: //更多，精确查询
                // The popup is anchored to `layoutLine`. Its callback stores the returned filters,
                // reloads from page 1, and only then dismisses.
                final PopResume_more morePop = new PopResume_more(ResumeListActivity.this);
                    morePop.showPopupWindow(layoutLine);
                    morePop.setButtonClickListenrt(new BasePopupWindow.CallBack() {

                        @Override
                        public void ButtonClick(List<SearchParamModel> param) {
                            _searchParamMore = param;
                            //查询数据刷新
                            refreshData();
                            morePop.dismiss();
                        }
                    });
                break;

        }
    }

    /**
     * 进入简历详情页
     */
    private void goToResumeDetailPage(JianliModelOnline jianli){
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The receiving screen must read the resume back under this exact key, so both sides
            // have to use the same spelling.
            bundle.putSerializable("DeatilInfoModel",jianli
            );
            intent.putExtras(bundle);
            intent.setClass(ResumeListActivity.this, DetailJianli.class);
            startActivity(intent);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * A new dialog is created on each click. Picking a position writes it into the header text,
     * which `getSearchParam` then compares against the tag.
     */
    private void showSelectedPosition() {
        positionDialog = new PositionDialog(ResumeListActivity.this);
        positionDialog.show();
        positionDialog.setOnColumnClickListenrt(new  PositionDialog.CallBack() {
            @Override
            public void ButtonClick(String positionname) {
                //点击返回职位
                txtPosition.setText(positionname);
                positionDialog.dismiss();
                //查询数据刷新
                refreshData();
            }
        });
    }

    private void refreshData() {
        try {
            // A new filter or a pull-down starts over. Paging is reset and old rows are cleared
            // before the request goes out, and the view is told of the cleared list at once.
            pageindex =1;
            // Any load-more request still in flight now holds an older sequence number, so its
            // rows will not be appended to this fresh list.
            requestSeq++;
            pagesize = 10;
            jianliModelOnlineList.clear();
            mAdapter.notifyDataSetChanged();
            // With no filters the body is `{"orderby":"","paramlist":"","page":1,"rows":10}`.
            // `paramlist` carries the filter array as a string, not as a nested array.
            JSONObject json = new JSONObject();
            json.put("orderby", "");
            json.put("paramlist",getSearchParam());
            json.put("page", pageindex);
            json.put("rows", pagesize);

            OkHttpClientManager.postAsyn("jianli/getJianlilist", json.toString(),
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            com.selsarel.dmapp.utils.T.showShort(ResumeListActivity.this, "提示信息：" + e.getMessage());
                            //结束刷新状态
                            handler.sendEmptyMessage(0);
                        }
                        @Override
                        public void onResponse(String response) {
                            //初始化列表
                            initResumeList(response);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            com.selsarel.dmapp.utils.T.showShort(this, "提示信息：" + e.getMessage());
        }
    }


    /**
     * Loads the next page without clearing, sending the same filters as `refreshData`. It uses
     * `pageindex` as left by the previous successful response.
     */
    private void getData() {
        // Worked case: a load-more is sent with sequence 3, and the user then picks a salary, so
        // `refreshData` makes it 4. When the old page arrives, 3 != 4 and it is discarded.
        final int seq = requestSeq;
        try {
            JSONObject json = new JSONObject();
            json.put("orderby","");
            json.put("paramlist",getSearchParam());
            // After a first response reporting page 1, `pageindex` is 2, so this asks for page 2
            // with 10 rows.
            json.put("page",pageindex);
            json.put("rows", pagesize);

            OkHttpClientManager.postAsyn("jianli/getJianlilist",json.toString(),
                    new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            com.selsarel.dmapp.utils.T.showShort(ResumeListActivity.this, "提示信息：" + e.getMessage());
                            //结束刷新状态
                            handler.sendEmptyMessage(0);
                        }
                        @Override
                        public void onResponse(String response) {
                            if (seq != requestSeq) return;
                            //初始化列表
                            initResumeList(response);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            com.selsarel.dmapp.utils.T.showShort(this, "提示信息：" + e.getMessage());
        }
    }

    /**
     * Parses a list response for both `refreshData` and `getData`. It only appends, so a fresh
     * load relies on `refreshData` having cleared the list first.
     */
    private void initResumeList(String response) {

        try {
            JSONObject json = new JSONObject(response);
            // A status of 0 means success; any other status takes the message branch below, and no
            // rows are added.
            int status = json.getInt("status");

            if(status==0){
                //查询成功
                JSONObject data=  json.getJSONObject("data");
                 // The next request follows the page the server says it returned, not the one
                 // sent. An empty `list` still advances the page.
                 pageindex = data.getInt("page") + 1;
                JSONArray dataJSON = data.getJSONArray("list");
                for (int i = 0; i < dataJSON.length(); i++) {
                    // Each JSON object is mapped to a `JianliModelOnline` and appended in server
                    // order. If one fails to parse, the outer catch stops the loop, shows the
                    // error and posts 0.
                    JianliModelOnline resume = (JianliModelOnline) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i),JianliModelOnline.class);
                    jianliModelOnlineList.add(resume);
                }
                //初始化界面
                handler.sendEmptyMessage(1);
            }else{
                // The server's `message` text is shown as a toast, and message 0 stops the refresh
                // animation.
                String msg = json.getString("message");
                com.selsarel.dmapp.utils.T.showShort(this,"提示信息:"+msg);
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            com.selsarel.dmapp.utils.T.showShort(this,"提示信息:"+e.getMessage());
            handler.sendEmptyMessage(0);
        }catch (Exception e){
            e.printStackTrace();
            com.selsarel.dmapp.utils.T.showShort(this,"提示信息:"+e.getMessage());
            handler.sendEmptyMessage(0);
        }
    }
}
