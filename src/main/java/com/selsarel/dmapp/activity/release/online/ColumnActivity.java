/*
 * Lists the child channels of a channel passed in through the intent and forwards the user to a
 * release screen for the chosen one. The parent channel arrives as a serializable extra under
 * "ChannelModel". Its children are read from DBhelper using the parent's root id and the next
 * level down. A tapped child is sent on under the same key, with its id as "SelectId", to an
 * activity picked from its layout key, and this screen then finishes.
 */
package com.selsarel.dmapp.activity.release.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.bean.Dictionary;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.view.msgdialog.DictionaryDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ColumnActivity extends Activity {

    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    private int _rootId = -1;
    private  Channel _channelParam;

    private DBhelper dBhelper;

    private TopBarView topBar;
    private DictionaryDialog dictionaryDialog;
    private ListView listColumn;
    private CommonAdapter<Channel> mCommonAdapter;

    private ArrayList<Dictionary> dictionaries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_type_column);

        // Must run before initViewById, because both the title and the list query read
        // _channelParam.
        getIntentFromParent();
        initViewById();
    }

    private void initViewById(){
        dBhelper = new DBhelper(ColumnActivity.this);
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        // Without a passed channel the title falls back to the fixed text and the list stays
        // empty.
        topBar.isBackAndTitle(_channelParam == null?"信息发布": _channelParam.getName());
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listColumn = (ListView)findViewById(R.id.column_listColumn);

        if (_channelParam != null) {
            // Children sit one level below the parent under the same root; for example, a parent
            // at level 2 queries level 3 with its own root id.
            List<Channel> list = dBhelper.getLastChannel(_channelParam.getRootid(),_channelParam.getLevle() + 1);
            // A null result leaves the ListView with no adapter rather than showing an empty one.
            if (list != null){
                initChannelDatas(list);
            }

        }
    }


    private void getIntentFromParent(){
        Intent intent = getIntent();
        if (intent != null){
            // Stays null when the extra is absent; the cast assumes the caller stored a Channel
            // under this key.
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    private void initChannelDatas(final List<Channel> channels){
        mCommonAdapter = new CommonAdapter<Channel>(ColumnActivity.this, channels, R.layout.item_list_secondcolumn) {

            @Override
            public void convert(ViewHolder helper, Channel item) {
                helper.setText(R.id.secondcolumn_txtName, item.getName());
            }
        };
        listColumn.setAdapter(mCommonAdapter);
        listColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the same list the adapter renders, so the clicked row and this
                // channel match.
                Channel channel = channels.get(position);
                Intent intent = new Intent();
                intent.putExtra("SelectId", channel.getId() );
                Bundle bundle = new Bundle();
                // The whole channel is passed along so the next screen can read its fields without
                // another query.
                bundle.putSerializable("ChannelModel",channel);
                intent.putExtras(bundle);
                // The target class comes from the channel's layout key.
                intent.setClass(ColumnActivity.this, getNextActivity(channels.get(position)));
                startActivity(intent);
                // Finishing here means pressing back on the release screen skips this list.
                finish();
            }
        });
    }

    // Picks the release screen for the channel's layout key
    private Class<?> getNextActivity(Channel channel){
        Class<?> aClass = null;
        // Layout keys 1, 4 to 12, 20 to 23 and 30 to 33 each map to a screen; any other key leaves
        // aClass null.
        switch (channel.getLayoutkey()){
            case 1:
                // Key 1 is the only case that also checks the name; for example, a name containing
                // 兼职 opens JianzhiActivity and any other name opens ZhaopinActivity.
                if (channel.getName().toString().contains("兼职")) {
                    aClass = JianzhiActivity.class;//兼职
                }else {
                    aClass = ZhaopinActivity.class;//招聘
                }
                break;
            case 4:
                aClass = ReleaseActivity_Two.class;
                break;
            case 5:
                aClass = ReleaseActivity_Three.class;
                break;
            case 6:
                aClass = ReleaseActivity_Five.class;
                break;
            case 7:
                aClass = ReleaseActivity_Six.class;
                break;
            case 8:
                aClass = ReleaseActivity_Seven.class;
                break;
            case 9:
                aClass = ReleaseActivity_One.class;
                break;
            case 10:
                aClass = ReleaseActivity_Eight.class;
                break;
            case 11:
                aClass = ReleaseActivity_Four.class;
                break;
            case 12:
                aClass = ReleaseActivity_Nine.class;
                break;
            case 30:
                aClass = CheliangActivity.class;
                break;
            case 31:
                aClass = CheliangActivity_Two.class;
                break;
            case 32:
                aClass = CheliangActivity_Four.class;

                break;
            case 33:
                aClass = CheliangActivity_Three.class;
                break;
            case 20:
                aClass = FangchanActivity.class;

                break;
            case 21:
                aClass = FangchanActivity_Two.class;
                break;
            case 22:
                aClass = FangchanActivity_Four.class;
                break;
            case 23:
                aClass = FangchanActivity_Three.class;

                break;
        }
        return aClass;
    }
}
