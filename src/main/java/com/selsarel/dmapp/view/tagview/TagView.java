package com.selsarel.dmapp.view.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One tag in a TagListView, showing the Tag's title.
 */
public class TagView extends TextView {

	public TagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
