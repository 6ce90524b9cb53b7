/*
 * Single-method callback that reports the int position that was clicked.
 */
package com.selsarel.dmapp.view.viewpager;

//点击的监听
public interface AbOnItemClickListener {
	
	 public  void onClick(int position);
}
