/*
 * Lets the user pick advertisers district by district for the current city, then passes the picks
 * on to SelectColumnActivity. A scrollable column of district tabs and a ViewPager of
 * CompanyFragment pages are kept in step: tapping a tab changes the page, and a page change
 * highlights its tab and scrolls it to the middle. onCreate must run showToolsView before
 * initPager, because the pager reads areasList for its offscreen limit and page count. On confirm,
 * the selected names and ids are gathered from every recorded fragment into one bundle.
 */
package com.selsarel.dmapp.activity.release.online;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.AreaModle;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.fragment.CompanyFragment;
import com.selsarel.dmapp.view.msgdialog.CustomDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能: 选择广告商
 */
public class CompanyActivity extends FragmentActivity implements OnClickListener {
	private TopBarView topBar;
	private EditText txtPeriod;
	private ScrollView scrollView;
	private Button btnNo, btnYes;
	/**
	 * scrllViewWidth caches the scroll view's height and scrollViewMiddle caches half of it. Zero
	 * means not yet measured, so the getters recompute until layout gives a nonzero value.
	 */
	private int scrllViewWidth = 0, scrollViewMiddle = 0;;
	/**
	 * The index of the highlighted tab, which onPageSelected checks so that restyling and
	 * scrolling run only when the page actually changes.
	 */
	private int currentItem = 0;

