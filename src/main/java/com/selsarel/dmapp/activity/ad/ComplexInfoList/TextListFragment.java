/*
 * Text tab of the list screen. It loads pages of entries with JSON POST requests and shows title,
 * description and release time in a pull-to-refresh list. Pulling from the start calls refreshData
 * to reset paging and clear the data; pulling from the end calls getData for the next page. Both
 * pass the response to getOrderList, which appends rows and messages the handler. Tapping a row,
 * or choosing the popup action on a row's icon, opens a detail screen picked by the row's root id,
 * with the row's raw JSON parsed into the matching model.
 */
package com.selsarel.dmapp.activity.ad.ComplexInfoList;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.detail.DetailCommon;
import com.selsarel.dmapp.activity.detail.DetailFangchan;
import com.selsarel.dmapp.activity.detail.DetailZhaopin;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.entity.onlinemodel.CommonModelOnline;
import com.selsarel.dmapp.entity.onlinemodel.FangchanModelOnline;
import com.selsarel.dmapp.entity.onlinemodel.OnlineBaseModel;
import com.selsarel.dmapp.entity.onlinemodel.ZhaopinModelOnline;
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

public class TextListFragment extends AbsListViewBaseFragment
{
	public static final int INDEX = 0;
	private CommonAdapter mAdapter;
	/**
	 * Rows bound to the adapter; kept index-aligned with dataObjects, because getOrderList appends
	 * to both in one loop.
	 */
	private List<OnlineBaseModel> mDatas = new ArrayList<OnlineBaseModel>();
	/**
	 * Raw JSON for each row, kept so that the detail screens can be given a full model parsed from
	 * it.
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
	/**
	 * Row whose popup icon was tapped last; set in the icon listener and used to hide its popup.
	 */
	ViewHolder selectedViewHolder;

