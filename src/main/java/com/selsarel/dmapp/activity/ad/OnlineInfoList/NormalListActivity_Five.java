/*
 * Shows one channel's advertisement listings as a paged, pull-to-refresh list with a rotating
 * image banner above it, and filters the list by release period and by extra conditions from a
 * second popup. onCreate reads the channel from the launching intent, builds the filter controls,
 * then wires the list and fires two requests: one for the banner images and one for the first
 * page. refreshData resets paging and clears the list before fetching page one, while getData
 * appends the page held in pageindex. Both send their responses through getOrderList, which grows
 * mDatas and signals the handler to end the refresh animation and redraw the list.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.selsarel.dmapp.activity.detail.DetailOnline_Five;
import com.selsarel.dmapp.activity.searchpop.BasePopupWindow;
import com.selsarel.dmapp.activity.searchpop.PopMainAdapter;
import com.selsarel.dmapp.activity.searchpop.PopupWindowSecond_more;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;
import com.selsarel.dmapp.entity.TopImageModel;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Five;
import com.selsarel.dmapp.utils.AsynImage.AsynImageLoader;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshBase;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshBase.Mode;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshBase.OnRefreshListener;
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
 * 展示列表信息第五个模板：普通列表加分页模式
 */
public class NormalListActivity_Five extends Activity implements OnClickListener {
	// 构造参数数据
	private Channel _channelParam; // 栏目参数

	// SharedPreferences数据
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

	private TopBarView topBar;

	private AsynImageLoader asynImageLoader;
	private AbSlidingPlayView topImgList;// 图片列表

	/** 查询条件 */
	private LinearLayout layoutLine;
	private TextView txtDetailtype;
	private RelativeLayout layoutDetailtype;
	private TextView txtCreatedate;
	private RelativeLayout layoutCreatedate;

	/** 信息列表 */
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Parsed rows that back the list adapter; a row's adapter position minus one is its index
	 * here.
	 */
	private List<OnlineModel_Five> mDatas = new ArrayList<OnlineModel_Five>();
	private CommonAdapter mAdapter;
	/**
	 * Raw JSON rows kept in step with mDatas; it is filled and cleared at the same points.
	 */
	private List<JSONObject> dataObjects = new ArrayList<JSONObject>();

	/**
	 * Message 1 means new rows were parsed, so the adapter is told to redraw; any other value only
	 * stops the refresh spinner.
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

	/** PopupWindow */
	ViewHolder selectedViewHolder; // 被选择的item
	private DBhelper dBhelper;
	PopItemClick popItemClick = new PopItemClick();

	private ListView popListview;
	private PopupWindow popupWindow;
	private PopMainAdapter popMainAdapter;

	/** 分页条件 */
	private int pageindex = 1;// 当前页号
	/**
	 * Bumped by each refreshData so that getData can drop page responses started before the latest
	 * reset.
	 */
	private int requestSeq = 0;
	private int pagesize = 10;// 每页条数
	private String orderby = "";// 排序条件

	/** 顶部图片列表 */
	private List<TopImageModel> topImageModelList = new ArrayList<TopImageModel>();

	/**
	 * Labels for the release-period popup, loaded from resources; their order decides the day
	 * count in getReleasedate.
	 */
	private String[] popCreatedatelist = new String[0];
	/**
	 * Extra conditions set by the second popup and merged into every request's parameter list.
	 */
	private List<SearchParamModel> _searchParamMore = new ArrayList<SearchParamModel>();

