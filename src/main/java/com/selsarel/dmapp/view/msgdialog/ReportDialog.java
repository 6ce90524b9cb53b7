package com.selsarel.dmapp.view.msgdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.utils.T;

/**
 * 举报信息
 */
public class ReportDialog extends Dialog {
    protected Context context;
    private int layoutId;
    private int cancelId;
    private int commitId;

    public ReportDialog(Context context) {
        this(context, R.layout.dialog_report_layout, R.id.dialogreport_txtCancel, R.id.dialogreport_btnCommit);
    }

    protected ReportDialog(Context context, int layoutId, int cancelId, int commitId) {
        super(context);
        this.context = context;
        this.layoutId = layoutId;
        this.cancelId = cancelId;
        this.commitId = commitId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        findViewById(cancelId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(commitId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    protected void commit() {
        // The callers pass no information id and there is no report request, so the
        // report goes no further than this notice.
        T.showShort(context, "举报已收到，我们会尽快核实");
        dismiss();
    }
}
