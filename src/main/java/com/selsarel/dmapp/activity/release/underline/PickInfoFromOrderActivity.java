/*
 * Loads a paged list of the user's online posts from the "release/getPickinfolist" endpoint into a
 * pull-to-refresh list with checkboxes, and turns the checked rows into one title string and one
 * content string. Pulling down or searching resets to the first page and clears the rows, while
 * pulling up asks for the next page. Every response goes through getOrderList, which fills two
 * parallel lists: the raw JSON objects and the parsed base models. Spinner stop and redraw are
 * done through a Handler message. On the pick button, the text is either passed to ReleaseActivity
 * as extras or stored in local storage and returned as RESULT_OK, depending on the "release"
 * intent extra.
 */
package com.selsarel.dmapp.activity.release.underline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.CheckBoxAdapter;
import com.selsarel.dmapp.app.MyApplication;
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
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.http.OkHttpClientManager.ResultCallback;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshBase;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshBase.Mode;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;
import com.selsarel.dmapp.view.topbar.TopBarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @content 线上广告提取信息到线下页面
 */
public class PickInfoFromOrderActivity extends Activity implements OnClickListener {

	private TopBarView topBar;
	private CheckBoxAdapter mAdapter;
	private PullToRefreshListView mPullRefreshListView;
	private TextView txtSearch;
	private Button btnSearch;
	private Button btnPickinfo;
	// Spuitls
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
	/**
	 * Parsed rows shown by the list. getSelectedInfoFromList reads position i of the adapter's
	 * mChecked together with position i here and in dataObjects, so these lists are cleared and
	 * appended together.
	 */
	private List<OnlineBaseModel> mDatas = new ArrayList<OnlineBaseModel>();
	/**
	 * Raw JSON of each row, kept so that a checked row can be parsed again into the full model
	 * class chosen by its layoutkey.
	 */
	private List<JSONObject> dataObjects = new ArrayList<JSONObject>();
	List<CheckBox> cbList = new ArrayList<CheckBox>();
	private int rootid = 0;
	private int pagesize = 10;
	/**
	 * Page to request next. refreshData and searchByName reset it to 1, and getOrderList sets it
	 * to the page the server reports plus one. For example, a first load answered with page 1
	 * makes the next pull-up ask for page 2.
	 */
	private int pageindex = 1;
	/**
	 * Generation counter, bumped on each reset. getData captures it, so a next-page response that
	 * arrives after a refresh or search is dropped instead of being appended to the new rows.
	 */
	private int requestSeq = 0;
	private String orderby = "";
	// ListView更新后的处理
	private Handler handler = new Handler() {
		// What 1 means rows were added, so the adapter redraws; any other value only stops the
		// pull-to-refresh spinner after an error or rejected request. The Handler is built during
		// construction on the activity's thread, so both steps run there whichever thread sends
		// the message.
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				mPullRefreshListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
			} else {
				mPullRefreshListView.onRefreshComplete();
			}
		}
	};
	
	/**
	 * Read from the "release" intent extra; it decides whether picking opens ReleaseActivity or
	 * returns a result to the caller.
	 */
	private boolean canRelease = false;
	/**
	 * Built up by getSelectedInfoFromList and reset before each pick, so pressing the button again
	 * does not append to the previous text.
	 */
	private String titleParam = "";
	private String contentParam = "";
	/**
	 * requestWindowFeature has to come before setContentView, or Android throws when the feature
	 * is requested.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.ac_ad_pickinfo);
		getIntentParam();
		initView();
	}
	
	private void initView() {
		topBar = (TopBarView) findViewById(R.id.id_topBar);
		topBar.isBackAndTitle("提取信息");
		// Backing out clears the stored pick strings so the caller cannot read an earlier
		// selection. No result is set, so the caller receives RESULT_CANCELED.
		topBar.getBackImg().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				spUtil.setPickinfoContentString("");
				spUtil.setPickinfoTitleString("");
				finish();
			}
		});
		txtSearch = (TextView) this.findViewById(R.id.pickinfo_txtSearch);
		btnSearch = (Button) this.findViewById(R.id.pickinfo_btnSearch);
		btnSearch.setOnClickListener(this);
		btnPickinfo=(Button) this.findViewById(R.id.pickinfo_btnPickinfo);
		btnPickinfo.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pickinfo_listMyorder);
		// Both ends can be pulled. The listener treats a pull from the end as "load the next page"
		// and any other pull as a reload from page 1.
		mPullRefreshListView.setMode(Mode.BOTH);
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
					getData();
				} else {
					refreshData();
				}
			}
		});
		mAdapter = new CheckBoxAdapter<OnlineBaseModel>(this, mDatas, R.layout.item_pickinfo_order);

		mPullRefreshListView.setAdapter(mAdapter);
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}

		});

		// 首次加载数据
		refreshData();
	}
	
	/**
	 * A missing intent or extra leaves canRelease false, so the activity returns its result
	 * instead of opening ReleaseActivity.
	 */
	private void getIntentParam(){
		Intent intent = this.getIntent();
		if(intent!=null){
			canRelease = intent.getBooleanExtra("release", false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pickinfo_btnSearch:
			searchByName();
			break;
		case R.id.pickinfo_btnPickinfo:
			pickInfoFromList();
			break;
		default:
			break;
		}
	}

	/**
	 * An empty search box only shows a toast and sends no request. Otherwise the page is reset,
	 * requestSeq is bumped so pending next-page responses are dropped, and all row lists,
	 * including cbList, are emptied before the query is posted with the box text as paramvalue.
	 * This request sends paging as pageNo and pageSize.
	 */
	private void searchByName() {
		if(txtSearch.getText().toString().isEmpty()){
			T.showShort(this, "搜索内容不能为空！");
		}else{
			try {
				pageindex = 1;
				requestSeq++;
				pagesize = 10;
				mDatas.clear();
				cbList.clear();
				dataObjects.clear();
				mAdapter.notifyDataSetChanged();
				JSONObject json = new JSONObject();
				json.put("userid", spUtil.getUserID());
				json.put("companyid", "0");
				json.put("paramfield", "");
				json.put("paramvalue", txtSearch.getText().toString());
				json.put("orderby", "");
				json.put("pageNo", pageindex);
				json.put("pageSize", pagesize);
				OkHttpClientManager.postAsyn("release/getPickinfolist", json.toString(), new ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						T.showShort(PickInfoFromOrderActivity.this, "提示消息：" + e.getMessage());
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onResponse(String response) {
						getOrderList(response);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both strings are reset, the checked rows are collected, and then the code branches on
	 * canRelease. In release mode an empty result only shows a toast and keeps the screen open;
	 * otherwise ReleaseActivity gets the text with RootIdParam "1" and this screen finishes. In
	 * the other mode the strings are stored even when empty, and RESULT_OK is returned.
	 */
	private void pickInfoFromList() {
		titleParam = "";
		contentParam = "";
		getSelectedInfoFromList();
		if(canRelease){
			if(titleParam.isEmpty()&&contentParam.isEmpty()){
				T.showShort(this, "必须选择线上信息");
			}else{
				Intent intent=new Intent();
				intent.putExtra("ContentParam", contentParam);
				intent.putExtra("TitleParam", titleParam);
				intent.putExtra("RootIdParam", "1");
				intent.setClass(this, ReleaseActivity.class);
				startActivity(intent);
				finish();
			}
		}else{
			spUtil.setPickinfoContentString(contentParam);
			spUtil.setPickinfoTitleString(titleParam);
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 获取选中的线上信息
	 */
	private void getSelectedInfoFromList() {
		// Any exception, such as a failed cast, a null model getter chain or a birthday that
		// cannot be parsed, ends the whole loop. Rows after the failing one are skipped, while
		// text already appended stays in titleParam and contentParam.
		try {
			// This local hides the cbList field. It holds the adapter's checked flags, indexed
			// like mDatas and dataObjects; an index past the end of mDatas throws and ends in the
			// catch below.
			List<Boolean> cbList = mAdapter.mChecked;
			for (int i = 0; i < cbList.size(); i++) {
				if (cbList.get(i)) {
					int layoutkey=mDatas.get(i).getLayoutkey();
					// layoutkey picks both the model class for the raw JSON and the text template;
					// keys with no case, such as 2 or 3, add nothing. Several checked rows are
					// joined with no separator, so two job posts for companies X and Y give the
					// title "X招聘Y招聘".
					switch(layoutkey){
					// Job post: company name plus 招聘 as title; channel, head count, salary,
					// description and phone as content.
					case 1:
						ZhaopinModelOnline onlineBaseModel = (ZhaopinModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(i), ZhaopinModelOnline.class);
						if(onlineBaseModel!=null){
							titleParam += onlineBaseModel.getGongsi()+"招聘";
							contentParam += onlineBaseModel.getChannelname()+onlineBaseModel.getNum()+"名，月薪"+
						onlineBaseModel.getSalary()+"，"+onlineBaseModel.getDesc()+"。"+onlineBaseModel.getPersonphone();
						}
						break;
					case 4:
						OnlineModel_Two onlineModel_Two = (OnlineModel_Two) JsonParserToModel.fromJsonToJava(dataObjects.get(i), OnlineModel_Two.class);
						if(onlineModel_Two!=null){
							titleParam += onlineModel_Two.getBrand()+onlineModel_Two.getDetailtype()+"招商";
							contentParam += "投资金额"+onlineModel_Two.getAmount()+
									"，加盟费"+onlineModel_Two.getMoney()+"万元，"+onlineModel_Two.getDesc()+
									"。"+onlineModel_Two.getPersonphone();
						}
						break;
					case 5:
						OnlineModel_Three onlineModel_Three = (OnlineModel_Three) JsonParserToModel.fromJsonToJava(dataObjects.get(i), OnlineModel_Three.class);
						if(onlineModel_Three!=null){
							titleParam += "转让"+onlineModel_Three.getMeasure()+"m²"+onlineModel_Three.getDetailtype();
							contentParam += onlineModel_Three.getLocation()+"，转让费"+
									onlineModel_Three.getPrice()+"万元，租金"+
									onlineModel_Three.getRent()+"元/月，"+
									onlineModel_Three.getDesc()+"。"+
									onlineModel_Three.getPersonphone();
						}
						break;
					case 6:
						OnlineModel_Five onlineModel_Five = (OnlineModel_Five) JsonParserToModel.fromJsonToJava(dataObjects.get(i), OnlineModel_Five.class);
						if(onlineModel_Five!=null){
							titleParam += onlineModel_Five.getTitle();
							contentParam += onlineModel_Five.getDesc()+
									"。"+
									onlineModel_Five.getPersonphone();
						}
						break;
					case 7:
						OnlineModel_Six onlineModel_Six = (OnlineModel_Six) JsonParserToModel.fromJsonToJava(dataObjects.get(i), OnlineModel_Six.class);
						if(onlineModel_Six!=null){
							titleParam += onlineModel_Six.getTitle();
							contentParam += onlineModel_Six.getDesc()+
									"。"+
									onlineModel_Six.getPersonphone();
						}
						break;
					case 8:
						OnlineModel_Seven onlineModel_Seven = (OnlineModel_Seven) JsonParserToModel.fromJsonToJava(dataObjects.get(i), OnlineModel_Seven.class);
						if(onlineModel_Seven!=null){
							titleParam += onlineModel_Seven.getTitle();
							contentParam += onlineModel_Seven.getSchoolname()+"，适学对象"+
									onlineModel_Seven.getSuitableobject()+","+onlineModel_Seven.getDesc()+
									"。"+
									onlineModel_Seven.getPersonphone();
						}
						break;
					case 9:
						OnlineModel_One onlineModel_One = (OnlineModel_One) JsonParserToModel.fromJsonToJava(dataObjects.get(i), OnlineModel_One.class);
						if(onlineModel_One!=null){
							titleParam += onlineModel_One.getTitle();
							contentParam += onlineModel_One.getDesc()+
									"。"+
									onlineModel_One.getPersonphone();
						}
						break;
					case 10:
						OnlineModel_Eight onlineModel_Eight = (OnlineModel_Eight) JsonParserToModel.fromJsonToJava(dataObjects.get(i), OnlineModel_Eight.class);
						if(onlineModel_Eight!=null){
							titleParam += onlineModel_Eight.getTitle();
							contentParam += onlineModel_Eight.getName()+onlineModel_Eight.getSaleprice()+"元，"+onlineModel_Eight.getDesc()+
									"。"+
									onlineModel_Eight.getPersonphone();
						}
						break;
					case 11:
						OnlineModel_Four onlineModel_Four = (OnlineModel_Four) JsonParserToModel.fromJsonToJava(dataObjects.get(i), OnlineModel_Four.class);
						if(onlineModel_Four!=null){
							titleParam += onlineModel_Four.getChannelname();
							// Age is the difference of calendar years from Date.getYear and
							// ignores month and day, so a birthday later in the current year still
							// counts the full year. A negative difference is shown as 0, and a
							// birthday not in yyyy-MM-dd form throws ParseException, ending the
							// loop through the outer catch.
							String brithday= onlineModel_Four.getBirthday();
							DateFormat fmt =new SimpleDateFormat("yyyy-MM-dd");   
							Date date=fmt.parse(brithday);
							int ages = new Date(System.currentTimeMillis()).getYear()-date.getYear();
							contentParam += ((ages>0)?ages:0)+"岁"+
									onlineModel_Four.getSex()+
									onlineModel_Four.getEdu()+
									onlineModel_Four.getBusiness()+
									"QQ"+
									onlineModel_Four.getQq();
						}
						break;
					case 12:
						OnlineModel_Nine onlineModel_Nine = (OnlineModel_Nine) JsonParserToModel.fromJsonToJava(dataObjects.get(i), OnlineModel_Nine.class);
						if(onlineModel_Nine!=null){
							titleParam += onlineModel_Nine.getTitle();
							contentParam += onlineModel_Nine.getDesc()+
									"。"+
									onlineModel_Nine.getPersonphone();
						}
						break;
					// Keys 20 to 23 all parse the same FangchanModelOnline class and differ only
					// in which fields build the text. Key 20 adds floor and room counts, and the
					// others add the location.
					case 20:
						FangchanModelOnline fangchan_one = (FangchanModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(i), FangchanModelOnline.class);
						if(fangchan_one!=null){
							titleParam += fangchan_one.getCategory()+fangchan_one.getEstate()+
									fangchan_one.getMeasure()+"平方米";
							contentParam += fangchan_one.getNumlou()+"层共"+fangchan_one.getNumall()+"层"+
									fangchan_one.getNumshi()+"室"+
									fangchan_one.getNumting()+"厅"+
									fangchan_one.getNumwei()+"卫，"+
									fangchan_one.getPrice()+fangchan_one.getUnit()+"。"+
									fangchan_one.getPersonphone();
						}
						break;
					case 21:
						FangchanModelOnline fangchan_two = (FangchanModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(i), FangchanModelOnline.class);
						if(fangchan_two!=null){
							titleParam += fangchan_two.getCategory()+fangchan_two.getDetailtype()+
									fangchan_two.getMeasure()+"平方米";
							contentParam += fangchan_two.getLocation()+"，"+
									fangchan_two.getPrice()+fangchan_two.getUnit()+"。"+
									fangchan_two.getPersonphone();
						}
						break;
					case 22:
						FangchanModelOnline fangchan_four = (FangchanModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(i), FangchanModelOnline.class);
						if(fangchan_four!=null){
							titleParam += fangchan_four.getCategory()+fangchan_four.getBuilding()+
									fangchan_four.getDetailtype()+fangchan_four.getMeasure()+"平方米";
							contentParam += fangchan_four.getLocation()+"，"+
									fangchan_four.getPrice()+fangchan_four.getUnit()+"。"+
									fangchan_four.getPersonphone();
						}
						break;
					case 23:
						FangchanModelOnline fangchan_three = (FangchanModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(i), FangchanModelOnline.class);
						if(fangchan_three!=null){
							titleParam += fangchan_three.getCategory()+
									fangchan_three.getDetailtype()+
									fangchan_three.getMeasure()+"平方米";
							contentParam += fangchan_three.getLocation()+"，"+
									fangchan_three.getPrice()+fangchan_three.getUnit()+"。"+
									fangchan_three.getPersonphone();
						}
						break;
					// Keys 30 to 33 are vehicle posts: 30 puts the sale price in 万元 into the
					// title, 31 is a purchase request built from brand and class, and 32 and 33
					// use the post's own title.
					case 30:
						CheliangModelOnline cheliangModelOnline = (CheliangModelOnline) JsonParserToModel.fromJsonToJava(dataObjects.get(i), CheliangModelOnline.class);
						if(cheliangModelOnline!=null){
							titleParam += "转让"+cheliangModelOnline.getColor()+cheliangModelOnline.getBrand()+cheliangModelOnline.getPrice()+"万元";
							contentParam += "上牌时间"+cheliangModelOnline.getLicensedate()+"，行驶里程"+
									cheliangModelOnline.getRunmileage()+"万公里以内，"+cheliangModelOnline.getDesc()+
									"。"+cheliangModelOnline.getPersonphone();
						}
						break;
					case 31:
						CheliangModelOnline_Two cheliangModelOnline_Two = (CheliangModelOnline_Two) JsonParserToModel.fromJsonToJava(dataObjects.get(i), CheliangModelOnline_Two.class);
						if(cheliangModelOnline_Two!=null){
							titleParam += "求购"+cheliangModelOnline_Two.getBrand()+cheliangModelOnline_Two.getClassstr();
							contentParam += "排量要求"+cheliangModelOnline_Two.getOutput()+"，里程要求"+
									cheliangModelOnline_Two.getRunmileage()+","+cheliangModelOnline_Two.getDesc()+
									"。"+cheliangModelOnline_Two.getPersonphone();
						}
						break;
					case 32:
						CheliangModelOnline_Four cheliangModelOnline_Four = (CheliangModelOnline_Four) JsonParserToModel.fromJsonToJava(dataObjects.get(i), CheliangModelOnline_Four.class);
						if(cheliangModelOnline_Four!=null){
							titleParam += cheliangModelOnline_Four.getTitle();
							contentParam += cheliangModelOnline_Four.getDesc()+
									"。"+cheliangModelOnline_Four.getPersonphone();
						}
						break;
					case 33:
						CheliangModelOnline_Three cheliangModelOnline_Three = (CheliangModelOnline_Three) JsonParserToModel.fromJsonToJava(dataObjects.get(i), CheliangModelOnline_Three.class);
						if(cheliangModelOnline_Three!=null){
							titleParam += cheliangModelOnline_Three.getTitle();
							contentParam += cheliangModelOnline_Three.getDesc()+
									"。"+cheliangModelOnline_Three.getPersonphone();
						}
						break;
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void goToNextPage(int selectItem) {
	}

	/**
	 * 取最新的
	 */
	private void refreshData() {
		// Reload from page 1. requestSeq is bumped so an in-flight next-page response is dropped,
		// and the rows are cleared and redrawn at once, so the list stays empty until the response
		// arrives. Any text in the search box is kept as the filter, so pulling down after a
		// search reloads the search results.
		try {
			pageindex = 1;
			requestSeq++;
			pagesize = 10;
			mDatas.clear();
			dataObjects.clear();
			mAdapter.notifyDataSetChanged();
			JSONObject json = new JSONObject();
			json.put("userid", spUtil.getUserID());
			json.put("paramfield", "");
			if(txtSearch.getText().toString().isEmpty()){
				json.put("paramvalue", "");
			}else{
				json.put("paramvalue", txtSearch.getText().toString());
			}
			json.put("orderby", "");
			json.put("page", pageindex);
			json.put("rows", pagesize);
			OkHttpClientManager.postAsyn("release/getPickinfolist", json.toString(), new ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					T.showShort(PickInfoFromOrderActivity.this, "提示消息：" + e.getMessage());
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onResponse(String response) {
					getOrderList(response);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			T.showShort(this, "提示消息：" + e.getMessage());
			// Even a failure while building the JSON sends message 0, so the spinner started by a
			// pull-down stops.
			handler.sendEmptyMessage(0);
		}

	}

	/**
	 * 根据分页加载以前的
	 */
	private void getData() {
		// The generation is captured before the request. Paging uses the pageindex left by the
		// last getOrderList, and nothing is cleared, so the response is appended below the
		// existing rows.
		final int seq = requestSeq;
		try {
			JSONObject json = new JSONObject();
			json.put("userid", spUtil.getUserID());
			json.put("companyid", "0");
			json.put("paramfield", "");
			if(txtSearch.getText().toString().isEmpty()){
				json.put("paramvalue", "");
			}else{
				json.put("paramvalue", txtSearch.getText().toString());
			}
			json.put("orderby", "");
			json.put("page", pageindex);
			json.put("rows", pagesize);
			OkHttpClientManager.postAsyn("release/getPickinfolist", json.toString(), new ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					T.showShort(PickInfoFromOrderActivity.this, "提示消息：" + e.getMessage());
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onResponse(String response) {
					// A refresh or search started meanwhile has bumped requestSeq; appending this
					// older page to the reset rows would mix two result sets.
					if (seq != requestSeq) return;
					getOrderList(response);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			T.showShort(this, "提示消息：" + e.getMessage());
			handler.sendEmptyMessage(0);
		}

	}

	/**
	 * 获取列表
	 * 
	 * @param response
	 */
	private void getOrderList(String response) {
		// Status 0 means success: the next page becomes the server's page plus one, and each list
		// item is added raw to dataObjects and parsed to mDatas in the same order, which keeps the
		// indexes aligned. An empty list still advances the page and redraws. Any other status
		// shows the server's message and leaves pageindex unchanged, so the next pull-up asks for
		// the same page again. Every path ends with a handler message, so the spinner always
		// stops.
		try {
			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");
			if (status == 0) {
				JSONObject data = json.getJSONObject("data");
				pageindex = data.getInt("page") + 1;
				JSONArray dataJSON = data.getJSONArray("list");
				for (int i = 0; i < dataJSON.length(); i++) {
					dataObjects.add(dataJSON.getJSONObject(i));
					OnlineBaseModel baseModel = (OnlineBaseModel) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), OnlineBaseModel.class);
					mDatas.add(baseModel);
				}
				if (mDatas != null) {
					mAdapter.addDataList(mDatas);
					handler.sendEmptyMessage(1);
				}
			} else {
				T.showShort(this, json.getString("message"));
				handler.sendEmptyMessage(0);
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

}
