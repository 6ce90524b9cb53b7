/*
 * Lists column models by name so the user can pick one, with a back control whose text comes from
 * R.string.column_cancle and which only dismisses. The constructor stores the models, and onCreate
 * removes the title bar, inflates dialog_column_layout and binds the models through a
 * CommonAdapter. A row tap passes the full list and the tapped index to the CallBack registered
 * with setOnColumnClickListenrt, leaving the dialog open.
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
import com.selsarel.dmapp.entity.underlinemodel.ColumnModel;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;

public class OffilineColumnDialog extends Dialog {
    private TextView txtBack;
    private ListView listColumn;
    /**
     * Kept as the caller's list; the adapter rows and the index sent to the callback refer to the
     * same list.
     */
    private ArrayList<ColumnModel> columnModels;
    private Context context;
    CommonAdapter<ColumnModel> columnModelAdapter;
    private CallBack callBack;

    public void setOnColumnClickListenrt(CallBack callBack) {
        this.callBack = callBack;
    }


    public OffilineColumnDialog(Context context, ArrayList<ColumnModel> columnModels) {
        super(context);
        this.context = context;
        this.columnModels = columnModels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_column_layout);
        txtBack = (TextView) findViewById(R.id.column_txtBack);
        txtBack.setText(context.getString(R.string.column_cancle));
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listColumn = (ListView) findViewById(R.id.column_listColumn);
        columnModelAdapter = new CommonAdapter<ColumnModel>(context, columnModels, R.layout.item_column_dialog) {
            @Override
            public void convert(ViewHolder helper, ColumnModel item) {
                // A row's text is the model's getName().
                helper.setText(R.id.item_column_txtName, item.getName());
            }
        };
        listColumn.setAdapter(columnModelAdapter);
        listColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // callBack must be registered before a row is tapped; the position matches an
                // index into columnModels.
                callBack.ItemClick(columnModels,i);
            }
        });
    }

    public interface CallBack {
        void ItemClick(ArrayList<ColumnModel> columnModels,int position);
    }
}
