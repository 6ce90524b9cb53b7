/*
 * First step of password recovery: the user types a phone number and the text of a captcha image
 * that is generated locally and can be regenerated. On submit, the fields are validated, the typed
 * captcha is compared with the code of the image on screen, and the phone number is posted
 * asynchronously to request an SMS key code. A reply with status 0 stores the returned user id,
 * passes the phone number and keycode to step two, and finishes this activity. The commit button
 * stays disabled while the request is in flight and is re-enabled on every outcome.
 */
package com.selsarel.dmapp.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.bean.GenerateCode;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.validations.CommitValidation;
import com.selsarel.dmapp.utils.validations.EditTextValidator;
import com.selsarel.dmapp.utils.validations.ValidationModel;
import com.selsarel.dmapp.view.topbar.TopBarView;

import org.json.JSONObject;

/**
 * 找回密码操作第一步
 */
public class GetBackPwdOneActivity extends Activity implements View.OnClickListener{

    private TopBarView topBar;
    private EditText txtPhone;
    private EditText txtCode;
    private ImageView imgCode;

    private Button btnChangecode;
    private Button btnCommitone;

    /**
     * Holds the code of the captcha image currently shown; it must be refreshed each time a new
     * bitmap is created, or the comparison in sendSms checks against a stale code.
     */
    private String generateCode = "";

    private EditTextValidator editTextValidator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_getbackpwd_one);
        initViewById();
        // Runs after initViewById because the validator needs btnCommitone and both EditTexts to
        // be non-null.
        addValidation();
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

        txtPhone=(EditText)findViewById(R.id.getbackpwd_txtPhone);
        txtCode=(EditText)findViewById(R.id.getbackpwd_txtCode);

        imgCode=(ImageView)findViewById(R.id.getbackpwd_imgCode);
        imgCode.setImageBitmap(GenerateCode.getInstance().createBitmap());
        // Read right after createBitmap, so the stored code is the one just drawn into the image.
        generateCode = GenerateCode.getInstance().getCode();

        btnChangecode=(Button)findViewById(R.id.getbackpwd_btnChangecode);
        btnChangecode.setOnClickListener(this);

        btnCommitone=(Button)findViewById(R.id.getbackpwd_btnCommitone);
        btnCommitone.setOnClickListener(this);
    }

    private void addValidation() {
        // The validator is bound to the commit button and both fields; sendSms calls validate() on
        // it before any captcha check or request.
        editTextValidator = new EditTextValidator(this).setButton(btnCommitone)
                .add(new ValidationModel(txtPhone, new CommitValidation(), 4))
                .add(new ValidationModel(txtCode, new CommitValidation(), 1)).execute();

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.getbackpwd_btnChangecode:
                imgCode.setImageBitmap(GenerateCode.getInstance().createBitmap());
                // A new image and its code are always replaced together, keeping generateCode
                // matched to what the user sees.
                generateCode = GenerateCode.getInstance().getCode();
                break;
            case R.id.getbackpwd_btnCommitone:
                sendSms();
                break;
        }
    }

    //获取短信验证码
    private void sendSms(){

        if (editTextValidator.validate()) {

            // The comparison ignores case: a shown code "aB3x" accepts "AB3X" or "ab3x".
            if (txtCode.getText().toString().toLowerCase().equals(generateCode.toLowerCase())) {
                //发送请求短信
                try {
                    // Disabled before the async post so repeated taps cannot send several SMS
                    // requests; onError, onResponse and the catch below each re-enable it.
                    btnCommitone.setEnabled(false);
                    JSONObject json = new JSONObject();
                    json.put("codetype", 1);
                    json.put("tel", txtPhone.getText().toString());
                    // The request body carries a code type of 1, the typed phone number and a
                    // fixed company id string of "-1".
                    json.put("companyid", "-1");
                    OkHttpClientManager.postAsyn("customer/commitKeycode", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            btnCommitone.setEnabled(true);
                            T.showShort(GetBackPwdOneActivity.this, "提示信息：" + e.getMessage());
                        }
                        @Override
                        public void onResponse(String result) {
                            // Re-enabled before parsing, so the button is usable again even when
                            // mealResult hits a parse error.
                            btnCommitone.setEnabled(true);
                            mealResult(result);
                        }
                    });
                } catch (Exception e) {
                    btnCommitone.setEnabled(true);
                    e.printStackTrace();
                    T.showShort(this, "提示信息：" + e.getMessage());
                }
            } else {
                T.showShort(this,"验证码不正确");
            }
        }
    }

    /**
     * Parses the server reply: status 0 means success, any other status shows the server's
     * "message", and malformed JSON or a missing key lands in the catch, which shows the exception
     * text.
     */
    private void mealResult(String result){

        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 0) {
                JSONObject dataJSON = json.getJSONObject("data");
                Intent intent = new Intent();
                // Extra keys "telnum" and "keycode" are the ones GetBackPwdTwoActivity reads, so
                // they must change together.
                intent.putExtra("telnum", txtPhone.getText().toString());
                intent.putExtra("keycode", dataJSON.getString("keycode"));

                // The user id from the reply is saved in shared storage for later screens.
                MyApplication.getInstance().getSpUtil().setUserID(dataJSON.getString("id"));

                intent.setClass(this, GetBackPwdTwoActivity.class);
                startActivity(intent);
                // Finishing here means pressing back from step two skips this screen.
                finish();
            } else {
                T.showShort(this,"提示信息："+json.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this,"提示信息："+e.getMessage());
        }
    }
}
