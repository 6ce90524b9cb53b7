package com.selsarel.dmapp.view.msgdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.utils.T;

/**
 * 意见反馈
 */
public class FeedbackDialog extends Dialog {
    private Context context;
    private TextView txtCancel;
    private EditText txtContent;
    private Button btnCommit;

    public FeedbackDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback_layout);
        txtCancel = (TextView) findViewById(R.id.dialogfeedback_txtCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        txtContent = (EditText) findViewById(R.id.dialogfeedback_txtContent);
        btnCommit = (Button) findViewById(R.id.dialogfeedback_btnCommit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (txtContent.getText().toString().isEmpty()) {
                    T.showShort(context, "反馈内容不能为空");
                } else {
                    // There is no feedback request, so the text goes no further than this notice.
                    T.showShort(context, "感谢您的反馈");
                    dismiss();
                }
            }
        });
    }
}
