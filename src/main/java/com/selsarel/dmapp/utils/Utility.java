/*
 * Sets a GridView's height from the measured height of its rows so that it can be shown in full
 * inside a scroll container.
 */
package com.selsarel.dmapp.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class Utility {

	/**
	 * 按行数算出 GridView 的高度，使它在 ScrollView 中完整显示
	 */
	public static void setListViewHeightBasedOnChildren(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		// Before layout getNumColumns can be zero or negative, so it falls back to 1.
		int numColumns = gridView.getNumColumns() > 0 ? gridView.getNumColumns() : 1;
		int totalHeight = 0;
		// One view is measured per row (the first item in each row), e.g. 7 items in 3 columns
		// measure items 0, 3 and 6; this assumes each row is as tall as its first item.
		for (int i = 0; i < adapter.getCount(); i += numColumns) {
			View item = adapter.getView(i, null, gridView);
			// measure(0, 0) measures without limits in either direction.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight + gridView.getPaddingTop() + gridView.getPaddingBottom();
		gridView.setLayoutParams(params);
	}
}
