/*
 * Final step of password recovery: the user enters a new password twice, and once validation
 * passes and both entries match exactly, the phone number, new password and keycode are posted
 * asynchronously to set the new password. The phone number and keycode arrive as intent extras
 * from step two. A reply with status 0 shows a toast asking the user to log in again and closes
 * the screen; any other status shows the server's message.
 */
package com.selsarel.dmapp.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.validations.CommitValidation;
import com.selsarel.dmapp.utils.validations.EditTextValidator;
import com.selsarel.dmapp.utils.validations.ValidationModel;
import com.selsarel.dmapp.view.topbar.TopBarView;

import org.json.JSONObject;

/**
 * 找回密码操作第三步
 */
public class GetBackPwdThreeActivity extends Activity implements View.OnClickListener{

    private TopBarView topBar;
    private EditText txtPwd;
    private EditText txtPwdsecond;

    private Button btnCommitthree;

    private String keycode;
    /**
     * getStringExtra returns null when the extra is absent, so after getIntentFromParent this can
     * be null despite the empty-string start.
     */
    private String _phonenum="";

    private EditTextValidator editTextValidator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_getbackpwd_three);
        initViewById();
        addValidation();
        // The extras are read after the views are built; they are only needed once the user
        // submits.
        getIntentFromParent();
    }

    private void getIntentFromParent(){
        Intent intent=getIntent();
        if(intent!=null){
            keycode=intent.getStringExtra("keycode");
            // The key "phonenum" must match the extra name used by GetBackPwdTwoActivity.
            _phonenum=intent.getStringExtra("phonenum");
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

        txtPwd=(EditText)findViewById(R.id.getbackpwd_txtPwd);
        txtPwdsecond=(EditText)findViewById(R.id.getbackpwd_txtPwdsecond);

        btnCommitthree=(Button)findViewById(R.id.getbackpwd_btnCommitthree);
        btnCommitthree.setOnClickListener(this);
    }

    private void addValidation() {
        // validate() on this validator gates modifyPassword before the two entries are compared.
        editTextValidator = new EditTextValidator(this).setButton(btnCommitthree)
                .add(new ValidationModel(txtPwd, new CommitValidation(), 2, 6, "密码"))
                .add(new ValidationModel(txtPwdsecond, new CommitValidation(), 2, 6, "确认密码")).execute();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.getbackpwd_btnCommitthree:
                modifyPassword();
                break;
        }
    }

    //提交才修改密码
    private void modifyPassword(){

        if (editTextValidator.validate()) {
            // Exact, case-sensitive comparison: "abc123" and "ABC123" are treated as different.
            if (txtPwd.getText().toString().equals(txtPwdsecond.getText().toString())) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("tel", _phonenum);
                    json.put("password", txtPwd.getText().toString());
                    json.put("keycode", keycode);
                    // The button is not disabled here, so each tap that passes the checks sends
                    // its own request.
                    OkHttpClientManager.postAsyn("customer/setNewpwd", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            T.showShort(GetBackPwdThreeActivity.this, "提示信息" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String result) {
                            mealResult(result);
                        }
                    });
                } catch (Exception e) {
                    // A failure while building the request body is only logged; no toast reaches
                    // the user.
                    e.printStackTrace();
                }
            } else {
                T.showShort(this,"两次密码输入不一致");
            }
        }
    }

    /**
     * Status 0 shows success and finishes; any other status shows the server's "message";
     * unparseable JSON or a missing key shows a generic parameter-error toast.
     */
    private void mealResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 0) {
                T.showShort(this,"修改成功，请重新登陆");
                finish();
            } else {
                T.showShort(this,json.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this,"参数错误");
        }
    }
}
