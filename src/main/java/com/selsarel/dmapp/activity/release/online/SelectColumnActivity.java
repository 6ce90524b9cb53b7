/*
 * Lists every channel returned by DBhelper.getAllChannelNoResume, each row showing name,
 * description and a local icon, and sends a tapped row on to the next release page. The
 * IsFormRelease and fromPage extras read in initView decide that route in mealClick. They are read
 * after the adapter is set, which works because they are only consulted when a row is clicked.
 */
package com.selsarel.dmapp.activity.release.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.release.underline.ReleaseActivity;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.cache.loader.ImageLoader;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.utils.http.ImgLoad;
import com.selsarel.dmapp.view.msgdialog.PosDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.List;

/**
 * 选择分类界面
 */
public class SelectColumnActivity extends Activity {

    //分类列表
    private ListView listColumn;
    private CommonAdapter<Channel> mCommonAdapter;
    private TopBarView topBar;
    private ImageLoader mImageLoader;
    private DBhelper dBhelper;
    /**
     * Stays false unless the caller passes IsFormRelease as true; while false, mealClick never
     * navigates and only shows a notice.
     */
    private boolean isFromRelease = false;
    /**
     * getStringExtra returns null when the extra is absent, replacing this empty default, which is
     * why mealClick puts the constant on the left of equals.
     */
    private String fromPage = "";

    private PosDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_release_selectcolumn);
        // initView relies on findViewById, so it can only run after the layout is set.
        initView();
    }

    /**
     * view初始化及事件注册
     */
    private void initView() {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(getResources().getString(R.string.select_page_title));
        // Back only finishes, with no confirmation, since nothing has been entered on this page.
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The helper is used once here, to load the channel list.
        dBhelper = new DBhelper(this);
        mImageLoader = ImageLoader.build(SelectColumnActivity.this);
        listColumn = (ListView) findViewById(R.id.select_listColumn);
        // The same list is the adapter's data and is also captured by the click listener, so a
        // click position indexes the row that was displayed.
        List<Channel> list=dBhelper.getAllChannelNoResume();
        setAdapter(list);
        //获取上级页面传递过来的值
        isFromRelease = getIntent().getBooleanExtra("IsFormRelease", false);
        fromPage = getIntent().getStringExtra("fromPage");
    }

    /**
     * 设置adapter
     *
     * @param channels
     */
    private void setAdapter(final List<Channel> channels) {
        mCommonAdapter = new CommonAdapter<Channel>(SelectColumnActivity.this, channels,
                R.layout.item_list_column) {
            @Override
            public void convert(ViewHolder helper, Channel item) {
                helper.setText(R.id.column_txtName, item.getName());

                helper.setText(R.id.column_txtDec,item.getDescription());

                ImageView imgIcon = helper.getView(R.id.column_imgIcon);
                ImgLoad.setLocalBmp(SelectColumnActivity.this,imgIcon,item.getIconsrc());
            }
        };
        listColumn.setAdapter(mCommonAdapter);

        listColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Channel channel = channels.get(position);
                mealClick(channel);
            }
        });
    }

    /**
     * 列表点击处理事件
     *
     * @param channel
     */
    private void mealClick(final Channel channel) {
        // There are three routes. Offline entry goes to ReleaseActivity with only RootIdParam. "人才招聘"
        // asks for a recruitment type first. Every other channel opens its sub-channel page.
        if (isFromRelease) {
            //线下录入
            if ("IsFormReleaseOffline".equals(fromPage)) {
                Intent intent = new Intent();
                intent.setClass(SelectColumnActivity.this, ReleaseActivity.class);
                // The root id is joined to an empty string so the extra travels as a String; for
                // example, rootid 5 arrives as "5", the same form ZhaopinActivity uses for
                // RootIdParam.
                intent.putExtra("RootIdParam", "" + channel.getRootid());
                startActivity(intent);
                //人才招聘
            } else if (channel.getName().equals("人才招聘")) {
                // The dialog is kept in a field so both button listeners can dismiss it. The first
                // button (兼职) opens ColumnActivity and the second (全职) opens SecondColumnActivity.
                // Both pass only ChannelModel, so IsFormRelease and fromPage are not forwarded on
                // this route.
                dialog = new PosDialog(SelectColumnActivity.this,"选择招聘类型：","","兼职招聘", "全职招聘", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(SelectColumnActivity.this, ColumnActivity.class);
                                intent.putExtra("ChannelModel", channel);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(SelectColumnActivity.this, SecondColumnActivity.class);
                                intent.putExtra("ChannelModel", channel);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                dialog.show();
                //其他分类进入下级分类页面
            } else {
                Intent intent = new Intent();
                intent.setClass(SelectColumnActivity.this, ColumnActivity.class);
                // Both entry extras are forwarded unchanged so ColumnActivity sees the same
                // release context this page was opened with.
                intent.putExtra("IsFormRelease", isFromRelease);
                intent.putExtra("fromPage", fromPage);
                intent.putExtra("ChannelModel", channel);
                startActivity(intent);
            }
        } else {
            com.selsarel.dmapp.utils.T.showShort(SelectColumnActivity.this, "分类查询列表功能未使用！");
        }
    }
}
