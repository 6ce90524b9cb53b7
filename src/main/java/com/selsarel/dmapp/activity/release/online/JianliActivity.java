/*
 * Shows a form for the signed-in user's résumé, loads any saved one from the server, and posts the
 * edited form back. onCreate binds the views, fills three spinners from local dictionary tables,
 * attaches validators, then asks the server for the user's record. If a record with a positive id
 * arrives, it fills the form and is kept so that a later commit reuses its id. The birthday is
 * picked through a managed date dialog that reads mYear, mMonth and mDay, and the position is
 * picked through a PositionDialog. Commit builds a model from the widgets and spinner tags,
 * serializes it with Gson, and closes the activity when the server answers with status 0.
 */
package com.selsarel.dmapp.activity.release.online;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Dictionary;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.onlinemodel.JianliModelOnline;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.validations.CommitValidation;
import com.selsarel.dmapp.utils.validations.EditTextValidator;
import com.selsarel.dmapp.utils.validations.ValidationModel;
import com.selsarel.dmapp.view.msgdialog.PositionDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class JianliActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Supplies the user id and company id for both requests. It is read at field initialisation,
	 * so the application instance must already exist.
	 */
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

	private DBhelper dBhelper;
	/**
	 * Set only by initData when the loaded record has an id above 0. Commit copies its id into the
	 * outgoing model; otherwise the model is sent with id 0.
	 */
	private JianliModelOnline _oldJianli = null;

	private TopBarView topBar;
	private Button btnCommit;
	private EditText txtName,txtPhone,txtDesc, txtEMail, txtArea;
	private TextView txtBrithday, txtPosition;
	private CheckBox cbPublic;
	public RadioButton rbMan, rbNv;
	private RadioGroup rgSex;
	private Spinner spEdu, spSalary, spYear;
	private EditTextValidator editTextValidator;
	private void addValidator(){
		// Needs btnCommit and the text fields to be bound already. txtArea is not in this list, so
		// it can be submitted empty.
		editTextValidator = new EditTextValidator(this)
				.setButton(btnCommit)
				.add(new ValidationModel(txtName, new CommitValidation(), 1))
				.add(new ValidationModel(txtPhone, new CommitValidation(), 4))
				.add(new ValidationModel(txtEMail, new CommitValidation(), 3))
				.add(new ValidationModel(txtDesc, new CommitValidation(), 1))
				.execute();
	}
	private PositionDialog positionDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉Activity上面的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.release_online_jianli);
		// initViewById must run before addValidator, which uses its views. getJianli answers
		// asynchronously, so the form shows defaults until the response arrives.
		initViewById();
		addValidator();
		getJianli();
	}

	/**
	 * 初始化控件
	 */
	private void initViewById() {
		dBhelper = new DBhelper(this);
		// 导入topbar，设置标题与返回键
		topBar = (TopBarView) findViewById(R.id.id_topBar);
		topBar.isBackAndTitle("个人简历信息");
		topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		txtBrithday = (TextView) findViewById(R.id.jianli_txtBrithday);
		txtBrithday.setOnClickListener(this);
		// 获取当前的日期，并显示在txtBrithday上
		calendar = Calendar.getInstance();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		txtBrithday.setText(new StringBuilder().append(mYear).append("-")
				.append(mMonth + 1).append("-").append(mDay));
		rbMan = (RadioButton) findViewById(R.id.jianli_rbMan);
		rbNv = (RadioButton) findViewById(R.id.jianli_rbWoman);
		btnCommit = (Button) findViewById(R.id.jianli_btnCommit);
		btnCommit.setOnClickListener(this);
		txtName = (EditText)findViewById(R.id.jianli_txtName);
		txtPhone = (EditText) findViewById(R.id.jianli_txtPhone);
		txtEMail = (EditText) findViewById(R.id.jianli_txtEMail);
		txtDesc = (EditText) findViewById(R.id.jianli_txtDec);
		txtArea = (EditText) findViewById(R.id.jianli_txtArea);
		spEdu = (Spinner) findViewById(R.id.jianli_spEdu);
		initSpinnear(3, spEdu);
		spYear = (Spinner)findViewById(R.id.jianli_spYear);
		initSpinnear(1, spYear);
		spSalary = (Spinner) findViewById(R.id.jianli_spSalary);
		initSpinnear(2, spSalary);
		cbPublic = (CheckBox) findViewById(R.id.jianli_cbIspublic);
		txtPosition = (TextView) findViewById(R.id.jianli_txtPosition);
		txtPosition.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.jianli_txtBrithday:
				showDialog(DATE_DIALOG_ID);
				break;
			case R.id.jianli_txtPosition:
				showSelectedPosition();
				break;
			case R.id.jianli_btnCommit:
				commitReleaseInfo();
				break;
		}
	}

	/**
	 * 绑定spinear控件
	 * @param type 数据字典表中type分类
	 * @param spinner spinear控件
	 */
	private void initSpinnear(int type, final Spinner spinner) {
		// The same list feeds the adapter and the selection listener, so a spinner position
		// indexes the matching Dictionary entry.
		final List<Dictionary> dics = dBhelper.getDictionary(type);

		// Each call overwrites this field, so it ends up holding only the last spinner's adapter.
		mCommonAdapter = new CommonAdapter<Dictionary>(this, dics,
				R.layout.item_spinner_layout) {

			@Override
			public void convert(ViewHolder helper, final Dictionary item) {
				helper.setText(R.id.item_name, item.getValue_py());
			}

		};
		spinner.setAdapter(mCommonAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Stores the chosen entry's id and value_py on the spinner. Commit reads the
				// tag_selectedname tag, and Android also fires this listener for the initial
				// selection.
				spinner.setTag(R.id.tag_selectedid, dics.get(position).getId());
				spinner.setTag(R.id.tag_selectedname, dics.get(position).getValue_py());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private CommonAdapter<Dictionary> mCommonAdapter;

	private void showSelectedPosition(){
		// A new dialog is created on every tap. Its callback writes the chosen name and dismisses
		// it.
		positionDialog = new PositionDialog(this);
		positionDialog.show();

		positionDialog.setOnColumnClickListenrt(new PositionDialog.CallBack() {
			@Override
			public void ButtonClick(String positionname) {
				txtPosition.setText(positionname);
				positionDialog.dismiss();
			}
		});

	}

	// 日历
	private Calendar calendar;
	/**
	 * Links showDialog in onClick to the case in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;

	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Keeps the picked date in the fields. A dialog opened through showDialog is cached after its
	 * first creation, so onCreateDialog reads these values only that first time.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			txtBrithday.setText(new StringBuilder().append(mYear).append("-")
					.append(mMonth + 1).append("-").append(mDay));
		}
	};

	/**
	 * Posts the user id as JSON. A failure of JSONObject.put is caught here, and the reply is
	 * handled in getJianliModel.
	 */
	private void getJianli() {
		try {
			JSONObject json = new JSONObject();
			json.put("userid", spUtil.getUserID());
			OkHttpClientManager.postAsyn("jianli/getMyjianli", json.toString(),
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						T.showShort(JianliActivity.this, "请求出错：" + e.getMessage());
					}

					@Override
					public void onResponse(String result) {
						getJianliModel(result);
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void getJianliModel(final String result) {
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("status");
			if (status == 0) {
				// A data value that prints as an empty string means there is no saved résumé, so
				// the form keeps its defaults. If data is not an object, getJSONObject throws, and
				// the exception is caught below.
				if (!json.get("data").toString().isEmpty()) {
					JSONObject modelobj = json.getJSONObject("data");
					if (modelobj != null) {
						JianliModelOnline jianliModelOnline = (JianliModelOnline)JsonParserToModel
								.fromJsonToJava(modelobj, JianliModelOnline.class);
						initData(jianliModelOnline);
					}
				}
			} else {
				// Any non-zero status shows the server's message instead.
				T.showShort(this, json.getString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData(JianliModelOnline jianliModelOnline) {
		// A missing model or an id of 0 or less counts as no record.
		if (jianliModelOnline!=null&&jianliModelOnline.getId() > 0) {
			try {
				_oldJianli =jianliModelOnline;
				txtName.setText(jianliModelOnline.getName());
				txtBrithday.setText(jianliModelOnline.getBirthday());
				txtArea.setText(jianliModelOnline.getWorkarea());
				txtEMail.setText(jianliModelOnline.getEmail());
				txtPhone.setText(jianliModelOnline.getPhone());
				txtPosition.setText(jianliModelOnline.getWorkposition());
				txtDesc.setText(jianliModelOnline.getJobdesc());
				// Sex is encoded as 0 for man and anything else for woman, the same mapping commit
				// uses.
				cbPublic.setChecked(jianliModelOnline.getIspublic() == 1 ? true : false);
				if (jianliModelOnline.getSex() == 0) {
					rbMan.setChecked(true);
					rbNv.setChecked(false);
				} else {
					rbMan.setChecked(false);
					rbNv.setChecked(true);
				}
				// The type codes 3, 1 and 2 match the ones used in initViewById, so the indexes
				// line up with each adapter's list.
				spEdu.setSelection(getSelectedPosition(jianliModelOnline.getEdu(),3));
				spYear.setSelection(getSelectedPosition(jianliModelOnline.getYear(),1));
				spSalary.setSelection(getSelectedPosition(jianliModelOnline.getWorksalary(),2));
				//时间
				Calendar brthDay = getDate(jianliModelOnline.getBirthday());
				mYear = brthDay.get(Calendar.YEAR);
				mMonth = brthDay.get(Calendar.MONTH);
				mDay = brthDay.get(Calendar.DAY_OF_MONTH);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将2016-06-01这种日期格式年月日分别拆分
	 */
	private Calendar getDate(String brithday) {
		Date curDate;
		try {
			DateFormat fmt = new SimpleDateFormat(
					"yyyy-MM-dd");
			// For example, "2016-06-01" yields year 2016, month index 5 and day 1. A null string
			// or another format throws and takes the catch branch.
			curDate = fmt.parse(brithday);
		}
		catch (Exception e) {
			curDate = new Date(System.currentTimeMillis());//可以获取当前系统时间
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curDate);

		return calendar;
	}

	/**
	 * 根据信息获取spinear中的Index
	 */
	private int getSelectedPosition(String val,int type){
		// Re-queries the dictionary and returns the index of the last entry whose value_py equals
		// val. For values [A,B,A] and val A, the result is 2. With no match the result is 0, so
		// the first entry is selected.
		List<Dictionary> arrays = dBhelper.getDictionary(type);
		int result = 0;
		for(int i=0;i<arrays.size();i++){
			if (arrays.get(i).getValue_py().equals(val)){
				result = i;
			}
		}
		return result;
	}

	private void commitReleaseInfo(){
		if(editTextValidator.validate()){
			// Position is chosen through a dialog, not typed, so it is checked here separately
			// from the validator.
			if (txtPosition.getText().toString().isEmpty()){
				T.showShort(this, "请选择期望职位");
			}
			else{
				try{
					rbMan = (RadioButton)findViewById(R.id.jianli_rbMan);
					SimpleDateFormat   formatter   =   new SimpleDateFormat   ("yyyy-MM-dd HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());// 获取当前系统时间
					formatter.format(curDate);
					Gson gson = new Gson();
					JianliModelOnline jianli = new JianliModelOnline();
					jianli.setId(0);
					// Both ids are stored as strings and parsed here. A non-numeric value throws
					// NumberFormatException, which the catch below absorbs, so nothing is sent.
					jianli.setUserid(Integer.parseInt(spUtil.getUserID()));
					jianli.setCompanyid(Integer.parseInt(spUtil.getComapnyId()));
					jianli.setName(txtName.getText().toString());
					jianli.setSex(rbMan.isChecked()?0:1);
					jianli.setBirthday(txtBrithday.getText().toString());
					// Spinner values are sent as dictionary names, the same strings
					// getSelectedPosition matches when the résumé is reloaded.
					jianli.setEdu(spEdu.getTag(R.id.tag_selectedname).toString());
					jianli.setYear(spYear.getTag(R.id.tag_selectedname).toString());
					jianli.setPhone(txtPhone.getText().toString());
					jianli.setEmail(txtEMail.getText().toString());
					jianli.setWorkarea(txtArea.getText().toString());
					jianli.setWorksalary(spSalary.getTag(R.id.tag_selectedname).toString());
					jianli.setWorkposition(txtPosition.getText().toString());
					jianli.setJobdesc(txtDesc.getText().toString());
					jianli.setIspublic(cbPublic.isChecked()?1:0);
					// Reusing the loaded id links the commit to the existing record. Without a
					// loaded record the id stays 0.
					if(_oldJianli!=null){
						jianli.setId(_oldJianli.getId());
					}
					final String json = gson.toJson(jianli);
					OkHttpClientManager.postAsyn("jianli/commitJianli", json,
							new OkHttpClientManager.ResultCallback<String>() {
								@Override
								public void onError(Request request, Exception e) {
									T.showShort(JianliActivity.this, "提示信息：" + e.getMessage());
								}

								@Override
								public void onResponse(String result) {
									mealResult(result);
								}
							});
				}
				catch (Exception e){
					e.printStackTrace();
				}
			}
		}

	}

	private void mealResult(final String result) {
		try {
			// Status 0 means saved, so the activity closes. Another status shows the server
			// message. A reply that is not JSON, or lacks these keys, shows a generic error.
			JSONObject json = new JSONObject(result);
			int status = json.getInt("status");
			if (status == 0) {
				T.showShort(this, "保存成功");
				finish();
			} else {
				T.showShort(this, json.getString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(this, "参数错误");
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids other than DATE_DIALOG_ID return null.
		Dialog dialog = null;
		switch (id) {
			case DATE_DIALOG_ID:
				dialog = new DatePickerDialog(this, mDateSetListener, mYear,
					mMonth, mDay);
				break;
		}
		return dialog;
	}

}
