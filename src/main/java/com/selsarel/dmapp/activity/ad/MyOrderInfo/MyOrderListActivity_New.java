/*
 * Lists the current user's published orders in two tabs, offline and online, each filtered by a
 * status picked from a dropdown popup under the tab header. Picking a status stores its code as
 * the header's tag, makes that tab active and calls refreshData. refreshData clears the three
 * parallel lists and bumps requestSeq before getData posts a paged JSON query. getOrderList parses
 * the reply, appends the rows and signals the handler to redraw. Pulling from the end fetches the
 * next page with the same filter, and tapping a row or a popup button turns that row's stored JSON
 * into an OrderModel for the detail or check screen.
 */
package com.selsarel.dmapp.activity.ad.MyOrderInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.detail.DetailOrder;
import com.selsarel.dmapp.activity.detail.OrderCheckinfoList;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.adapter.Search.SearchMainAdapter;
import com.selsarel.dmapp.adapter.Search.SearchModel;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.BaseModel;
import com.selsarel.dmapp.entity.SearchParamModel;
import com.selsarel.dmapp.entity.underlinemodel.OrderModel;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshBase;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderListActivity_New extends Activity implements
		View.OnClickListener {
	private TopBarView topBar;
	private PullToRefreshListView myOrderListView;
	private CommonAdapter<OrderModel> mAdapter;
	private TextView txtOfflineStatus, txtOnlineStatus;
	private RelativeLayout layoutOffline, layoutOnline;

	/**
	 * User store; getData reads the user id from it for every request.
	 */
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();// 用户信息

	/**
	 * Filled in step by getOrderList with raw JSON rows, their models, and the models the adapter
	 * shows; an index into one must match the others, so refreshData clears all three together.
	 */
	private List<BaseModel> mDatas = new ArrayList<BaseModel>();
	private List<JSONObject> dataObjects = new ArrayList<JSONObject>();
	private List<OrderModel> orderModelList = new ArrayList<OrderModel>();

	/**
	 * Tab whose data is shown, read by getSearchParam, goToNextPage and the refresh listener; it
	 * changes only when a popup item is picked.
	 */
	private boolean _isOffline = true;// 默认是线下
	/**
	 * Tab whose popup is open; it is copied into _isOffline only when an item is chosen, so
	 * dismissing the popup leaves the shown tab unchanged.
	 */
	private boolean _popOffline = true;

	private int rootid = 0;
	private int pagesize = 10;
	/**
	 * Next page to request; reset to 1 on refresh and set to the server's returned page plus one
	 * after each successful load.
	 */
	private int pageindex = 1;
	/**
	 * Generation counter: refreshData increments it and each getData captures it, so replies to
	 * requests made before the latest refresh are dropped.
	 */
	private int requestSeq = 0;
	private String orderby = "";
	private int _searchOrderStatus = -1;

	/**
	 * Message 1 ends the pull indicator and redraws rows after a successful load; any other code
	 * only ends the indicator and is sent on errors.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				myOrderListView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();
				break;
			default:
				myOrderListView.onRefreshComplete();
				break;
			}
		}
	};

	/**
	 * Holder of the row whose popup icon was last tapped, so PopItemClick can hide that row's
	 * popup.
	 */
	ViewHolder selectedViewHolder;
	PopItemClick popItemClick = new PopItemClick();

	/**
	 * Handles the three buttons of a row's popup; the row index comes from the button's
	 * tag_selectedindex tag, and any parse or lookup failure is only printed.
	 */
	private class PopItemClick implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				int selectedIndex = Integer.parseInt(v.getTag(
						R.id.tag_selectedindex).toString());

				switch (v.getId()) {
				case R.id.itemlist_pop_btnOne:// 详情

					goToNextPage(selectedIndex);
					selectedViewHolder.hiddenPopupWindow();
					break;
				case R.id.itemlist_pop_btnTwo:// 核对
					/********** 转向核对页面 *********/
					OrderModel _orderModel_Check = (OrderModel) JsonParserToModel
							.fromJsonToJava(dataObjects.get(selectedIndex),
									OrderModel.class);
					// The model is built from the raw JSON row, not from orderModelList, and goes
					// to the check screen under the same key the detail screen uses.
					if (_orderModel_Check != null) {
						Intent intent_Check = new Intent();
						Bundle bundle_Check = new Bundle();
						bundle_Check.putSerializable("DeatilInfoModel",
								_orderModel_Check);
						intent_Check.putExtras(bundle_Check);
						intent_Check.setClass(MyOrderListActivity_New.this,
								OrderCheckinfoList.class);

						startActivity(intent_Check);
					}

					selectedViewHolder.hiddenPopupWindow();

					break;
				case R.id.itemlist_pop_btnThree:
					selectedViewHolder.hiddenPopupWindow();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	// ==============分选pop部分===============
	private PopupWindow popupWindow;
	private ListView popListview;
	/** 广告状态 */
	private List<SearchModel> poplist = new ArrayList<SearchModel>();
	/**
	 * Status choices per tab; the third argument is the code getSearchParam sends, and a code of
	 * -1 adds no status filter.
	 */
	private List<SearchModel> popOnlinestatuslist = new ArrayList<SearchModel>();
	private List<SearchModel> popOfflinestatuslist = new ArrayList<SearchModel>();
	private SearchMainAdapter popMainAdapter;

	/**
	 * Must run before initViewByid, which colours the two header views assigned here; the popup
	 * list starts with the offline choices.
	 */
	private void initTopStatusView() {
		/** 状态信息 */
		popOfflinestatuslist.add(new SearchModel(1, "线下信息", "-1"));
		popOfflinestatuslist.add(new SearchModel(2, "发布中【线下】", "50"));
		popOfflinestatuslist.add(new SearchModel(3, "停稿信息", "65"));
		popOfflinestatuslist.add(new SearchModel(4, "撤稿信息", "63"));
		popOfflinestatuslist.add(new SearchModel(5, "已取消订单", "1111"));

		/** 状态信息【线上】 */
		popOnlinestatuslist.add(new SearchModel(1, "线上信息", "-1"));
		popOnlinestatuslist.add(new SearchModel(2, "审核中信息", "21"));
		popOnlinestatuslist.add(new SearchModel(3, "发布中【线上】", "51"));
		popOnlinestatuslist.add(new SearchModel(4, "已下线信息", "1111"));

		try {
			txtOfflineStatus = (TextView) this
					.findViewById(R.id.myordernew_btnOffline);
			txtOnlineStatus = (TextView) this
					.findViewById(R.id.myordernew_btnOnline);

			layoutOffline = (RelativeLayout) this
					.findViewById(R.id.myordernew_layoutOffline);
			layoutOffline.setOnClickListener(this);

			layoutOnline = (RelativeLayout) this
					.findViewById(R.id.myordernew_layoutOnline);
			layoutOnline.setOnClickListener(this);

			// ====popListView==========================
			popListview = new ListView(this);
			popListview.setCacheColorHint(0);
			popListview.setBackgroundDrawable(getResources().getDrawable(
					R.color.snow));
			popMainAdapter = new SearchMainAdapter(this, popOfflinestatuslist,
					R.layout.item_pop_channellist, false);
			popListview.setAdapter(popMainAdapter);
			popListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int positon, long id) {

					// _popOffline was set by onClick when the header was tapped, so the position
					// indexes the same list the popup adapter showed. The chosen code is kept as
					// the header's tag for getSearchParam.
					_isOffline = _popOffline;
					if (_isOffline) {// 线下
						txtOnlineStatus.setTextColor(Color.parseColor("#666666"));
						txtOfflineStatus.setTextColor(Color
								.parseColor("#FE552E"));

						// Example: picking position 1 shows the second offline entry's name and
						// tags the header with 50, so the next query filters on state 50.
						txtOfflineStatus.setText(popOfflinestatuslist.get(
								positon).getName());
						txtOfflineStatus.setTag(popOfflinestatuslist.get(
								positon).getCode());

						refreshData("release/getMyhistorylistOffline");
					} else {// 线上
						txtOfflineStatus.setTextColor(Color.parseColor("#666666"));
						txtOnlineStatus.setTextColor(Color
								.parseColor("#FE552E"));

						txtOnlineStatus.setText(popOnlinestatuslist
								.get(positon).getName());
						txtOnlineStatus.setTag(popOnlinestatuslist.get(positon)
								.getCode());

						refreshData("release/getMyhistorylistOnline");
					}

					popupWindow.dismiss();
				}
			});
		} catch (Exception e) {
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_ad_myorderlist_new);

		// Order matters: the header views come from initTopStatusView, and refreshData needs the
		// mAdapter that initViewByid creates.
		initTopStatusView();

		initViewByid();
		if (_isOffline) {// 默认为线下
			refreshData("release/getMyhistorylistOffline");
		} else {
			refreshData("release/getMyhistorylistOnline");
		}
	}

	private void initViewByid() {
		topBar = (TopBarView) this.findViewById(R.id.id_topBar);
		topBar.isBackAndTitle("我的发布");
		topBar.getBackImg().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The adapter below is bound to this orderModelList instance; later code only clears and
		// fills it and never assigns it again.
		mDatas = new ArrayList<BaseModel>();
		orderModelList = new ArrayList<OrderModel>();
		myOrderListView = (PullToRefreshListView) this
				.findViewById(R.id.myordernew_listMyorder);
		myOrderListView.setMode(PullToRefreshBase.Mode.BOTH);
		myOrderListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String methodname;
						if (_isOffline) {
							methodname = "release/getMyhistorylistOffline";
						} else {
							methodname = "release/getMyhistorylistOnline";
						}

						// Pulling from the end requests the page in pageindex, already advanced by
						// the last load, and appends it; pulling from the start reloads from page
						// 1.
						if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {// 上拉加载更多
							getData(methodname);
						} else {// 下拉刷新 Pull Down
							refreshData(methodname);
						}
					}
				});
		myOrderListView.setAdapter(mAdapter = new CommonAdapter<OrderModel>(
				this, orderModelList, R.layout.item_list_myorder) {
			@Override
			public void convert(final ViewHolder helper, final OrderModel item) {
				// Rows without a title show a fixed placeholder label; the description is shown
				// either way.
				if (item.getTitle() != null && !item.getTitle().isEmpty()) {
					helper.setText(R.id.myorderitem_txtTitle, item.getTitle());

					helper.setText(R.id.myorderitem_txtDec, item.getDesc());
				} else {
					helper.setText(R.id.myorderitem_txtTitle, "征婚交友信息");
					helper.setText(R.id.myorderitem_txtDec, item.getDesc());
				}
				helper.setText(R.id.myorderitem_txtTime, item.getReleasetime());
				helper.setText(R.id.myorderitem_txtStatus, item.getStatus());

				ImageView popIcon = (ImageView) helper.getConvertView().findViewById(
						R.id.myorderitem_imgPopicon);
				if (popIcon != null) {
					popIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Remembered before the popup opens so PopItemClick hides the popup of
							// this exact row; the item's id is passed as text.
							selectedViewHolder = helper;
							if (_isOffline) {
								helper.showPopupWindow_MyOrder(true, v,
										popItemClick, "" + item.getId());
							} else {
								helper.showPopupWindow_MyOrder(true, v,
										popItemClick, "" + item.getId());
							}

						}
					});
				}
			}
		});

		// Offline is the starting tab, so its header is highlighted and the online one greyed.
		txtOnlineStatus.setTextColor(Color.parseColor("#666666"));
		txtOfflineStatus.setTextColor(Color.parseColor("#FE552E"));
		myOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The click position is one ahead of the data index, so position 1 opens
				// dataObjects entry 0.
				goToNextPage(position - 1);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myordernew_layoutOffline:// 线下
			_popOffline = true;

			popMainAdapter = new SearchMainAdapter(this, popOfflinestatuslist,
					R.layout.item_pop_channellist, false);
			popListview.setAdapter(popMainAdapter);

			// A new focusable popup as wide as the tab header, shown 10 pixels below it; each tap
			// builds a fresh one instead of reusing the last.
			popupWindow = new PopupWindow(popListview,
					txtOfflineStatus.getWidth(),
					LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popupWindow.showAsDropDown(txtOfflineStatus, 0, 10);

			break;
		case R.id.myordernew_layoutOnline:// 线上
			_popOffline = false;

			popMainAdapter = new SearchMainAdapter(this, popOnlinestatuslist,
					R.layout.item_pop_channellist, false);
			popListview.setAdapter(popMainAdapter);

			popupWindow = new PopupWindow(popListview, txtOnlineStatus
					.getWidth(), LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			popupWindow.showAsDropDown(txtOnlineStatus, 0, 10);

			break;
		default:
			break;
		}
	}

	/******** 页面跳转 **********/
	private void goToNextPage(int selectedpos) {
		try {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The index must address dataObjects; an out-of-range index or a failed conversion is
			// caught below and shown as a toast.
			OrderModel _orderModel = (OrderModel) JsonParserToModel.fromJsonToJava(
					dataObjects.get(selectedpos), OrderModel.class);

			// Tells the detail screen which tab the row came from.
			if (_isOffline) {
				intent.putExtra("IsOfflineOrder", true);
			} else {
				intent.putExtra("IsOfflineOrder", false);
			}
			bundle.putSerializable("DeatilInfoModel", _orderModel);
			intent.putExtras(bundle);
			intent.setClass(MyOrderListActivity_New.this, DetailOrder.class);

			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(MyOrderListActivity_New.this,
					"提示消息：" + e.getMessage());
		}
	}

	/************ 搜索条件转化为Json ********************/
	private String getSearchParam() {
		// Builds a JSON array with at most one condition, state, from the active tab header's tag;
		// a code that is not positive, such as -1, gives an empty array. Example: tag 65 on the
		// offline tab gives one state condition with value 65.
		List<SearchParamModel> searchConditionlst = new ArrayList<SearchParamModel>();
		int status =0;
		String statusStr = "";
		if (_isOffline) {// 线下
			statusStr = txtOfflineStatus.getTag().toString();
			if (statusStr != null && !statusStr.isEmpty()) {
				status = Integer.parseInt(statusStr);
			}
			if (status > 0) {
				searchConditionlst.add(new SearchParamModel("state",
						status + "", ""));
			}
		} else {// 线上
			statusStr = txtOnlineStatus.getTag().toString();
			if (statusStr != null && !statusStr.isEmpty()) {
				status = Integer.parseInt(statusStr);
			}
			if (status > 0) {
				searchConditionlst.add(new SearchParamModel("state",
						status + "", ""));
			}
		}

		Gson gson = new Gson();
		return gson.toJson(searchConditionlst);
	}

	/************* 刷新数据 ********************/
	private void refreshData(String methodname) {
		// Resets paging and empties the lists, redrawing at once so old rows disappear before the
		// new reply arrives.
		pageindex = 1;
		requestSeq++;
		pagesize = 10;
		mDatas.clear();
		dataObjects.clear();
		orderModelList.clear();
		mAdapter.notifyDataSetChanged();

		getData(methodname);
	}

	/*********** 获取数据数据 ************/
	private void getData(String methodname) {
		// Captured so onResponse can tell whether a newer refresh has started since this request
		// was sent.
		final int seq = requestSeq;
		try {
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("userid", spUtil.getUserID() + "");
			// paramlist goes in as a JSON string nested inside the body, not as an array.
			jsonParam.put("paramlist", getSearchParam());
			jsonParam.put("orderby", "");
			jsonParam.put("page", pageindex);
			jsonParam.put("rows", pagesize);

			OkHttpClientManager.postAsyn(methodname, jsonParam.toString(),
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
							T.showShort(MyOrderListActivity_New.this,
									"请求错误" + e.getMessage());
							// Message 0 ends the pull indicator without touching the rows.
							handler.sendEmptyMessage(0);
						}

						@Override
						public void onResponse(String response) {
							// A refresh happened after this request, so its rows would mix into
							// the new list.
							if (seq != requestSeq) return;
							getOrderList(response);
						}
					});
		} catch (JSONException e1) {
			e1.printStackTrace();
			T.showShort(MyOrderListActivity_New.this,
					"请求错误" + e1.getMessage());
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Expects status, data.page and data.list; status 0 appends every row to all three lists and
	 * signals a redraw, while any other status toasts the server's message.
	 */
	private void getOrderList(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			int status = jo.getInt("status");
			if (status == 0) {
				JSONObject hoveDataObject = jo.getJSONObject("data");
				// Example: a reply for page 2 sets pageindex to 3 for the next pull from the end.
				pageindex = hoveDataObject.getInt("page") + 1;// 便于处理分页

				JSONArray dataJSON = hoveDataObject.getJSONArray("list");
				for (int i = 0; i < dataJSON.length(); i++) {
					// The raw row is kept beside its model so screens opened later convert from
					// the exact server JSON.
					dataObjects.add(dataJSON.getJSONObject(i));
					OrderModel _order = (OrderModel) JsonParserToModel.fromJsonToJava(
							dataJSON.getJSONObject(i), OrderModel.class);
					mDatas.add(_order);
					orderModelList.add(_order);
				}

				handler.sendEmptyMessage(1);
			} else {
				T.showShort(MyOrderListActivity_New.this,
						jo.getString("message"));
				handler.sendEmptyMessage(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			T.showShort(MyOrderListActivity_New.this, e.getMessage());
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(MyOrderListActivity_New.this, e.getMessage());
			handler.sendEmptyMessage(0);
		}
	}

}
