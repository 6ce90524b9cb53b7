/*
 * Shows that PullToRefreshListView places its pull header before the data rows of its inner
 * ListView. An item click therefore arrives with a position one higher than the data index, and a
 * listener has to subtract 1.
 */
package com.selsarel.dmapp.view.pulltorefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

	@Test
	public void itemClicksArriveOneBased() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<String> data = Arrays.asList("第一条", "第二条");
		final String[] clicked = new String[1];
		// No attribute set: the view is built from code, not inflated from a layout.
		PullToRefreshListView list = new PullToRefreshListView(activity, null);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, data));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// What the list screens do.
				clicked[0] = data.get(position - 1);
			}
		});
		// Without measure and layout the ListView creates no child rows, so the search below would
		// find nothing and row would stay null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);

		// The inner ListView is read straight from the field; the test sits in the same package.
		ListView listView = list.mRefreshableView;
		View row = null;
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			// simple_list_item_1 rows are plain TextViews, so the first data row is the one
			// showing "第一条".
			if (child instanceof TextView && "第一条".equals(((TextView) child).getText().toString())) {
				row = child;
			}
		}
		// The pull header sits before the first data row.
		int position = listView.getPositionForView(row);
		// The header takes position 0, so the first data row is at 1.
		assertEquals(1, position);
		// performItemClick gives true only because a click listener is set.
		assertTrue(listView.performItemClick(row, position, listView.getItemIdAtPosition(position)));
		assertEquals("第一条", clicked[0]);
	}
}
