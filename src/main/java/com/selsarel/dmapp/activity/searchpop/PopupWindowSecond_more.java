/*
 * Two-level channel picker in a popup whose height is set to 500 pixels. The left list shows the
 * children of the channel pid given to the constructor. Tapping a left entry rebuilds the right
 * list with that channel's children below a leading catch-all row. Tapping a right entry sends one
 * SearchParamModel and the entry's pname to secondcallBack.ButtonClick. firstChannel,
 * secondChannel and both adapters are shared between initSecondChannel and the two click
 * listeners.
 */
package com.selsarel.dmapp.activity.searchpop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.Search.SearchMainAdapter;
import com.selsarel.dmapp.adapter.Search.SearchModel;
import com.selsarel.dmapp.adapter.Search.SearchMoreAdapter;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;

import java.util.ArrayList;
import java.util.List;

public class PopupWindowSecond_more extends BasePopupWindow implements View.OnClickListener {
	/**
	 * Parent channel id whose children fill the first list; initViewbyId queries the database with
	 * it.
	 */
	private int _pid = 0;

	private ListView listFirst;
	private ListView listSecond;

	private SearchMainAdapter firstadapter;
	private SearchMoreAdapter secondadapter;

	private List<SearchModel> firstChannel = new ArrayList<SearchModel>();
	private List<SearchModel> secondChannel = new ArrayList<SearchModel>();

	private DBhelper dBhelper;

	public PopupWindowSecond_more(Context context, int pid) {
		super(context);
		_pid = pid;
		// _pid and dBhelper must be set before initViewbyId runs, because it queries the database
		// with both.
		dBhelper = new DBhelper(context);
		this.context = context;
		conentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popupwindowsecond_more, null);
		setContentView(conentView);
		setHeight(500); // 设置Popupwindow高度
		initViewbyId();
	}

	private void initViewbyId() {
		// The first entry is preselected and its children are loaded at once, so this query must
		// return at least one channel for the window to build.
		firstChannel = dBhelper.getChildrenChannel_Search(_pid);
		listFirst = (ListView) conentView.findViewById(R.id.popupwindowsecond_listFirst);
		listSecond = (ListView) conentView.findViewById(R.id.popupwindowsecond_listSecond);
		FirstChannelClick firstChannelClick = new FirstChannelClick();
		listFirst.setOnItemClickListener(firstChannelClick);
		SecondChannelClick secondChannelClick = new SecondChannelClick();
		listSecond.setOnItemClickListener(secondChannelClick);

		// 初始化一级
		firstadapter = new SearchMainAdapter(context, firstChannel, R.layout.item_pop_channellist, false);
		firstadapter.setSelectItem(0);
		listFirst.setAdapter(firstadapter);
		// 初始化二级
		initSecondChannel(firstChannel.get(0).getName(), firstChannel.get(0).getId());
	}

	/**
	 * A name containing 兼职 uses a separate query that takes no pid; other names are queried by pid
	 * and name. A null or empty result still leaves the catch-all row as the only entry.
	 */
	private void initSecondChannel(String name, int pid) {
		List<SearchModel> chinldren = new ArrayList<SearchModel>();
		if (name.contains("兼职")) {
			chinldren = dBhelper.getChildrenChannel_Search_Jianzhi();
		} else {
			chinldren = dBhelper.getChildrenChannel_SearchWithPName(pid, name);
		}
		if (chinldren == null || chinldren.size() == 0) {
			chinldren = new ArrayList<SearchModel>();
		}
		// A new list and adapter are made on every call, so SecondChannelClick always indexes the
		// list behind the adapter being shown.
		secondChannel = new ArrayList<SearchModel>();

		// The catch-all row takes pid as both of its first two constructor arguments, and its name
		// is the parent name plus 全部 so the click handler recognises it.
		secondChannel.add(new SearchModel(pid, pid, name + "全部", "", name));
		secondChannel.addAll(chinldren);
		secondadapter = new SearchMoreAdapter(context, secondChannel, R.layout.search_listitem_more);
		listSecond.setAdapter(secondadapter);
		secondadapter.notifyDataSetChanged();// 通知
	}

	/*
	 * 一级列表点击事件
	 */
	private class FirstChannelClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The second list is rebuilt from the tapped channel's name and id before the
			// highlight moves to it.
			initSecondChannel(firstChannel.get(position).getName(), firstChannel.get(position).getId());
			firstadapter.setSelectItem(position);
			firstadapter.notifyDataSetChanged();// 通知
		}
	}

	/*
	 * 二级列表点击事件
	 */
	private class SecondChannelClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 返回给主界面数据
			secondadapter.setSelectItem(position);// 选中
			String searchtxt = secondChannel.get(position).getName();
			List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>();
			// Any row whose name ends in 全部, not only the leading catch-all row, is sent as a
			// channelid filter using its id. Every other row is sent as a detailtype filter
			// carrying its name.
			if (searchtxt.endsWith("全部")) {
				SearchParamModel detailtypeparam = new SearchParamModel();
				detailtypeparam.setField("channelid");
				detailtypeparam.setValue(secondChannel.get(position).getId() + "");
				searchParamModelList.add(detailtypeparam);
			} else {
				SearchParamModel detailtypeparam = new SearchParamModel();
				detailtypeparam.setField("detailtype");
				detailtypeparam.setValue(searchtxt);
				searchParamModelList.add(detailtypeparam);
			}
			secondcallBack.ButtonClick(searchParamModelList, secondChannel.get(position).getPname());
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

}
