/*
 * Lets the user pick a position in two levels: a spinner of top-level channels read from the
 * database and a list of the chosen channel's children. An OK button sends the checked child's
 * name to the CallBack. onCreate sizes the window, builds the database helper, fills the spinner
 * through initFirst and wires the buttons. Each spinner selection calls getSecondChannel, which
 * reloads channelList and replaces the list adapter. The OK handler reads channelList, while
 * lastItem and oldTextview track the highlighted row.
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
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 此弹窗的Adapter是单选的实现，可以在此基础上增加多选的实现
 */
public class PositionDialog extends Dialog {
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    private Context context;
    private TextView txtBack;
    private ListView listPosition;
    private Button btnOk;
    /**
     * Index of the last tapped row, or -1 before any tap.
     */
    private int lastItem = -1;
    private CallBack callBack;
    private List<Channel> channelList;
    private CommonAdapter<Channel> firstAdapter;
    private CommonAdapter<Channel> secondAdapter;
    private DBhelper dBhelper;
    private Spinner spFirst;
    private TextView oldTextview;

    public PositionDialog(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnColumnClickListenrt(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_position_layout);
        // 得到当前窗体
        Window dialogWindow = getWindow();
        // 得到窗体的大小和位置
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // 重新设置大小
        p.height = (int) (display.getHeight() * 0.8);
        p.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(p);
        // Created before initFirst, which queries it.
        dBhelper = new DBhelper(context);
        txtBack = (TextView) findViewById(R.id.dialogposition_txtBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        spFirst = (Spinner) findViewById(R.id.dialogposition_spFirst);
        // Must run after spFirst is found and dBhelper is built.
        initFirst();

        listPosition = (ListView) findViewById(R.id.dialogposition_listPosition);

        btnOk = (Button) findViewById(R.id.dialogposition_btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCheckedItemPosition gives a negative value when no row is checked, which
                // shows the prompt instead of calling back; the index refers to the channelList of
                // the current spinner selection.
                int selected = listPosition.getCheckedItemPosition();
                if (selected < 0) {
                    T.showShort(context, "请选择期望职位！");
                } else {
                    // callBack must be set through setOnColumnClickListenrt before OK is pressed,
                    // and the dialog stays open after the callback.
                    callBack.ButtonClick(channelList.get(selected).getName());
                }
            }
        });
    }

    private void initFirst() {
        // Kept final so the spinner listener can map a selected position back to its channel.
        final List<Channel> channels = dBhelper.getLastChannelNoall(1, 3);
        firstAdapter = new CommonAdapter<Channel>(context, channels, R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, Channel item) {
                helper.setText(R.id.item_name, item.getName());
            }
        };
        spFirst.setAdapter(firstAdapter);
        spFirst.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Loads the children of the selected top-level channel by its id.
                getSecondChannel(channels.get(i).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void getSecondChannel(int pid) {
        channelList = new ArrayList<>();
        // The query result replaces the fresh list; a null result becomes an empty list below, so
        // the adapter and the OK handler always have a list.
        channelList = dBhelper.getLastChannelNoall(pid);
        if (channelList == null) {
            channelList = new ArrayList<Channel>();
        }
        secondAdapter = new CommonAdapter<Channel>(context, channelList, R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, Channel item) {
                helper.setText(R.id.item_name, item.getName());
            }
        };
        // A new adapter each time, so the list shows only the current parent's children.
        listPosition.setAdapter(secondAdapter);
        listPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The second background call overrides the first, leaving the tapped row in
                // skin_new; the cast needs the item layout's root to be a TextView.
                view.setBackgroundResource(R.color.blue);
                TextView thisItem = (TextView) view;
                thisItem.setBackgroundResource(R.color.skin_new);
                // The old row is reset only when a different row was tapped before. Tapping row 2
                // first finds lastItem -1 and skips the reset; tapping row 5 next clears row 2's
                // background to transparent.
                if (lastItem == -1 || lastItem == i || oldTextview == thisItem) {
                } else {
                    oldTextview.setBackgroundResource(R.color.transparent);
                }
                oldTextview = thisItem;
                lastItem = i;
            }
        });

    }

    public interface CallBack {
        void ButtonClick(String name);
    }
}
