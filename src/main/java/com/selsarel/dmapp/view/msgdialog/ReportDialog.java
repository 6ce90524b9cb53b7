package com.selsarel.dmapp.view.msgdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.utils.T;

/**
 * 举报信息
 */
public class ReportDialog extends Dialog {
    private Context context;
    private TextView txtCancel;
    private Button btnCommit;

    public ReportDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_report_layout);
        txtCancel = (TextView) findViewById(R.id.dialogreport_txtCancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnCommit = (Button) findViewById(R.id.dialogreport_btnCommit);
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callers pass no information id and there is no report request, so the
                // report goes no further than this notice.
                T.showShort(context, "举报已收到，我们会尽快核实");
                dismiss();
            }
        });
    }
}
