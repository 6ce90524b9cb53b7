/*
 * Shows an existing order so that its title and description can be edited, then posts the edits to
 * the server. onCreate finds the views, attaches the validator and fills the fields from the order
 * passed in the intent. At that point it records the lengths of the loaded title and description,
 * which later cap the edited text. Tapping the description opens the speech page, and its text
 * comes back through shared storage. A commit goes through checkInput, commitInfo and an
 * asynchronous post, and mealResult shares the loading dialog with the request callbacks.
 */
package com.selsarel.dmapp.activity.release.online;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.sys.SpeechLatActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.underlinemodel.OrderModel;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.validations.CommitValidation;
import com.selsarel.dmapp.utils.validations.EditTextValidator;
import com.selsarel.dmapp.utils.validations.ValidationModel;
import com.selsarel.dmapp.view.loading.LoadingDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;

import org.json.JSONObject;

/**
 * 标题和内容字数不能够超过原长度。
 */
public class ModifyOnlineActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Shared storage for the speech text, cleared before the speech page opens and read back when
	 * it returns.
	 */
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

	/**
	 * Stays null until getIntentParam reads the "DeatilInfoModel" extra.
	 */
	private OrderModel _orderModel = null;

	private TopBarView topBar;
	private TextView txtAd, txtType, txtColumn, txtStart, txtAllpriods,
			txtLayout;
	private EditText txtTitle;
	private TextView txtContent;
	private TextView titleLength, contentLength;
	private Button btnCommit;
	private LoadingDialog loadDialog;
	/**
	 * Both caps keep 0 when initViewData never completes, so checkInput then rejects any non-empty
	 * title.
	 */
	private int oldTitlelength = 0;
	private int oldContentLength = 0;
	private EditTextValidator editTextValidator;

	private void addValidator() {
		// Must run after initView, because it references btnCommit and txtTitle, which are null
		// before the views are found.
		editTextValidator = new EditTextValidator(this)
				.setButton(btnCommit)
				.add(new ValidationModel(txtTitle, new CommitValidation(), 1))
				.execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_release_modify);
		initView();
		addValidator();
		// Runs last so that initViewData writes into views that initView has already found.
		getIntentParam();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		topBar = (TopBarView) findViewById(R.id.id_topBar);
		topBar.isBackAndTitle("修改订单");
		topBar.getBackImg().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleLength = (TextView) findViewById(R.id.ordermodify_titleLength);
		contentLength = (TextView) findViewById(R.id.ordermodify_contentLength);
		btnCommit = (Button) findViewById(R.id.ordermodify_btnCommit);
		btnCommit.setOnClickListener(this);
		txtAd = (TextView) findViewById(R.id.ordermodify_txtAd);
		txtType = (TextView) findViewById(R.id.ordermodify_txtType);
		txtColumn = (TextView) findViewById(R.id.ordermodify_txtColumn);
		txtAllpriods = (TextView) findViewById(R.id.ordermodify_txtAllperiods);
		txtStart = (TextView) findViewById(R.id.ordermodify_txtStart);
		txtLayout = (TextView) findViewById(R.id.ordermodify_txtLayout);
		txtTitle = (EditText) findViewById(R.id.ordermodify_txtTitle);
		txtContent = (TextView) findViewById(R.id.ordermodify_txtContent);
		txtContent.setOnClickListener(this);
	}

	private void getIntentParam() {
		Intent intent = getIntent();
		if (intent != null) {
			// Any exception from the cast or from initViewData is swallowed, leaving only the
			// fields set before the failure.
			try {
				_orderModel = (OrderModel) intent
						.getSerializableExtra("DeatilInfoModel");
				initViewData();
			} catch (Exception err) {

			}
		}
	}

	/** 回填数据 */
	private void initViewData() {
		txtAd.setText(_orderModel.getCompanyname());
		txtColumn.setText(_orderModel.getChannelname());
		txtTitle.setText(_orderModel.getTitle());
		txtContent.setText(_orderModel.getDesc());
		// Lengths are taken from the views' text after it is set, e.g. a loaded title "abcd" gives
		// 4, so a five-character edit is refused.
		oldTitlelength = txtTitle.getText().toString().length();
		oldContentLength = txtContent.getText().toString().length();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ordermodify_txtContent:
			goToPageSpeech();// 去语音页面
			break;
		case R.id.ordermodify_btnCommit:
			checkInput();
			break;

		default:
			break;
		}
	}


	/**
	 * Adds nothing to the default key handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 2 matches goToPageSpeech; the text is read from shared storage, not from
		// the returned intent, and resultCode is not checked.
		case 2:
			if (data != null) {
				try {
					txtContent.setText(spUtil.getYuyinString());
				} catch (Exception err) {
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** 去语音页面 */
	private void goToPageSpeech() {
		// Clearing first means an empty string is shown if the speech page returns without storing
		// new text.
		spUtil.setYuyinString("");
		Intent intent = new Intent();
		intent.setClass(ModifyOnlineActivity.this, SpeechLatActivity.class);
		intent.putExtra("YuyinContent_In", txtContent.getText().toString());
		startActivityForResult(intent, 2);
	}

	/** 执行提交操作 */
	private void checkInput() {
		// Checks run in order and only the first failure is shown, e.g. an original description of
		// 10 characters edited to 12 passes the title check and stops at the description message.
		if (txtTitle.getText().toString().length() > oldTitlelength) {
			com.selsarel.dmapp.utils.T.showShort(this, "标题长度不能超出原长度");
		} else if (txtContent.getText().toString().length() > oldContentLength) {
			com.selsarel.dmapp.utils.T.showShort(this, "内容长度不能超出原长度");
		} else if (txtContent.getText().toString().trim().length() == 0) {
			com.selsarel.dmapp.utils.T.showShort(this, "内容不能为空");
		} else {
			commitInfo();
		}
	}

	private void commitInfo() {
		// The validator on txtTitle gets the final say before any request is sent.
		if (editTextValidator.validate()) {
			try {
				// The dialog is created before the post so that onError, mealResult and the catch
				// below can each dismiss it.
				loadDialog = LoadingDialog.createDialog(this);
				loadDialog.show();
				JSONObject json = new JSONObject();
				json.put("orderid", _orderModel.getId());
				json.put("title", txtTitle.getText());
				json.put("content", txtContent.getText());

				OkHttpClientManager.postAsyn("operate/offlineOrder_gaigao", json.toString(),
						new OkHttpClientManager.ResultCallback<String>() {

							@Override
							public void onError(Request request, Exception e) {
								com.selsarel.dmapp.utils.T.showShort(
										ModifyOnlineActivity.this, "请求提示："
												+ e.getMessage());
								loadDialog.dismiss();
							}

							@Override
							public void onResponse(String response) {
								mealResult(response);
							}

						});
			} catch (Exception err) {
				err.printStackTrace();
				com.selsarel.dmapp.utils.T.showShort(ModifyOnlineActivity.this,
						"请求提示：" + err.getMessage());
				loadDialog.dismiss();
			}
		}
	}

	/**
	 * Status 0 means success and closes the page; any other status shows the server's "message";
	 * unparseable JSON or a missing key falls into the catch, and the dialog is dismissed on each
	 * path.
	 */
	private void mealResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("status");
			if (status == 0) {
				loadDialog.dismiss();
				com.selsarel.dmapp.utils.T.showShort(this, "修改成功，等待审核");
				ModifyOnlineActivity.this.finish();
			} else {
				com.selsarel.dmapp.utils.T.showShort(this, json.getString("message"));
				loadDialog.dismiss();
			}
		} catch (Exception err) {
			err.printStackTrace();
			com.selsarel.dmapp.utils.T.showShort(this, "参数错误" + err.getMessage());
			loadDialog.dismiss();
		}
	}
}
