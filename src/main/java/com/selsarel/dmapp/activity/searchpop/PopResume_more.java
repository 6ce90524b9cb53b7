/*
 * Filter popup for resume search, with five spinners and a reset and a search button inflated from
 * pop_resume_more. Reset puts every spinner back on position 0. Search turns each spinner that is
 * not on position 0 into a SearchParamModel field/value pair and hands the list to
 * callBack.ButtonClick. Age and release time are not sent as their item text. Each is turned into
 * a number by finding the selected text in a string-array resource and mapping its index.
 */
package com.selsarel.dmapp.activity.searchpop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.entity.SearchParamModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 简历搜索界面筛选条件
 * 
 */
public class PopResume_more extends BasePopupWindow implements View.OnClickListener {

	private Spinner spSex;
	private Spinner spAge;
	private Spinner spWorkYear;
	private Spinner spEdu;// 文化程度
	private Spinner spTime;

	private Button btnReset;
	private Button btnSearch;

	public PopResume_more(Context context) {
		super(context);
		// context and conentView are inherited fields, and initViewbyId reads conentView, so the
		// inflate and setContentView calls must come before it.
		this.context = context;
		conentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_resume_more, null);
		setContentView(conentView);
		initViewbyId();
	}

	private void initViewbyId() {
		spSex = (Spinner) conentView.findViewById(R.id.popresume_spSex);
		spAge = (Spinner) conentView.findViewById(R.id.popresume_spAge);
		spWorkYear = (Spinner) conentView.findViewById(R.id.popresume_spWorkYear);
		spEdu = (Spinner) conentView.findViewById(R.id.popresume_spEdu);
		spTime = (Spinner) conentView.findViewById(R.id.popresume_spReleaseTime);

		btnReset = (Button) conentView.findViewById(R.id.popresume_btnReset);
		btnReset.setOnClickListener(this);
		btnSearch = (Button) conentView.findViewById(R.id.popresume_btnSearch);
		btnSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popresume_btnReset:
			spSex.setSelection(0);
			spAge.setSelection(0);
			spWorkYear.setSelection(0);
			spEdu.setSelection(0);
			spTime.setSelection(0);
			break;
		case R.id.popresume_btnSearch:
			getMoreParam();
			break;
		}
	}

	/**
	 * When every spinner is on position 0 an empty list is still delivered, so the callback
	 * receives a search with no extra filters.
	 */
	private void getMoreParam() {
		List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>();

		if (spSex.getSelectedItemPosition() != 0) {
			SearchParamModel sexparam = new SearchParamModel();
			sexparam.setField("sex");
			// Only the exact item text 男 maps to 0; any other selected text maps to 1.
			if (spSex.getSelectedItem().toString().equals("男")) {
				sexparam.setValue("0");
			} else {
				sexparam.setValue("1");
			}
			searchParamModelList.add(sexparam);
		}

		if (spAge.getSelectedItemPosition() != 0) {
			int age = getAgevalue();
			// getAgevalue returns 0 when the text is not in the array or the lookup throws, and in
			// that case no age filter is added.
			if (age > 0) {
				SearchParamModel ageparam = new SearchParamModel();
				ageparam.setField("age");
				ageparam.setValue(age + "");
				searchParamModelList.add(ageparam);
			}
		}

		if (spWorkYear.getSelectedItemPosition() != 0) {
			SearchParamModel businessparam = new SearchParamModel();
			businessparam.setField("year");
			businessparam.setValue(spWorkYear.getSelectedItem().toString());
			searchParamModelList.add(businessparam);
		}

		if (spEdu.getSelectedItemPosition() != 0) {
			SearchParamModel moneyparam = new SearchParamModel();
			moneyparam.setField("edu");
			moneyparam.setValue(spEdu.getSelectedItem().toString());
			searchParamModelList.add(moneyparam);
		}

		// For the fifth release-time entry getReleasedate returns -1, which this check drops just
		// as it drops 0.
		if (spTime.getSelectedItemPosition() != 0) {
			int date = getReleasedate();
			if (date > 0) {
				SearchParamModel createtimeparam = new SearchParamModel();
				createtimeparam.setField("createdate");
				createtimeparam.setValue(date + "");
				searchParamModelList.add(createtimeparam);
			}
		}
		callBack.ButtonClick(searchParamModelList);
	}

	/*
	 * 获取发布日期
	 */
	private int getReleasedate() {
		// Finds the index of the selected text in searchparam_releasetime and maps index 1 to 7, 2
		// to 30, 3 to 90 and 4 to -1. For example, choosing the third entry gives 30. If the text
		// is not found, index stays 0 and the result is 0; if the text occurs twice, the last
		// match wins. Any exception, such as from a null selected item, also returns 0.
		try {
			String[] date = context.getResources().getStringArray(R.array.searchparam_releasetime);
			int index = 0;
			for (int i = 0; i < date.length; i++) {
				if (date[i].equals(spTime.getSelectedItem().toString())) {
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

	/*
	 * 获取年龄
	 */
	private int getAgevalue() {
		// Does the same lookup against resumelist_age, where indexes 1 to 5 give 20, 30, 40, 50
		// and 60, so the second entry gives 30. Index 0, no match or any exception gives 0.
		try {
			String[] agelist = context.getResources().getStringArray(R.array.resumelist_age);
			int index = 0;
			for (int i = 0; i < agelist.length; i++) {
				if (agelist[i].equals(spAge.getSelectedItem().toString())) {
					index = i;
				}
			}
			switch (index) {
			case 0:
				return 0;
			case 1:
				return 20;
			case 2:
				return 30;
			case 3:
				return 40;
			case 4:
				return 50;
			case 5:
				return 60;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

}
