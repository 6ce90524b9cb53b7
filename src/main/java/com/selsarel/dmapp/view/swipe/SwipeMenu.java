package com.selsarel.dmapp.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * One row's menu: the items shown, left to right, when the row is swiped left.
 */
public class SwipeMenu {

	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
