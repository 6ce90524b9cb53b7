/*
 * Single-method callback that is handed a SwipeMenu object to act on.
 */
package com.selsarel.dmapp.view.swipe;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
