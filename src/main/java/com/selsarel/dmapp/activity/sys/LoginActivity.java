/*
 * Runs the login screen: it checks the account and password fields, posts them as JSON to the
 * server, and on success copies the returned profile into LocalStorageUtil before closing. onClick
 * routes the login, register and forgot-password controls, while the back icon and a test-page
 * button have their own listeners. Logon shows a loading dialog and sends the request. mealResult
 * handles the reply: it saves each profile field, works out the user grade and type, sets the push
 * alias and marks the login as successful. Each reply path, error or not, dismisses the loading
 * dialog.
 */
package com.selsarel.dmapp.activity.sys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.Receiver.JPushUtil;
import com.selsarel.dmapp.activity.ad.MyOrderInfo.MyOrderListActivity_NoMenu;
import com.selsarel.dmapp.activity.user.GetBackPwdOneActivity;
import com.selsarel.dmapp.activity.user.RegistActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.customer.LoginUser;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.http.OkHttpClientManager.ResultCallback;
import com.selsarel.dmapp.utils.validations.CommitValidation;
import com.selsarel.dmapp.utils.validations.EditTextValidator;
import com.selsarel.dmapp.utils.validations.ValidationModel;
import com.selsarel.dmapp.view.loading.LoadingDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;

import org.json.JSONObject;

