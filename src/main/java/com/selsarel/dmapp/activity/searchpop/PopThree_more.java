/*
 * Filter popup for a list screen, with a category spinner and a release-time spinner inflated from
 * pop_three_more. Reset sets both spinners to position 0. Search builds SearchParamModel filters
 * from them and passes the list, which may be empty, to callBack.ButtonClick. Release time becomes
 * a day count by looking up the selected text in searchparam_releasetime.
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
 * 列表界面筛选条件
 * 
 */
public class PopThree_more extends BasePopupWindow implements View.OnClickListener {

	private Spinner spType;
	private Spinner spReleasetime;

	private Button btnReset;
	private Button btnSearch;

	private DBhelper dBhelper;

	public PopThree_more(Context context) {
		super(context);
		this.context = context;
		conentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_three_more, null);
		setContentView(conentView);
		initViewbyId();
	}

	private void initViewbyId() {
		spType = (Spinner) conentView.findViewById(R.id.popthree_spType);
		spReleasetime = (Spinner) conentView.findViewById(R.id.popthree_spReleasetime);
		btnReset = (Button) conentView.findViewById(R.id.popthree_btnReset);
		btnReset.setOnClickListener(this);
		btnSearch = (Button) conentView.findViewById(R.id.popthree_btnSearch);
		btnSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.popthree_btnReset:
			spReleasetime.setSelection(0);
			spType.setSelection(0);
			break;
		case R.id.popthree_btnSearch:
			getMoreParam();
			break;
		}
	}

	private void getMoreParam() {
		List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>();

		// Release time is not checked on spinner position. The first entry maps to 0 and the fifth
		// to -1, and the > 0 test alone drops both.
		int day = getReleasedate();
		if (day > 0) {
			SearchParamModel dayparam = new SearchParamModel();
			dayparam.setField("createdate");
			dayparam.setValue(day + "");
			searchParamModelList.add(dayparam);
		}

		if (spType.getSelectedItemPosition() != 0) {
			SearchParamModel moneyparam = new SearchParamModel();
			moneyparam.setField("category");
			// The category filter carries the selected item's text, not its position.
			moneyparam.setValue(spType.getSelectedItem().toString());
			searchParamModelList.add(moneyparam);
		}

		callBack.ButtonClick(searchParamModelList);
	}

	/*
	 * 获取发布日期
	 */
	private int getReleasedate() {
		// Array index 1 to 4 maps to 7, 30, 90 and -1 days; for example, the second entry gives 7.
		// Text not found in the array keeps index 0 and returns 0. With duplicate texts the last
		// match wins, and any exception also returns 0.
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
