/*
 * Shows the system settings screen: a top bar whose back arrow closes the activity, five clickable
 * rows routed through one shared onClick switch, and a toggle that mirrors and writes the stored
 * guide-page flag. Row clicks either show a short toast, clear the stored history tags, open the
 * about dialog, or start an update check against a remote endpoint. The toggle state and the
 * history both live in the application-wide LocalStorageUtil, so changes made here are seen by any
 * other screen that reads that storage.
 */
package com.selsarel.dmapp.activity.sys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.update.UpdateManager;
import com.selsarel.dmapp.view.msgdialog.FeedbackDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;

/**
 * 系统设置
 */
public class SysSettingActivity extends Activity implements View.OnClickListener{

    private TopBarView topBar;

    //检查版本
    private LinearLayout layoutCheckvision;
    //意见反馈
    private LinearLayout layoutFeedback;
    //清除记录
    private LinearLayout layoutClear;
    //新手导航
    private LinearLayout layoutWizard;
    //关于我们
    private LinearLayout layoutAboutus;
    //打开引导页
    private Switch switchGuide;

    private FeedbackDialog feedbackDialog;

    /**
     * Fetched from the application singleton when the activity object is constructed, before
     * onCreate runs, so MyApplication must already be initialised by then.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content has been
        // added makes the platform throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_sys_setting);
        initViewById();
    }

    private void initViewById(){
        feedbackDialog   = new FeedbackDialog(this);
        topBar           = (TopBarView)findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("系统设置");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        layoutCheckvision  = (LinearLayout)findViewById(R.id.syssetting_layoutCheckvision);
        layoutCheckvision.setOnClickListener(this);
        layoutFeedback     = (LinearLayout)findViewById(R.id.syssetting_layoutFeedback);
        layoutFeedback.setOnClickListener(this);
        layoutWizard       = (LinearLayout)findViewById(R.id.syssetting_layoutWizard);
        layoutWizard.setOnClickListener(this);
        layoutAboutus      = (LinearLayout)findViewById(R.id.syssetting_layoutAboutus);
        layoutAboutus.setOnClickListener(this);
        layoutClear        = (LinearLayout)findViewById(R.id.syssetting_layoutClear);
        layoutClear.setOnClickListener(this);

        switchGuide        = (Switch)findViewById(R.id.syssetting_switchGuide);
        // The checked state is loaded before the listener is attached, so setting it from storage
        // neither shows a toast nor writes the value back.
        switchGuide.setChecked(spUtil.getFirst());
        switchGuide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    T.showShort(SysSettingActivity.this,"已打开引导页");
                }else{
                    T.showShort(SysSettingActivity.this,"已关闭引导页");
                }
                // Every toggle writes the new value to storage after the toast, so the stored flag
                // always matches what the switch shows.
                spUtil.setFirst(b);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so each row registered in initViewById needs a case here; any
        // other id falls to default and nothing happens.
        int viewId = v.getId();
        switch (viewId){
            case R.id.syssetting_layoutCheckvision:
                checkUpdate();
                break;
            case R.id.syssetting_layoutFeedback:
                T.showShort(this,"意见反馈");
                break;
            case R.id.syssetting_layoutClear:
                // History is cleared by overwriting the stored tags with an empty string, not by
                // removing the key.
                spUtil.setHistorytags("");
                T.showShort(this,"已清除历史记录");
                break;
            case R.id.syssetting_layoutWizard:
                T.showShort(this,"新手导航");
                break;
            case R.id.syssetting_layoutAboutus:
                new AboutDialog(this).show();
                break;
            default:
                break;
        }
    }

    private void checkUpdate(){
        String ip="http://www.app-server.example/";
        if(ip!=null){
            // The endpoint is the base address with the "AutoUpdater" path appended.
            String remoteURL =ip+ "AutoUpdater";
            // UpdateManager receives this activity, the full endpoint and a boolean flag;
            // checkUpdate then starts the check.
            UpdateManager manager = new UpdateManager(this, remoteURL, true);
            manager.checkUpdate();
        }
    }

    /**
     * Builds a one-key share panel with fixed title and text, sets it to dialog mode, turns off
     * single sign-on during authorisation, and shows it over this activity.
     */
    private void shareBySystem(){
        OnekeyShare oks = new OnekeyShare();
        oks.setText("测试分享内容");
        oks.setTitle("分享标题");

        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        // 启动分享GUI
        oks.show(this);
    }
}
