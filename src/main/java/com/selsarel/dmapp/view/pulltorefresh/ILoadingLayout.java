package com.selsarel.dmapp.view.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 加载布局的标签、图标和字体设置接口。
 */

public interface ILoadingLayout {
    /**
     * 设置在下拉刷新期间显示的标签
     *
     * @param label
     */
    public void setPullLabel(CharSequence label);

    /**
     * 设置正在刷新时显示的标签
     *
     * @param label
     */
    public void setRefreshingLabel(CharSequence label);

    /**
     * Set the Label whch is displayed to the user whilst the Pull-to-Refresh
     * is in it's Release state. This is usually something like 'Release to
     * refresh...'
     *
     * @param label
     *            - The Label to display
     */
    public void setReleaseLabel(CharSequence label);

    /**
     * Set the Drawable which should be used in the Loading Layout.
     *
     * @param drawable
     *            - The Drawable to use
     */
    public void setLoadingDrawable(Drawable drawable);

    /**
     * Set Typeface.DEFAULT font for the text
     * @param tf
     */
    public void setTextTypeface(Typeface tf);

    /**
     * Set the Label which is displayed to the user to describe when the View
     * was last updated. Noop if the View doesn't contain an update times.
     *
     * @param label
     */
    public void setLastUpdatedLabel(CharSequence label);

}
