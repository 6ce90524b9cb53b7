/*
 * Drives the personal-center tab of the main activity: it inflates the layout, wires click
 * handlers, and redraws the header from the locally stored login record whenever the tab is
 * created, resumed or shown again. Clicks on the shared listener are gated by the stored login
 * flag, so logged-out users can only reach registration, login and settings. Logged-in actions
 * open other activities, show a release-type dialog, post a check-in request and render its JSON
 * reply, or log out by clearing the stored session and push registration. A camera round-trip
 * hands back an image through the same local storage as a base64 string.
 */
package com.selsarel.dmapp.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.Receiver.JPushUtil;
import com.selsarel.dmapp.activity.ad.MyOrderInfo.MyOrderListActivity_New;
import com.selsarel.dmapp.activity.release.online.JianliActivity;
import com.selsarel.dmapp.activity.release.underline.PickInfoFromOrderActivity;
import com.selsarel.dmapp.activity.sys.LoginActivity;
import com.selsarel.dmapp.activity.sys.MainActivity;
import com.selsarel.dmapp.activity.sys.SysCameraActivity;
import com.selsarel.dmapp.activity.sys.SysSettingActivity;
import com.selsarel.dmapp.activity.sys.WebviewActivity;
import com.selsarel.dmapp.activity.user.RegistActivity;
import com.selsarel.dmapp.activity.user.UserInfoActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.cache.loader.ImageLoader;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.utils.ImageUtils;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.view.msgdialog.CustomDialog;
import com.selsarel.dmapp.view.msgdialog.PosDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心主页面
 * */
public class UserCenterFragment extends Fragment implements OnClickListener {
	public static final String INTENTKEY = "fromMyFragment";

	/**
	 * Host activity, cast in onCreate, so this fragment only works inside MainActivity; every
	 * intent, toast and dialog uses it as context.
	 */
	private MainActivity mainActivity;
	private View mView;

	private TopBarView topBar;

	private RelativeLayout layoutUser;
	// 未登录用户
	private TextView btnLogin;
	private TextView txtRegist;
	// 登录后的用户数据
	private ImageView imgHead;
	private ImageView btnDetail;
	private Button btnLoginout;
	private TextView txtUsername;
	private TextView txtUsergrade;
	/**
	 * Grade label colours as inflated, kept so the VIP branch's yellow can be undone when the same
	 * view later shows another grade.
	 */
	private ColorStateList defaultGradeColors;
	private ImageView imgUsertype;
	// 主要功能
	private LinearLayout btnRelease;
	private LinearLayout btnJifen;
	private LinearLayout btnSign;

	// 辅助功能
	private LinearLayout layoutMyrelease;
	private LinearLayout layoutMyliuyan;
	private LinearLayout layoutJianli;
	private LinearLayout layoutSetting;

	private CustomDialog dialog;
	private PosDialog dialogType;

	ImageLoader imghttp;

	private DBhelper dBhelper;

	private ImageView imgTest;
	/**
	 * Shared local store from the application singleton, read on every click and refresh; it is
	 * the only source of login state in this fragment.
	 */
	private LocalStorageUtil sp=MyApplication.getInstance().getSpUtil();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so the top bar is looked up in the activity's own layout, not
		// in this fragment's view.
		mainActivity = (MainActivity) getActivity();

