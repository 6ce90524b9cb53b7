/*
 * Filter popup for job-posting search, with work-year, release-time and education spinners
 * inflated from pop_zhaopin_more. Reset returns all three spinners to position 0. Search turns the
 * current selections into SearchParamModel filters and passes them to callBack.ButtonClick. Work
 * year and education are sent as their selected text, and release time as a day count looked up
 * from searchparam_releasetime.
 */
package com.selsarel.dmapp.activity.searchpop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘搜索界面筛选条件
 * 
 */
public class PopZhaopin_more extends BasePopupWindow implements View.OnClickListener {

	private Spinner spWorkyear;
	private Spinner spReleasetime;
	private Spinner spEdu;// 文化程度
	private DBhelper dBhelper;

	private Button btnReset;
	private Button btnSearch;

	public PopZhaopin_more(Context context) {
		super(context);
		this.context = context;
		dBhelper = new DBhelper(context);
		conentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_zhaopin_more, null);
		setContentView(conentView);
		initViewbyId();
	}

	private void initViewbyId() {
		spEdu = (Spinner) conentView.findViewById(R.id.popzhaopin_spEdu);
		spReleasetime = (Spinner) conentView.findViewById(R.id.popzhaopin_spReleasetime);
		spWorkyear = (Spinner) conentView.findViewById(R.id.popzhaopin_spWorkyear);

		btnReset = (Button) conentView.findViewById(R.id.popzhaopin_btnReset);
		btnReset.setOnClickListener(this);
		btnSearch = (Button) conentView.findViewById(R.id.popzhaopin_btnSearch);
		btnSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Setting position 0 clears each filter, because getMoreParam ignores position 0 and the
		// first release-time entry maps to 0 days.
		case R.id.popzhaopin_btnReset:
			spWorkyear.setSelection(0);
			spReleasetime.setSelection(0);
			spEdu.setSelection(0);
			break;
		case R.id.popzhaopin_btnSearch:
			getMoreParam();
			break;
		}
	}

	/**
	 * Filters are added in the order year, createdate, edu. Each is skipped when its spinner is
	 * on position 0 or the day count is not positive. An empty list is still delivered.
	 */
	private void getMoreParam() {
		List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>();

		// The work-year spinner's selected text is sent as the job's "year".
		if (spWorkyear.getSelectedItemPosition() != 0) {
			SearchParamModel brandparam = new SearchParamModel();
			brandparam.setField("year");
			brandparam.setValue(spWorkyear.getSelectedItem().toString());
			searchParamModelList.add(brandparam);
		}

		// This call is made whatever the release-time spinner position, so the result alone
		// decides whether a createdate filter is added.
		int day = getReleasedate();
		if (day > 0) {
			SearchParamModel dayparam = new SearchParamModel();
			dayparam.setField("createdate");
			dayparam.setValue(day + "");
			searchParamModelList.add(dayparam);
		}

		if (spEdu.getSelectedItemPosition() != 0) {
			SearchParamModel eduparam = new SearchParamModel();
			eduparam.setField("edu");
			// Education goes out as the selected item's display text.
			eduparam.setValue(spEdu.getSelectedItem().toString());
			searchParamModelList.add(eduparam);
		}
		callBack.ButtonClick(searchParamModelList);
	}

	/*
	 * 获取发布日期
	 */
	private int getReleasedate() {
		// Looks up the selected text's index in searchparam_releasetime and maps 1 to 7, 2 to 30,
		// 3 to 90 and 4 to -1; for example, the fourth entry gives 90. When the text is not found,
		// index 0 remains and 0 is returned. Duplicates resolve to the last match, and any
		// exception, such as a null selected item, returns 0.
		try {
			String[] date = context.getResources().getStringArray(R.array.searchparam_releasetime);
			int index = 0;
			for (int i = 0; i < date.length; i++) {
				if (date[i].equals(spReleasetime.getSelectedItem().toString())) {
					index = i;
				}
			}
			switch (index) {
			case 0:
				return 0;
			case 1:
				return 7;
			case 2:
				return 30;
			case 3:
				return 90;
			case 4:
				return -1;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

}
