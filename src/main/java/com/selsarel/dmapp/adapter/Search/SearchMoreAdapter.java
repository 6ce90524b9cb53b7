package com.selsarel.dmapp.adapter.Search;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.List;

/**
 * 筛选二级列表（单列表），选中项橙字。
 */
public class SearchMoreAdapter extends BaseAdapter {
	private Context context;
	private List<SearchModel> list;
	private int layoutRes;
	private int selectItem = -1;

	public SearchMoreAdapter(Context context, List<SearchModel> list, int layoutRes) {
		this.context = context;
		this.list = list;
		this.layoutRes = layoutRes;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder helper = ViewHolder.get(context, convertView, parent, layoutRes, position);
		TextView txt = helper.getView(R.id.search_moreitem_txt);
		txt.setText(list.get(position).getName());
		txt.setTextColor(position == selectItem ? Color.parseColor("#FE552E") : Color.parseColor("#666666"));
		return helper.getConvertView();
	}
}
