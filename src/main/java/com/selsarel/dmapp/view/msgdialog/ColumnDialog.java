/*
 * Shows a list of channels the user can drill into, with a stack of snapshots that lets the back
 * label return to the previous level. The list passed to the constructor is shown directly and
 * refilled in place: notifyView pushes a copy of the new level, and back pops one and restores the
 * level below. Item taps go to the CallBack with the current list and the tapped position.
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
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.entity.underlinemodel.ColumnModel;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;

/**
 * 栏目类
 */

public class ColumnDialog extends Dialog {
    private ListView listColumn;
    private TextView txtBack;
    private Context context;
    private CallBack callBack;
    /**
     * The same list object the caller passed in. notifyView and back clear and refill it, so the
     * caller sees those changes and the adapter stays bound to it.
     */
    private ArrayList<Channel> channels;
    CommonAdapter<Channel> mCommonAdapter;
    /**
     * Stack of copies, one per level shown, bottom first. The constructor pushes the starting
     * level.
     */
    private ArrayList<ArrayList<Channel>> lists = new ArrayList<>();

    /*设置接口*/
    public void setOnColumnClickListenrt(CallBack callBack) {
        this.callBack = callBack;
    }

    public ColumnDialog(Context context, ArrayList<Channel> channels) {
        super(context);
        this.context = context;
        this.channels = channels;
        addList(channels);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_column_layout);

        txtBack = (TextView) findViewById(R.id.column_txtBack);
        txtBack.setText(context.getString(R.string.column_cancle));
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                back();
            }
        });

        listColumn = (ListView) findViewById(R.id.column_listColumn);
        mCommonAdapter = new CommonAdapter<Channel>(context, channels
                , R.layout.item_column_dialog) {
            @Override
            public void convert(ViewHolder helper, Channel item) {
                helper.setText(R.id.item_column_txtName, item.getName());
            }
        };

        listColumn.setAdapter(mCommonAdapter);
        listColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes channels as currently shown.
                callBack.ItemClick(channels, position);
            }
        });
    }

    /**
     * Requires a non-empty list, because get(0) is read. A parent id of 0 marks the top level and
     * shows the cancel label; any other value shows the back label.
     */
    public void notifyView(ArrayList<Channel> list) {
        addList(list);
        channels.clear();
        channels.addAll(list);
        mCommonAdapter.notifyDataSetChanged();
        if (channels.get(0).getPid() == 0) {
            txtBack.setText(context.getString(R.string.cancel));
        } else {
            txtBack.setText(context.getString(R.string.column_back));
        }
    }

    public void notifyView(ColumnModel model) {


    }

    public void back() {
        // The label text decides whether to step back or dismiss. Example: with lists holding
        // [top, A, B], pressing back shows A and leaves [top, A].
        if (txtBack.getText().toString().equals(context.getResources().getString(R.string.column_back))) {
            ArrayList<Channel> modelList = new ArrayList<>();
            modelList = lists.get(lists.size() - 2);
            lists.remove(lists.size() - 1);
            channels.clear();
            channels.addAll(modelList);
            mCommonAdapter.notifyDataSetChanged();

            if (channels.get(0).getPid() == 0) {
                txtBack.setText(context.getResources().getString(R.string.cancel));
            } else {
                txtBack.setText(context.getResources().getString(R.string.column_back));
            }
        } else {
            dismiss();
        }
    }

    /**
     * 添加到list集合
     */
    private void addList(ArrayList<Channel> list) {
        // Copies the list so later clear and addAll calls on channels cannot alter the stored
        // snapshot.
        ArrayList<Channel> temp = new ArrayList<>();
        temp.addAll(list);
        lists.add(temp);
    }

    /**
     * Implemented by the caller to react to a tapped channel, for example by passing its children
     * to notifyView.
     */
    public interface CallBack {
        void ItemClick(ArrayList<Channel> channels, int position);
    }
}
