package com.selsarel.dmapp.view.pulltorefresh.internal;

import android.view.View;

/**
 * 允许PullToRefresh子类在其内部视图上调用setEmptyView（View）。
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls PullToRefreshBase's internal setEmptyView(View) call.
     * <p/>
     * call PullToRefreshBase 的内部 setEmptyView(View) 方法
     */
    public void setEmptyViewInternal(View emptyView);

    /**
     * See {@link android.widget.AdapterView#setEmptyView(View)}
     * 如果当适配器为空时，调用显示给定的视图。
     *
     */
    public void setEmptyView(View emptyView);
}
