/*
 * Adapts PullToRefreshBase to a plain ScrollView. The base class gets its inner view from
 * createRefreshableView and asks isReadyForPullStart whether a pull may begin.
 */
package com.selsarel.dmapp.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 下拉刷新的ScrollView，布局里写在它下面的内容放进内部ScrollView。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A pull starts only while the content is scrolled to its very top.
        return mRefreshableView.getScrollY() == 0;
    }
}
