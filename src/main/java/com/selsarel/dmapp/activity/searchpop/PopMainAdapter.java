package com.selsarel.dmapp.activity.searchpop;

import android.content.Context;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.Arrays;

/**
 * 下拉选项列表。addItemList replaces the items, because callers index the new array by the
 * clicked position.
 */
public class PopMainAdapter extends CommonAdapter<String> {

	public PopMainAdapter(Context context, String[] items) {
		super(context, Arrays.asList(items), R.layout.item_pop_list);
	}

	public void addItemList(String[] items) {
		mDatas = Arrays.asList(items);
	}

	@Override
	public void convert(ViewHolder helper, String item) {
		helper.setText(R.id.poplistitem_txtName, item);
	}
}
