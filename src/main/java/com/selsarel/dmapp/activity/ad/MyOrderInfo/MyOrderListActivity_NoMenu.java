/*
 * Shows a titled top bar over a list that can be pulled from either end but loads no rows. Each
 * pull starts a GetDataTask that waits about two seconds off the main thread and then ends the
 * refresh indicator.
 */
package com.selsarel.dmapp.activity.ad.MyOrderInfo;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.entity.underlinemodel.OrderModel;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshBase;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;
import com.selsarel.dmapp.view.topbar.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的广告一览
 */
public class MyOrderListActivity_NoMenu extends Activity {
	private TopBarView topBar;
	private PullToRefreshListView mPullRefreshListView;
	private CommonAdapter mAdapter;
	private List<OrderModel> mDatas = new ArrayList<OrderModel>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_ad_myorderlist_nomenu);

		initView();
	}

	private void initView() {
		topBar = (TopBarView) this.findViewById(R.id.id_topBar);
		topBar.isBackAndTitle("我的订单");

		mPullRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.myorder_listMyorderOld);
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A new task for each pull, since an AsyncTask instance can be executed
						// only once.
						new GetDataTask().execute();
					}
				});

		initList();
	}

	private void initList() {
	}

	/**
	 * Returns null and changes no list data; its only effect is the delay before onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {

			try {
				// Simulates a background job.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Runs on the main thread after the wait and clears the pull indicator.
			mPullRefreshListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
