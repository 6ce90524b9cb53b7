/*
 * Dialog that lists SpecBaseModel entries by name and reports a tapped row to a registered
 * CallBack. The caller passes the list into the constructor. onCreate builds a CommonAdapter over
 * that same list, whose convert fills each row's name text. The ListView item listener then hands
 * the whole list and the tapped position to the callback. setOnColumnClickListenrt must run before
 * any row is tapped, because the click handler calls callBack without checking it for null.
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
import com.selsarel.dmapp.entity.underlinemodel.SpecBaseModel;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;

public class SpeclayoutDialog extends Dialog
{
    private TextView txtBack;
    private ListView listColumn;
    private CallBack callBack;

    private Context context;
    /**
     * The adapter shows this same list object and the callback receives it, so the position index
     * points straight into it.
     */
    private ArrayList<SpecBaseModel> specBaseModels;
    CommonAdapter<SpecBaseModel> specModelAdapter;

    public void setOnColumnClickListenrt(CallBack callBack){
        this.callBack = callBack;
    }
    public SpeclayoutDialog(Context context,ArrayList<SpecBaseModel> models)
    {
        super(context);
        this.context = context;
        this.specBaseModels = models;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 不显示标题,这必须在setContentView之前调用
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_speclayout_layout);
        txtBack = (TextView) findViewById(R.id.speclayout_txtBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        listColumn  = (ListView) findViewById(R.id.speclayout_listColumn);

        // Each row is inflated from item_column_dialog, and only its item_column_txtName text is
        // set, taken from getName().
        specModelAdapter = new CommonAdapter<SpecBaseModel>(context,specBaseModels,R.layout.item_column_dialog) {
            @Override
            public void convert(ViewHolder helper, SpecBaseModel item) {
                helper.setText(R.id.item_column_txtName,item.getName());
            }
        };
        listColumn.setAdapter(specModelAdapter);

        listColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                callBack.ItemClick(specBaseModels,position);
            }
        });
    }

    /**
     * Receives the full backing list rather than one item, so the listener reads
     * data.get(position) itself.
     */
    public interface CallBack{
        void ItemClick(ArrayList<SpecBaseModel> data, int position);
    }

}