	private ViewPager adver_pager;
	private AreaAdverAdapter areaAdverAdapter;
	/**
	 * Holds every CompanyFragment the adapter created or restored, in the order they were recorded
	 * rather than page order. Both selection getters walk the whole list.
	 */
	private List<Fragment> fragments;
	private TextView[] areasTextViews;
	/**
	 * The tab row views, indexed by district position, with each view's id set to that same index.
	 */
	private View[] views;
	private List<AreaModle> areasList;
	private LayoutInflater inflater;
	private CustomDialog dialog;
	            
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_release_adverttiser);
		initView();
		showToolsView();
		initPager();
	}
            
	private void initView() {
		topBar = (TopBarView) findViewById(R.id.id_topBar);
		topBar.isBackAndTitle("选择广告商");
		topBar.getBackImg().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		btnNo = (Button)findViewById(R.id.adver_btnNo);
		btnNo.setOnClickListener(this);
		
		btnYes = (Button)findViewById(R.id.adver_btnYes);
		btnYes.setOnClickListener(this);
		
		txtPeriod = (EditText)findViewById(R.id.adver_txtPeriod);
		
		scrollView = (ScrollView) findViewById(R.id.tools_scrlllview);
		inflater = LayoutInflater.from(this);
	}

	private void initPager() {
		fragments = new ArrayList<Fragment>();
		areaAdverAdapter = new AreaAdverAdapter(getSupportFragmentManager());
		adver_pager = (ViewPager) findViewById(R.id.goods_pager);
		adver_pager.setAdapter(areaAdverAdapter);
		// With the limit set to the district count, every page stays within the offscreen range,
		// so each fragment stays attached and its selection can still be read on confirm.
		adver_pager.setOffscreenPageLimit(areasList.size());
		adver_pager.setOnPageChangeListener(onPageChangeListener);
	}
	
	/**
	 * Flattens each fragment's getSelected list into one list, following the order of the
	 * fragments list.
	 */
	private ArrayList<String> getSelectedItemName(){
		ArrayList<String> allNames = new ArrayList<String>();
		List<String> sList;
		for (int i = 0; i < fragments.size(); i++) {
			CompanyFragment f = (CompanyFragment) fragments.get(i);
            sList = f.getSelected();
            for (int j = 0; j < sList.size(); j++) {
            	allNames.add(sList.get(j));
			}            
		}
		return allNames;
	}

	/**
	 * Walks the fragments the same way as getSelectedItemName, so the id list follows the same
	 * fragment order.
	 */
	private ArrayList<String> getSelectedItemId(){
		ArrayList<String> allIds = new ArrayList<String>();
		for (int i = 0; i < fragments.size(); i++) {
			allIds.addAll(((CompanyFragment) fragments.get(i)).getSelectedIds());
		}
		return allIds;
	}
			
	private void showToolsView() {
		// One tab per district of the current city; each page lists that district's advertisers.
		areasList = new DBhelper(this).getAreasByParentcode(MyApplication.getInstance().getSpUtil().getCityCode());
		LinearLayout toolsLayout = (LinearLayout) findViewById(R.id.tools);
		areasTextViews = new TextView[areasList.size()];
		views = new View[areasList.size()];
		for (int i = 0; i < areasList.size(); i++) {
			View view = inflater.inflate(R.layout.item_b_top_nav_layout, null);
			// The tab's index is stored as its view id, and itemListener reads it back as the page
			// number.
			view.setId(i);
			view.setOnClickListener(itemListener);
			TextView textView = (TextView) view.findViewById(R.id.text);
			textView.setText(areasList.get(i).getName());
			
			toolsLayout.addView(view);
			areasTextViews[i] = textView;
			views[i] = view;
		}
		// Highlights the first tab to match the pager's starting page 0.
		changeTextColor(0);
	}

	/** 商家Fragment适配器 **/
	private class AreaAdverAdapter extends FragmentPagerAdapter {
		public AreaAdverAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Creates one fragment per page and tells it its district through the "typename"
			// argument, which holds the district name.
			Fragment fragment=new CompanyFragment();
			fragments.add(fragment);
			Bundle bundle=new Bundle();
			String areaName = areasList.get(position).getName();
			bundle.putString("typename", areaName);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			return areasList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			// Pages restored by the fragment manager skip getItem, so record them here too.
			if (!fragments.contains(fragment)) {
				fragments.add(fragment);
			}
			return fragment;
		}
	}

	private OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			if (adver_pager.getCurrentItem() != position) {
				adver_pager.setCurrentItem(position);
			}
			// When position already equals currentItem, restyling is skipped, for example when
			// page 0 is selected while tab 0 is already lit.
			if (currentItem != position) {
				changeTextColor(position);
				changeTextLocation(position);
			}
			currentItem = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	private OnClickListener itemListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Changing the page fires onPageSelected, which then highlights the tab and scrolls it
			// into view.
			adver_pager.setCurrentItem(v.getId());
		}
	};

	@Override
	public void onClick(View v) {
		// Only the two buttons use this activity as their listener; the tab rows use itemListener
		// instead.
		switch (v.getId()){
		case R.id.adver_btnNo:
			finish();
			break;
			
		case R.id.adver_btnYes:
			nextCommit();
			
			break;
			
		default:
			break;
		}
		
	}
	
	private void nextCommit(){
		// The two string lists are nested in a bundle under BUNDLEKEY, while the IsFormRelease
		// flag sits directly on the intent.
		Intent intent = new Intent();
		intent.putExtra("IsFormRelease", true);
		intent.setClass(this, SelectColumnActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("PERIODTXT", "所选期数m名称");
		bundle.putString("PERIODID", "所选期数ID");
		bundle.putStringArrayList("SELECTEDADNANAMES", getSelectedItemName());
		bundle.putStringArrayList("SELECTEDADIDS", getSelectedItemId());
		intent.putExtra("BUNDLEKEY", bundle);
		startActivity(intent);
	}

	private void changeTextColor(int id) {
		// Resets every other tab to a transparent background with black text, then marks tab id
		// with white and red. The id must be a valid index into areasTextViews.
		for (int i = 0; i < areasTextViews.length; i++) {
			if(i!=id){
				areasTextViews[i].setBackgroundResource(android.R.color.transparent);
				areasTextViews[i].setTextColor(Color.BLACK);
			}
		}
		areasTextViews[id].setBackgroundResource(android.R.color.white);
		areasTextViews[id].setTextColor(0xFFFF5D5E);
	}

	private void changeTextLocation(int clickPosition) {
		// Centres the tab in the scroll view. For example, with a tab top of 300, a scroll height
		// of 400 (middle 200) and a tab height of 60, x = 300 - 200 + 30 = 130.
		int x = views[clickPosition].getTop() - getScrollViewMiddle()
				+ (getViewheight(views[clickPosition]) / 2);
		scrollView.smoothScrollTo(0, x);
	}

	private int getScrollViewMiddle() {
		// The value is measured lazily because the bounds are only known after layout; an
		// unmeasured view yields 0, so the next call retries.
		if (scrollViewMiddle == 0)
			scrollViewMiddle = getScrollViewheight() / 2;
		return scrollViewMiddle;
	}

	private int getScrollViewheight() {
		if (scrllViewWidth == 0)
			scrllViewWidth = scrollView.getBottom() - scrollView.getTop();
		return scrllViewWidth;
	}

	private int getViewheight(View view) {
		// The height comes from the layout bounds and is 0 before the view is laid out.
		return view.getBottom() - view.getTop();
	}
}
