/*
 * Builds a TypeLayout from maps that each carry a name and a channel id, then checks its grid
 * adapter. Each name view must carry its item's id as a tag. This must hold both when a new row is
 * created and when a row from another item is passed back in for reuse.
 */
package com.selsarel.dmapp.view.type;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.selsarel.dmapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TypeLayoutTest {

	@Test
	public void eachItemCarriesItsChannelIdAsTagAlsoWhenItsRowIsReused() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		for (String[] item : new String[][] { { "销售/业务", "20" }, { "普工/技工", "21" } }) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", item[0]);
			map.put("id", item[1]);
			datas.add(map);
		}
		TypeLayout typeLayout = new TypeLayout(activity, datas, "销售服务类", null, null);
		ListAdapter adapter = ((GridView) typeLayout.findViewById(R.id.type_gridType)).getAdapter();

		// A null convertView makes the adapter create a new row for item 0.
		View row = adapter.getView(0, null, null);
		assertEquals("20", row.findViewById(R.id.gridType_txtName).getTag());
		// SecondColumnActivity reads the clicked name's tag as the channel id.
		row = adapter.getView(1, row, null);
		// Item 1 reuses item 0's row, so the tag must be overwritten with 21 and not left at 20.
		assertEquals("21", row.findViewById(R.id.gridType_txtName).getTag());
	}
}
