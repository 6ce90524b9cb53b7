package com.selsarel.dmapp.view.msgdialog;

import android.content.Context;
import android.widget.EditText;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.utils.T;

/**
 * 意见反馈
 */
public class FeedbackDialog extends ReportDialog {

    public FeedbackDialog(Context context) {
        super(context, R.layout.dialog_feedback_layout, R.id.dialogfeedback_txtCancel, R.id.dialogfeedback_btnCommit);
    }

    @Override
    protected void commit() {
        if (((EditText) findViewById(R.id.dialogfeedback_txtContent)).getText().toString().isEmpty()) {
            T.showShort(context, "反馈内容不能为空");
        } else {
            // There is no feedback request, so the text goes no further than this notice.
            T.showShort(context, "感谢您的反馈");
            dismiss();
        }
    }
}
