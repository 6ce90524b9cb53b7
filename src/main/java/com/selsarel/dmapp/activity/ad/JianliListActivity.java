/*
 * Shows a list of JianliModelOnline entries fetched from the server. onCreate reads the intent
 * extras, then initView sets up the top bar and list and starts the request with getData. The
 * network callback hands the reply to getOrderList, which appends each entry to dataObjects and
 * mDatas and posts message 1 to the Handler. The Handler ends the refresh and redraws the rows, or
 * only ends the refresh for message 0. Tapping a row passes its model to DetailJianli.
 */
package com.selsarel.dmapp.activity.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.detail.DetailJianli;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.onlinemodel.JianliModelOnline;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.http.OkHttpClientManager.ResultCallback;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshBase;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//简历列表
public class JianliListActivity extends Activity implements OnClickListener{

	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    private TopBarView topBar;
    private PullToRefreshListView mPullRefreshListView;
    private CommonAdapter mAdapter;
    
    ViewHolder selectedViewHolder;

    private List<JianliModelOnline> mDatas = new ArrayList<JianliModelOnline>();
    /**
     * Raw JSON of each entry, kept in the same order as mDatas.
     */
    private List<JSONObject> dataObjects=new ArrayList<>();
    
    private boolean _isJianli=false;
    private int pageindex=1;
    private int pagesize=10;
    private int rootid=0;
    private int channelid=0;
    private String orderby="";

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_ad_jianli_list);
        
        getIntentParam();
        
        initView();
    }
    
    private void initView() {

        topBar = (TopBarView)findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("公开简历列表");
        topBar.getBackImg().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.jianlilist_list);

        // Pulling is turned off, so rows come only from the getData call at the end of initView.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        mPullRefreshListView.setAdapter(mAdapter = new CommonAdapter<JianliModelOnline>(this, mDatas,
                R.layout.item_list_jianli) {
            @Override
            public void convert(ViewHolder helper, JianliModelOnline item) {
                // The title is the name and birthday joined by two spaces. The description is the
                // work position followed directly by the job description, with no separator.
                helper.setText(R.id.itemjianli_txtTitle, item.getName()+"  "+item.getBirthday());
                helper.setText(R.id.itemjianli_txtDec, item.getWorkposition()+item.getJobdesc());
            }
        });

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // position counts a header row ahead of the data, so the first data row arrives as 1
              // and maps to mDatas index 0.
              goToNextPage(position-1);
            }
        });

        getData();
        
    }
    
    /**
	 * 获取参数
	 * 
	 */
    private void getIntentParam()
    {
    	Intent intent =getIntent();
		if (intent!=null)
		{
			// Each missing int extra defaults to 1, and a missing IsJianli extra defaults to
			// false.
			rootid=intent.getIntExtra("RootIdParam",1);
			channelid=intent.getIntExtra("SelectId",1);
			_isJianli=intent.getBooleanExtra("IsJianli", false);
		}
    }
    
    PopItemClick popItemClick=new PopItemClick();
    
    /**
	 * popwindow子menu
	 * 
	 */
	private class PopItemClick implements OnClickListener
	{
		@Override
		public void onClick(View view)
		{
			switch (view.getId()) {
			case R.id.itemlist_pop_btnOne: {
				
				// Both tags are read through toString and parsed, so a non-numeric tag throws
				// NumberFormatException.
				int selectid = Integer.parseInt(view.getTag(R.id.tag_selectedid).toString());
				int selectindex =  Integer.parseInt(view.getTag(R.id.tag_selectedindex).toString());
				
				goToNextPage(selectindex);

				selectedViewHolder.hiddenPopupWindow();

				break;
			}
			default:
				break;
			}

		}
	}
    
    @Override
	public void onClick(View view) {
		switch(view.getId()){
		
		}
	}
	
	/**
	 * Puts the entry at index into a bundle as a Serializable under the key DeatilInfoModel and
	 * opens DetailJianli. An out-of-range index is caught and only printed, so nothing opens.
	 */
	private void goToNextPage(int index)
    {
    	try {
    		JianliModelOnline m=mDatas.get(index);

    		Intent intent = new Intent();
    		Bundle b=new Bundle();
    		b.putSerializable("DeatilInfoModel", m);
    		intent.putExtras(b);
			intent.setClass(JianliListActivity.this, DetailJianli.class);
			startActivity(intent);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Created on the main thread, so the network callbacks post here to touch the list view and
     * adapter. what 1 means rows were added; any other value only ends the refresh.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
            	
            	mPullRefreshListView.onRefreshComplete();
                mAdapter.notifyDataSetChanged();
            }else {
            	mPullRefreshListView.onRefreshComplete();
            }
        }
    };
    
    /**
     * 获取简历数据
     */
    private void getData()
    {
    	try {

    		JSONObject  jobj=new JSONObject();
    		
    		// The request body is an empty JSON object. The reply arrives through ResultCallback,
    		// and a failure shows a toast and sends message 0.
    		OkHttpClientManager.postAsyn("jianli/getJianlilist", jobj.toString(), new ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                	T.showShort(JianliListActivity.this,e.getMessage());
                	handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(String response) {
                	
                	getOrderList(response);

                }
            });
			
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Parses the reply. Status 0 means success, and data holds an array of entries; each is
     * appended to dataObjects and converted to a JianliModelOnline for mDatas. Any other status
     * shows the message field. For example, status 0 with a 3-item data array adds 3 rows, then
     * message 1 redraws them.
     */
    private void getOrderList(String response)
    {
    	try {

			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");
			if (status == 0) {
				
				JSONArray dataJSON = json.getJSONArray("data");
				for(int i = 0; i < dataJSON.length(); i++){

                    dataObjects.add(dataJSON.getJSONObject(i));
                    JianliModelOnline ord= (JianliModelOnline) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), JianliModelOnline.class);
                    mDatas.add(ord);
                }
				
				handler.sendEmptyMessage(1);
				
			} else {
				T.showShort(this, json.getString("message"));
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

    private void getJianliList(String response)
    {
    }
}
