/*
 * Lists every channel the local database returns in a ListView and, on a tap, opens a screen
 * chosen by that channel. initGridView runs from onCreateView after onCreate has stored the host
 * activity, because it needs mainActivity for the DBhelper, the shared top bar and the adapter. A
 * tap first requires an advertiser selected in local storage. A channel flagged as last then opens
 * the resume list; any other channel is passed as the "ChannelModel" extra to an activity picked
 * by its root id.
 */
package com.selsarel.dmapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Cheliang;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Eight;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Fangchan;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Five;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Marry;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Nine;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_One;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Seven;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Six;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Three;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Two;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.ResumeListActivity;
import com.selsarel.dmapp.activity.release.online.SecondColumnActivity;
import com.selsarel.dmapp.activity.sys.MainActivity;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.msgdialog.PosDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.List;

public class AllColumnFragment extends Fragment {
	
	/**
	 * Shared local storage, taken from the application when the field is initialised; mealClick
	 * reads the selected advertiser id and name from it.
	 */
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();  
	private MainActivity mainActivity;
	private TopBarView topBar;
	private DBhelper dBhelper;
	private ListView listColumn; 
	private View mView;
	private CommonAdapter<Channel> mCommonAdapter;
	private PosDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be MainActivity; every later step uses this reference as
		// its context.
		mainActivity = (MainActivity)getActivity(); 
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.f_release_alltype, container, false);   
		initGridView();
		return mView;
	}
	@Override   
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The top bar belongs to the activity and other fragments change it, so the title is set
		// again when this tab is shown; topBar is only assigned in onCreateView.
		if (!hidden)
			topBar.isApply(mainActivity.getString(R.string.f_allcolumn_title)); 
			
	}  
	private void initGridView(){  
		dBhelper = new DBhelper(mainActivity);
		// The top bar is found in the activity's layout, not in mView, because the activity owns
		// it and other tabs share it.
		topBar = (TopBarView)mainActivity.findViewById(R.id.id_topBar);
		topBar.isApply(mainActivity.getString(R.string.f_allcolumn_title)); 
		listColumn = (ListView)mView.findViewById(R.id.frelease_listColumn); 

		// This same list goes to the adapter and to the click listener, so a row position indexes
		// the channel that row shows.
		List<Channel> list =dBhelper.getAllChannel();
		setAdapter(list); 
	}
	
	private void setAdapter(final List<Channel> channels) {
		mCommonAdapter = new CommonAdapter<Channel>(mainActivity,channels, R.layout.item_list_column) {
			@Override
			public void convert(ViewHolder helper, Channel item) {
				helper.setText(R.id.column_txtName, item.getName());
				helper.setText(R.id.column_txtDec, item.getDescription());
				helper.setLocalBmp(mainActivity, R.id.column_imgIcon, item.getIconsrc());
			}  
		};  
		listColumn.setAdapter(mCommonAdapter);
		listColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
				// No header views are added to the ListView, so position maps straight into
				// channels.
				Channel sel = channels.get(position);
				 mealClick(sel); 
			}
		}); 
	}
	private void mealClick(Channel channel){  
		// Both values must be set: an id below 1 or an empty name counts as no advertiser. For
		// example, id 0 shows the toast and returns before any navigation.
		if(spUtil.getSelctedCompanyID()<1||spUtil.getSelctedCompanyName().isEmpty()){
			T.showShort(mainActivity, "请先选择广告商");
			return ;
		} 
		try { 
			// islast is tested before the root id, so a last channel always opens the resume list,
			// whatever its root id.
			if(channel.islast()){//简历列表
				//跳转到简历列表处  
	    		Intent jianli  = new Intent();  
	    		jianli.setClass(mainActivity, ResumeListActivity.class);
	    		startActivity(jianli);
			}else{
				Intent intent = new Intent(); 
				Bundle bundle=new Bundle();
				bundle.putSerializable("ChannelModel", channel);
				intent.putExtras(bundle);  
				// Root ids map to screens by fixed cases whose order does not follow the class
				// names. For example, root id 3 opens NormalListActivity_Cheliang and root id 9
				// opens NormalListActivity_One.
				switch (channel.getRootid()) { 
				case 1:
					intent.setClass(mainActivity, SecondColumnActivity.class);
					break;
				case 2:
					intent.setClass(mainActivity, NormalListActivity_Fangchan.class);
					break;
				case 3:
					intent.setClass(mainActivity, NormalListActivity_Cheliang.class);
					break;
				case 4: 
					intent.setClass(mainActivity, NormalListActivity_Two.class);
					break;
				case 5: 
					intent.setClass(mainActivity, NormalListActivity_Three.class);
					break;
				case 6: 
					intent.setClass(mainActivity, NormalListActivity_Five.class);
					break;
				case 7: 
					intent.setClass(mainActivity, NormalListActivity_Six.class);
					break;
				case 8: 
					intent.setClass(mainActivity, NormalListActivity_Seven.class);
					break;
				case 9: 
					intent.setClass(mainActivity, NormalListActivity_One.class);
					break;
				case 10: 
					intent.setClass(mainActivity, NormalListActivity_Eight.class);
					break;
				case 11: 
					intent.setClass(mainActivity, NormalListActivity_Marry.class);
					break;
				case 12: 
					intent.setClass(mainActivity, NormalListActivity_Nine.class);
					break;
				}
				startActivity(intent);
			} 
		} catch (Exception e) {
			e.getMessage();
			 
		}
	}  
}
