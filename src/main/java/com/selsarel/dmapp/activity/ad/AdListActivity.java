/*
 * Shows a list screen with a pull-to-refresh, swipe-menu list of OnlineBaseModel rows and a row of
 * filter headers above it. onCreate sets the layout, then intiView wires the top bar, the order
 * and type drop-down lists and their adapters. Last, initSListView builds the main list, its row
 * binding, its swipe menu and its click handlers. The header click handler and OnlyListOnItemclick
 * share orderflag and typeflag to track which drop-down is open and to swap the header arrow to
 * match.
 */
package com.selsarel.dmapp.activity.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.MyOrderInfo.OrderDetailActivity;
import com.selsarel.dmapp.activity.sys.PhotoViewActivity;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.adapter.Search.SearchMainAdapter;
import com.selsarel.dmapp.adapter.Search.SearchModel;
import com.selsarel.dmapp.adapter.Search.SearchMoreAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.onlinemodel.OnlineBaseModel;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.view.pulltorefershswipemenulistview.PullToRefreshSwipeMenuListView;
import com.selsarel.dmapp.view.swipe.SwipeMenu;
import com.selsarel.dmapp.view.swipe.SwipeMenuCreator;
import com.selsarel.dmapp.view.swipe.SwipeMenuItem;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

//广告列表
public class AdListActivity extends Activity implements PullToRefreshSwipeMenuListView.IXListViewListener, OnClickListener {

