/*
 * Shows the views passed to addViews as pages of an internal ViewPager. The adapter reads the list
 * mListViews directly, so adding to it and then calling notifyDataSetChanged is how pages appear.
 * Each page's click reports the index it had when added. startPlay schedules mPlayRunnable on this
 * view's handler, and the runnable then moves on one page and re-posts itself every PLAY_DELAY ms.
 */
package com.selsarel.dmapp.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selsarel.dmapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片页，内部是一个 ViewPager；页面点击回调的位置从0开始。
 */
public class AbSlidingPlayView extends LinearLayout {

	private static final int PLAY_DELAY = 5000; // 自动翻页间隔

	private ViewPager mViewPager;
	private List<View> mListViews = new ArrayList<View>();
	private PagerAdapter mAdapter;
	private AbOnItemClickListener mOnItemClickListener;

	private Runnable mPlayRunnable = new Runnable() {
		@Override
		public void run() {
			int count = mListViews.size();
			if (count > 1) {
				// 到最后一页后回到第一页
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
			}
			// It re-posts even with fewer than two pages, so pages added later start playing
			// without another startPlay.
			postDelayed(this, PLAY_DELAY);
		}
	};

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		// A fixed id lets the ViewPager save and restore its own state.
		mViewPager.setId(R.id.mViewPagerID);
		mAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return mListViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = mListViews.get(position);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			// 页面被清空重建时，让 ViewPager 丢掉旧页面
			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		};
		mViewPager.setAdapter(mAdapter);
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void addViews(List<View> views) {
		for (View view : views) {
			// The index is the list size before this view is added, so pages added in two calls
			// are numbered 0, 1 and then 2, 3.
			final int position = mListViews.size();
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onClick(position);
					}
				}
			});
			mListViews.add(view);
		}
		mAdapter.notifyDataSetChanged();
	}

	public void startPlay() {
		// Removing first means a second startPlay leaves one timer, not two.
		removeCallbacks(mPlayRunnable);
		postDelayed(mPlayRunnable, PLAY_DELAY);
	}

	public void setOnItemClickListener(AbOnItemClickListener onItemClickListener) {
		mOnItemClickListener = onItemClickListener;
	}

	/**
	 * 只清空页面，内部的 ViewPager 保留
	 */
	@Override
	public void removeAllViews() {
		// super is not called, so the ViewPager stays attached. Because the list is empty, the
		// next addViews numbers its pages from 0 again.
		mListViews.clear();
		mAdapter.notifyDataSetChanged();
	}
}
