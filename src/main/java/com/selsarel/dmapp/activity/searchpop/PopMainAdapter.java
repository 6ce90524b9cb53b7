package com.selsarel.dmapp.activity.searchpop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

/**
 * 下拉选项列表。addItemList replaces the items, because callers index the new array by the
 * clicked position.
 */
public class PopMainAdapter extends BaseAdapter {
	private Context context;
	private String[] items;

	public PopMainAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	public void addItemList(String[] items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder helper = ViewHolder.get(context, convertView, parent, R.layout.item_pop_list, position);
		helper.setText(R.id.poplistitem_txtName, items[position]);
		return helper.getConvertView();
	}
}
