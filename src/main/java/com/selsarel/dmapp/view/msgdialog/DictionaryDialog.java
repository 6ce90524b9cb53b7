/*
 * Lists dictionary entries so the user can choose one, under a fixed title and with a back control
 * that closes the dialog. The constructor stores the entries, and onCreate binds them through a
 * CommonAdapter that shows each entry's getValue_py(). A row tap hands the whole list and the
 * tapped index to the CallBack set through setOnColumnClickListenrt. The dialog stays open after a
 * choice, so closing it is the caller's job.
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
import com.selsarel.dmapp.db.bean.Dictionary;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;

public class DictionaryDialog extends Dialog {
    private Context context;
    private TextView txtBack;
    private ListView listDictionary;
    /**
     * Held as passed in, not copied; the adapter and the callback both read this same list.
     */
    private ArrayList<Dictionary> dictionaryArrayList;
    CommonAdapter<Dictionary> dictionaryCommonAdapter;
    private CallBack callBack;

    public void setOnColumnClickListenrt(CallBack callBack) {
        this.callBack = callBack;
    }


    public DictionaryDialog(Context context, ArrayList<Dictionary> models) {
        super(context);
        this.context = context;
        this.dictionaryArrayList = models;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features must be set before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_speclayout_layout);
        TextView textView = (TextView) findViewById(R.id.speclayout_txtTitle);
        textView.setText("选择类型信息");
        //设置Dialog标题右上角的按钮
        txtBack = (TextView) findViewById(R.id.speclayout_txtBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        listDictionary = (ListView) findViewById(R.id.speclayout_listColumn);
        dictionaryCommonAdapter = new CommonAdapter<Dictionary>(context, dictionaryArrayList, R.layout.item_column_dialog) {
            @Override
            public void convert(ViewHolder helper, Dictionary item) {
                // Each row shows only the entry's getValue_py() text.
                helper.setText(R.id.item_column_txtName, item.getValue_py());
            }
        };
        listDictionary.setAdapter( dictionaryCommonAdapter);
        listDictionary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // callBack must be set before the first tap; the receiver gets the entry with
                // dictionaryArrayList.get(position).
                callBack.ItemClick(dictionaryArrayList,i);
            }
        });
    }

    public interface CallBack {
        void ItemClick(ArrayList<Dictionary> dictionaryArrayList,int position);
    }
}
