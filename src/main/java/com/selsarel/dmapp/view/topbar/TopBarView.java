/*
 * A horizontal title bar that builds all of its child views in code once, then shows or hides them
 * to switch between layouts: a search field with a left button, a back arrow with a title, or a
 * title alone. Six styled attributes read in the constructor set the left button's look and the
 * titles' colour and size. Taps on the left button and the search icon go to one registered
 * topbarClickListener, while the back arrow steps the shared FragmentStack back by itself. Callers
 * pick a layout by calling one of the is... methods after construction, and each later call
 * rewrites the visibilities.
 */
package com.selsarel.dmapp.view.topbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.utils.fragmentchange.FragmentStack;

@SuppressLint("ResourceAsColor")
@SuppressWarnings("deprecation")
public class TopBarView extends LinearLayout{
	/** 自定义属性区*/
	private int leftTextColor;
	private Drawable leftBackground;
	private String leftText;
	private String titleContent;
	private int titleColor;
	private float titleSize;
	
	/** 控件信息*/
	private Button leftButton;
	private ImageView backImg;  //返回
	private TextView title;
	private ImageView searchImg;  //搜索
	private EditText searchET;
	private ImageView rightImgOk;  //对号
	private ImageView backHelpImg;  //返回图标显示时的占位图标
	private TextView rightTitle;    //文本标题
	private TextView detailTitle;
	
	private LinearLayout.LayoutParams leftParms;
	private LinearLayout.LayoutParams backParms;
	private LinearLayout.LayoutParams titleParms;
	private LinearLayout.LayoutParams detailTitleParms;
	private LinearLayout.LayoutParams imgParms;
	private LinearLayout.LayoutParams etParms;
	private LinearLayout.LayoutParams rightParms;
	private LinearLayout.LayoutParams backHelpParms;
	
	
	/** 定义监听接口*/
	private topbarClickListener topbarClickListener;
	/**
	 * Both callbacks are called without a null check, so a listener must be set before the left
	 * button or the search icon can be tapped.
	 */
	public interface topbarClickListener{
		public void leftClick();
		
		public void searchClick(String searchContent);
	}
	/**
	 * Replaces any earlier listener; only one is held at a time.
	 */
	public void setOnTopbarClickListenrt(topbarClickListener topbarClickListener){
		this.topbarClickListener = topbarClickListener;
	}
	
	/**设置具体引用*/
	public ImageView getBackImg(){
		return backImg;
	}
	/**
	 * isBackAndTitle and isBackAndTitleSearch swap this view's image, so an image set through the
	 * returned view lasts only until the next such call.
	 */
	public ImageView getSearchImg() {
		return searchImg;
	}
	
	public ImageView getRightOk() {
		return rightImgOk;
	}
	public TextView getRightText(){
		return rightTitle;
	}
	
