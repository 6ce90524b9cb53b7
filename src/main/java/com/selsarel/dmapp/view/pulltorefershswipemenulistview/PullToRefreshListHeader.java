/*
 * Pull-to-refresh header that grows from zero height and plays a frame animation in its arrow
 * image as its state changes. The owning list calls setVisiableHeight while the user drags and
 * setState to move between STATE_NORMAL, STATE_READY and STATE_REFRESHING. setState compares the
 * new state with the stored mState, so the previous state decides which animation calls run.
 */
package com.selsarel.dmapp.view.pulltorefershswipemenulistview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsarel.dmapp.R;

public class PullToRefreshListHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private ImageView mArrowImageView;
	private TextView mHintTextView;
	/**
	 * Starts as STATE_NORMAL, so a first call of setState(STATE_NORMAL) returns at once.
	 */
	private int mState = STATE_NORMAL;

	private ProgressBar mProgressBar;

	private AnimationDrawable mRotateUpAnim;
	private AnimationDrawable mRotateDownAnim;

	private final int ROTATE_ANIM_DURATION = 180;

	public PullToRefreshListHeader(Context context) {
		super(context);
		initView(context);
	}

	public PullToRefreshListHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// 初始情况，设置下拉刷新view高度为0
		LayoutParams lp = new LayoutParams( LayoutParams.MATCH_PARENT, 0);

		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);

		mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);

		mArrowImageView.setImageResource(R.anim.loading);

		mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

		// Both fields read the same image's drawable, the loading animation set just above, so
		// starting or stopping either one acts on a single AnimationDrawable.
		mRotateUpAnim = (AnimationDrawable) mArrowImageView.getDrawable();
		mRotateDownAnim =  (AnimationDrawable) mArrowImageView.getDrawable();
	}

	public void setState(int state) {
		if (state == mState)
			return;

		if (state == STATE_REFRESHING) { // 显示进度
			mArrowImageView.setVisibility(View.VISIBLE);
			mRotateUpAnim.start();
		} else { // 显示箭头图片
			mArrowImageView.setVisibility(View.VISIBLE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mRotateUpAnim.stop();
		}

		// Runs after the start or stop above. Going from NORMAL to READY stops the animation and
		// then restarts it in the READY case. Going from READY or REFRESHING back to NORMAL also
		// restarts it.
		switch (state) {
		case STATE_NORMAL:
			if (mState == STATE_READY) {
				mArrowImageView.setVisibility(View.VISIBLE);
				mRotateDownAnim.start();
			}
			if (mState == STATE_REFRESHING) {
				mArrowImageView.setVisibility(View.VISIBLE);
				mRotateDownAnim.start();
			}
			break;
		case STATE_READY:
			if (mState != STATE_READY) {
				mArrowImageView.setVisibility(View.VISIBLE);
				mRotateUpAnim.start();
			}
			break;
		case STATE_REFRESHING:

			break;
		default:
			// Any value other than the three constants starts the animation and is still stored in
			// mState.
			mRotateDownAnim.start();
		}
		// Stored last, because the switch above needs the old value.
		mState = state;
	}

	public void setVisiableHeight(int height) {
		// Negative drag distances clamp to 0, so -15 becomes 0 and the header simply collapses.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the laid-out height, which can still show the old value after setVisiableHeight
		// until the next layout pass.
		return mContainer.getHeight();
	}

}
