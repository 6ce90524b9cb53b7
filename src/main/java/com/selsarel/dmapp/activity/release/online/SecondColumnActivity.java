/*
 * Shows the second-level channels under the root of the passed Channel, each as a TypeLayout
 * listing its third-level children, and opens a list screen for a tapped child. intiView queries
 * both levels from the local database, appends a hand-built part-time group with id 23, and groups
 * the children by pid through getChildren. The click handler parses the tapped TextView's tag as a
 * channel id and looks the channel up again before starting NormalListActivity_Zhaopin.
 */
package com.selsarel.dmapp.activity.release.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.ad.OnlineInfoList.NormalListActivity_Zhaopin;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.type.TypeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondColumnActivity extends Activity {

    private DBhelper dBhelper;
    private TopBarView topBar;
    private LinearLayout layoutTypes;

    /**
     * Comes from the "ChannelModel" extra; when it is absent, no categories are shown.
     */
    private Channel _channelParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_release_second);


        // Runs before intiView because the lists are built from _channelParam's root id.
        getIntentFromParent();
        intiView();
    }

    private void intiView(){
        dBhelper = new DBhelper(this);
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(getResources().getString(R.string.zhaopin_secondpage_title));
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        layoutTypes=(LinearLayout)findViewById(R.id.release_layoutTypes);

        //获取二级、三级菜单
        if(_channelParam!=null){
            // Level 2 of the tree under this root; level 3 is fetched next and split by parent.
            List<Channel> first=dBhelper.getChildrenChannel(_channelParam.getRootid(),2);
            //手动添加兼职栏目
            if(first!=null){
                // An extra group with id 23 that has no database children; getChildren returns a
                // single fixed entry for it.
                Channel jianzhi=new Channel();
                jianzhi.setId(23);
                jianzhi.setRootid(1);
                jianzhi.setName("兼职岗位");
                first.add(jianzhi);
            }
            List<Channel> second=dBhelper.getChildrenChannel(_channelParam.getRootid(),3);
            //加载控件
            for(int i=0;first!=null && i< first.size();i++){
                TypeLayout typeLayout=new TypeLayout(this,getChildren(second,first.get(i).getId()),first.get(i).getName(),new ItemClickClass(),new ColumnitemClickClass());
                layoutTypes.addView(typeLayout);
            }
        }
    }

    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    //根据id获取子类型
    private List<Map<String,Object>> getChildren(List<Channel>all,int pid){
        List<Map<String ,Object>> result = new ArrayList<Map<String, Object>>();
        Map<String,Object> map = new HashMap<String,Object>();
        //添加兼职招聘
        if(pid==23){
            map.put("id",23);
            map.put("rootid",1);
            map.put("name", "兼职招聘");
            result.add(map);
        }
        else{
            for(int i=0;i<all.size();i++)
            {
                if(all.get(i).getPid()==pid)
                {
                    map = new HashMap<String,Object>();
                    map.put("id",all.get(i).getId());
                    map.put("rootid",all.get(i).getRootid());
                    map.put("name", all.get(i).getName());
                    result.add(map);
                }
            }
        }

        return result;
    }


    class ItemClickClass implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        }
    }

    private class ColumnitemClickClass implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // The tag must hold the channel id as decimal text, because it is parsed with
            // Integer.parseInt.
            TextView item=(TextView)v;
            Channel channel=  dBhelper.getChannelbyId(Integer.parseInt(item.getTag().toString()));
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Passed under the same "ChannelModel" key that this screen reads from its own intent.
            bundle.putSerializable("ChannelModel", channel);
            intent.putExtras(bundle);
            intent.setClass(SecondColumnActivity.this, NormalListActivity_Zhaopin.class);
            startActivity(intent);
        }
    }
}