	/** 初始化查询条件 */
	private void initSearchView() {
		try {
			// The whole setup sits in a try whose catch is empty, so a missing view leaves the
			// later fields null.
			popCreatedatelist = getResources().getStringArray(R.array.searchparam_releasetime);

			/** 获取条件控件 **/
			layoutLine = (LinearLayout) findViewById(R.id.normallistfive_line); // 下拉框挂靠位置
			txtDetailtype = (TextView) findViewById(R.id.normallistfive_txtDetailtype);
			layoutDetailtype = (RelativeLayout) findViewById(R.id.normallistfive_layoutDetailtype);
			layoutDetailtype.setOnClickListener(this);
			txtCreatedate = (TextView) findViewById(R.id.normallistfive_txtReleasetime);
			layoutCreatedate = (RelativeLayout) findViewById(R.id.normallistfive_layoutReleasetime);
			layoutCreatedate.setOnClickListener(this);

			// A single list view is built once and reused by each new PopupWindow that onClick
			// creates for the release-period filter.
			popListview = new ListView(this);
			popListview.setCacheColorHint(00000000);
			popListview.setBackgroundDrawable(getResources().getDrawable(R.color.snow));
			popMainAdapter = new PopMainAdapter(this, popCreatedatelist);
			popListview.setAdapter(popMainAdapter);
			popListview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The chosen label becomes the text that getReleasedate matches later, so the
					// list must be reloaded right after.
					txtCreatedate.setText(popCreatedatelist[position]);
					popupWindow.dismiss();
					refreshData();
				}
			});
		} catch (Exception ex) {

		}
	}

	/** 查询条件数据 **/
	private String getSearchParam() {
		// Returns an empty string when there are no conditions; otherwise it returns the
		// conditions as a Gson JSON array string.
		String param = "";

		List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>();
		// Only a positive day count adds a createdate condition, so "all" (0) and the -1 case send
		// none.
		int date = getReleasedate();
		if (date > 0) {
			SearchParamModel releasetimeparam = new SearchParamModel();
			releasetimeparam.setField("createdate");
			releasetimeparam.setValue(date + "");
			searchParamModelList.add(releasetimeparam);
		}
		// Popup conditions follow the date condition. The caller's list is added as is, so
		// matching entries are not merged.
		if (_searchParamMore != null && _searchParamMore.size() > 0) {
			searchParamModelList.addAll(_searchParamMore);
		}

		if (searchParamModelList != null && searchParamModelList.size() > 0) {
			// 条件转换为json
			Gson gson = new Gson();
			param = gson.toJson(searchParamModelList);
		}
		return param;
	}

	// 获取发布日期参数
	private int getReleasedate() {
		// Finds the label shown in txtCreatedate. If several labels match, the last one wins; if
		// none matches, index 0 is used.
		try {
			String[] date = getResources().getStringArray(R.array.searchparam_releasetime);
			int selected = 0;
			int fallback = 0;
			for (int index = 0; index < date.length; index++) {
				if (date[index].equals(txtCreatedate.getText().toString())) {
					selected = index;
				}
			}
			// Turns the index into days: 0→0, 1→7, 2→30, 3→90, 4→-1, and any higher index stays 0.
			// For example, the third label gives index 2, which gives 30 and a createdate value of
			// "30".
			switch (selected) {
			case 0:
				fallback = 0;
				break;
			case 1:
				fallback = 7;
				break;
			case 2:
				fallback = 30;
				break;
			case 3:
				fallback = 90;
				break;
			case 4:
				fallback = -1;
				break;
			}
			return fallback;
		} catch (Exception ex) {
			// Any failure, such as txtCreatedate being null, gives -1, which adds no date
			// condition.
			return -1;
		}
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_ad_normal_list_five);

		// Must run before the two init calls, because both use _channelParam to build titles and
		// requests.
		getIntentFromParent();

		dBhelper = new DBhelper(this);

		// Comes before initView, whose refreshData reads txtCreatedate through getReleasedate.
		initSearchView();

		initView();
	}

	/** 初始化 */
	private void initView() {
		topBar = (TopBarView) findViewById(R.id.id_topBar);
		// The title falls back to a fixed text when the intent carried no channel. The request
		// builders still read _channelParam without this check.
		topBar.isBackAndTitle(_channelParam == null ? "信息" : _channelParam.getName() + "信息");
		topBar.getBackImg().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NormalListActivity_Five.this.finish();
			}
		});

		topImgList = (AbSlidingPlayView) findViewById(R.id.normallistfive_topImgList);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.normallistfive_list);
		// BOTH allows pulling down to reload from page one and pulling up to fetch the next page.
		mPullRefreshListView.setMode(Mode.BOTH);

		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up appends the next page, and any other direction resets and reloads.
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
					getData();
				} else {
					refreshData();
				}
			}
		});
		// The adapter is assigned here, before refreshData, which calls notifyDataSetChanged on
		// it.
		mPullRefreshListView.setAdapter(mAdapter = new CommonAdapter<OnlineModel_Five>(this, mDatas, R.layout.item_list_normalorder) {
			@Override
			public void convert(ViewHolder helper, final OnlineModel_Five item) {
				helper.setText(R.id.itemnormal_txtTitle, item.getTitle());
				helper.setText(R.id.itemnormal_txtDec, item.getDesc());
				helper.setText(R.id.itemnormal_txtTime, item.getReleasetime());
				// infotype sets two badge flags: 1 shows only the VIP icon, 2 only the top icon, 3
				// both, and 0 neither. Any other value changes neither icon.
				switch (item.infotype) {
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
				}
				helper.setImageByUrlNew(R.id.itemnormal_imgImage, item.getFirstimage());

				// Every row hides the popup icon, so the row popup handled by PopItemClick is
				// never offered from this list.
				ImageView imgPop = (ImageView) helper.getConvertView().findViewById(R.id.itemnormal_imgPopicon);
				imgPop.setVisibility(View.GONE);
			}
		});
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click position is reduced by one so that the first data row maps to mDatas
				// index 0.
				goToDetailPage(mDatas.get(position - 1));
			}
		});

		getColumnImagelist();
		refreshData();
	}

	// 从父页面获取数据
	private void getIntentFromParent() {
		Intent intent = getIntent();
		if (intent != null) {
			// Stays null when the extra is absent. The title copes with that, but the network
			// calls and the detail-type popup do not.
			_channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.normallistfive_layoutDetailtype:
			// A new popup is built on each tap, keyed by the channel id. Its callback replaces the
			// extra conditions, shows the summary text, reloads the list and closes the popup.
			final PopupWindowSecond_more morePop = new PopupWindowSecond_more(NormalListActivity_Five.this, _channelParam.getId());
			morePop.showPopupWindow(layoutLine);
			morePop.setSecondClickListenrt(new BasePopupWindow.SecondCallBack() {
				@Override
				public void ButtonClick(List<SearchParamModel> mSearchParamList, String searchTxt) {
					_searchParamMore = mSearchParamList;
					txtDetailtype.setText(searchTxt);
					refreshData();
					morePop.dismiss();
				}
			});
			break;
		case R.id.normallistfive_layoutReleasetime:
			// Built fresh on each tap, as wide as the date label and focusable, so it takes
			// touches until it is dismissed.
			popupWindow = new PopupWindow(popListview, txtCreatedate.getWidth(), LayoutParams.WRAP_CONTENT, true);
			// The popup gets a transparent background drawable, which the framework needs before a
			// touch outside can close it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(00000000));
			popupWindow.showAsDropDown(txtCreatedate, 0, 10);
			break;
		}
	}

	/** 进入下一个页面 */
	private void goToNextPage(int id, int positon) {
	}

	/** 进入详细页面 **/
	private void goToDetailPage(OnlineModel_Five mDetailInfo) {
		// A null row shows a message instead of opening the detail screen. Errors from starting
		// the activity are only printed.
		if (mDetailInfo != null) {
			try {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("DeatilInfoModel", mDetailInfo);
				intent.setClass(this, DetailOnline_Five.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			T.showShort(NormalListActivity_Five.this, "未能成功获取广告信息");
		}
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		try {
			// Resets paging so the next pull-up asks for page 2, once the reply has set pageindex.
			pageindex = 1;
			// Makes any page-load response still in flight stale, so getData drops it when it
			// arrives.
			requestSeq++;
			pagesize = 10;
			mDatas.clear();
			dataObjects.clear();
			// The list is emptied and redrawn before the request, so it shows no rows until the
			// first page arrives.
			mAdapter.notifyDataSetChanged();

			JSONObject json = new JSONObject();
			json.put("companyid", spUtil.getSelctedCompanyID()); // 公司ID
			json.put("rootid", _channelParam.getRootid()); // 大类ID
			json.put("channelid", _channelParam.getId()); // 栏目ID
			// Filters are taken from the current UI state at call time, so a changed label takes
			// effect on the next request.
			json.put("paramlist", getSearchParam()); // 参数条件
			json.put("orderby", ""); // 排序条件
			json.put("page", pageindex); // 页码
			json.put("rows", pagesize); // 每页显示条数

			OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					// A message that names the ad server's host is shown as a connection failure;
					// any other error shows its raw message.
					if (e.getMessage().contains("www.adserver.example")) {
						T.showLong(NormalListActivity_Five.this, "无法连接到服务器");
					} else {
						T.showLong(NormalListActivity_Five.this, "提示信息：" + e.getMessage());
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

	/**
	 * 加载下一页数据
	 */
	private void getData() {
		// The sequence is captured before sending, so the response can be compared with requestSeq
		// when it arrives.
		final int seq = requestSeq;
		try {

			JSONObject json = new JSONObject();
			json.put("companyid", spUtil.getSelctedCompanyID()); // 公司ID
			json.put("rootid", _channelParam.getRootid()); // 大类ID
			json.put("channelid", _channelParam.getId()); // 栏目ID
			json.put("paramlist", getSearchParam()); // 参数条件
			json.put("orderby", ""); // 排序条件
			json.put("page", pageindex); // 页码
			json.put("rows", pagesize); // 每页显示条数

			OkHttpClientManager.postAsyn("sys/getAdverlistBycolumnid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					T.showShort(NormalListActivity_Five.this, "提示信息" + e.getMessage());
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onResponse(String response) {
					// A refresh started after this page request makes its rows stale, so they are
					// dropped instead of being appended to the new list.
					if (seq != requestSeq) return;
					getOrderList(response);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		}
	}

	/** 解析信息列表 */
	private void getOrderList(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("status");
			if (status == 0) {
				JSONObject data = json.getJSONObject("data");
				// The next page comes from the page number the server echoes, not from a local
				// count. For example, a reply for page 1 sets pageindex to 2.
				pageindex = data.getInt("page") + 1;
				JSONArray dataJSON = data.getJSONArray("list");
				for (int i = 0; i < dataJSON.length(); i++) {
					// Rows are appended to both lists, so a refresh must have cleared them first
					// to avoid keeping old rows.
					dataObjects.add(dataJSON.getJSONObject(i));
					OnlineModel_Five orderModel = (OnlineModel_Five) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), OnlineModel_Five.class);
					mDatas.add(orderModel);
				}
				// Redrawing and ending the spinner go through the handler, not straight from the
				// callback.
				handler.sendEmptyMessage(1);
			} else {
				// A non-zero status shows the server's message and adds no rows.
				T.showShort(NormalListActivity_Five.this, "提示信息：" + json.getString("message"));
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

	/**
	 * 获取分类顶部图片列表
	 */
	private void getColumnImagelist() {
		try {
			JSONObject json = new JSONObject();
			json.put("companyid", spUtil.getSelctedCompanyID()); // 公司ID
			json.put("rootid", _channelParam.getRootid()); // 大类ID

			OkHttpClientManager.postAsyn("sys/getAdverPicListByColumnId", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					T.showShort(NormalListActivity_Five.this, "提示信息：" + e.getMessage());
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

	/**
	 * 初始化顶部的图片
	 */
	private void initTopImage(String result) {
		try {
			// Each call appends to topImageModelList, and the slider's click position indexes into
			// that list.
			JSONObject json = new JSONObject(result);
			int status = json.getInt("status");
			if (status == 0) {
				JSONArray data = json.getJSONArray("data");
				List<View> views = new ArrayList<View>();
				List<String> images = new ArrayList<String>();
				for (int i = 0; i < data.length(); i++) {
					TopImageModel topimage = (TopImageModel) JsonParserToModel.fromJsonToJava(data.getJSONObject(i), TopImageModel.class);
					// Null models are skipped in both lists, which keeps banner views and models
					// at the same index.
					if (topimage != null) {
						// Image paths are relative, so the server's base address is put in front
						// of them.
						images.add("http://www.adserver.example/" + topimage.image);
						topImageModelList.add(topimage);
					}
				}
				for (int i = 0; i < images.size(); i++) {
					View view = LayoutInflater.from(this).inflate(R.layout.pic_item_listtop, null);
					ImageView imageView = (ImageView) view.findViewById(R.id.listtop_img);
					// A new loader is created for each image, and the field keeps only the last
					// one.
					asynImageLoader = new AsynImageLoader();
					asynImageLoader.showImageAsyn(imageView, images.get(i), R.drawable.icon_empty);
					views.add(view);
				}
				// The banner is hidden when there are no images, on a failed status, and on any
				// parse error.
				if (views.size() > 0) {
					topImgList.setVisibility(View.VISIBLE);
					topImgList.addViews(views);
					topImgList.startPlay();
					topImgList.setOnItemClickListener(new AbOnItemClickListener() {
						@Override
						public void onClick(int position) {// 轮播图片的点击事件
							Intent detail = new Intent();
							Bundle bundle = new Bundle();
							// The click position picks the model behind the tapped banner. The
							// model is cast to Serializable so it can go into the Bundle.
							bundle.putSerializable("DeatilInfoModel", (Serializable) topImageModelList.get(position));
							detail.putExtras(bundle);
							detail.setClass(NormalListActivity_Five.this, DetailImageInfo.class);
							startActivity(detail);
						}
					});
				} else {
					topImgList.setVisibility(View.GONE);
				}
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

	/** Item中PopupWindow中Button事件 */
	private class PopItemClick implements OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.itemlist_pop_btnOne:
				// Both tags must hold integer text, or parseInt throws before the popup is hidden.
				int id = Integer.parseInt(view.getTag(R.id.tag_selectedid).toString());
				int positon = Integer.parseInt(view.getTag(R.id.tag_selectedindex).toString());
				goToNextPage(id, positon);
				// selectedViewHolder must have been set by whichever row opened the popup, or this
				// call fails.
				selectedViewHolder.hiddenPopupWindow();
				break;
			}
		}
	}
}
