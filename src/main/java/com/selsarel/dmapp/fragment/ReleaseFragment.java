/*
 * Drives the publish tab. It shows a grid of channels from DBhelper.getAllChannelNoResume, a label
 * with the selected advertiser's name, and a button that opens SelectAreaActivity to change that
 * advertiser. onCreate sets up the activity's shared top bar, onCreateView builds the grid and
 * label, and onResume and onHiddenChanged refresh the label from local storage. A grid tap passes
 * canNext, which checks login and then the label text, and is then routed by the channel's root
 * id. Root id 1 is also gated by the user's grade and type.
 */
package com.selsarel.dmapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.MyOrderInfo.MyOrderListActivity_New;
import com.selsarel.dmapp.activity.release.online.ColumnActivity;
import com.selsarel.dmapp.activity.release.online.ReleaseActivity_Two;
import com.selsarel.dmapp.activity.release.underline.SelectAreaActivity;
import com.selsarel.dmapp.activity.sys.MainActivity;
import com.selsarel.dmapp.activity.user.UpgradeToBusinessActivity;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.ImgLoad;
import com.selsarel.dmapp.view.msgdialog.PosDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReleaseFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {     //发布信息fragment

	private MainActivity mainActivity; 
	/**
	 * Local storage that supplies the login flag, user grade and type, and the selected advertiser
	 * name used by the checks below.
	 */
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil(); 
	private View mView;
	private DBhelper dBhelper ;
	private TextView txtAdver; //广告商
    private Button btnChange;
    private GridView gridview; 
    private TopBarView topBar;
    private CommonAdapter<Channel> mCommonAdapter;
    /**
     * The empty list is replaced in initView, and the adapter and onItemClick both use the
     * replacement.
     */
    private List<Channel> channelList = new ArrayList<>();
    private PosDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainActivity = (MainActivity)getActivity();
		//加载顶部
    	topBar = (TopBarView)mainActivity.findViewById(R.id.id_topBar);
    	topBar.isApply("发布信息");
    	topBar.isReleaseInfo();
    	topBar .setRightTitleText("已发布");
        // This handler checks login first; onHiddenChanged replaces it with one that makes the
        // same check and changes the label from "已发布" to "我的发布".
        topBar.getRightText().setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {    
				 if (!spUtil.getLogonSuccess()) {  
					 T.showShort(mainActivity, "请先登录用户");
					 return;
				 }  
			
				startActivity(new Intent(mainActivity,MyOrderListActivity_New.class));
			}
			
        }); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.f_release_first, container, false);  
		initView(); 
		return mView;
		
	}

	@Override
	public void onHiddenChanged(boolean hidden) {  
		super.onHiddenChanged(hidden);  
		// A hidden tab leaves the shared top bar to the one shown.
		if (hidden) {
			return;
		}
		topBar.isApply("发布信息");
    	topBar.isReleaseInfo();
    	topBar .setRightTitleText("我的发布");
        topBar.getRightText().setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				 if (!spUtil.getLogonSuccess()) {  
					 T.showShort(mainActivity, "请先登录用户");
					 return;
				 }  
				startActivity(new Intent(mainActivity,MyOrderListActivity_New.class));
			}
			
        }); 
        // The advertiser label is refreshed both when shown and in onResume, so a
        // choice made in SelectAreaActivity shows up either way.
        initAreaCompany();   
	}
	@Override
	public void onResume() {
		super.onResume();
		initAreaCompany(); 
	}
	
	private void initView(){ 
		dBhelper = new DBhelper(mainActivity); 
		//初始化更换按钮，商家名称
		btnChange = (Button) mView.findViewById(R.id.fragment_release_btnChange);
		btnChange.setOnClickListener(this);
		txtAdver = (TextView)mView.findViewById(R.id.fragment_release_txtAdver);
		gridview = (GridView) mView.findViewById(R.id.fragment_release_gridview);
		// Assigned before the adapter is built, so the grid rows and onItemClick index the same
		// list.
		channelList = dBhelper.getAllChannelNoResume();
		mCommonAdapter = new CommonAdapter<Channel>(mainActivity,channelList, R.layout.item_gridview_release) {
			@Override
			public void convert(ViewHolder helper, Channel item) {
				helper.setText(R.id.relasegridview_title, item.getName());
				//本地图片
				if (item.getIconsrc()!=null&&!item.getIconsrc().isEmpty()) {
					ImageView imgIcon = (ImageView)helper.getView(R.id.relasegridview_image);  
					ImgLoad.setLocalBmp(mainActivity, imgIcon,  item.getIconsrc());
				}  
			}
			
		};
		gridview.setAdapter(mCommonAdapter);  
		gridview.setOnItemClickListener(this);
	}
	
	private void initAreaCompany(){
		// The placeholder text written here is the exact string canNext compares against to detect
		// that no advertiser is selected.
		if(spUtil.getSelctedCompanyName().isEmpty()){
			txtAdver.setText("未选择广告商");	
		}else{
			txtAdver.setText(spUtil.getSelctedCompanyName());	
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { 
		Channel channel = channelList.get(position); 
		// Only a null element in the list leads to the "please choose a column" toast.
		if(channel!=null){
			goPageofSecond( channel); 
		} else{
			T.showShort(mainActivity, "请选择栏目");
		}
		
	}
	 
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.fragment_release_btnChange://更换商家  
			Intent area = new Intent();     
			area.setClass(mainActivity, SelectAreaActivity.class);
			// Adds the "fromPage" extra with the value "IsFormRelease" for SelectAreaActivity to
			// read.
			area.putExtra("fromPage", "IsFormRelease" );
		    startActivity(area); 
			break;
		default:
			break;
		} 
	}
	  
	private void goPageofSecond(Channel channel){
		// canNext returns 0 to continue, 1 when no advertiser is shown and 2 when the user is not
		// logged in. Any code other than 0 or 1 shows the login toast.
		int type =canNext();
		if(type==0){ 
			Intent intent = new Intent(); 
			Bundle bundle=new Bundle();
			bundle.putSerializable("ChannelModel", channel);
			intent.putExtras(bundle);  
			// Root id 4 opens ReleaseActivity_Two with no grade or type check. Root ids other than
			// 1 and 4 open ColumnActivity.
			if(channel.getRootid()==4){
				intent.setClass(mainActivity, ReleaseActivity_Two.class);
				startActivity(intent);
			}else if(channel.getRootid()==1){//企业信息 
				// Grade 3 is rejected with the review toast before canRelease runs. canRelease
				// would also return false for grade 3, but that path would show the upgrade dialog
				// instead.
				if(spUtil.getUserGrade()==3){
					T.showShort(mainActivity, "用户信息正在审核中");
					return;
				}
				if(canRelease()){//可以发布
					intent.setClass(mainActivity, ColumnActivity.class);
					startActivity(intent);
				}else{
					// The dialog is kept in a field so both anonymous button listeners can dismiss
					// it. Confirm opens UpgradeToBusinessActivity and then dismisses the dialog;
					// cancel only dismisses it.
					dialog  = new PosDialog(mainActivity, "提示","直接进入企业信息完善","确定","取消",
							 //确定按钮
							 new View.OnClickListener() {
								 @Override
								 public void onClick(View v) {
									 //完善企业信息 
									 Intent intentupgrade = new Intent();  
									 intentupgrade.setClass(mainActivity, UpgradeToBusinessActivity.class);  
							 		 startActivity(intentupgrade);   
									 dialog.dismiss();
								 }
							 }, 
							 //取消按钮
							 new View.OnClickListener() {
								 @Override
								 public void onClick(View v) {
									 //直接返回
									 dialog.dismiss();
								 }
							 });
					 dialog.show();  
				} 
			}else{
				intent.setClass(mainActivity, ColumnActivity.class);
				startActivity(intent);
			}  
		}else if(type ==1){
			T.showShort(mainActivity, "请选择广告商");
		}else{
			T.showShort(mainActivity, "请先登录用户");
		}
	}
	//检查登录及广告商选择状态：0可继续，1未选广告商，2未登录
	private int canNext(){
		// Login is checked first, so a logged-out user with no advertiser gets 2, not 1.
		if(!spUtil.getLogonSuccess()){//没有登陆
			return 2;
		}else if (txtAdver.getText().toString().equals("未选择广告商")) {//没有选择广告商
			return 1;
		}else{
			return 0;
		} 
	}
	//企业用户是否可以发布
	private boolean canRelease(){ 
		//用户等级和类型都满足才可以发布
		if(spUtil.getUserGrade()==1||spUtil.getUserGrade()==2){
			if(spUtil.getUserType()==1){
				return true;
			}else{ 
				return false;
			}
		}else{
			return false;
		}  
	}
}
