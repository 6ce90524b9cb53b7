/*
 * A pull-to-refresh ListView whose header is the list's own non-selectable header view, so data
 * positions start at 1. A hidden footer showing progress and the loading text sits below the rows.
 * When scrolling stops on the last position, end pulls are enabled and no refresh is running, the
 * footer appears and startRefresh(PULL_FROM_END) fires. onReset hides the footer again.
 */
package com.selsarel.dmapp.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarel.dmapp.R;

/**
 * 下拉刷新列表。下拉头部是内部ListView唯一的列表头，所以条目点击的位置从1开始；
 * 滚到底部时以 PULL_FROM_END 触发加载更多，底部显示加载提示。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private View mFooterLayout;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout footer = new LinearLayout(context);
        mFooterLayout = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, footer, false);
        ((TextView) mFooterLayout.findViewById(android.R.id.text1)).setText(R.string.xlistview_header_hint_loading);
        mFooterLayout.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.VISIBLE);
        mFooterLayout.setVisibility(View.GONE);
        footer.addView(mFooterLayout);
        // The non-selectable footer still counts in getCount, so it occupies the list's last
        // position.
        mRefreshableView.addFooterView(footer, null, false);
        mRefreshableView.setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ListView(context);
    }

    @Override
    protected void addHeaderLayout(View header) {
        // Runs from the base constructor, after mRefreshableView exists but before this class's
        // constructor body.
        mRefreshableView.addHeaderView(header, null, false);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // An empty list counts as at the top. Otherwise position 0, the header wrapper, must be
        // visible and not scrolled above the top padding.
        return mRefreshableView.getChildCount() == 0 || (mRefreshableView.getFirstVisiblePosition() == 0
                && mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop());
    }

    @Override
    protected void onReset() {
        mFooterLayout.setVisibility(View.GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停止滚动时已到最后一行，加载下一页
        if (scrollState == SCROLL_STATE_IDLE && isPullEndEnabled() && !isRefreshing()
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            // getCount includes the header and footer. For example, 10 data rows give a count of
            // 12, and the load triggers when the last visible position is 11.
            mFooterLayout.setVisibility(View.VISIBLE);
            // Scrolls so the footer's loading indicator is in view.
            view.setSelection(view.getCount() - 1);
            startRefresh(Mode.PULL_FROM_END);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
