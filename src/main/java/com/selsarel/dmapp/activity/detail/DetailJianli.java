/*
 * Displays one resume, passed in by the starting activity, as read-only text. onCreate reads the
 * JianliModelOnline from the intent before initViewByid runs, because that method fills every text
 * view from it and skips them all when it is null. The title bar's back image is the only control,
 * and it simply closes the screen.
 */
package com.selsarel.dmapp.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.entity.onlinemodel.JianliModelOnline;
import com.selsarel.dmapp.view.topbar.TopBarView;

public class DetailJianli extends Activity {
	/**
	 * Taken from the "DeatilInfoModel" extra; it is null when the extra is missing or the intent
	 * has none.
	 */
	private JianliModelOnline jianliModelOnline;

	private TopBarView topBar;
	private TextView txtBirthday;
	private TextView txtDesc;
	private TextView txtEdu;
	private TextView txtPhone;
	private TextView txtPosition;
	private TextView txtSalary;
	private TextView txtSex;
	private TextView txtTitle;
	private TextView txtWorkArea;
	private TextView txtYear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_detail_jianli);

		getIntentFromParent();
		initViewByid();

	}

	private void initViewByid() {

		topBar = (TopBarView) findViewById(R.id.id_topBar);
		topBar.isBackAndTitle("简历信息查看");
		topBar.getBackImg().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Views are looked up only when a resume exists. Without one the TextView fields stay null
		// and the layout's own text remains.
		if (jianliModelOnline != null) {
			txtPosition = (TextView) findViewById(R.id.detailjianli_txtPosition);
			txtPosition.setText(jianliModelOnline.getWorkposition());
			txtTitle = (TextView) findViewById(R.id.detailjianli_txtTitle);
			txtTitle.setText(jianliModelOnline.getName());
			txtSalary = (TextView) findViewById(R.id.detailjianli_txtSalary);
			txtSalary.setText(jianliModelOnline.getWorksalary());
			txtWorkArea = (TextView) findViewById(R.id.detailjianli_txtWorkarea);
			txtWorkArea.setText(jianliModelOnline.getWorkarea());
			txtDesc = (TextView) findViewById(R.id.detailjianli_txtDesc);
			txtDesc.setText(jianliModelOnline.getJobdesc());
			txtPhone = (TextView) findViewById(R.id.detailjianli_txtPhone);
			txtPhone.setText(jianliModelOnline.getPhone());
			txtEdu = (TextView) findViewById(R.id.detailjianli_txtEdu);
			txtEdu.setText(jianliModelOnline.getEdu());
			txtSex = (TextView) findViewById(R.id.detailjianli_txtSex);
			// A sex value of 0 displays "男"; any other value displays "女".
			txtSex.setText(jianliModelOnline.getSex() == 0 ? "男" : "女");
			txtBirthday = (TextView) findViewById(R.id.detailjianli_txtBrithday);
			txtBirthday.setText(jianliModelOnline.getBirthday());
			txtYear = (TextView) findViewById(R.id.detailjianli_txtYear);
			txtYear.setText(jianliModelOnline.getYear());
		}

	}

	/**
	 * Casts the serialized extra to JianliModelOnline, so the caller must store an object of that
	 * type under this key.
	 */
	private void getIntentFromParent() {

		Intent intent = getIntent();
		if (intent != null) {
			this.jianliModelOnline = (JianliModelOnline) intent
					.getSerializableExtra("DeatilInfoModel");
		}
	}
}
