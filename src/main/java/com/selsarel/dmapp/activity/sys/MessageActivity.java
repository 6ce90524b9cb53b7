/*
 * Lists the messages stored in the local database through DBhelper in a CommonAdapter, and stores
 * new ones the user types. The activity keeps one messages list, which it hands to the adapter.
 * Sending writes a row, reloads all rows into that same list and tells the adapter to redraw, so
 * the list object must not be replaced after setAdapter.
 */
package com.selsarel.dmapp.activity.sys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.LogMessage;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 在线留言：显示本地保存的消息记录
 */
public class MessageActivity extends Activity {
    private TopBarView topBar;
    private ListView listMessage;
    private EditText txtMessage;
    /**
     * Backing list of the adapter; it is changed only in place.
     */
    private ArrayList<LogMessage> messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_sys_message);
        initViewById();
    }

    private void initViewById() {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("在线留言");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A negative type returns every message; null comes back when there are none.
        messages = new DBhelper(this).getLogMessage(-1);
        // CommonAdapter would accept null, but the send handler clears and refills this list, so
        // it needs a real object.
        if (messages == null) {
            messages = new ArrayList<LogMessage>();
        }
        listMessage = (ListView) findViewById(R.id.message_listMessage);
        listMessage.setAdapter(new CommonAdapter<LogMessage>(this, messages, R.layout.item_list_chatting_leftmsg) {
            @Override
            public void convert(ViewHolder helper, LogMessage item) {
                // The header line is the time, two spaces, then the sender name.
                helper.setText(R.id.itemmessage_txtSendtime, item.getOperatetime() + "  " + item.getOperatername());
                String content = item.getOperatelog();
                // The comment goes on its own line only when it is not empty. For example, log
                // "ok" with comment "note" shows as "ok", a line break, then "note".
                if (item.getComment() != null && !item.getComment().isEmpty()) {
                    content = content + "\n" + item.getComment();
                }
                helper.setText(R.id.itemmessage_txtChatcontent, content);
            }
        });

        // Sending stores the text as a log row and reads the list again.
        txtMessage = (EditText) findViewById(R.id.message_txtMessage);
        findViewById(R.id.message_btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empty text is refused; text made of spaces passes.
                String text = txtMessage.getText().toString();
                if (text.isEmpty()) {
                    T.showShort(MessageActivity.this, "请输入留言内容");
                    return;
                }
                // The stored time uses the device's default time zone and locale.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                DBhelper dbHelper = new DBhelper(MessageActivity.this);
                // Stored with a null comment and type 0. The -1 read below returns every type, so
                // the new row appears.
                dbHelper.addLogMessage(time, MyApplication.getInstance().getSpUtil().getUserName(), text, null, 0);
                // Clearing and refilling the same object, instead of assigning a new list, keeps
                // the adapter pointing at current data.
                messages.clear();
                messages.addAll(dbHelper.getLogMessage(-1));
                ((BaseAdapter) listMessage.getAdapter()).notifyDataSetChanged();
                // The field is emptied only after the list has been refreshed.
                txtMessage.setText("");
            }
        });
    }
}
