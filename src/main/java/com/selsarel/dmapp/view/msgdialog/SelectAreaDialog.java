/*
 * Shows one level of areas at a time and keeps a history so the user can step back. lists holds a
 * copy of every level shown, starting with the one passed to the constructor. A caller reacts to
 * ItemClick by loading the next level and calling notifyView, which pushes a copy and swaps the
 * adapter's contents in place. The top-left button reads cancel at a level whose first entry has
 * type 2 and back elsewhere. back() uses that label to decide whether to pop one level or dismiss.
 */
package com.selsarel.dmapp.view.msgdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.db.bean.AreaModle;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;

public class SelectAreaDialog extends Dialog {
    private TextView txtBack;
    private ListView listColumn;
    /**
     * The constructor replaces this with the caller's list, so clear and addAll below also change
     * the caller's list; the adapter and the callback read this same object.
     */
    private ArrayList<AreaModle> areas = new ArrayList<>();
    /**
     * Stack of copies, oldest first; the last entry is the level on screen.
     */
    private ArrayList<ArrayList<AreaModle>> lists = new ArrayList<>();
    private Context context;
    CommonAdapter<AreaModle> mCommonAdapter;
    private CallBack callBack;
    private DBhelper dBhelper;

    public SelectAreaDialog(Context context, ArrayList<AreaModle> areas) {
        super(context);
        this.context = context;
        this.areas = areas;
        // Pushes the first level so back() has a base to return to.
        addList(areas);
    }

    public void setOnColumnClickListenrt(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_column_layout);
        // 得到当前窗体
        Window dialogWindow = getWindow();
        // 得到窗体的大小和位置
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // 重新设置大小
        p.height = (int) (display.getHeight() * 0.8);
        p.width = (int) (display.getWidth() * 0.85);
        dialogWindow.setAttributes(p);
        TextView title = (TextView) findViewById(R.id.column_txtTitle);
        title.setText("请选择区域");
        txtBack = (TextView) findViewById(R.id.column_txtBack);
        txtBack.setText(context.getString(R.string.column_cancle));
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // back() rather than dismiss, so the button first walks up the history.
                back();
            }
        });

        listColumn = (ListView) findViewById(R.id.column_listColumn);
        mCommonAdapter = new CommonAdapter<AreaModle>(context, areas, R.layout.item_column_dialog) {
            @Override
            public void convert(ViewHolder helper, AreaModle item) {
                helper.setText(R.id.item_column_txtName, item.getName());
            }
        };
        listColumn.setAdapter(mCommonAdapter);
        listColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // callBack must be set before the first tap; position indexes the level currently
                // shown.
                callBack.ItemClick(areas, i);
            }
        });
    }

    public interface CallBack {
        void ItemClick(ArrayList<AreaModle> columnModels, int position);
    }

    /**
     * Must run after onCreate, since mCommonAdapter and txtBack are set there; list needs at least
     * one entry because its first item's type chooses the label.
     */
    public void notifyView(ArrayList<AreaModle> list, String title) {
        addList(list);
        // Contents are replaced in place rather than reassigning areas, because the adapter holds
        // this same list object.
        areas.clear();
        areas.addAll(list);
        mCommonAdapter.notifyDataSetChanged();
        if (areas.get(0).getType() == 2) {
            txtBack.setText(context.getString(R.string.cancel));//第一次返回的取消
        } else {
            txtBack.setText(context.getString(R.string.column_back));
        }
    }

    public void back() {
        // The label doubles as state: only when it reads the column_back string is there a level
        // to return to.
        if (txtBack.getText().toString().equals(context.getResources().getString(R.string.column_back))) {
            ArrayList<AreaModle> models = new ArrayList<>();
            // With lists [A, B, C] this takes B, drops C and shows B, leaving [A, B]; at least two
            // entries are needed.
            models = lists.get(lists.size() - 2);
            lists.remove(lists.size() - 1);
            areas.clear();
            areas.addAll(models);
            mCommonAdapter.notifyDataSetChanged();
            if (areas.get(0).getType() == 2) {
                txtBack.setText(context.getResources().getString(R.string.cancel));//第一次返回的取消
            } else {
                txtBack.setText(context.getResources().getString(R.string.column_back));
            }

        } else
            dismiss();
    }

    private void addList(ArrayList<AreaModle> list) {
        // Copies the list because areas is cleared and refilled in place; storing it directly
        // would let later levels overwrite the history.
        ArrayList<AreaModle> temp = new ArrayList<>();
        temp.addAll(list);
        lists.add(temp);
    }
}
