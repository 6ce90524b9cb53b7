/*
 * Shows the advertisers of one area as a multiple-choice list and reports which ones were ticked.
 * On view creation it maps the area name from the typename argument to an area code and posts that
 * code to the server. When the reply arrives, it refills two parallel lists of names and ids that
 * the list adapter reads. Callers then use getSelected or getSelectedIds to read the checked rows
 * by position.
 */
package com.selsarel.dmapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.customer.CompanyModel;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一地区（参数 typename 为地区名称）的广告商列表，可多选
 */
public class CompanyFragment extends Fragment {
	private ListView listCompany;
	/**
	 * companyNames and companyIds must stay the same length and order, since one checked position
	 * indexes both.
	 */
	private List<String> companyNames = new ArrayList<String>();
	private List<String> companyIds = new ArrayList<String>();
	private ArrayAdapter<String> companyAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_city, container, false);
		listCompany = (ListView) view.findViewById(R.id.id_listView);
		listCompany.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// The adapter is given companyNames itself, so clearing and refilling that list and then
		// calling notifyDataSetChanged is enough to redraw.
		companyAdapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_multiple_choice, companyNames);
		listCompany.setAdapter(companyAdapter);

		// The fragment must be created with a typename argument; without arguments getArguments
		// returns null and this line throws.
		String areaName = getArguments().getString("typename");
		getAdsByArea(new DBhelper(getActivity()).getAreaCodeByName(areaName));
		return view;
	}

	/**
	 * 选中的广告商名称
	 */
	public List<String> getSelected() {
		return getSelected(companyNames);
	}

	/**
	 * 选中的广告商ID
	 */
	public List<String> getSelectedIds() {
		return getSelected(companyIds);
	}

	private List<String> getSelected(List<String> values) {
		List<String> selected = new ArrayList<String>();
		// A page whose view was never created has nothing selected.
		if (listCompany == null) {
			return selected;
		}
		// Positions come from the ListView, so checked rows 0 and 2 yield values.get(0) and
		// values.get(2) from whichever list was passed.
		SparseBooleanArray checked = listCompany.getCheckedItemPositions();
		for (int i = 0; i < values.size(); i++) {
			if (checked.get(i)) {
				selected.add(values.get(i));
			}
		}
		return selected;
	}

	/**
	 * 根据地区获取广告商
	 */
	private void getAdsByArea(String code) {
		try {
			JSONObject json = new JSONObject();
			json.put("areacode", code);
			OkHttpClientManager.postAsyn("adver/getAdvers", json.toString(),
					new OkHttpClientManager.ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
							T.showShort(getActivity(), "错误信息：" + e.getMessage());
						}

						@Override
						public void onResponse(String response) {
							initAds(response);
						}
					});
		} catch (Exception e) {
			T.showShort(getActivity(), "错误信息：" + e.getMessage());
		}
	}

	private void initAds(String response) {
		try {
			JSONObject json = new JSONObject(response);
			// Status 0 marks success; any other status shows the server's message and leaves the
			// current lists untouched.
			if (json.getInt("status") == 0) {
				JSONArray data = json.getJSONArray("data");
				companyNames.clear();
				companyIds.clear();
				for (int i = 0; i < data.length(); i++) {
					CompanyModel company = JsonParserToModel.fromJsonToJava(data.getJSONObject(i), CompanyModel.class);
					// A row that fails to parse is skipped in both lists together, which keeps
					// names and ids aligned.
					if (company != null) {
						companyNames.add(company.getName());
						companyIds.add(String.valueOf(company.getId()));
					}
				}
				companyAdapter.notifyDataSetChanged();
			} else {
				T.showShort(getActivity(), json.getString("message"));
			}
		} catch (Exception e) {
			T.showShort(getActivity(), "错误信息：" + e.getMessage());
		}
	}
}