	/**
	 * Row adapter over mDatas. It is assigned in initSListView and used by the swipe-delete
	 * handler and onLoadMore to redraw rows.
	 */
	private CommonAdapter<OnlineBaseModel> mAdapter;
	private PullToRefreshSwipeMenuListView mListView;
	private LocalStorageUtil spUtil;
	private int aaa = 11;
	/**
	 * Backing list for mAdapter. Rows removed from it disappear once the adapter is notified.
	 */
	private List<OnlineBaseModel> mDatas = new ArrayList<OnlineBaseModel>();
	private TextView searchOrder, searchType, searchArea;
	private LinearLayout searchListype, searchListarea;
	private ListView searchListorder, typelist1, typelist2, arealist1, arealist2;
	/**
	 * Items for the order drop-down. orderadapter is built over this list, so entries added here
	 * show after that adapter is notified.
	 */
	List<SearchModel> listorder = new ArrayList<>();
	List<SearchModel> listtype = new ArrayList<>();
	List<SearchModel> listtypeone = new ArrayList<>();
	/**
	 * Open state of each drop-down: true while its list is visible and its header shows the up
	 * arrow.
	 */
	private boolean orderflag = false, typeflag = false, areaflag = false;
	private SearchMoreAdapter orderadapter;
	private SearchMainAdapter typeadapter1;
	private SearchMoreAdapter typeadapter2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_ad_list);
		orderadapter = null;
		typeadapter1 = null;
		typeadapter2 = null;
		spUtil = MyApplication.getInstance().getSpUtil();
		// Must come after setContentView, because intiView looks up every view by id in that
		// layout.
		intiView();
	}

	private void intiView() {
		TopBarView topBar = (TopBarView) findViewById(R.id.id_topBar);
		topBar.isBackAndTitle("信息列表");
		topBar.getBackImg().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A single listener instance handles item clicks on the order drop-down.
		OnlyListOnItemclick onlyListOnItemclick = new OnlyListOnItemclick();

		searchArea = (TextView) findViewById(R.id.adlist_searchArea);
		searchArea.setOnClickListener(this);
		searchType = (TextView) findViewById(R.id.adlist_searchType);
		searchType.setOnClickListener(this);
		searchOrder = (TextView) findViewById(R.id.adlist_searchOrder);
		searchOrder.setOnClickListener(this);
		searchListarea = (LinearLayout) findViewById(R.id.adlist_searchListarea);
		searchListype = (LinearLayout) findViewById(R.id.adlist_searchListtype);

		searchListorder = (ListView) findViewById(R.id.adlist_searchListorder);

		// orderadapter must exist before any header tap, since the order branch of onClick calls
		// notifyDataSetChanged on it without a null check.
		orderadapter = new SearchMoreAdapter(this, listorder, R.layout.search_listitem_more);
		searchListorder.setAdapter(orderadapter);
		searchListorder.setOnItemClickListener(onlyListOnItemclick);

		typelist1 = (ListView) findViewById(R.id.adlist_typelist1);
		typelist2 = (ListView) findViewById(R.id.adlist_typelist2);

		initTypeone();

		typeadapter1 = new SearchMainAdapter(this, typedatalist, R.layout.item_pop_channellist,false);
		// The first entry of the first-level type list starts out selected.
		typeadapter1.setSelectItem(0);
		typelist1.setAdapter(typeadapter1);

		arealist1 = (ListView) findViewById(R.id.adlist_arealist1);
		arealist2 = (ListView) findViewById(R.id.adlist_arealist2);

		initSListView();

	}

	/**
	 * Builds the main list. It turns on both pull-to-refresh and load-more with this activity as
	 * listener, binds each OnlineBaseModel to a row, adds a two-button swipe menu, and opens the
	 * order detail screen on a row tap.
	 */
	private void initSListView() {

		mListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.adlist_Ads);
		// Routes pull gestures to onRefresh and onLoadMore below.
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);

		for (int i = 0; i < 10; i++) {
		}

		mListView.setAdapter(mAdapter = new CommonAdapter<OnlineBaseModel>(this, mDatas,R.layout.layout_list_item) {
			@Override
			public void convert(ViewHolder helper, final OnlineBaseModel item) {
				helper.setText(R.id.id_tv_title, item.getTitle());
				helper.setText(R.id.id_tv_describe, item.getDesc());
				helper.setText(R.id.id_tv_status, item.getPersonphone());

				helper.setImageByUrl(R.id.id_img, item.getFirstimage());

				// Infotype 1 shows the VIP badge. Other values hide it, so recycled rows do not
				// keep it.
				if (item.getInfotype() == 1) {
					helper.getView(R.id.id_img_vip).setVisibility(View.VISIBLE);
					helper.setImageResource(R.id.id_img_vip, R.drawable.iconfontvip);
				} else {
					helper.getView(R.id.id_img_vip).setVisibility(View.GONE);
				}

				// The listener is set again on every bind, so a recycled row opens the image of
				// the item it now shows. The same URL goes to the photo view as the ImgUrl extra.
				helper.getView(R.id.id_img).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(AdListActivity.this, PhotoViewActivity.class);
						intent.putExtra("ImgUrl", item.getFirstimage());
						startActivity(intent);
					}
				});

			}
		});
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Called by the list to build each row's swipe menu. Index 0 is a grey text button and
			// index 1 a red button with the delete icon. Both are 90dp wide, converted to pixels
			// by dp2px.
			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(AdListActivity.this);
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(0xC9, 0xC9, 0xCE)));
				// set item width
				openItem.setWidth(dp2px(90));
				// set item title
				openItem.setTitle("下线");
				// set item title fontsize
				openItem.setTitleSize(18);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(AdListActivity.this);
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);

		// step 2. listener item click event
		mListView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// open
					break;
				case 1:
					// delete
					mDatas.remove(position);
					// Without this redraw the adapter keeps showing the old row count and the
					// removed row.
					mAdapter.notifyDataSetChanged();
					break;
				}
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
            	// Every row opens the same detail screen; the intent carries no row data.
            	startActivity(new Intent(AdListActivity.this, OrderDetailActivity.class));

            }

        });

	}

	/**
	 * Converts dp to pixels using the screen's display metrics, and the int cast drops the
	 * fraction. For example, 90dp at density 1.5 gives 135px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
				.getDisplayMetrics());
	}

	/**
	 * Data for the first-level type list; typeadapter1 is built over it in intiView.
	 */
	List<SearchModel> typedatalist = new ArrayList<>();

	private void initTypeone() {

	}

	@Override
	public void onClick(View v) {

		int btnid = v.getId();

		Drawable drawable = null;
		if (btnid == R.id.adlist_searchOrder) {
			if (!orderflag) {
				drawable = getResources().getDrawable(R.drawable.icon_arrow_up);
				searchListorder.setVisibility(View.VISIBLE);
				// The order list is refreshed each time it opens, so changes to listorder appear.
				orderadapter.notifyDataSetChanged();
				orderflag = true;
			} else {
				drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
				searchListorder.setVisibility(View.GONE);
				orderflag = false;
			}
			// A compound drawable needs bounds before it is drawn. Here they are set to the
			// drawable's minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			searchOrder.setCompoundDrawables(null, null, drawable, null);
		} else {
			drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			searchOrder.setCompoundDrawables(null, null, drawable, null);
			searchListorder.setVisibility(View.GONE);
			orderflag = false;
		}
		if (btnid == R.id.adlist_searchType) {
			if (!typeflag) {
				drawable = getResources().getDrawable(R.drawable.icon_arrow_up);
				searchListype.setVisibility(View.VISIBLE);
				// the second-level type adapter is not set up yet
				if (typeadapter2 != null) {
					typeadapter2.notifyDataSetChanged();
				}
				typeflag = true;
			} else {
				drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
				searchListype.setVisibility(View.GONE);
				typeflag = false;
			}
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			searchType.setCompoundDrawables(null, null, drawable, null);
		} else {
			drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			searchType.setCompoundDrawables(null, null, drawable, null);
			searchListype.setVisibility(View.GONE);
			typeflag = false;
		}

	}

	/**
	 * 类别
	 */

	private void initTypeAdapter(String[] valu1) {

	}

	/**
	 * 所有的ListView事件，只为列表事件
	 */
	private class OnlyListOnItemclick implements OnItemClickListener {

		/**
		 * Marks the tapped order entry, given by arg2, as selected. It then closes the order
		 * drop-down the same way onClick does: down arrow, list hidden, orderflag cleared.
		 */
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			Drawable drawable = null;

			orderadapter.setSelectItem(arg2);

			drawable = getResources().getDrawable(R.drawable.icon_arrow_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			searchOrder.setCompoundDrawables(null, null, drawable, null);
			searchListorder.setVisibility(View.GONE);
			orderflag = false;

		}

	}

	@Override
	public void onRefresh() {
		// Ends the refresh indicator at once; nothing is reloaded.
		mListView.stopRefresh();
	}

	@Override
	public void onLoadMore() {
		// Redraws the rows and ends the load-more footer. mDatas is not extended here.
		mAdapter.notifyDataSetChanged();
		mListView.stopLoadMore();
	}
}
