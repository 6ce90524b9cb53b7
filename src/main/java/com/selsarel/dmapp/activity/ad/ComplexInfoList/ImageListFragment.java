/*
 * Image tab of the list screen. It loads pages of entries with JSON POST requests and shows each
 * entry's title in a pull-to-refresh list. Pulling from the start calls refreshData, which resets
 * paging and clears the data; pulling from the end calls getData, which asks for the next page.
 * Both pass the response to getOrderList, which appends the parsed rows and then sends a message
 * to the handler, which stops the refresh indicator and, on success, notifies the adapter. A
 * request counter lets a next-page response be dropped when a refresh has started since that
 * request was sent.
 */
package com.selsarel.dmapp.activity.ad.ComplexInfoList;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.ImageListAdapter;
import com.selsarel.dmapp.entity.onlinemodel.OnlineBaseModel;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshBase;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshBase.Mode;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageListFragment extends AbsListViewBaseFragment
{
    public static final int INDEX = 0;
    private ImageListAdapter mAdapter;
    /**
     * Parsed rows shown by the adapter; kept index-aligned with dataObjects, because getOrderList
     * appends to both in the same loop.
     */
    private List<OnlineBaseModel> mDatas = new ArrayList<OnlineBaseModel>();
    /**
     * Raw JSON for each row, in the same order as mDatas.
     */
    private List<JSONObject> dataObjects = new ArrayList<JSONObject>();
    /**
     * Loaded from storage in onCreateView and sent as the rootid of every request.
     */
    private int rootid = 0;// 1-招聘，2-房产 system choose
    private int channelid = 0;// channel choose
    private int pagesize = 10;
    /**
     * Page to request next; set to 1 by refreshData and to the server's page plus one after each
     * successful response.
     */
    private int pageindex = 1;
    /**
     * Bumped on every refresh; getData captures it so that a stale next-page response can be
     * recognised.
     */
    private int requestSeq = 0;
    private String orderby = "";
    ViewHolder selectedViewHolder;

    /**
     * Bound to the looper of the thread that constructs the fragment, so list view updates run
     * there rather than on the callback's thread; what 1 means success and also notifies the
     * adapter, any other value only stops the refresh indicator.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {

            if (msg.what == 1)
            {
                listView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
            } else
            {
                listView.onRefreshComplete();
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        mView = inflater.inflate(R.layout.f_page_imagelist, container, false);
        rootid = spUtil.getComplexrootid();
        initViewById();
        return mView;

    }

    PopItemClick popItemClick = new PopItemClick();

    private class PopItemClick implements android.view.View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.itemlist_pop_btnOne:
                    // Both tags are parsed as integers, so a missing or non-numeric tag throws
                    // here.
                    int id = Integer.parseInt(v.getTag(R.id.tag_selectedid).toString());
                    int index = Integer.parseInt(v.getTag(R.id.tag_selectedindex).toString());

                    selectedViewHolder.hiddenPopupWindow();

                    break;
                default:
                    break;
            }
        }
    }

    private void initViewById()
    {
        listView = (PullToRefreshListView) mView
                .findViewById(R.id.imagelist_List);

        // BOTH enables pulls from either end; the listener below tells them apart by the current
        // mode.
        listView.setMode(Mode.BOTH);
        // 下拉上拉监听
        listView.setOnRefreshListener(new OnRefreshListener<ListView>()
        {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // Pull from the end loads the next page and appends it; any other mode reloads
                // from page 1.
                if (refreshView.getCurrentMode() == Mode.PULL_FROM_END)
                {
                    getData();
                } else
                {
                    refreshData();
                }

            }
        });

        // The adapter is backed by mDatas itself, so rows appear after the lists change and
        // notifyDataSetChanged is called.
        listView.setAdapter(mAdapter = new ImageListAdapter<OnlineBaseModel>(
                mainActivity, mDatas, R.layout.item_list_imageorder)
        {
            @Override
            public void convert(final ViewHolder helper, final OnlineBaseModel item)
            {
                helper.setText(R.id.imageorder_txtTitle, item.getTitle());
                // Every row gets the same relative image path; only the title comes from the item.
                helper.setImageByUrlNew(R.id.imageorder_image, "dm/appimages/menu_viewpager_5.png");
            }
        });

        listView.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id)
            {

            }
        });

        // First load when the view is built, starting at page 1.
        refreshData();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    private void refreshData()
    {
        try
        {
            // Resets paging before the request is built, so this request always asks for page 1
            // with 10 rows.
            pageindex = 1;
            // Increment makes any next-page request still in flight fail the seq check in getData
            // and be discarded.
            requestSeq++;
            pagesize = 10;
            mDatas.clear();
            dataObjects.clear();
            // Tells the adapter about the cleared lists now, before the refresh response arrives.
            mAdapter.notifyDataSetChanged();

            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", rootid);
            json.put("channelid", channelid);
            json.put("paramfield", "");
            json.put("paramvalue", "");
            json.put("orderby", "");
            json.put("page", pageindex);
            json.put("rows", pagesize);

            String url = "sys/getAdverlistBycolumnid";
            OkHttpClientManager.postAsyn(url, json.toString(),
                    new OkHttpClientManager.ResultCallback<String>()
                    {
                        @Override
                        public void onError(Request request, Exception e)
                        {
                            T.showShort(mainActivity, "请求出错:" + e.getMessage());
                            // Message 0 stops the refresh indicator without touching the adapter.
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onResponse(String response)
                        {
                            getOrderList(response);
                        }
                    });

        } catch (JSONException e)
        {
            e.printStackTrace();
            T.showShort(mainActivity, "请求出错:" + e.getMessage());
            // A JSON build failure takes the same path as a network error, so the indicator is
            // still stopped.
            handler.sendEmptyMessage(0);
        }
    }

    private void getData()
    {
        // Snapshot of the counter at send time; compared in onResponse to detect a refresh started
        // in between.
        final int seq = requestSeq;
        try
        {
            JSONObject json = new JSONObject();
            json.put("companyid", spUtil.getSelctedCompanyID());
            json.put("rootid", rootid);
            json.put("channelid", "");
            json.put("paramfield", "");
            json.put("paramvalue", "");
            json.put("orderby", "");
            // Uses pageindex as left by the last successful response, for example 2 after page 1
            // loaded.
            json.put("page", pageindex);
            json.put("rows", pagesize);

            String url = "sys/getAdverlistBycolumnid";
            OkHttpClientManager.postAsyn(url, json.toString(),
                    new OkHttpClientManager.ResultCallback<String>()
                    {
                        @Override
                        public void onError(Request request, Exception e)
                        {
                            T.showShort(mainActivity, e.getMessage());
                            handler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onResponse(String response)
                        {
                            // A refresh since this request was sent has cleared the lists, so
                            // appending this older page would mix stale rows in.
                            if (seq != requestSeq) return;
                            getOrderList(response);
                        }
                    });

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Parses a list response and appends its rows. A status of 0 is success. Then pageindex
     * becomes the returned page plus one (page 3 gives 4), each list element is added as raw JSON
     * and as a parsed model, and message 1 is sent. Any other status, or any parse exception,
     * shows the message text and sends message 0.
     */
    private void getOrderList(String response)
    {
        try
        {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0)// Ok
            {
                JSONObject data = json.getJSONObject("data");
                // Paging follows the page number the server reports, not the one that was
                // requested.
                pageindex = data.getInt("page") + 1;

                JSONArray dataJSON = data.getJSONArray("list");
                // An empty list adds nothing but still sends message 1, so the indicator is
                // stopped and the adapter notified.
                if (dataJSON.length() > 0)
                {

                    for (int i = 0; i < dataJSON.length(); i++)
                    {
                        dataObjects.add((JSONObject) dataJSON.getJSONObject(i));
                        OnlineBaseModel orderModel = (OnlineBaseModel) JsonParserToModel.fromJsonToJava(
                                dataJSON.getJSONObject(i), OnlineBaseModel.class);
                        mDatas.add(orderModel);
                    }
                }
                handler.sendEmptyMessage(1);
            } else
            {
                T.showShort(mainActivity, "请求数据错误：" + json.getString("message"));
                handler.sendEmptyMessage(0);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
            T.showShort(mainActivity, e.getMessage());
            handler.sendEmptyMessage(0);
        } catch (Exception e)
        {
            e.printStackTrace();
            T.showShort(mainActivity, e.getMessage());
            handler.sendEmptyMessage(0);
        }
    }
}
