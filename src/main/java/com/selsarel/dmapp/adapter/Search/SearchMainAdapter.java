/*
 * First-level filter list. Each row shows the item name; the row at selectItem gets a white
 * background with orange text, and the other rows get grey. setSelectItem stores the index and
 * redraws, and -1, the start value, highlights no row.
 */
package com.selsarel.dmapp.adapter.Search;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.List;

/**
 * 筛选一级列表，选中项白底橙字，其余灰底。
 */
public class SearchMainAdapter extends CommonAdapter<SearchModel> {
	protected int selectItem = -1;

	/**
	 * The last argument is false at every call site and changes nothing.
	 */
	public SearchMainAdapter(Context context, List<SearchModel> list, int layoutRes, boolean hasImg) {
		super(context, list, layoutRes);
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
		// Redraws every row, so the previous highlight is cleared as well.
		notifyDataSetChanged();
	}

	@Override
	public void convert(ViewHolder helper, SearchModel item) {
		TextView txt = helper.getView(R.id.search_mainitem_txt);
		txt.setText(item.getName());
		// Compares with the holder's position, which ViewHolder.get receives for each row.
		if (helper.getPosition() == selectItem) {
			helper.getView(R.id.search_mainitem_layout).setBackgroundColor(Color.WHITE);
			txt.setTextColor(Color.parseColor("#FE552E"));
		} else {
			helper.getView(R.id.search_mainitem_layout).setBackgroundColor(Color.parseColor("#F2F2F2"));
			txt.setTextColor(Color.parseColor("#666666"));
		}
	}
}