		topBar = (TopBarView) mainActivity.findViewById(R.id.id_topBar);
		topBar.isApply("个人中心");
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When shown, it restores this tab's title and reloads the user info, because login state
		// may have changed on another tab.
		if (!hidden) {
			topBar.isApply("个人中心");
			getLocalUserInfo();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes after returning from the login, registration or user info screens, where the
		// stored login record may have changed.
		getLocalUserInfo();
		MobclickAgent.onResume(mainActivity); // 友盟统计
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mainActivity); // 友盟统计
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.f_page_usercenter, container, false);
		init(mView);
		return mView;
	}

	/**
	 * Binds each view and routes most clicks to this fragment's onClick, then draws the header and
	 * wires the camera preview button.
	 */
	private void init(View mView) {
		imgTest = (ImageView) mView.findViewById(R.id.usercenter_imgTest);
		dBhelper = new DBhelper(mainActivity);
		layoutUser = (RelativeLayout) mView.findViewById(R.id.usercenter_Islogin);
		imghttp = ImageLoader.build(mainActivity);
		imgHead = (ImageView) mView.findViewById(R.id.usercenter_imgHead);
		btnLogin = (TextView) mView.findViewById(R.id.usercenter_btnLogin);
		btnLoginout = (Button) mView.findViewById(R.id.usercenter_btnLoginout);
		btnLoginout.setOnClickListener(this);
		btnDetail = (ImageView) mView.findViewById(R.id.usercenter_btnDetail);
		btnDetail.setOnClickListener(this);
		txtUsername = (TextView) mView.findViewById(R.id.usercenter_txtUsername);
		imgUsertype = (ImageView) mView.findViewById(R.id.usercenter_imgUsertype);
		txtUsergrade = (TextView) mView.findViewById(R.id.usercenter_txtUsergrade);
		defaultGradeColors = txtUsergrade.getTextColors();
		btnRelease = (LinearLayout) mView.findViewById(R.id.usercenter_btnRelease);
		btnRelease.setOnClickListener(this);
		btnJifen = (LinearLayout) mView.findViewById(R.id.usercenter_btnJifen);
		btnJifen.setOnClickListener(this);
		btnSign = (LinearLayout) mView.findViewById(R.id.usercenter_btnSign);
		btnSign.setOnClickListener(this);
		layoutMyrelease = (LinearLayout) mView.findViewById(R.id.usercenter_layoutMyrelease);
		layoutMyrelease.setOnClickListener(this);
		layoutMyliuyan = (LinearLayout) mView.findViewById(R.id.usercenter_layoutMyliuyan);
		layoutMyliuyan.setOnClickListener(this);
		layoutJianli = (LinearLayout) mView.findViewById(R.id.usercenter_layoutJianli);
		layoutJianli.setOnClickListener(this);
		layoutSetting = (LinearLayout) mView.findViewById(R.id.usercenter_layoutSetting);
		// Settings gets its own listener, so unlike the rows routed to onClick it opens without
		// any login check.
		layoutSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mainActivity, SysSettingActivity.class));
			}
		});
		txtRegist = (TextView) mView.findViewById(R.id.usercenter_btnRegist);
		txtRegist.setOnClickListener(this);

		// Must come after all the lookups above, because getLocalUserInfo writes to these fields.
		getLocalUserInfo();

		Button btnTest = (Button) mView.findViewById(R.id.usercenter_btnTest);
		btnTest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intentCamera=new Intent();
				intentCamera.setClass(mainActivity, SysCameraActivity.class);
				// Request code 8 is matched in onActivityResult, which ignores the result code and
				// intent and reads the picture from local storage instead.
				startActivityForResult(intentCamera, 8);

			}
		});

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 8:
				String basestr = sp.getImageBitmap();
				// An empty stored string leaves the preview as it was; otherwise the base64 text
				// is decoded and shown.
				if(!basestr.isEmpty())
				{
					Bitmap bitmap= ImageUtils.base64ToBitmap(basestr);
					imgTest.setImageBitmap(bitmap);
				}
				break;
		}
	}

	/**
	 * Decodes a file scaled toward a 360 by 230 box in two passes: the first reads only the
	 * bounds, the second decodes with a sample size. For 1440x920 both ratios are 4, so
	 * inSampleSize is 4; for 1000x500 they are ceil(2.78)=3 and ceil(2.17)=3, giving 3; for
	 * 720x200 the height ratio is 1, so the file is decoded at full size, because both ratios must
	 * exceed 1.
	 */
	private Bitmap decodeBitmap(String path) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		// inJustDecodeBounds = true 获得图片的尺寸
		op.inJustDecodeBounds = true;
		// 返回一个null的图片，不占用内存
		BitmapFactory.decodeFile(path, op);

		// op.inSampleSize = 4 (缩写为原来的1/4)
		int wRatio = (int) Math.ceil(op.outWidth / 360.0);
		int hRatio = (int) Math.ceil(op.outHeight / 230.0);

		// 设置缩放比例
		if (wRatio > 1 && hRatio > 1) {
			if (wRatio > hRatio) {
				op.inSampleSize = wRatio;
			} else {
				op.inSampleSize = hRatio;
			}
		}
		// inJustDecodeBounds 设置为false
		op.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, op);
	}


	/*--------直接发布广告-----*/
	private void releaseAd() {
		// Offers two release paths: the first button switches the main activity to its release
		// tab, the second opens the order picker with release=true; each dismisses the dialog
		// after acting.
		dialogType = new PosDialog(mainActivity, "选择发布类型：", "", "直接发布信息",
				"线上转线下", new OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.changeFragment(R.id.main_tab_release);
				dialogType.dismiss();
			}
		}, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("release", true);
				intent.setClass(mainActivity, PickInfoFromOrderActivity.class);
				startActivity(intent);
				dialogType.dismiss();
			}
		});
		dialogType.show();
	}

	/**
	 * Redraws the header from local storage: logged-in users get avatar, grade label and display
	 * name, logged-out users get login and register prompts with the avatar acting as a login
	 * button. It only sets view state and listeners, so each call replaces what the previous one
	 * drew, except the name text in the cases noted below.
	 */
	private void getLocalUserInfo() {
		/*--------用户登录状态-----*/
		if (sp.getLogonSuccess())
		{
			// Turns off avatar clicks so the login listener attached in the logged-out branch no
			// longer fires.
			imgHead.setClickable(false);
			//获取用户数据
			btnLogin.setVisibility(View.GONE);
			txtRegist.setVisibility(View.GONE);
			btnLoginout.setVisibility(View.VISIBLE);
			btnDetail.setVisibility(View.VISIBLE);
			layoutUser.setVisibility(View.VISIBLE);

			// With a stored avatar path the image is fetched by appending that path to the server
			// base address; with none the bundled default head is shown.
			if (!sp.getHeadimg().isEmpty()) {
				imgHead.setTag(sp.getHeadimg());
				if (imgHead.getTag() != sp.getHeadimg())
				{
					imgHead.setImageDrawable(null);
				}
				else
				{
					imghttp.bindBitmap("http://www.app-server.example/" + sp.getHeadimg(), imgHead);
				}
			}
			else {
				imgHead.setImageResource(R.drawable.usercenter_head);
			}

			// Reset first, because only the VIP branch changes the colour.
			txtUsergrade.setTextColor(defaultGradeColors);
			// Grade 0 shows the account name; grade 1 picks the company name for user type 1, the
			// real name for type 0, else the account name; grade 2 is drawn in yellow; any other
			// value is labelled as under review and leaves the name text unchanged.
			if (sp.getUserGrade() == 0)
			{
				// 注册用户
				txtUsergrade.setText("注册用户");
				txtUsername.setText(sp.getUserName());
			}
			else if (sp.getUserGrade() == 1)
			{
				// 认证用户
				txtUsergrade.setText("认证用户");
				if (sp.getUserType() == 1) {
					txtUsername.setText(sp.getUserCompanyName());
				} else if (sp.getUserType() == 0) {
					txtUsername.setText(sp.getRealName());
				} else {
					txtUsername.setText(sp.getUserName());
				}
			}
			else if (sp.getUserGrade() == 2)
			{
				// VIP用户
				txtUsergrade.setText("VIP用户");
				txtUsergrade.setTextColor(getResources().getColor(R.color.yellow));
				if (sp.getUserType() == 1)
				{
					// For a type 1 VIP with no company name, the account name wins over the real
					// name when both are set, since it is written second; if both are empty the
					// previous name text stays.
					if (sp.getUserCompanyName().isEmpty())
					{
						// 判断公司名是否为空
						if (!sp.getRealName().isEmpty())
						{
							// 判断用户真实姓名是否为空
							txtUsername.setText(sp.getRealName());
						}
						if (!sp.getUserName().isEmpty())
						{
							// 判断用户名是否为空
							txtUsername.setText(sp.getUserName());
						}
					} else
					{
						txtUsername.setText(sp.getUserCompanyName());
					}
				}
				else
				{
					if (sp.getRealName().isEmpty()) {
						// 判断用户真实姓名是否为空
						txtUsername.setText(sp.getUserName());
					} else
					{
						txtUsername.setText(sp.getRealName());
					}
				}
			}
			else
			{
				// 正在审核
				txtUsergrade.setText("信息审核中");
			}

		}
		else
		{
			// 未登录用户
			btnLogin.setVisibility(View.VISIBLE);
			btnLoginout.setVisibility(View.INVISIBLE);
			txtRegist.setVisibility(View.VISIBLE);
			btnDetail.setVisibility(View.GONE);
			layoutUser.setVisibility(View.INVISIBLE);
            
			// Set here rather than in init, so the login button and avatar go straight to
			// LoginActivity and bypass the login gate in onClick.
			btnLogin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mainActivity, LoginActivity.class);
					startActivity(intent);

				}

			});

			imgHead.setClickable(true);
			imgHead.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mainActivity, LoginActivity.class);
					startActivity(intent);

				}
			});
		}

	}

	/**
	 * 清空第三方平台参数
	 */
	private void setThridParam() {
		// Unbinds the device from push by clearing the alias and stopping delivery; any exception
		// goes to analytics instead of propagating, so logout continues either way.
		try {
			// 极光推送设置
			JPushUtil.setAlias(mainActivity,"");
			JPushInterface.stopPush(mainActivity);  //停止推送
		} catch (Exception e) {
			MobclickAgent.reportError(mainActivity, e);
		}

	}

	@Override
	public void onClick(View v) {
		// Views routed here are gated by the stored login flag; when logged out only the register
		// link acts and every other one shows a log-in prompt.
		if (sp.getLogonSuccess())
		{
			switch (v.getId()) {
				case R.id.usercenter_btnDetail:
					startActivity(new Intent(mainActivity, UserInfoActivity.class));
					break;
				case R.id.usercenter_btnRelease:
					releaseAd();
					break;
				case R.id.usercenter_btnJifen:
					goJifenshop();
					break;
				case R.id.usercenter_btnSign:
					userSignin_local();
					break;
				case R.id.usercenter_layoutMyrelease:
					startActivity(new Intent(mainActivity, MyOrderListActivity_New.class));
					break;
				case R.id.usercenter_layoutMyliuyan:
					T.showShort(mainActivity, "开发正在努力中、敬请期待");
					break;
				case R.id.usercenter_layoutJianli:
					startActivity(new Intent(mainActivity, JianliActivity.class));
					break;
				case R.id.usercenter_btnLoginout:
					// The stored session is cleared before push is unbound and the login screen
					// opens; this fragment then draws as logged out on its next resume.
					sp.loginOut(sp);
					setThridParam();
					startActivity(new Intent(mainActivity, LoginActivity.class));
					break;
			}
		}
		else
		{
			if(v.getId()==R.id.usercenter_btnRegist)
			{
				startActivity(new Intent(mainActivity, RegistActivity.class));
			}
			else {
				T.showShort(mainActivity, "请先登录用户！");
			}
		}

	}

	private void userSignin_local()
	{
		// Forwards to userSignin with no added logic.
		userSignin();
	}

	/**
	 * 用户签到
	 */
	private void userSignin()
	{
		try {
			// Posts {"customerid": userID} asynchronously; the JSONException catch covers only
			// building this body, while network failures arrive in onError as a toast.
			JSONObject json = new JSONObject();
			json.put("customerid", sp.getUserID());

			OkHttpClientManager.postAsyn("sys/customerSignin",json.toString(), new OkHttpClientManager.ResultCallback<String>()
			{
				@Override
				public void onError(Request request, Exception e) {
					T.showShort(mainActivity, "签到失败："+e.getMessage());
				}

				@Override
				public void onResponse(String response) {
					responseDarta(response);
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
			T.showShort(mainActivity, "签到失败："+e.getMessage());
		}
	}

	/**
	 * Parses the check-in reply: status 0 reads data.jifen, so {"status":0,"data":{"jifen":"5"}}
	 * shows 签到成功  积分+5; any other status shows the server's message field. Missing keys or
	 * malformed JSON end in the JSONException branch with a failure toast, and the second catch
	 * gives the same toast for any other exception.
	 */
	private void responseDarta(String response) {
		try {
			JSONObject json = new JSONObject(response);
			int status= json.getInt("status");
			if(status==0)
			{
				String jifen=json.getJSONObject("data").getString("jifen");
				T.showShort(mainActivity, "签到成功  积分+"+jifen.toString());
			}
			else {
				T.showShort(mainActivity, json.get("message").toString());
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			T.showShort(mainActivity, "签到失败："+e.getMessage());
		}catch (Exception e)
		{
			e.printStackTrace();
			T.showShort(mainActivity, "签到失败："+e.getMessage());
		}
	}

	/**
	 * 跳转积分商城
	 */
	private void goJifenshop()
	{
		// Opens the points shop in the in-app web view, passing the title and a shop page URL
		// whose id query parameter is the stored user ID.
		Intent intent = new Intent();
		intent.setClass(mainActivity, WebviewActivity.class);
		intent.putExtra("WebviewTitle", "积分商城");
		intent.putExtra("WebviewUrl", "http://www.app-server.example/mobile/shop/shop_index.html?id="+sp.getUserID());
		startActivity(intent);
	}
}
