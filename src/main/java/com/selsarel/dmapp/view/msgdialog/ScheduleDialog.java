/*
 * Lists schedule entries so the user can choose one, with a back control that only dismisses. Each
 * row reads as the release time followed by the year period number in brackets. The constructor
 * keeps the caller's list, and onCreate inflates dialog_speclayout_layout and binds it through a
 * CommonAdapter. A row tap passes the list and the tapped index to the CallBack registered through
 * setOnColumnClickListenrt, and the dialog is left open.
 */
package com.selsarel.dmapp.view.msgdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.entity.underlinemodel.ScheduleModel;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;

public class ScheduleDialog extends Dialog {
    private TextView txtBack;
    private ListView listColumn;
    private ArrayList<ScheduleModel> scheduleModelArrayList;
    private Context context;
    CommonAdapter<ScheduleModel>scheduleModelCommonAdapter;
    private CallBack callBack;

    public void setOnColumnClickListenrt(CallBack callBack) {
        this.callBack = callBack;
    }


    public ScheduleDialog(Context context, ArrayList<ScheduleModel> models) {
        super(context);
        this.context = context;
        this.scheduleModelArrayList = models;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs to precede setContentView, as window features are fixed once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_speclayout_layout);
        txtBack = (TextView) findViewById(R.id.speclayout_txtBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listColumn = (ListView) findViewById(R.id.speclayout_listColumn);
        scheduleModelCommonAdapter = new CommonAdapter<ScheduleModel>(context, scheduleModelArrayList, R.layout.item_column_dialog) {
            @Override
            public void convert(ViewHolder helper, ScheduleModel item) {
                // getReleasetime() must be non-null for toString; with a yearperiods value of 12
                // the row ends in "  （第12期）".
                helper.setText(R.id.item_column_txtName, item.getReleasetime().toString()+"  （第"+item.getYearperiods()+"期）");
            }
        };
        listColumn.setAdapter( scheduleModelCommonAdapter);
        listColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // callBack must be registered before a row is tapped; position indexes
                // scheduleModelArrayList.
                callBack.ItemClick(scheduleModelArrayList,i);
            }
        });
    }

    public interface CallBack {
        void ItemClick(ArrayList<ScheduleModel> scheduleModels,int position);
    }
}