	/**
	 * Used for XML inflation: it reads the attributes, adds nine children in a fixed left-to-right
	 * order, then wires the clicks. Only the left button, the search field and the search icon
	 * start out visible.
	 */
	public TopBarView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// The indices are positions in the R.styleable.TopBar array, so reordering that array
		// changes what each read returns. Absent attributes give 0 for the colours and the size,
		// and null for the drawable and the strings.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
		leftTextColor = ta.getColor(3, 0);
		leftBackground = ta.getDrawable(4);
		leftText = ta.getString(5);
		titleContent = ta.getString(0);
		titleColor = ta.getColor(2, 0);
		titleSize = ta.getFloat(1, 0);
		// Recycle only after the last read; the TypedArray must not be touched afterwards.
		ta.recycle();
		
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(context.getResources().getColor(R.color.skin_new));
		//添加左侧按钮
		leftButton = new Button(context);
		leftButton.setTextColor(leftTextColor);
		leftButton.setBackground(leftBackground);
		leftButton.setFocusableInTouchMode(true);
		leftButton.setText(leftText);
		leftParms = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		leftParms.gravity = Gravity.CENTER_VERTICAL;
		addView(leftButton, leftParms);
		//添加返回图标
		backImg = new ImageView(context);
		backImg.setImageResource(R.drawable.iconfontback);
		// These sizes and margins are raw pixels, not dp, so the icons render at different
		// physical sizes across screen densities.
		backParms = new LinearLayout.LayoutParams(60, 60);
		backParms.setMargins(3, 2, 3, 2);
		addView(backImg, backParms);
		backImg.setVisibility(View.GONE);
		//添加标题栏
		title = new TextView(context);
		title.setText(titleContent);
		title.setTextColor(titleColor);
		title.setTextSize(titleSize);
		title.setGravity(Gravity.CENTER);
		titleParms = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleParms.setMargins(55, 0, 0, 0);
		titleParms.gravity = Gravity.CENTER;
		// Weight 1 lets the title take the free width left by the other visible children. Gravity
		// CENTER centres the text inside that width, and the 55 px left margin shifts it to the
		// right.
		titleParms.weight = 1;
		addView(title, titleParms);
		title.setVisibility(View.GONE);
		//添加详细标题栏
		detailTitle = new TextView(context);
		detailTitle.setText(titleContent);
		detailTitle.setTextColor(titleColor);
		detailTitle.setTextSize(titleSize);
		detailTitle.setGravity(Gravity.CENTER);
		detailTitleParms = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
		detailTitleParms.setMargins(110, 0, 0, 0);
		detailTitleParms.weight = 1;
		addView(detailTitle, detailTitleParms);
		detailTitle.setVisibility(View.GONE);
		//添加EditText框
		searchET = new EditText(context);
		searchET.setBackgroundResource(R.drawable.shape);
		// Zero width with weight 1 gives the search field all the leftover width. The layout
		// methods keep only one of the field and the title visible, so the two do not compete for
		// that space.
		etParms = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
		etParms.weight = 1;
		etParms.gravity = Gravity.CENTER_VERTICAL;
		etParms.setMargins(35, 5, 8, 5);
		addView(searchET, etParms);
		//添加搜索图标
		searchImg = new ImageView(context);
		searchImg.setImageResource(R.drawable.iconfontsearch);
		imgParms = new LinearLayout.LayoutParams(46, 46);
		imgParms.setMargins(5, 5, 5, 5);
		addView(searchImg, imgParms);
		//添加右侧ok标签
		rightImgOk = new ImageView(context);
		rightImgOk.setImageResource(R.drawable.icon_ok);
		rightParms = new LinearLayout.LayoutParams(56, 56);
		rightParms.setMargins(0, 2, 5, 2);
		rightImgOk.setVisibility(View.GONE);
		addView(rightImgOk, rightParms);
		//添加返回图标显示时使用的占位图标
		backHelpImg = new ImageView(context);
		backHelpImg.setImageResource(R.drawable.iconfonttemp);
		// Given the same 60x60 size as backImg, so the right end reserves the same width as the
		// back arrow when both are shown.
		backHelpParms = new LinearLayout.LayoutParams(60, 60);
		backHelpImg.setVisibility(View.GONE);
		addView(backHelpImg, backHelpParms);
		//添加右侧文字标签
		rightTitle = new TextView(context);
		// This placeholder text stays until setRightTitleText is called.
		rightTitle.setText("右侧TextView");
		rightTitle.setTextColor(titleColor);
		rightTitle.setTextSize(14);
		rightTitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		// detailTitleParms is reassigned here, so after construction it holds rightTitle's params,
		// not detailTitle's.
		detailTitleParms = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		detailTitleParms.rightMargin = 5;
		addView(rightTitle, detailTitleParms);
		rightTitle.setVisibility(View.GONE);
		