	/**
	 * Bound to the looper of the thread that constructs the fragment, so list view updates run
	 * there rather than on the callback's thread; what 1 also notifies the adapter, any other
	 * value only stops the refresh indicator.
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

		mView = inflater.inflate(R.layout.f_page_textlist, container, false);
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
				// Tags are parsed as integers, so a missing or non-numeric tag throws here; index
				// picks the row in mDatas and dataObjects.
				int id = Integer.parseInt(v.getTag(R.id.tag_selectedid)
						.toString());
				int index = Integer.parseInt(v
						.getTag(R.id.tag_selectedindex).toString());
		
				// Opens the detail screen before the popup of the row that showed it is hidden.
				goToNextPage(id, index);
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
				.findViewById(R.id.textlist_List);

		// BOTH enables pulls from either end; the listener tells them apart by the current mode.
		listView.setMode(Mode.BOTH);
		// 下拉上拉监听
		listView.setOnRefreshListener(new OnRefreshListener<ListView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Pull from the end appends the next page; any other mode reloads from page 1.
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END)
				{
					getData();
				} else
				{
					refreshData();
				}

			}
		});

		// The adapter is backed by mDatas itself, so rows appear once the lists change and
		// notifyDataSetChanged is called.
		listView.setAdapter(mAdapter = new CommonAdapter<OnlineBaseModel>(
				mainActivity, mDatas, R.layout.item_list_textorder)
		{
			@Override
			public void convert(final ViewHolder helper, final OnlineBaseModel item)
			{
				helper.setText(R.id.textorder_txtTitle, item.getTitle());
				helper.setText(R.id.textorder_txtDec, item.getDesc());
				helper.setText(R.id.textorder_txtTime, item.getReleasetime());

				ImageView pop = (ImageView) helper.getConvertView()
						.findViewById(R.id.textorder_imgPopicon);
				// The layout may lack the popup icon, in which case the row gets no popup.
				if (pop != null)
					pop.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View v)
						{
							// Recorded so that PopItemClick can hide this row's popup after
							// handling the choice.
							selectedViewHolder = helper;
							// The item id is passed as a string; the popup's listener is
							// popItemClick.
							helper.showPopupWindow(true, v, popItemClick,""+item.getId());
						}
					});
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// List positions are offset by one from the data, so position 1 maps to index 0 of
				// mDatas and dataObjects.
				goToNextPage2(mDatas.get(position-1), position-1);
			}
		});

		refreshData();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Opens the detail screen for a row. Root id 1 parses the raw JSON into ZhaopinModelOnline for
	 * DetailZhaopin, 2 parses into FangchanModelOnline for DetailFangchan, and any other value
	 * parses into CommonModelOnline for DetailCommon. The model travels under the key
	 * DeatilInfoModel. Any exception, such as an index outside dataObjects, is printed and no
	 * screen opens.
	 */
	private void goToNextPage2(OnlineBaseModel onlineBaseModel, int index)
	{
		try
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if (onlineBaseModel.getRootid() == 1)// 招聘
			{
				ZhaopinModelOnline zhaopinModel = (ZhaopinModelOnline) JsonParserToModel
						.fromJsonToJava(dataObjects.get(index),
								ZhaopinModelOnline.class);

				bundle.putSerializable("DeatilInfoModel", zhaopinModel);
				intent.putExtras(bundle);

				intent.setClass(mainActivity, DetailZhaopin.class);
			} else if (onlineBaseModel.getRootid() == 2)
			{
				FangchanModelOnline fangchanModel = (FangchanModelOnline) JsonParserToModel
						.fromJsonToJava(
								(JSONObject) dataObjects.get(index),
								FangchanModelOnline.class);

				bundle.putSerializable("DeatilInfoModel", fangchanModel);
				intent.putExtras(bundle);

				intent.setClass(mainActivity, DetailFangchan.class);
			} else
			{
				CommonModelOnline commonModelOnline = (CommonModelOnline) JsonParserToModel
						.fromJsonToJava(
								(JSONObject) dataObjects.get(index),
								CommonModelOnline.class);

				bundle.putSerializable("DeatilInfoModel", commonModelOnline);
				intent.putExtras(bundle);

				intent.setClass(mainActivity, DetailCommon.class);
			}

			startActivity(intent);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Same routing as goToNextPage2, but looks the model up by index in mDatas; the id argument is
	 * not read.
	 */
	private void goToNextPage(int id, int index)
	{
		try
		{
			OnlineBaseModel onlineBaseModel = mDatas.get(index);
			
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			if (onlineBaseModel.getRootid() == 1)// 招聘
			{
				ZhaopinModelOnline zhaopinModel = (ZhaopinModelOnline) JsonParserToModel
						.fromJsonToJava(dataObjects.get(index),
								ZhaopinModelOnline.class);

				bundle.putSerializable("DeatilInfoModel", zhaopinModel);
				intent.putExtras(bundle);

				intent.setClass(mainActivity, DetailZhaopin.class);
			} else if (onlineBaseModel.getRootid() == 2)
			{
				FangchanModelOnline fangchanModel = (FangchanModelOnline) JsonParserToModel
						.fromJsonToJava(
								(JSONObject) dataObjects.get(index),
								FangchanModelOnline.class);

				bundle.putSerializable("DeatilInfoModel", fangchanModel);
				intent.putExtras(bundle);

				intent.setClass(mainActivity, DetailFangchan.class);
			} else
			{
				CommonModelOnline commonModelOnline = (CommonModelOnline) JsonParserToModel
						.fromJsonToJava(
								(JSONObject) dataObjects.get(index),
								CommonModelOnline.class);

				bundle.putSerializable("DeatilInfoModel", commonModelOnline);
				intent.putExtras(bundle);

				intent.setClass(mainActivity, DetailCommon.class);
			}

			startActivity(intent);

		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private void refreshData()
	{
		try
		{
			// Resets paging before the request is built, so this request always asks for page 1
			// with 10 rows.
			pageindex = 1;
			// Increment makes a next-page request still in flight fail the seq check in getData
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
			json.put("channelid", channelid);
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
							// A refresh since this request was sent has cleared the lists, so this
							// older page is not appended.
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
	 * Parses a list response and appends its rows. Status 0 is success. Then pageindex becomes the
	 * returned page plus one (page 3 gives 4), each element is added as raw JSON and as a parsed
	 * model, and message 1 is sent. Any other status, or any exception while parsing, sends
	 * message 0 and shows the error text.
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
				// An empty list adds nothing but still sends message 1, so the indicator stops and
				// the adapter is notified.
				if (dataJSON.length() > 0)
				{

					for (int i = 0; i < dataJSON.length(); i++)
					{
						// Appended in the same step as the model, so that index i means the same
						// row in both lists, which the detail routing relies on.
						dataObjects.add((JSONObject) dataJSON
								.getJSONObject(i));
						OnlineBaseModel orderModel = (OnlineBaseModel) JsonParserToModel
								.fromJsonToJava(
										(JSONObject) dataJSON
												.getJSONObject(i),
										OnlineBaseModel.class);
						mDatas.add(orderModel);
					}
				}
				handler.sendEmptyMessage(1);
			} else
			{
				handler.sendEmptyMessage(0);
				T.showShort(mainActivity,
						"请求数据出错：" + json.getString("message"));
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
