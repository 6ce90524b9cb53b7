/*
 * A vertical LinearLayout that wraps a subclass-supplied view and grows a header above it when the
 * user drags down from the top. The header's height follows half the drag distance. Releasing at
 * or past the header's measured height starts a refresh; releasing short of it collapses the
 * header. onInterceptTouchEvent decides when to claim the gesture, and onTouchEvent then sizes the
 * header and acts on release. startRefresh marks the view as refreshing and calls the listener;
 * touches are not intercepted until onRefreshComplete clears that flag, collapses the header and
 * calls onReset.
 */
package com.selsarel.dmapp.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsarel.dmapp.R;

/**
 * 下拉刷新基类：顶部下拉出头部，松手后刷新；子类提供内部的可刷新控件。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public static enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public static interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    protected T mRefreshableView;
    private LinearLayout mHeaderContainer;
    private View mHeaderLayout;
    private ProgressBar mHeaderProgress;
    private TextView mHeaderText;
    /**
     * The header's natural height, measured once in the constructor; it is the release threshold.
     */
    private int mHeaderHeight;
    private int mTouchSlop;
    private float mInitialY;
    private boolean mIsBeingDragged;
    private boolean mRefreshing;
    /**
     * mMode enables the pull directions; mCurrentMode holds the direction that started the latest
     * refresh.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderLayout = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, null);
        mHeaderProgress = (ProgressBar) mHeaderLayout.findViewById(R.id.pull_to_refresh_progress);
        mHeaderText = (TextView) mHeaderLayout.findViewById(android.R.id.text1);
        // Measure specs of 0 are UNSPECIFIED, giving the header's natural height before any layout
        // pass.
        mHeaderLayout.measure(0, 0);
        mHeaderHeight = mHeaderLayout.getMeasuredHeight();
        // 头部高度随下拉距离变化，初始为0
        mHeaderContainer = new LinearLayout(context);
        // Height 0 keeps the header hidden. setHeaderHeight casts these params to
        // LinearLayout.LayoutParams, which holds because the container is a LinearLayout.
        mHeaderContainer.addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));

        mRefreshableView = createRefreshableView(context, attrs);
        // Calls super because this class's addView forwards children into the inner view; index -1
        // appends.
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Must run after mRefreshableView is set, because an override may attach the header to
        // that inner view.
        addHeaderLayout(mHeaderContainer);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 内部控件已滚到顶部，可以开始下拉
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 默认把头部放在内部控件上方；列表把它作为列表头
     */
    protected void addHeaderLayout(View header) {
        // Index 0 puts the header above the inner view.
        super.addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 刷新结束时调用，子类在这里收起自己的加载提示
     */
    protected void onReset() {
    }

    // 布局文件里写在本控件下的子控件交给内部控件
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    /**
     * Does nothing unless a refresh is running, so a repeated call has no effect.
     */
    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            setHeaderHeight(0);
            mHeaderProgress.setVisibility(View.GONE);
            mHeaderText.setText(R.string.xlistview_header_hint_normal);
            onReset();
        }
    }

    protected boolean isRefreshing() {
        return mRefreshing;
    }

    protected boolean isPullStartEnabled() {
        return mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
    }

    protected boolean isPullEndEnabled() {
        return mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH;
    }

    /**
     * 进入刷新状态并通知监听器，mode 为触发刷新的方向
     */
    protected void startRefresh(Mode mode) {
        mRefreshing = true;
        mCurrentMode = mode;
        // Only a start-direction refresh opens the header; for other directions the subclass shows
        // its own indicator.
        if (mode == Mode.PULL_FROM_START) {
            setHeaderHeight(mHeaderHeight);
            mHeaderProgress.setVisibility(View.VISIBLE);
            mHeaderText.setText(R.string.xlistview_header_hint_loading);
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderLayout.getLayoutParams();
        // Negative heights clamp to 0, for example when the finger moves back above where the drag
        // began.
        lp.height = height < 0 ? 0 : height;
        mHeaderLayout.setLayoutParams(lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, or when start pulls are off, the gesture passes straight to the inner
        // view.
        if (!isPullStartEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Requires a downward move beyond touch slop with the inner view at its top.
                // mInitialY is reset here so header growth is measured from this point rather than
                // from ACTION_DOWN.
                if (!mIsBeingDragged && ev.getY() - mInitialY > mTouchSlop && isReadyForPullStart()) {
                    mInitialY = ev.getY();
                    mIsBeingDragged = true;
                }
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mIsBeingDragged) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The header grows at half the finger travel. For example, with a 120 px header, a
                // 240 px move gives height 120, which shows the ready hint.
                int height = (int) ((ev.getY() - mInitialY) / 2);
                setHeaderHeight(height);
                mHeaderText.setText(height >= mHeaderHeight ? R.string.xlistview_header_hint_ready
                        : R.string.xlistview_header_hint_normal);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                // 拉过头部高度才刷新，否则收回
                if (mHeaderLayout.getLayoutParams().height >= mHeaderHeight) {
                    startRefresh(Mode.PULL_FROM_START);
                } else {
                    setHeaderHeight(0);
                }
                break;
        }
        return true;
    }
}
