package com.selsarel.dmapp.activity.release.online;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.selsarel.dmapp.AppRunner;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SmokeTmpTest {
	@BeforeClass
	public static void s() { StandInServer.startOnce(); }

	@Test
	public void all() throws Exception {
		LocalStorageUtil sp = MyApplication.getInstance().getSpUtil();
		sp.setUserID("1"); sp.setComapnyId("1"); sp.setUserPhone("13800000001"); sp.setUserName("t"); sp.setLogonSuccess(true);
		sp.setSelctedCompanyID(1); sp.setSelctedCompanyName("x");
		String[][] cases = {{"6","生意转让","店铺转让"},{"7","商务服务","公司服务"},{"8","装修建材","装修建材"},{"9","教育培训","学历教育"},
			{"11","二手物品","二手家电"},{"12","征婚交友","征婚"},{"13","本地综合","生活信息"},{"4","车辆信息","二手轿车"},{"4","车辆信息","货车客车"},
			{"4","车辆信息","汽车服务"},{"4","车辆信息","摩托电动"},{"3","房产信息","房屋租售"},{"3","房产信息","商铺门面"},{"3","房产信息","写字楼"},{"3","房产信息","厂房仓库"},
			{"2","人才招聘","销售/业务"},{"2","人才招聘","兼职招聘"}};
		DBhelper db = new DBhelper(RuntimeEnvironment.getApplication());
		for (String[] c : cases) {
			try {
				Channel root = null;
				for (Channel ch : db.getAllChannelNoResume()) if (ch.getName().equals(c[1])) root = ch;
				Intent i = new Intent(RuntimeEnvironment.getApplication(), ColumnActivity.class).putExtra("ChannelModel", root);
				Activity col = AppRunner.launch(i);
				Intent f = PublishOnlineTest.clickItem(col, (ListView) col.findViewById(R.id.column_listColumn), c[2]);
				Activity form = AppRunner.launch(f);
				fill(form, form.getWindow().getDecorView());
				int n = StandInServer.list("posts").size();
				View btn = find(form, form.getWindow().getDecorView());
				btn.performClick();
				AppRunner.run(800);
				System.out.println("SMOKE " + c[2] + " " + f.getComponent().getShortClassName() + " toast=" + ShadowToast.getTextOfLatestToast()
					+ " stored=" + (StandInServer.list("posts").size() > n ? PublishOnlineTest.lastPost().toString() : "none"));
			} catch (Throwable t) {
				System.out.println("SMOKE " + c[2] + " EXC " + t);
				t.printStackTrace(System.out);
			}
		}
	}

	static View find(Activity a, View v) {
		if (v.getId() > 0x7f000000 && a.getResources().getResourceEntryName(v.getId()).endsWith("btnCommit")) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View r = find(a, ((ViewGroup) v).getChildAt(i)); if (r != null) return r; }
		return null;
	}

	static void fill(Activity a, View v) {
		if (v instanceof EditText && v.getId() > 0x7f000000) {
			String n = a.getResources().getResourceEntryName(v.getId()).toLowerCase();
			String t = n.contains("phone") ? "13800000002" : n.contains("mail") ? "a@b.cn" : n.contains("title") ? "这是一个足够长的标题" :
				n.matches(".*(price|measure|num|age|money|rent|salary|mileage).*") ? "3" : "文本";
			((EditText) v).setText(t);
		}
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) fill(a, ((ViewGroup) v).getChildAt(i));
	}
}
