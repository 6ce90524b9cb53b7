/*
 * Tests the resume list for company 1. It adds one public resume, checks that public resumes are
 * listed and a private one is not, and filters by salary so that only the added resume remains. It
 * then opens that resume's detail. Finally it adds a sex filter from the "more" popup, which
 * leaves no match.
 */
package com.selsarel.dmapp.activity.ad.OnlineInfoList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.detail.DetailJianli;
import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ResumeListActivityTest {

	@Test
	public void listsPublicResumesFiltersBySalaryAndSexAndOpensOne() throws Exception {
		Browse.selectCompany(1);
		// A public resume added straight to the resumes list, with salary text "8000元以上" and sex
		// 0.
		StandInServer.list("resumes").add(JsonParser.parseString("{\"id\":9501,\"name\":\"高薪张\",\"sex\":0,\"birthday\":\"1990-01-01\","
				+ "\"worksalary\":\"8000元以上\",\"workposition\":\"经理\",\"jobdesc\":\"十年管理\",\"ispublic\":1,\"createtime\":\"2026-12-01\"}"));
		Activity activity = AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), ResumeListActivity.class));
		AppRunner.run(1000);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.resumelist_list);
		List<String> rows = Browse.rows(list, R.id.itemnormal_txtTitle);
		// `containsAll` rather than equality, since the seeded resumes are listed too; each row is
		// the name, two spaces, "求职：" and the position.
		assertTrue(rows.containsAll(Arrays.asList("李明  求职： 销售代表", "王芳  求职： 文员", "高薪张  求职： 经理")));
		assertFalse(rows.contains("赵强  求职： 货车司机")); // not public

		activity.findViewById(R.id.resumelist_layoutSalary).performClick();
		// Salary entry 5 keeps only the resume just added.
		ListFiltersTest.pick((ListView) ListFiltersTest.latestPopup().getContentView(), 5); // 8000元以上
		assertEquals(Arrays.asList("高薪张  求职： 经理"), Browse.rows(list, R.id.itemnormal_txtTitle));
		Browse.clickRow(list, 0);
		Activity detail = AppRunner.launch(shadowOf(activity).getNextStartedActivity());
		assertEquals(DetailJianli.class, detail.getClass());
		assertEquals("高薪张", ((TextView) detail.findViewById(R.id.detailjianli_txtTitle)).getText().toString());

		activity.findViewById(R.id.resumelist_layoutMore).performClick();
		View more = ListFiltersTest.latestPopup().getContentView();
		((Spinner) more.findViewById(R.id.popresume_spSex)).setSelection(2); // 女, sent as 1
		// Sex position 2 is sent as 1. Together with the salary filter still in place, nothing
		// matches, since the one resume above 8000 has sex 0.
		more.findViewById(R.id.popresume_btnSearch).performClick();
		AppRunner.run(1000);
		assertEquals(0, Browse.rows(list, R.id.itemnormal_txtTitle).size());
	}
}