		//设置按钮的点击事件
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				topbarClickListener.leftClick();
			}
		});
		backImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back through the static FragmentStack using this view's context. When there
				// is no previous fragment the screen does not change, but Flag is still reset to
				// 0.
				Class preFrament = FragmentStack.getPreviousFragment();
				if(preFrament != null){
					FragmentStack.changeFrament(context, preFrament, false);
				}
				FragmentStack.Flag = 0;
			}
		});
		searchImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchET != null) {
					// Sends the field's current text, which may be empty. In isBackAndTitle mode
					// the icon stays tappable while the field is hidden, so the field's last text
					// is sent.
					topbarClickListener.searchClick(searchET.getText().toString());
				}
			}
		});
	}
	
	public void setLeftButtonText(String str){
		leftButton.setText(str);
	}
	public void setRightTitleText(String str){
		rightTitle.setText(str);
	}
	/**
	 * None of the is... layout methods touch rightImgOk, so it keeps this state across layout
	 * switches.
	 */
	public void showRightImgOk(boolean visiable){
		if(visiable){
			rightImgOk.setVisibility(View.VISIBLE);
		}else{
			rightImgOk.setVisibility(View.GONE);
		}
	}
	/**显示返回按钮和标题，右侧为占位图标*/
	public void isBackAndTitle(String str){
		// Hides the left button and the search field and shows the back arrow, the title and the
		// right placeholder. searchImg stays visible but shows the placeholder image, so it takes
		// up space and still fires searchClick when tapped.
		leftButton.setVisibility(View.GONE);
		backHelpImg.setVisibility(View.VISIBLE);
		backImg.setVisibility(View.VISIBLE);
		searchET.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText(str);
		searchImg.setVisibility(View.VISIBLE);
		searchImg.setImageResource(R.drawable.iconfonttemp);
		rightTitle.setVisibility(View.GONE);
	}
	/**显示返回按钮、标题和搜索图标*/
	public void isBackAndTitleSearch(String str){
		// Same as isBackAndTitle except that searchImg gets the search icon back, which undoes the
		// image swap made by isBackAndTitle.
		leftButton.setVisibility(View.GONE);
		backHelpImg.setVisibility(View.VISIBLE);
		backImg.setVisibility(View.VISIBLE);
		searchET.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText(str);
		searchImg.setVisibility(View.VISIBLE);
		searchImg.setImageResource(R.drawable.iconfontsearch);
		rightTitle.setVisibility(View.GONE);
	}
	/**显示右侧文字标签*/
	public void isReleaseInfo(){
		// Only shows rightTitle; every other view keeps its current visibility, and any later
		// layout method hides it again.
		rightTitle.setVisibility(View.VISIBLE);
	}
	/**只显示标题*/
	public void isApply(String str){
		// Hides everything except the title; rightImgOk keeps whatever state showRightImgOk last
		// gave it.
		leftButton.setVisibility(View.GONE);
		backHelpImg.setVisibility(View.GONE);
		backImg.setVisibility(View.GONE);
		searchET.setVisibility(View.GONE);
		searchImg.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText(str);
		rightTitle.setVisibility(View.GONE);
	}
	/** 是否显示搜索输入框和标题文字*/
	public void isShowSearchText(boolean flag){
		// The true branch restores the layout the constructor starts with, including the search
		// icon image.
		if(flag){  //true为搜索框
			searchET.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			backHelpImg.setVisibility(View.GONE);
			backImg.setVisibility(View.GONE);
			leftButton.setVisibility(View.VISIBLE);
			searchImg.setVisibility(View.VISIBLE);
			searchImg.setImageResource(R.drawable.iconfontsearch);
			rightTitle.setVisibility(View.GONE);
		}else{  //false为标题
			// The false branch only swaps the field for the title and hides rightTitle. The left
			// button, back arrow and search icon keep their current state, so after a true call
			// the title sits between the left button and the search icon.
			searchET.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			rightTitle.setVisibility(View.GONE);
		}
	}
}
