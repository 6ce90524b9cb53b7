package com.selsarel.dmapp.view.msgdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.selsarel.dmapp.R;

/**
 * 填写操作原因，提交按钮的处理由调用者传入（原因从 dialogreason_txtDesc 读取）
 */
public class ReasonDialog extends Dialog {
    private View.OnClickListener commitClickListener;

    public ReasonDialog(Context context, View.OnClickListener commitClickListener) {
        super(context);
        this.commitClickListener = commitClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reason_layout);
        findViewById(R.id.dialogreason_btnCommit).setOnClickListener(commitClickListener);
    }
}
