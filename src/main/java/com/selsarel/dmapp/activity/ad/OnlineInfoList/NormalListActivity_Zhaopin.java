/*
 * Shows a filterable, paged list of listings fetched from the server, with an auto-playing image
 * banner above it. onCreate reads the channel from the launching intent, builds the channel,
 * salary and "more" filter bar, then initView sets up the pull-to-refresh list and requests the
 * banner and the first page. A filter change or a pull-down calls refreshData, which resets paging
 * and clears the rows. A pull-up calls getData for the next page. Both pass the server reply to
 * getOrderList, which appends rows, advances pageindex and signals the handler to stop the refresh
 * spinner and redraw.
 */
package com.selsarel.dmapp.activity.ad.OnlineInfoList;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.selsarel.dmapp.activity.detail.DetailZhaopin;
import com.selsarel.dmapp.activity.searchpop.BasePopupWindow;
import com.selsarel.dmapp.activity.searchpop.PopMainAdapter;
import com.selsarel.dmapp.activity.searchpop.PopZhaopin_more;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.adapter.Search.SearchMainAdapter;
import com.selsarel.dmapp.adapter.Search.SearchModel;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;
import com.selsarel.dmapp.entity.TopImageModel;
import com.selsarel.dmapp.entity.onlinemodel.ZhaopinModelOnline;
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

/*
* 招聘列表
 */
public class NormalListActivity_Zhaopin extends Activity implements View.OnClickListener {
	/**
	 * Supplies the selected company id that every request body in this class carries.
	 */
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
	/**
	 * Rows the adapter renders. refreshData clears it and getOrderList appends each page, so it
	 * holds every page loaded since the last refresh.
	 */
	private List<ZhaopinModelOnline> mDatas = new ArrayList<ZhaopinModelOnline>();
	private PullToRefreshListView mPullRefreshListView;
	private CommonAdapter mAdapter;
	private TopBarView topBar;
	private Channel _channelParam;
	/**
	 * Raw JSON of each row, cleared and appended at the same points as mDatas so the two stay
	 * index-aligned.
	 */
	private List<JSONObject> dataObjects = new ArrayList<JSONObject>();

