/*
 * Lets a logged-in user change the password: old, new and confirm fields are validated, the new
 * entry must exactly equal the confirm entry, and a ModifyPassword entity built from the stored
 * user id, the old and new passwords and a fixed fourth value is serialised with Gson and posted
 * asynchronously. A reply with status 0 shows success and closes the screen; any other status
 * shows the server's message; a network error shows a fixed failure toast.
 */
package com.selsarel.dmapp.activity.user;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.customer.ModifyPassword;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.validations.CommitValidation;
import com.selsarel.dmapp.utils.validations.EditTextValidator;
import com.selsarel.dmapp.utils.validations.ValidationModel;
import com.selsarel.dmapp.view.topbar.TopBarView;

import org.json.JSONObject;

/**
 * 密码修改界面
 */
public class ModifypwdActivity extends Activity implements View.OnClickListener{

    private EditText pwdOld;
    private EditText pwdNew;
    private EditText pwdSecond;

    private TopBarView topBar;
    private Button  btnCommit;

    /**
     * Both strings are copied from the fields in onClick just before updatePassword uses them, so
     * they hold the text typed at the moment of that tap.
     */
    private String pwdold;
    private String newpwd;

    private EditTextValidator editTextValidator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_pwd_modify);
        initViewById();
        addValidation();
    }

    private void initViewById(){

        topBar=(TopBarView)findViewById(R.id.pwdmodify_topBar);
        topBar.isBackAndTitle(getResources().getString(R.string.pwdmodify_page_title));
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pwdOld=(EditText)findViewById(R.id.pwdmodify_pwdOld);
        pwdNew=(EditText)findViewById(R.id.pwdmodify_pwdNew);
        pwdSecond=(EditText)findViewById(R.id.pwdmodify_pwdSecond);
        btnCommit=(Button)findViewById(R.id.pwdmodify_btnCommit);
        btnCommit.setOnClickListener(this);
    }

    private void addValidation() {
        // All three fields are registered, and validate() on this validator gates updatePassword
        // before anything is compared or sent.
        editTextValidator = new EditTextValidator(this).setButton(btnCommit)
                .add(new ValidationModel(pwdOld, new CommitValidation(), 2,6,"旧密码"))
                .add(new ValidationModel(pwdNew, new CommitValidation(), 2,6,"新密码"))
                .add(new ValidationModel(pwdSecond, new CommitValidation(), 2,6,"确认密码")).execute();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.pwdmodify_btnCommit:
                // Looks the field up again by id; it is the same view held in pwdOld.
                pwdold=((EditText)findViewById(R.id.pwdmodify_pwdOld)).getText().toString();
                newpwd=((EditText)findViewById(R.id.pwdmodify_pwdNew)).getText().toString();
                updatePassword();
                break;
        }
    }

    //修改用户密码
    private void updatePassword(){
        if (editTextValidator.validate()) {
            // Case-sensitive equality between new and confirm entries; a mismatch shows a toast
            // and sends nothing.
            if(pwdNew.getText().toString().equals(pwdSecond.getText().toString())){
                try{
                    Gson gson=new Gson();
                    // Integer.parseInt throws NumberFormatException when the stored user id is
                    // null or not numeric; the catch below then only logs, and no request is made.
                    ModifyPassword pwd=new ModifyPassword(Integer.parseInt(MyApplication.getInstance().getSpUtil().getUserID()),pwdold,newpwd,"1234");
                    String json=gson.toJson(pwd);
                    OkHttpClientManager.postAsyn("customer/updatePassword", json,new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // Network failures show a fixed message without the exception detail.
                            T.showShort(ModifypwdActivity.this, "密码修改失败");
                        }

                        @Override
                        public void onResponse(String result) {
                            mealResult(result);
                        }
                    });

                }catch(Exception e){
                    e.printStackTrace();
                }
            }else{
                T.showShort(this,"输入密码不一致！");
            }
        }
    }

    /**
     * Status 0 shows success and finishes; any other status shows the server's "message";
     * unparseable JSON or a missing key shows a generic parameter-error toast.
     */
    private void mealResult(String result){
        try{
            JSONObject json=new JSONObject(result);
            int status=json.getInt("status");
            if(status==0){
                T.showShort(this, "密码修改成功");
                finish();
            }else{
                T.showShort(this,json.getString("message"));
            }
        }catch(Exception e){
            e.printStackTrace();
            T.showShort(this,"参数错误");
        }
    }
}
