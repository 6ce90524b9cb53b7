/*
 * Renders the single second-level filter list, showing each option's name and colouring it by
 * whether its row is the selected one tracked by the parent adapter.
 */
package com.selsarel.dmapp.adapter.Search;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.List;

/**
 * 筛选二级列表（单列表），选中项橙字。
 */
public class SearchMoreAdapter extends SearchMainAdapter {

	public SearchMoreAdapter(Context context, List<SearchModel> list, int layoutRes) {
		super(context, list, layoutRes, false);
	}

	@Override
	public void convert(ViewHolder helper, SearchModel item) {
		TextView txt = helper.getView(R.id.search_moreitem_txt);
		txt.setText(item.getName());
		// Only the row whose position equals the inherited selectItem turns orange; every other
		// row is redrawn grey whenever it is bound.
		txt.setTextColor(helper.getPosition() == selectItem ? Color.parseColor("#FE552E") : Color.parseColor("#666666"));
	}
}
