/*
 * Screen with two swipeable tabs, a text list and an image list, under a top bar with back and
 * search icons. onCreate reads the root id from the launching intent and stores it in the shared
 * storage helper before it attaches the pager adapter, because both tab fragments read that stored
 * id when they build their views. onSaveInstanceState saves the current tab index, and onCreate
 * restores it when the activity is recreated.
 */
package com.selsarel.dmapp.activity.ad.ComplexInfoList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.topbar.TopBarView;

public class ComplexImageActivity extends FragmentActivity
{
	/**
	 * Same storage helper the fragments use; writing the root id here is how it reaches them.
	 */
	protected LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

	private TopBarView topBar;
	private PagerTabStrip txtTitle;
	private ViewPager pager;
	private final static String STATE_POSITION = "STATE_POSITION";
	private int _rootid = 0;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.f_page_compleximage);

		// Starts on the first tab unless a saved bundle holds the index written by
		// onSaveInstanceState.
		int pagerPosition = 0;
		if (savedInstanceState != null)
		{
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		topBar = (TopBarView) findViewById(R.id.id_topBar);
		topBar.isBackAndTitle("信息列表");
		// 设置search btn
		topBar.getSearchImg().setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				T.showShort(ComplexImageActivity.this, "筛选条件");
			}
		});
		topBar.getBackImg().setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		// Runs before the adapter is set, so the fragments find the new root id in storage when
		// they create their views.
		getIntentFromParent();

		pager = ((ViewPager) findViewById(R.id.compleximage_Pager));
		pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
		pager.setCurrentItem(pagerPosition);

		txtTitle = ((PagerTabStrip) findViewById(R.id.compleximage_txtTitle));
		txtTitle.setTabIndicatorColorResource(R.color.skin_new);
		txtTitle.setTextSize(
				TypedValue.COMPLEX_UNIT_DIP, 18);

	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Read back in onCreate so that a recreated activity reopens the tab that was last shown.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}

	private void getIntentFromParent()
	{
		Intent intent = this.getIntent();
		if (intent != null)
		{
			// A missing extra falls back to 1; the value is stored even then.
			_rootid = intent.getIntExtra("RootIdParam", 1);
			spUtil.setComplexrootid(_rootid);
		}
	}

	private class ImagePagerAdapter extends FragmentPagerAdapter
	{

		/**
		 * Each adapter keeps one instance of each fragment, and getItem returns these same
		 * instances every time.
		 */
		Fragment listFragment = new TextListFragment();
		Fragment gridFragment = new ImageListFragment();

		ImagePagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public int getCount()
		{
			// Page count fixed at two, matching the two cases handled in getItem and getPageTitle.
			return 2;
		}

		@Override
		public Fragment getItem(int position)
		{
			Fragment fragment = null;
			switch (position)
			{
			case 0:
				fragment = listFragment;
				break;
			case 1:
				fragment = gridFragment;
				break;
			}
			// Positions other than 0 and 1 return null; getCount keeps the pager to positions 0
			// and 1.
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			String title = null;
			switch (position)
			{
			case 0:
				title = "文字列表";
				break;
			case 1:
				title = "图片列表";
				break;
			}
			return title;
		}
	}

}
