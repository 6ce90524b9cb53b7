/*
 * Single-method callback that reports an int position when a change occurs.
 */
package com.selsarel.dmapp.view.viewpager;

//切换时的监听
public interface AbOnChangeListener {
	public void onChange(int position);

}
