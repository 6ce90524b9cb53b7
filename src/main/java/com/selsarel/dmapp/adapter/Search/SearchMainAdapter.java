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
 * 筛选一级列表，选中项白底橙字，其余灰底。
 */
public class SearchMainAdapter extends BaseAdapter {
	private Context context;
	private List<SearchModel> list;
	private int layoutRes;
	private int selectItem = -1;

	/**
	 * The last argument is false at every call site and changes nothing.
	 */
	public SearchMainAdapter(Context context, List<SearchModel> list, int layoutRes, boolean hasImg) {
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
		TextView txt = helper.getView(R.id.search_mainitem_txt);
		txt.setText(list.get(position).getName());
		if (position == selectItem) {
			helper.getView(R.id.search_mainitem_layout).setBackgroundColor(Color.WHITE);
			txt.setTextColor(Color.parseColor("#FE552E"));
		} else {
			helper.getView(R.id.search_mainitem_layout).setBackgroundColor(Color.parseColor("#F2F2F2"));
			txt.setTextColor(Color.parseColor("#666666"));
		}
		return helper.getConvertView();
	}
}
