/*
 * Lays out one TagView per Tag in rows that wrap. setTags rebuilds every child. onMeasure and
 * onLayout run the same placeTags pass: the first only sums the height, and the second places each
 * child, so the measured height matches the layout.
 */
package com.selsarel.dmapp.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selsarel.dmapp.R;

import java.util.List;

/**
 * 流式排列的标签，一行放不下就换行，每个 Tag 一个 TagView。
 */
public class TagListView extends ViewGroup {

	private int mSpacing;
	private OnTagClickListener mOnTagClickListener;

	public interface OnTagClickListener {
		void onTagClick(TagView tagView, Tag tag);
	}

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 8 dp is used both between tags and between rows, turned into pixels with the screen
		// density. At density 1.5 it is 12 px.
		mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
	}

	public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
		mOnTagClickListener = onTagClickListener;
	}

	public void setTags(List<? extends Tag> tags) {
		removeAllViews();
		for (final Tag tag : tags) {
			TagView tagView = (TagView) LayoutInflater.from(getContext()).inflate(R.layout.tag, this, false);
			tagView.setText(tag.getTitle());
			// Zero means the tag has no background of its own, so the layout's default stays.
			if (tag.getBackgroundResId() != 0) {
				tagView.setBackgroundResource(tag.getBackgroundResId());
			}
			tagView.setCompoundDrawablesWithIntrinsicBounds(tag.getLeftDrawableResId(), 0, tag.getRightDrawableResId(), 0);
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnTagClickListener != null) {
						// The captured Tag is handed back, so the listener gets the same object
						// that was passed to setTags.
						mOnTagClickListener.onTagClick((TagView) v, tag);
					}
				}
			});
			addView(tagView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(placeTags(width, false), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeTags(r - l, true);
	}

	/**
	 * 从左往右排，放不下就换行，返回总高度；layout 为 false 时只计算不摆放
	 */
	private int placeTags(int width, boolean layout) {
		int maxRight = width - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Wraps only when the row already holds a tag, so a tag wider than the room starts its
			// own row at the left edge. Example with width 300, no padding and spacing 12: tags of
			// 150 and 130 sit at x 0 and 162, and the next tag starts at x 304, so it wraps.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + mSpacing;
				lineHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + mSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
		// The height includes the last row and the bottom padding; with no visible children it is
		// just the two paddings.
		return y + lineHeight + getPaddingBottom();
	}
}
