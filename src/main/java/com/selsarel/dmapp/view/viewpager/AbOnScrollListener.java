/*
 * Four-method callback that receives scroll progress and the two edge events.
 */
package com.selsarel.dmapp.view.viewpager;

public interface AbOnScrollListener {
	 //滑动停止
	 public  void onScrollStoped();
	 //滑动中
	 public  void onScroll(int currentView);
	 //滑动到左侧
	 public  void onScrollToLeft();
	 //滑动到右侧
	 public  void onScrollToRight();
}
