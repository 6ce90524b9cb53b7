/*
 * Registration screen: the user picks an advertiser through SelectAreaActivity, requests an SMS
 * code for a phone number, and submits phone, code, password and invitation code as JSON. The code
 * sent back by the server is kept in _valCode, and submit compares the typed code with it before
 * the field validator and the password match run. After a code is sent, a background thread counts
 * down roughly 180 seconds and posts a message each second to the handler, which relabels the code
 * button; onDestroy interrupts the thread and drops pending messages.
 */
package com.selsarel.dmapp.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.release.underline.SelectAreaActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.customer.RegistModel;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.http.OkHttpClientManager.ResultCallback;
import com.selsarel.dmapp.utils.validations.CommitValidation;
import com.selsarel.dmapp.utils.validations.EditTextValidator;
import com.selsarel.dmapp.utils.validations.ValidationModel;
import com.selsarel.dmapp.view.topbar.TopBarView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 * 
 */
public class RegistActivity extends Activity implements OnClickListener {
	
	private LocalStorageUtil spUtil=MyApplication.getInstance().getSpUtil();

	// 控件定义
	private TopBarView topBar;
	private Button btnCommit;
	private EditText txtInvivatecode,txtPhone, txtPwd, txtConfrimpwd, txtValcode;
	private TextView txtDMName;
	private Button btnCode;// 获取验证码
	private EditTextValidator editTextValidator;
	//传值参数
	private int SurplusTimes = 180;
	private int companyId=0;
	/**
	 * _valCode holds the code returned by the server; submit goes on only when the typed code
	 * equals it.
	 */
	private String comapnyName="",_valCode="";
	private Thread countdownThread;
	
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().getActivitesIntance().addActivity(this);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_sys_regist);
		initViewById();
		addValidation();
	}

	// 根据ID获取
	private void initViewById() {
		topBar = (TopBarView) findViewById(R.id.id_topBar);
		topBar.isBackAndTitle(getResources().getString(R.string.regist_page_title));
		// 返回键事件
		topBar.getBackImg().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RegistActivity.this.finish();
			}
		});
		txtPhone = (EditText) findViewById(R.id.regist_txtPhone);
		txtValcode = (EditText) findViewById(R.id.regist_txtValcode);
		txtPwd = (EditText) findViewById(R.id.regist_txtPwd);
		txtConfrimpwd = (EditText) findViewById(R.id.regist_txtConfrimpwd);
		txtInvivatecode = (EditText) findViewById(R.id.regist_txtInvitatecode);
		
		txtDMName=(TextView) findViewById(R.id.regist_txtDMName);
		txtDMName.setOnClickListener(this);
		// comapnyName is still empty on a freshly created activity, so the label keeps its layout
		// text here.
		if(!comapnyName.isEmpty()){
			txtDMName.setText(comapnyName);
		}

		btnCommit = (Button) findViewById(R.id.regist_btnCommit);
		btnCommit.setOnClickListener(this);
		
		btnCode = (Button) findViewById(R.id.regist_btnCode);
		btnCode.setOnClickListener(this);
		
		
	}

	// 添加必填项
	private void addValidation() {
		// The invitation code field is not registered, so it may be left blank.
		editTextValidator = new EditTextValidator(this).setButton(btnCommit).
				add(new ValidationModel(txtPhone, new CommitValidation(),4)).
				add(new ValidationModel(txtValcode, new CommitValidation(), 2, 4,
						"验证码")).
				add(new ValidationModel(txtPwd, new CommitValidation(), 2, 6,
						"密码")).
						add(new ValidationModel(txtConfrimpwd, new CommitValidation(), 2, 6,
								"确认密码"))
				.execute();
	}

	@Override
	public void onClick(View v) {
		// Every click reloads the company from storage, replacing whatever onActivityResult set,
		// so the stored selection decides which company is used.
		companyId = spUtil.getSelctedCompanyID();
		comapnyName = spUtil.getSelctedCompanyName();
		switch (v.getId()) {
		case R.id.regist_txtDMName:
			getComapnyArea();
			break;
		case R.id.regist_btnCode://发送验证码
			if(companyId<=0){
				T.showShort(this, "请先选择广告商!");
				getComapnyArea();
			}else{
				if(txtPhone.getText().toString().isEmpty()||!isPhoneNum(txtPhone.getText().toString())){
					T.showShort(this, "请填写正确手机号");
				}else {
					// Re-enabled in both callbacks and in the catch; once a code is sent, the
					// countdown handler controls clickability instead.
					btnCode.setEnabled(false);// 防止重复点击
					getValCode(companyId+"",txtPhone.getText().toString());// 发送验证码
				}
			}
			break;
		case R.id.regist_btnCommit://提交注册
			if(!txtValcode.getText().toString().equals(_valCode)){
				T.showShort(this, "验证码输入不正确");
			}else {
				Commit();
			}
			break;
		
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1://获取广告商ID，名称
			// Applied only when a company name comes back; a missing ID defaults to 0, which the
			// code button treats as no selection.
			if(data!=null&&data.getStringExtra("companyname")!=null){
				comapnyName = data.getStringExtra("companyname");
				companyId=data.getIntExtra("companyid", 0);
				txtDMName.setText(comapnyName);
			}
			break;
		}
	}

	// 判断电话号码的正确性
	protected boolean isPhoneNum(String s) {
		boolean Ret = false;
		// Eleven digits starting with 13, 14, 15, 17 or 18: "13812345678" matches, while
		// "16812345678" and a 10-digit number do not.
		String Exp = "(^(13|14|15|17|18)[0-9]{9}$)";
		CharSequence Insc = s;
		Pattern pattern = Pattern.compile(Exp);
		Matcher matcher = pattern.matcher(Insc);
		if (matcher.matches())
			Ret = true;
		return Ret;
	}

	// 获取验证码
	private void getValCode(String companyid,String phoneNums) {
		try {
			JSONObject json = new JSONObject();
			json.put("codetype", 0);//0为注册验证码类型
			json.put("companyid", companyid);
			json.put("tel", phoneNums);

			OkHttpClientManager.postAsyn("customer/commitKeycode",
					json.toString(), new ResultCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
							T.showShort(RegistActivity.this, "提示信息："+e.getMessage()	);
									btnCode.setEnabled(true);
						}

						@Override
						public void onResponse(String response) {
							try{
								btnCode.setEnabled(true);
								JSONObject json=new JSONObject(response);
								if(json.getInt("status")==0){
									T.showShort(RegistActivity.this, "发送成功");
									_valCode=json.getJSONObject("data").getString("keycode");// 获取保存的验证码
									// 设置倒计时
									SurplusTimes = 180;
									countdownThread = new Thread(new Runnable() {
										@Override
										public void run() {
											// Starting at 180, this posts a message for each value
											// from 180 down to -1, 182 in all; the handler shows
											// "(180s)" through "(1s)", then the resend label for 0
											// and -1.
											while (SurplusTimes >= -1) {
												try {
													handler.sendEmptyMessage(0);
													Thread.sleep(1000);
												} catch (InterruptedException e) {
													e.printStackTrace();
													break;
												}
												SurplusTimes--;
											}
										}
									});
									countdownThread.start();
								}else{
									T.showShort(RegistActivity.this, json.getString("message"));
								}
							}catch(JSONException e){
								e.printStackTrace();
								T.showShort(RegistActivity.this, "提示信息："+e.getMessage());
							}
						}
					});
		} catch (Exception e) {
			btnCode.setEnabled(true);
			e.printStackTrace();
			T.showShort(this, "提示信息"+e.getMessage());
		}
	}

	private void Commit() {
		if (editTextValidator.validate()) {
			if(txtPwd.getText().toString().equals(txtConfrimpwd.getText().toString())){
				Gson gson = new Gson();
				RegistModel regist=new RegistModel();
				regist.setCompanyid(companyId);
				regist.setTel(txtPhone.getText().toString());
				regist.setKeycode(txtValcode.getText().toString());
				regist.setPassword(txtPwd.getText().toString());
				regist.setEmail("");//新注册用户邮箱为空
				// The nickname is the first six characters of the phone field plus a suffix, so
				// the field needs at least six characters.
				regist.setNickname(txtPhone.getText().toString().substring(0, 6)+"用户");//由手机号产生
				regist.setNo(txtInvivatecode.getText().toString());
				String data = gson.toJson(regist);
				try {
					OkHttpClientManager.postAsyn("customer/commitRegist", data,
							new ResultCallback<String>() {
								@Override
								public void onError(Request request, Exception e) {
									T.showShort(RegistActivity.this, "请求出错："+e.getMessage()	);
								}

								@Override
								public void onResponse(String response) {
									try{
										JSONObject json=new JSONObject(response);
										int status=json.getInt("status");
										if(status==0){
											T.showShort(RegistActivity.this,"注册成功！");
											finish();
										}else{
											T.showShort(RegistActivity.this, "提示信息："+json.getString("message"));
										}
									}catch(JSONException e){
										e.printStackTrace();
										T.showShort(RegistActivity.this, "提示信息："+e.getMessage());
									}
								}
							});

				} catch (Exception e) {
					e.printStackTrace();
					T.showShort(this, "提示信息："+e.getMessage());
				}
			}else{
				T.showShort(this, "两次密码输入不一致！");
			}
		}
	}
	
	/**
	 * The "fromPage" extra tells SelectAreaActivity which screen opened it; the selection returns
	 * under request code 1.
	 */
	private void getComapnyArea(){
		Intent intent = new Intent();
		intent.putExtra("fromPage", "IsFormRegist");
		intent.setClass(RegistActivity.this,
				SelectAreaActivity.class);
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onDestroy() {
		// Interrupting makes the thread's sleep throw, which breaks its loop; clearing the
		// handler's queue stops delayed messages from reaching the views after destroy.
		if (countdownThread != null) {
			countdownThread.interrupt();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so messages from the countdown
	 * thread are handled there and can update the button.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// At zero or below the button reads "重新发送" and is clickable again.
				if (SurplusTimes <= 0) {
					btnCode.setText("重新发送");
					btnCode.setClickable(true);
				} else {
					btnCode.setText("(" + SurplusTimes + "s)");
					btnCode.setClickable(false);
				}
			}
		}
	};

}
