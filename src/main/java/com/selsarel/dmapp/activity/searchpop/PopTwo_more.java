/*
 * Filter popup for a list screen, with a money spinner and a release-time spinner inflated from
 * pop_two_more. Reset sets both spinners to position 0. Search adds a createdate filter for a
 * positive day count and a money filter for a non-zero money position. It then passes the list,
 * which may be empty, to callBack.ButtonClick.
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
public class PopTwo_more extends BasePopupWindow implements View.OnClickListener {

	private Spinner spMoney;
	private Spinner spReleasetime;

	private Button btnReset;
	private Button btnSearch;

	private DBhelper dBhelper;

	public PopTwo_more(Context context) {
		super(context);
		this.context = context;
		conentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_two_more, null);
		setContentView(conentView);
		initViewbyId();
	}

	private void initViewbyId() {
		spMoney = (Spinner) conentView.findViewById(R.id.poptwo_spMoney);
		spReleasetime = (Spinner) conentView.findViewById(R.id.poptwo_spReleasetime);
		btnReset = (Button) conentView.findViewById(R.id.poptwo_btnReset);
		btnReset.setOnClickListener(this);
		btnSearch = (Button) conentView.findViewById(R.id.poptwo_btnSearch);
		btnSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.poptwo_btnReset:
			spReleasetime.setSelection(0);
			spMoney.setSelection(0);
			break;
		case R.id.poptwo_btnSearch:
			getMoreParam();
			break;
		}
	}

	private void getMoreParam() {
		List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>();

		// This call runs whatever the spinner position. The first entry yields 0 and the fifth
		// yields -1, and the day > 0 test skips both.
		int day = getReleasedate();
		if (day > 0) {
			SearchParamModel dayparam = new SearchParamModel();
			dayparam.setField("createdate");
			dayparam.setValue(day + "");
			searchParamModelList.add(dayparam);
		}

		if (spMoney.getSelectedItemPosition() != 0) {
			SearchParamModel moneyparam = new SearchParamModel();
			moneyparam.setField("money");
			// Money is sent as the spinner position, not its text; for example, the third entry
			// sends 2. The meaning of each value therefore follows the order of the entries in the
			// money spinner.
			moneyparam.setValue(spMoney.getSelectedItemPosition() + "");
			searchParamModelList.add(moneyparam);
		}

		callBack.ButtonClick(searchParamModelList);
	}

	/*
	 * 获取发布日期
	 */
	private int getReleasedate() {
		// Maps the index of the selected text in searchparam_releasetime: 1 gives 7, 2 gives 30, 3
		// gives 90 and 4 gives -1. Text that is not found, index 0 or any exception returns 0;
		// with duplicate texts the last match wins.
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
