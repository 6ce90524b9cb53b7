package com.selsarel.dmapp.adapter;

import android.content.Context;

import java.util.List;

/**
 * Adapter of the image list tab; rows are filled in convert like CommonAdapter.
 */
public abstract class ImageListAdapter<T> extends CommonAdapter<T> {

	public ImageListAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}
}
