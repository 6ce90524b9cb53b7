/*
 * Shows an optional message above two buttons whose labels and click listeners all come from the
 * caller. The seven-argument constructor stores title, message, labels and listeners, and onCreate
 * applies them to dialog_custom_layout. An empty message hides the text and stacks the buttons
 * vertically; otherwise the text is shown and the buttons sit side by side.
 */
package com.selsarel.dmapp.view.msgdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarel.dmapp.R;

public class PosDialog extends Dialog {
    private String msg, title;//提示信息
    private String leftTxt, rigthTxt;//左右文本
    private View.OnClickListener leftClickListener, rightClickListener;
    private TextView txtContent;
    private Context context;

    /**
     * The two shorter constructors leave every field null, while onCreate reads msg and the
     * labels, so only the seven-argument constructor prepares the dialog for onCreate.
     */
    public PosDialog(Context context) {
        super(context);

    }

    public PosDialog(Context context, int theme) {
        super(context, theme);

    }

    public PosDialog(Context context, String title, String msg, String leftTxt, String rigthTxt,
                     View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        super(context);
        this.context = context;
        this.msg = msg;
        this.title = title;
        this.leftTxt = leftTxt;
        this.rigthTxt = rigthTxt;
        this.leftClickListener = leftClickListener;
        this.rightClickListener = rightClickListener;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_layout);
        this.setTitle(title);
        txtContent = (TextView) findViewById(R.id.id_dialog_message);
        // msg must be non-null; an empty string selects the button-only layout.
        if (msg.isEmpty()) {
            txtContent.setVisibility(View.GONE);
            LinearLayout layoutOperate = (LinearLayout) findViewById(R.id.dialog_layoutOperate);
            layoutOperate.setOrientation(LinearLayout.VERTICAL);
        } else {
            txtContent.setText(msg);
            LinearLayout layoutOperate = (LinearLayout) findViewById(R.id.dialog_layoutOperate);
            layoutOperate.setOrientation(LinearLayout.HORIZONTAL);
        }
        Button dialog_positiveButton = (Button) findViewById(R.id.id_dialog_positiveButton);
        dialog_positiveButton.setText(leftTxt);
        // Neither button dismisses by itself; the supplied listeners decide whether the dialog
        // closes.
        dialog_positiveButton.setOnClickListener(leftClickListener);

        Button dialog_negativeButton = (Button) findViewById(R.id.id_dialog_negativeButton);
        dialog_negativeButton.setText(rigthTxt);
        dialog_negativeButton.setOnClickListener(rightClickListener);

    }
}
