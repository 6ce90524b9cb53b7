/*
 * Lets the user edit one profile field: the intent extra "UpdateFiled" names the field sent to the
 * server, and "FiledString" is the label shown on screen. The current value is read from local
 * storage and shown for reference. On submit, a JSON body with fieldname, value and the stored
 * user id is posted to customer/updateUserinfo. When the response has status 0, mealResult writes
 * the new value back to local storage and closes the screen; otherwise it shows the server's
 * message.
 */
package com.selsarel.dmapp.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.view.topbar.TopBarView;

import org.json.JSONObject;

public class UpdateInfoActivity extends Activity implements Button.OnClickListener{

    private EditText txtInfo;
    private Button btnUpdate;
    private TextView txtTitle,txtTitleold,txtOld;
    private TopBarView topBar;
    private String fieldString;

    private String fieldName;

    /**
     * The same local store supplies the old value shown in initViewById and receives the new value
     * in mealResult, so the screen and stored profile stay in step.
     */
    LocalStorageUtil spUtil= MyApplication.getInstance().getSpUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_sys_updateinfo);
        // Each extra is copied only when present, so a missing extra leaves its field null.
        if(getIntent().getStringExtra("UpdateFiled")!=null) {
            fieldName=getIntent().getStringExtra("UpdateFiled");
        }
        if(getIntent().getStringExtra("FiledString")!=null){
            fieldString=getIntent().getStringExtra("FiledString");
        }
        initViewById();
    }
    //初始化
    private void initViewById() {
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("修改个人信息");
        // 返回响应
        topBar.getBackImg().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        txtTitle = (TextView)findViewById(R.id.updateinfo_txtTitle);
        txtTitleold = (TextView)findViewById(R.id.updateinfo_txtTitleold);
        // The display label is built from fieldString alone, e.g. label "昵称" gives "原昵称信息".
        txtTitleold.setText("原"+fieldString+"信息");
        txtOld = (TextView) findViewById(R.id.updateinfo_txtOld);
        txtInfo = (EditText) findViewById(R.id.updateinfo_txtInfo);
        btnUpdate = (Button) findViewById(R.id.updateinfo_btnUpdate);
        btnUpdate.setOnClickListener(this);

        // The old value is chosen by the display label: "邮箱" shows the email, "昵称" the user name,
        // and any other label falls back to the address.
        if(fieldString.toString().equals("邮箱")){
            txtOld.setText(spUtil.getEmail());
        }else if(fieldString.toString().equals("昵称")){
            txtOld.setText(spUtil.getUserName());
        }else{
            txtOld.setText(spUtil.getAddress());
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id){
            case R.id.updateinfo_btnUpdate:
                updateUserinfo();
                break;
            default:
                break;
        }
    }

    //修改个人信息
    private void updateUserinfo(){
        // Only the server field name is checked here; the display label is not needed to build the
        // request.
        if(!fieldName.isEmpty()){
            // Blank input is rejected locally, so no request is sent for an empty value.
            if(txtInfo.getText().toString().isEmpty()){
                T.showShort(this, "不能为空！");
            }else{
                try{
                    JSONObject json=new JSONObject();
                    json.put("fieldname",fieldName);
                    json.put("value",txtInfo.getText().toString());
                    // The user id comes from local storage, so the server updates the account
                    // stored on this device.
                    json.put("id", MyApplication.getInstance().getSpUtil().getUserID());
                    // The request is asynchronous; the outcome arrives through the callback, and
                    // success handling is left to mealResult.
                    OkHttpClientManager.postAsyn("customer/updateUserinfo",json.toString(),new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            T.showShort(UpdateInfoActivity.this, fieldString + "修改失败");
                        }

                        @Override
                        public void onResponse(String result) {
                            mealResult(result);
                        }
                    });

                }catch(Exception e){
                    // Catches failures from building the JSON body; nothing is shown to the user
                    // in that case.
                    e.printStackTrace();
                }

            }

        }else{
            T.showShort(this, "参数错误！");
        }
    }
    //处理修改后结果
    private void mealResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            // Status 0 means success. The new value is stored under the server field name: "email"
            // sets the email, "nickname" the user name, and anything else the address.
            if (status == 0) {
                if (fieldName.equals("email")) spUtil.setEmail(txtInfo.getText().toString());
                else if (fieldName.equals("nickname")) spUtil.setUserName(txtInfo.getText().toString());
                else spUtil.setAddress(txtInfo.getText().toString());
                T.showShort(this, fieldString + "修改成功");
                finish();
            } else {
                T.showShort(this, json.getString("message"));
            }

        } catch (Exception e) {
            // Unparseable JSON or a missing "status" or "message" key lands here and shows a
            // generic error toast.
            e.printStackTrace();
            T.showShort(this, "参数错误");
        }
    }

}