	//1：结束刷新并更新列表，其他：仅结束刷新
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is created while the activity is constructed on the main thread, so this
			// runs on that thread whichever thread posted the message.
			if (msg.what == 1) {
				mPullRefreshListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
			} else {
				mPullRefreshListView.onRefreshComplete();
			}
		}
	};
	ViewHolder selectedViewHolder;
	PopItemClick popItemClick = new PopItemClick();
	/**
	 * Next page to request: refreshData resets it to 1 and getOrderList sets it to the server's
	 * page plus one.
	 */
	private int pageindex = 1;
	private int pagesize = 10;
	/**
	 * Refresh counter: refreshData increments it, and getData compares its captured copy against
	 * it to drop stale next-page replies.
	 */
	private int requestSeq = 0;
	private String orderby = "";
	private AbSlidingPlayView topImgList;
	private AsynImageLoader asynImageLoader;
	private List<TopImageModel> topImageModelList = new ArrayList<TopImageModel>();
	private PopupWindow popupWindow;                             //弹出窗口
	private ListView popChannelListview;
	private ListView popListview;
	private SearchMainAdapter channelAdapter;
	private PopMainAdapter popMainAdapter;
	private TextView txtChannel;
	private RelativeLayout layoutChannel;
	private TextView txtSalary;
	private RelativeLayout layoutSalary;
	private TextView txtMore;
	private RelativeLayout layoutMore;
	private DBhelper dBhelper;
	/**
	 * Extra filters from the "more" popup. Its callback replaces the list wholesale, and
	 * getSearchParam appends it after the channel and salary filters.
	 */
	private List<SearchParamModel> _searchParamMore = new ArrayList<SearchParamModel>();
	private LinearLayout layoutLine;

	/**
	 * Salary options come from a string array; channel options come from the database, using the
	 * part-time query when the channel name contains "兼职". Any exception, including one from a
	 * null _channelParam, is caught silently, leaving the later views and popups unassigned.
	 */
	private void initSearchView() {
		try {
			poplist = this.getResources().getStringArray(R.array.searchzhaopin_salary);
			List<SearchModel> searchlist = new ArrayList<SearchModel>();
			if (_channelParam.getName().contains("兼职")) {
				searchlist = dBhelper.getSearchChannel_Jianzhi();
			} else {
				searchlist = dBhelper.getSearchChannel_Zhaopin(_channelParam.getId());                     //获取检索频道列表
			}
			// The "全部" entry sits at index 0, matching setSelectItem(0). It carries the page's own
			// channel id, and getSearchParam sends no channel filter while the label contains
			// "全部".
			chanlList.add(new SearchModel(_channelParam.getId(), "全部", ""));       //频道列表，增加“全部”项目
			if (searchlist != null && searchlist.size() > 0) {
				chanlList.addAll(searchlist);
			}

			layoutLine = (LinearLayout) this.findViewById(R.id.normallistzhaopin_line);
			//频道
			txtChannel = (TextView) this.findViewById(R.id.normallistzhaopin_txtChannel);
			layoutChannel = (RelativeLayout) this.findViewById(R.id.normallistzhaopin_layoutChannel);
			layoutChannel.setOnClickListener(this);
			//薪资
			txtSalary = (TextView) this.findViewById(R.id.normallistzhaopin_txtSalary);
			layoutSalary = (RelativeLayout) this.findViewById(R.id.normallistzhaopin_layoutSalary);
			layoutSalary.setOnClickListener(this);

			//更多
			txtMore = (TextView) this.findViewById(R.id.normallistzhaopin_txtMore);
			layoutMore = (RelativeLayout) this.findViewById(R.id.normallistzhaopin_layoutMore);
			layoutMore.setOnClickListener(this);

			//频道
			popChannelListview = new ListView(this);
			popChannelListview.setCacheColorHint(0);
			popChannelListview.setBackgroundDrawable(this.getResources().getDrawable(R.color.snow));
			channelAdapter = new SearchMainAdapter(this, chanlList, R.layout.item_pop_channellist, false);
			channelAdapter.setSelectItem(0);
			popChannelListview.setAdapter(channelAdapter);
			popChannelListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The tag keeps the chosen id for getSearchParam, while the label text decides
					// whether the channel filter is sent at all.
					txtChannel.setText(chanlList.get(position).getName());
					txtChannel.setTag(chanlList.get(position).getId());
					popupWindow.dismiss();
					refreshData();
				}
			});

			//薪资
			popListview = new ListView(this);
			popListview.setCacheColorHint(0);
			popListview.setBackgroundDrawable(this.getResources().getDrawable(R.color.snow));
			popMainAdapter = new PopMainAdapter(this, poplist);
			popListview.setAdapter(popMainAdapter);
			popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The option text itself becomes the salary filter value. getSearchParam sends
					// it only if the text does not contain "薪资".
					txtSalary.setText(poplist[position].toString());
					popupWindow.dismiss();
					refreshData();
				}
			});
		} catch (Exception e1) {
		}
	}

	/**
	 * These field initializers run before onCreate, so initSearchView can fill them. poplist
	 * starts empty until the resource array replaces it.
	 */
	private List<SearchModel> chanlList = new ArrayList<SearchModel>();
	private String[] poplist = {};

	/**
	 * Builds a JSON array of filters from the current header labels plus the "more" filters. For
	 * example, channel id 12 picked, one salary option picked and no extra filters gives a
	 * two-element array, channel entry first. No active filter gives "".
	 */
	private String getSearchParam() {
		String param = "";
		List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>();

		if (!txtChannel.getText().toString().contains("全部")) {
			SearchParamModel channelparam = new SearchParamModel();
			channelparam.setField("channelid");
			// Reads the tag set when a channel item was clicked.
			channelparam.setValue(txtChannel.getTag().toString());
			searchParamModelList.add(channelparam);
		}
		if (!txtSalary.getText().toString().contains("薪资")) {
			SearchParamModel salaryparam = new SearchParamModel();
			salaryparam.setField("salary");
			salaryparam.setValue(txtSalary.getText().toString());
			searchParamModelList.add(salaryparam);
		}
		if (_searchParamMore != null && _searchParamMore.size() > 0) {
			searchParamModelList.addAll(_searchParamMore);
		}
		// An empty filter list leaves param as "", not "[]", and that is what the server receives
		// as paramlist.
		if (searchParamModelList != null && searchParamModelList.size() > 0) {
			Gson gson = new Gson();
			param = gson.toJson(searchParamModelList);
		}

		return param;
	}

	/**
	 * Order matters: _channelParam must be read before either init method uses it, and
	 * initSearchView must run before initView because initView's refreshData reads the filter
	 * labels through getSearchParam.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_ad_normal_list_zhaopin);
		getIntentFromParent();
		dBhelper = new DBhelper(this);
		initSearchView();
		initView();
	}

	private void initView() {
		topBar = (TopBarView) this.findViewById(R.id.id_topBar);
		// Falls back to a generic title when the intent carried no channel.
		topBar.isBackAndTitle(_channelParam == null ? "信息" : _channelParam.getName() + "信息");
		topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topImgList = (AbSlidingPlayView) this.findViewById(R.id.normallistzhaopin_topImgList);
		mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.normallistzhaopin_list);
		// BOTH lets a pull-down from the top reload page 1 and a pull-up from the bottom fetch the
		// next page, as routed below.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getData();
				} else {
					refreshData();
				}
			}
		});

		// mAdapter is assigned here. refreshData calls notifyDataSetChanged on it, so nothing may
		// trigger a refresh before this line runs.
		mPullRefreshListView.setAdapter(mAdapter = new CommonAdapter<ZhaopinModelOnline>(this, mDatas, R.layout.item_list_normalorder) {
			@Override
			public void convert(ViewHolder helper, ZhaopinModelOnline item) {
				helper.setText(R.id.itemnormal_txtTitle, item.getTitle());
				helper.setText(R.id.itemnormal_txtDec, item.getDesc());
				helper.setText(R.id.itemnormal_txtTime, item.getReleasetime());
				// The two badges are set by infotype: 0 shows neither, 1 shows the VIP badge only,
				// 2 shows the top badge only, 3 shows both. Any other value makes no visibility
				// call for either badge.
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
				((ImageView) helper.getConvertView().findViewById(R.id.itemnormal_imgPopicon)).setVisibility(View.GONE);
			}
		});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//列表头部占一个位置
				goToDetailPage(mDatas.get(position - 1));
			}
		});
		// The banner and first-page requests are sent independently; neither waits for the other.
		getColumnImagelist();
		refreshData();
	}

	//获取上级页面传递过来的频道参数
	private void getIntentFromParent() {
		Intent intent = getIntent();
		if (intent != null) {
			// Stays null when the extra is absent. Only the title in initView has a fallback for
			// that case.
			_channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			//频道
			case R.id.normallistzhaopin_layoutChannel:
				// A new focusable popup is built on each click, as wide as the header label. The
				// popupWindow field keeps the latest one so the item listeners can dismiss it.
				popupWindow = new PopupWindow(popChannelListview, txtChannel.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
				// Giving the popup a background drawable lets a touch outside it dismiss it.
				popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				//在指定控件下面显示popupwindow
				popupWindow.showAsDropDown(txtChannel, 0, 10);
				break;
			case R.id.normallistzhaopin_layoutSalary:
				popupWindow = new PopupWindow(popListview, txtSalary.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
				popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				//在指定控件下面显示popupwindow
				popupWindow.showAsDropDown(txtSalary, 0, 10);
				break;
			case R.id.normallistzhaopin_layoutMore:
				// The "more" popup is anchored under the filter bar's line view. Its callback
				// swaps in the new filters, reloads from page 1, then closes the popup.
				final PopZhaopin_more morePop = new PopZhaopin_more(NormalListActivity_Zhaopin.this);
				morePop.showPopupWindow(layoutLine);
				morePop.setButtonClickListenrt(new BasePopupWindow.CallBack() {
					@Override
					public void ButtonClick(List<SearchParamModel> param) {
						_searchParamMore = param;
						refreshData();
						morePop.dismiss();
					}
				});
				break;
		}
	}

	/**
	 * Passes the clicked row to the detail screen as a Serializable extra. A null row shows a
	 * toast instead.
	 */
	private void goToDetailPage(ZhaopinModelOnline zhaopinModelOnline) {
		if (zhaopinModelOnline != null) {
			try {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("DeatilInfoModel", zhaopinModelOnline);
				intent.setClass(NormalListActivity_Zhaopin.this, DetailZhaopin.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			T.showShort(this, "未能成功获取广告信息");
		}
	}

	/**
	 * Reads an id and an index from the clicked view's tags, hands them to goToNextPage, then
	 * hides the popup held by selectedViewHolder, which must already be set.
	 */
	private class PopItemClick implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.itemlist_pop_btnOne:
					int id = Integer.parseInt(view.getTag(R.id.tag_selectedid).toString());
					int index = Integer.parseInt(view.getTag(R.id.tag_selectedindex).toString());
					goToNextPage(id, index);
					selectedViewHolder.hiddenPopupWindow();
					break;

				default:
					break;
			}
		}

	}

	private void goToNextPage(int id, int index) {
	}

	/**
	 * Starts over from page 1 with the current filters. It clears both row lists and redraws the
	 * empty list before sending, so the adapter never renders rows just removed from its backing
	 * list.
	 */
	private void refreshData() {
		try {
			pageindex = 1;
			pagesize = 10;
			// Incrementing here makes any in-flight getData reply carry an older value, so that
			// reply is ignored.
			requestSeq++;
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
					// An error whose message names the server host gets a generic "cannot connect"
					// toast; any other error shows its raw message. Either way, message 0 stops
					// the spinner.
					if(e.getMessage() != null && e.getMessage().contains("www.app-server.example")){
						T.showLong(NormalListActivity_Zhaopin.this, "无法连接到服务器");
					}else{
						T.showLong(NormalListActivity_Zhaopin.this, "提示信息：" + e.getMessage());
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
	 * Sends the same body as refreshData but with the current pageindex. requestSeq is captured
	 * when the request is sent.
	 */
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
					T.showShort(NormalListActivity_Zhaopin.this, "提示信息" + e.getMessage());
					handler.sendEmptyMessage(0);
				}

				@Override
				public void onResponse(String response) {
					// Example: a pull-up sent with seq 3 is still pending when a filter change
					// raises requestSeq to 4. The late reply is discarded instead of being
					// appended to the new list.
					if (seq != requestSeq) {
						return;
					}
					getOrderList(response);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * A status of 0 means success. Each item in data.list is stored raw and as a parsed model,
	 * then message 1 stops the spinner and redraws. A nonzero status toasts the server message.
	 * Parse failures toast the exception text; both of those paths only stop the spinner.
	 */
	private void getOrderList(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");
			if (status == 0) {
				JSONObject data = json.getJSONObject("data");
				// The next page comes from the server's echoed page number: a reply with page 2
				// sets pageindex to 3.
				pageindex = data.getInt("page") + 1;
				JSONArray dataJSON = data.getJSONArray("list");
				for (int i = 0; i < dataJSON.length(); i++) {
					dataObjects.add(dataJSON.getJSONObject(i));
					ZhaopinModelOnline orderModel = (ZhaopinModelOnline) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), ZhaopinModelOnline.class);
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
		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(this, e.getMessage());
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Requests the banner images by root id only, so changing the filters does not reload them.
	 * Errors here only toast and leave the banner's visibility unchanged.
	 */
	private void getColumnImagelist() {
		try {
			JSONObject json = new JSONObject();
			json.put("companyid", spUtil.getSelctedCompanyID());
			json.put("rootid", _channelParam.getRootid());
			OkHttpClientManager.postAsyn("sys/getAdverPicListByColumnId", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					T.showShort(NormalListActivity_Zhaopin.this, "提示信息：" + e.getMessage());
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
	 * Parses the banner list, builds one inflated image view per model, and hands the views to the
	 * sliding player. A click opens the model at the same position in topImageModelList.
	 */
	private void initTopImage(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int status = json.getInt("status");
			if (status == 0) {
				JSONArray data = json.getJSONArray("data");
				List<View> views = new ArrayList<View>();
				List<String> images = new ArrayList<String>();
				for (int i = 0; i < data.length(); i++) {
					TopImageModel topimage = (TopImageModel) JsonParserToModel.fromJsonToJava(data.getJSONObject(i), TopImageModel.class);
					if (topimage != null) {
						// Image paths from the server are relative and get a fixed server base
						// prefixed.
						images.add("http://www.app-server.example/" + topimage.image);
						// Null models are skipped for both lists alike. Since this runs once per
						// screen, view positions match indices in topImageModelList.
						topImageModelList.add(topimage);
					}
				}
				for (int i = 0; i < images.size(); i++) {
					View view = LayoutInflater.from(this).inflate(R.layout.pic_item_listtop, null);
					ImageView imageView = (ImageView) view.findViewById(R.id.listtop_img);
					// A new loader is made for each image, and the field keeps only the last one.
					asynImageLoader = new AsynImageLoader();
					asynImageLoader.showImageAsyn(imageView, images.get(i), R.drawable.icon_empty);
					views.add(view);
				}
				// With no usable images, or on any error path below, the banner is hidden rather
				// than left empty.
				if (views.size() > 0) {
					topImgList.setVisibility(View.VISIBLE);
					topImgList.addViews(views);
					topImgList.startPlay();
					topImgList.setOnItemClickListener(new AbOnItemClickListener() {
						@Override
						public void onClick(int position) {

							Intent detail = new Intent();
							Bundle bundle = new Bundle();
							bundle.putSerializable("DeatilInfoModel", (Serializable) topImageModelList.get(position));
							detail.putExtras(bundle);
							detail.setClass(NormalListActivity_Zhaopin.this, DetailImageInfo.class);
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

}
