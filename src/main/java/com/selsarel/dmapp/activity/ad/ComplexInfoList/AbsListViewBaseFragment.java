/*
 * Abstract fragment base that adds a pull-to-refresh list view field for its subclasses to fill.
 */
package com.selsarel.dmapp.activity.ad.ComplexInfoList;

import com.selsarel.dmapp.view.pulltorefresh.PullToRefreshListView;

public abstract class AbsListViewBaseFragment extends BaseFragment {

	protected PullToRefreshListView listView;

}
