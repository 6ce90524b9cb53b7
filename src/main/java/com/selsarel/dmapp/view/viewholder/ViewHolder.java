/*
 * Inflates a list row once and binds it to its holder, then fills its views through chainable
 * setters. get either builds a new holder or reads it back from a recycled row and gives it the
 * new position. Image setters turn a relative path into a full address for the universal image
 * loader. One popup per holder is built lazily and reused. Each time it is shown, its three
 * buttons are tagged with the row's id and position.
 */
package com.selsarel.dmapp.view.viewholder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.ImageAdapter;
import com.selsarel.dmapp.utils.http.ImgLoad;

/**
 * Row holder of CommonAdapter: caches the row's views by id and remembers the row position, which
 * the row popup hands to its buttons as the tag R.id.tag_selectedindex.
 */
public class ViewHolder {
	private static final String IMAGE_HOST = "http://www.app-host.example/";

	/**
	 * A cached null, left when findViewById finds nothing, reads as a miss, so that id is looked
	 * up again on the next call.
	 */
	private final SparseArray<View> mViews;
	private int mPosition;
	private View mConvertView;
	private Context mContext;
	/**
	 * Created on the first showItemPopup of this holder and reused on every later call.
	 */
	private PopupWindow popupWindow;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mContext = context;
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		// The parent supplies layout params only. The row is not attached here, because the list
		// adds the returned row itself.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// Kept under a key: setText(id, text, tag) may put its own tag on the row view.
		mConvertView.setTag(R.id.tag_row, this);
	}

	/**
	 * Context, parent and layout id are used only when convertView is null. Any other convertView
	 * must be a row built here, because its holder is read back from R.id.tag_row.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// A recycled row now shows another position.
		ViewHolder holder = (ViewHolder) convertView.getTag(R.id.tag_row);
		holder.mPosition = position;
		return holder;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (V) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/**
	 * 设置文字及标记（如频道ID）
	 */
	public ViewHolder setText(int viewId, String text, String tag) {
		TextView view = getView(viewId);
		view.setText(text);
		// A plain setTag replaces any unkeyed tag on this view. The holder is stored under a key
		// on the row, so it is untouched.
		view.setTag(tag);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	/**
	 * 网络图片，url为服务器上的相对路径
	 */
	public ViewHolder setImageByUrl(int viewId, String url) {
		// Null or empty input is passed through unchanged. Anything else gets the host put in
		// front, so "a/b.jpg" becomes the host followed by a/b.jpg.
		String uri = TextUtils.isEmpty(url) ? url : IMAGE_HOST + url;
		displayImage(viewId, uri);
		return this;
	}

	/**
	 * 网络图片，相对路径加服务器地址，以http开头的地址直接使用
	 */
	public ViewHolder setImageByUrlNew(int viewId, String url) {
		// Unlike setImageByUrl, an address that already starts with http, https included, is used
		// as it is.
		String uri = (TextUtils.isEmpty(url) || url.startsWith("http")) ? url : IMAGE_HOST + url;
		displayImage(viewId, uri);
		return this;
	}

	private void displayImage(int viewId, String uri) {
		ImageView view = getView(viewId);
		// Runs before every display, so the shared loader is set up whichever image setter is
		// called first.
		ImageAdapter.initImageLoader(mContext);
		ImageLoader.getInstance().displayImage(uri, view, ImageAdapter.options, ImageAdapter.animateFirstListener);
	}

	/**
	 * 本地图片，src为assets下的路径
	 */
	public ViewHolder setLocalBmp(Context context, int viewId, String src) {
		ImageView view = getView(viewId);
		ImgLoad.setLocalBmp(context, view, src);
		return this;
	}

	/**
	 * 置顶、VIP标识的显示与隐藏
	 */
	public ViewHolder setTopImageVisiable(int viewId, boolean visible) {
		// GONE rather than INVISIBLE, so a hidden mark gives its space back to the row.
		getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * 列表项弹出菜单：详情
	 */
	public void showPopupWindow(boolean isShow, View anchor, View.OnClickListener l, String id) {
		showItemPopup(isShow, anchor, l, id, false);
	}

	/**
	 * 我的发布弹出菜单：详情、核对
	 */
	public void showPopupWindow_MyOrder(boolean isShow, View anchor, View.OnClickListener l, String id) {
		showItemPopup(isShow, anchor, l, id, true);
	}

	public void hiddenPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * isShow false only dismisses. showCheck decides whether the second button row is offered.
	 */
	private void showItemPopup(boolean isShow, View anchor, View.OnClickListener l, String id, boolean showCheck) {
		if (!isShow) {
			hiddenPopupWindow();
			return;
		}
		// The close button's listener is set only once, when the popup is built, because it does
		// not depend on the row.
		if (popupWindow == null) {
			View popView = LayoutInflater.from(mContext).inflate(R.layout.item_list_pop, null);
			popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			// A background lets a touch outside the popup or the back key close it.
			popupWindow.setBackgroundDrawable(new ColorDrawable(0));
			popupWindow.setOutsideTouchable(true);
			popView.findViewById(R.id.itemlist_pop_btnClose).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hiddenPopupWindow();
				}
			});
		}
		// Visibility, listener and tags are set again on every call, because one popup serves both
		// menus and a recycled row may now show another position.
		View popView = popupWindow.getContentView();
		// 核对 is offered only in my orders.
		int checkVisibility = showCheck ? View.VISIBLE : View.GONE;
		popView.findViewById(R.id.itemlist_pop_lineTwo).setVisibility(checkVisibility);
		popView.findViewById(R.id.itemlist_pop_btnTwo).setVisibility(checkVisibility);
		popView.findViewById(R.id.itemlist_pop_txtTwo).setVisibility(checkVisibility);
		// The handlers read both tags with Integer.parseInt(tag.toString()).
		int[] buttons = {R.id.itemlist_pop_btnOne, R.id.itemlist_pop_btnTwo, R.id.itemlist_pop_btnThree};
		for (int buttonId : buttons) {
			View button = popView.findViewById(buttonId);
			button.setOnClickListener(l);
			button.setTag(R.id.tag_selectedid, id);
			// The index is the holder's position at this call, boxed to an Integer; the id is
			// stored as the String given.
			button.setTag(R.id.tag_selectedindex, mPosition);
		}
		// Shown to the left of the anchor, centred on it vertically.
		popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// x is the anchor's left edge minus the popup width, and y centres the popup on the
		// anchor. An anchor at (400, 300) that is 48 high, with a 120 by 96 popup, gives (280,
		// 276).
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - popView.getMeasuredWidth(),
				location[1] + (anchor.getHeight() - popView.getMeasuredHeight()) / 2);
	}
}
