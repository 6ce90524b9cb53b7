/*
 * Builds a ViewPager guide screen and makes it the activity's content. init creates one ImageView
 * per URL, loaded through Universal Image Loader with ImageAdapter.options, and puts lastPage at
 * the end. It then adds one dot per page and connects a PagerAdapter over the same page list. The
 * page-change listener recolours the dots, so mPages and mDots are index-aligned: dot i belongs to
 * page i.
 */
package com.selsarel.dmapp.view.guide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.ImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：每张图片一页，最后一页是传入的 lastPage，底部圆点指示当前页。
 */
public class GuideContoler {

    private Context mContext;
    /**
     * Every page view is kept here for the pager's whole life and attached again as the user
     * swipes.
     */
    private List<View> mPages = new ArrayList<View>();
    /**
     * One indicator dot per entry in mPages, in the same order.
     */
    private List<View> mDots = new ArrayList<View>();

    public GuideContoler(Context context) {
        mContext = context;
    }

    public void init(FragmentActivity activity, List<String> imageUrls, View lastPage) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.guide_viewpager_main, null);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.mViewPagerID);
        LinearLayout indicatorGroup = (LinearLayout) view.findViewById(R.id.indicatorGroup_lib);

        for (String url : imageUrls) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // Images load in the background, so pages are added before their pictures arrive.
            ImageLoader.getInstance().displayImage(url, imageView, ImageAdapter.options);
            mPages.add(imageView);
        }
        // lastPage is added to the pager later, so it must not already have a parent.
        mPages.add(lastPage);

        // 8 dp is turned into pixels, e.g. density 2.0 gives 16 px dots with 8 px margins on each
        // side.
        int size = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        for (int i = 0; i < mPages.size(); i++) {
            View dot = new View(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            indicatorGroup.addView(dot, lp);
            mDots.add(dot);
        }
        // The first page starts as the selected one.
        selectDot(0);

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is its own key, so identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The stored view is attached again rather than created, and destroyItem only
                // detaches it.
                container.addView(mPages.get(position));
                return mPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        activity.setContentView(view);
    }

    /**
     * A new oval drawable is made for each dot on every call: white for the current page and gray
     * for the rest; a position with no dot leaves all dots gray.
     */
    private void selectDot(int position) {
        for (int i = 0; i < mDots.size(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == position ? Color.WHITE : Color.GRAY);
            mDots.get(i).setBackgroundDrawable(drawable);
        }
    }
}
