/*
 * Second step of password recovery: shows which phone number the SMS went to, runs a 180-second
 * countdown on a background thread that posts ticks to a main-thread handler, and checks the typed
 * SMS code against the keycode passed from step one. A match while time remains opens step three
 * with the typed code and phone number; a match after expiry sends the user back to step one.
 * onDestroy interrupts the thread and drops queued ticks so the handler stops updating views once
 * the activity is gone.
 */
package com.selsarel.dmapp.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.topbar.TopBarView;

/**
 * 找回密码操作第二步
 */
public class GetBackPwdTwoActivity extends Activity implements View.OnClickListener{

    private TopBarView topBar;
    private TextView txtTwotext;
    private TextView txtMinute;
    private EditText txtKeycode;

    private Button btnCommittwo;

    /**
     * Decremented once per second by the background thread and read on the main thread; a value
     * below 0 means the code has expired.
     */
    private int SurplusTimes=180; //剩余秒数

    private String keyCode="";
    private String _phonenum="";

    private Thread countdownThread;

    private Handler handler=new Handler(){
        public void handleMessage(android.os.Message msg) {
        	
            // Labels are updated only while the count is 0 or more, so the final tick at -1 leaves
            // the label at "0s".
            if(msg.what==0 && SurplusTimes>-1){
                 txtMinute.setText( SurplusTimes +"s");
            }
        }

        ;};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_getbackpwd_two);
        initViewById();
        getIntentFromParent();
    }

    @Override
    protected void onDestroy() {
        if (countdownThread != null) {
            // Interrupting wakes the thread from its sleep, and the catch in run() then returns,
            // ending the countdown.
            countdownThread.interrupt();
        }
        // Removes ticks the thread already posted, so none is handled after the activity is
        // destroyed.
        handler.removeMessages(0);
        super.onDestroy();
    }

    private void getIntentFromParent(){
        Intent intent=getIntent();
        if(intent!=null){
            // "telnum" is the extra key GetBackPwdOneActivity sets.
            _phonenum=intent.getStringExtra("telnum");
        }
    }

    private void initViewById(){

        topBar=(TopBarView)findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("找回密码");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtTwotext=(TextView)findViewById(R.id.getbackpwd_txtTwotext);
        txtKeycode=(EditText)findViewById(R.id.getbackpwd_txtKeycode);
        txtMinute=(TextView)findViewById(R.id.getbackpwd_txtMinute);
        btnCommittwo=(Button)findViewById(R.id.getbackpwd_btnCommittwo);
        btnCommittwo.setOnClickListener(this);

        String phonenum = getIntent().getStringExtra("telnum");
        // The expected SMS code, read from the "keycode" extra set by step one.
        keyCode       = getIntent().getStringExtra("keycode");
        if (phonenum != null && !phonenum.isEmpty()) {
            txtTwotext.setText("请输入" + phonenum + "收到的短信验证码！");
        }

        countdownThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Trace: ticks are sent for counts 180 down to -1, that is 182 messages one second
                // apart; after the -1 tick the count becomes -2 and the loop ends.
                while (SurplusTimes >= -1) {
                    try {
                        handler.sendEmptyMessage(0);
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                    SurplusTimes--;
                }
            }
        });
        countdownThread.start();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.getbackpwd_btnCommittwo:
                nextPage();
                break;
        }
    }

    //短信验证后的界面切换
    private void nextPage(){

        // Rejects an empty entry or one that differs from keyCode ignoring case, e.g. "ab12"
        // matches a keycode of "AB12".
        if (txtKeycode.getText() == null || txtKeycode.getText().toString().isEmpty() || !txtKeycode.getText().toString().toLowerCase().equals(keyCode.toLowerCase())) {
            T.showShort(this,"验证码不正确！");
        } else {
            // Still valid while the counter has not gone below 0.
            if (SurplusTimes > -1) {
                Intent intent = new Intent();
                intent.putExtra("keycode", txtKeycode.getText().toString());
                // "keycode" and "phonenum" are the keys GetBackPwdThreeActivity reads.
                intent.putExtra("phonenum", _phonenum);

                intent.setClass(this, GetBackPwdThreeActivity.class);
                startActivity(intent);
                finish();
            } else {
                T.showShort(this,"验证码有效期已到！");
                // Restarts step one so the user can get a new captcha and request a new SMS code.
                startActivity(new Intent(this,GetBackPwdOneActivity.class));
                finish();
            }
        }
    }
}