public class LoginActivity extends Activity implements OnClickListener {
	private LoadingDialog loadDialog;
	private TopBarView topBar;
	private Button btnLogin;
	private TextView btnRegist, btnForgetpwd;
	private EditText  txtAccountnum, txtPwd;
	/**
	 * Application-wide local storage helper; every saved profile value goes through it.
	 */
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
	private EditTextValidator editTextValidator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MyApplication.getInstance().getActivitesIntance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.ac_sys_login);
		// 初始化控件
		initViewById();
		addValidation();
	}

	/**
	 * 初始化控件
	 */
	private void initViewById() {
		topBar = (TopBarView) findViewById(R.id.login_topBar);
		topBar.isBackAndTitle(getResources().getString(R.string.login_page_title));
		topBar.getBackImg().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		btnLogin = (Button) findViewById(R.id.login_btnLogin);
		btnLogin.setOnClickListener(this);// 注册监听
		btnForgetpwd = (TextView) findViewById(R.id.login_btnForget);
		btnForgetpwd.setOnClickListener(this);
		btnRegist = (TextView) findViewById(R.id.login_btnRegist);
		btnRegist.setOnClickListener(this);// 注册监听
		txtAccountnum = (EditText) findViewById(R.id.login_txtAccountnum);
		txtPwd = (EditText) findViewById(R.id.login_txtPwd);
		// Test button that opens the order list screen directly, without logging in.
		Button btn = (Button) findViewById(R.id.login_btnTestpage);
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(LoginActivity.this, MyOrderListActivity_NoMenu.class);
				startActivity(intent);
			}
		});
	}

	// 增加校验
	private void addValidation() {
		// Binds the validator to btnLogin, with the account and password fields each checked by
		// CommitValidation using the settings passed here; Logon only proceeds when validate()
		// passes.
		editTextValidator = new EditTextValidator(this).setButton(btnLogin).
				add(new ValidationModel(txtAccountnum, new CommitValidation(), 4)).
				add(new ValidationModel(txtPwd, new CommitValidation(), 2, 6,"密码")).execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btnLogin:
			Logon();
			break;
		case R.id.login_btnRegist:
			goToRegistPage();
			break;
		case R.id.login_btnForget:
			goToGetBackPwdPage();
			break;
		default:
			break;
		}

	}

	/**
	 * 登陆方法
	 */
	private void Logon() {
		// When validation fails nothing is sent and no dialog appears.
		if (editTextValidator.validate()) {
			try {
				loadDialog = LoadingDialog.createDialog(this);
				loadDialog.show();
				Gson gson = new Gson();//此处为利用Gson方法
				// Gson serializes LoginUser, so the JSON keys follow that class's fields.
				LoginUser user = new LoginUser(txtAccountnum.getText().toString(), txtPwd.getText().toString());
				String json = gson.toJson(user);

				// The reply is handled in mealResult; a network error only shows a toast, leaving
				// the screen open for another try.
				OkHttpClientManager.postAsyn("customer/commitLogin", json.toString(), new ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						loadDialog.dismiss();
						T.showLong(LoginActivity.this, "错误信息：" + e.getMessage());
					}

					@Override
					public void onResponse(String result) {
						mealResult(result);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 跳到注册页面
	 */
	private void goToRegistPage() {
		Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
		startActivity(intent);// 跳转到注册页面
	}

	/**
	 * 跳到找回密码
	 */
	private void goToGetBackPwdPage() {
		Intent intent = new Intent(LoginActivity.this, GetBackPwdOneActivity.class);
		startActivity(intent);// 跳转到找回密码页面
	}

	/**
	 * 处理服务器返回的参数
	 */
	private void mealResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("status");
			//保存用户信息
			if (status == 0) {
				JSONObject dataJSON = json.getJSONObject("data");
				spUtil.setComapnyId(dataJSON.getString("companyid"));
				if(dataJSON.getString("buscompanyname")!=null&&!dataJSON.getString("buscompanyname").isEmpty()){//如果企业名称为空，那么不写入
					spUtil.setUserCompanyName(dataJSON.getString("buscompanyname"));
				}

				spUtil.setUserID(dataJSON.getString("id"));
				// categoryid must be numeric when present; a parse failure jumps to the catch
				// below, so setLogonSuccess is not reached, while fields saved before it stay
				// saved.
				if(!dataJSON.getString("categoryid").isEmpty()){
					spUtil.setUserCategory(Integer.parseInt(dataJSON.getString("categoryid")));// 用户分类
				}

				spUtil.setUserName(dataJSON.getString("nickname"));
                spUtil.setRealName(dataJSON.getString("name"));
				spUtil.setEmail(dataJSON.getString("email"));
				spUtil.setAddress(dataJSON.getString("address"));
				spUtil.setJifen(dataJSON.getString("jifen"));
				spUtil.setUserPhone(txtAccountnum.getText().toString());
                //只有1时为已实名 如果为零，为未实名，如果不传，默认为未实名
                if(dataJSON.getString("ischeck") != null && !dataJSON.getString("ischeck").isEmpty()){
                    int val = Integer.parseInt(dataJSON.getString("ischeck"));
                    if(val != 1)  spUtil.setUserGrade(0);//未实名认证
                    else spUtil.setUserGrade(3);
                }else spUtil.setUserGrade(0);
				// 用户级别，已实名时保持为3
				if(dataJSON.getString("usergrade")!=null&&!dataJSON.getString("usergrade").isEmpty()){
					int grade=Integer.parseInt(dataJSON.getString("usergrade"));
					if(spUtil.getUserGrade()!=3){
						spUtil.setUserGrade(grade);
					}
					if(grade!=0){
						//用户类别
						if(dataJSON.getString("usertype")!=null&&!dataJSON.getString("usertype").isEmpty()){
							spUtil.setUserType(Integer.parseInt(dataJSON.getString("usertype")));
						}else{
							spUtil.setUserType(-1);
						}
					}else{
						spUtil.setUserType(-1);
					}
				}

				// An empty headimg leaves any previously stored head image in place.
				if(dataJSON.getString("headimg")!=null&&!dataJSON.getString("headimg").isEmpty()){
					spUtil.setHeadimg(dataJSON.getString("headimg"));//头像
				}

				// Account and phone are both taken from the typed account field, not from the
				// reply.
				spUtil.setAccount(txtAccountnum.getText().toString());
				//保存第三方
				setThridParam();
				spUtil.setPassWord(txtPwd.getText().toString());
				// Set only after every field above has been saved without an exception.
				spUtil.setLogonSuccess(true);//设置用户
				loadDialog.dismiss();
				T.showShort(this,"登录成功");
				finish();
			} else {
				loadDialog.dismiss();
				T.showShort(this, "提示信息：" + json.getString("message"));
			}

		} catch (Exception e) {
			loadDialog.dismiss();
			e.printStackTrace();
			T.showShort(this, "提示信息：" + e.getMessage());
		}
	}

	/**
	 * 设置第三方参数
	 */
	private  void setThridParam(){
		try {
			//设置第三方别名
			JPushUtil.setAlias(this, spUtil.getUserID());
			//启动第三方推送
			JPushInterface.resumePush(this);
		}catch (Exception e){
		}
	}
}
