/*
 * Dialog that shows the loading layout centred on screen with the CustomProgressDialog style.
 */
package com.selsarel.dmapp.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;

import com.selsarel.dmapp.R;

/**
 * 加载中对话框：转圈加提示文字。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog createDialog(Context context) {
        LoadingDialog dialog = new LoadingDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.dialog_progress_layout);
        // The window attributes object is changed in place before the dialog is shown, which puts
        // it in the centre.
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return dialog;
    }
}
