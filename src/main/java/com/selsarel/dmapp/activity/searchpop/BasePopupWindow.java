package com.selsarel.dmapp.activity.searchpop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.entity.SearchParamModel;

import java.util.List;

/**
 * Base of the "more" filter popups. Subclasses inflate conentView, set it as the content and
 * report the chosen filters through callBack or secondcallBack.
 */
public class BasePopupWindow extends PopupWindow {
	protected Context context;
	protected View conentView;
	protected CallBack callBack;
	protected SecondCallBack secondcallBack;

	public BasePopupWindow(Context context) {
		super(context);
		this.context = context;
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable with a background, so the back key and a touch outside close it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setAnimationStyle(R.style.PopMenuAnimation);
	}

	public interface CallBack {
		void ButtonClick(List<SearchParamModel> params);
	}

	public interface SecondCallBack {
		void ButtonClick(List<SearchParamModel> params, String name);
	}

	public void setButtonClickListenrt(CallBack callBack) {
		this.callBack = callBack;
	}

	public void setSecondClickListenrt(SecondCallBack secondcallBack) {
		this.secondcallBack = secondcallBack;
	}

	/**
	 * 在筛选栏下方显示，再次调用则关闭
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			this.showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
		}
	}
}
