/*
 * Collects a personal listing (nickname, sex, birthday, marital status, nation, education, salary,
 * business, native place, address, email, QQ, description) and posts it as JSON to the server. The
 * parent intent supplies the Channel that sets the title and the channel fields of the post.
 * Tapping a field opens its picker: a date dialog, an area dialog backed by DBhelper, or the
 * speech page, and the chosen value is written back into a TextView. On commit the validator runs
 * first, the form is copied into an OnlineModel_Four and sent asynchronously, and the reply is
 * handled by mealResult. On success the activity finishes, and if the offline box is checked it
 * first opens ReleaseActivity with a short summary.
 */
package com.selsarel.dmapp.activity.release.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.release.underline.ReleaseActivity;
import com.selsarel.dmapp.activity.sys.SpeechLatActivity;
import com.selsarel.dmapp.activity.sys.SysCameraActivity;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.AreaModle;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.bean.Nation;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Four;
import com.selsarel.dmapp.utils.ImageUtils;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.validations.CommitValidation;
import com.selsarel.dmapp.utils.validations.EditTextValidator;
import com.selsarel.dmapp.utils.validations.ValidationModel;
import com.selsarel.dmapp.view.msgdialog.AreaDialog;
import com.selsarel.dmapp.view.msgdialog.PosDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Online4 : 征婚交友
 */
public class ReleaseActivity_Four extends Activity implements View.OnClickListener {
	private TopBarView topBar;// 标题栏
	private GridView gridViewImage;// 照片列表
	private TextView txtBrithday, txtNative, txtAddress, txtDesc;
	private RadioButton rbtnSex_man;// 性别
	private Spinner spMarry, spNation, spEdu, spSalary, spBusiness;
	private EditText txtEmail, txtNickname, txtQq;// 邮箱，昵称,QQ
	private CheckBox cbUnderline;// 是否发布至线下
	private Button btnCommit;
	private Dialog imgDialog;// 上传图片窗口
	private SimpleAdapter imageAdapter;
	private CommonAdapter<Nation> mCommonAdapter;
	private Bitmap bmp;
	private ArrayList<HashMap<String, Object>> imageItem;
	private DBhelper dBhelper;
	private PosDialog dialog;
	private AreaDialog areaDialog;
	private EditTextValidator editTextValidator;// 表单检验

	/**
	 * Shared storage reached through the application; it supplies the user and company ids, the
	 * province and city codes and the base64 camera image.
	 */
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
	/**
	 * Set by the photo-source buttons and read in onActivityResult, because the album and the
	 * camera both return with request code 8.
	 */
	private boolean isCamera;

	/**
	 * Null when the launching intent carries no "ChannelModel" extra; the title then falls back to
	 * the fixed text.
	 */
	private Channel _channelParam = null;// 父类Activity传入的Channel参数

	/**
	 * The same key is used in each grid map and in the SimpleAdapter "from" array, so the
	 * ViewBinder receives the stored Bitmap.
	 */
	private String _itemImage = "itemImage";

	// 表单验证
	private void addValidator() {
		// Registers the commit button and the nickname and email fields with the validator;
		// commitReleaseInfo later calls validate() before it sends anything.
		editTextValidator = new EditTextValidator(this)
				.setButton(btnCommit)
				.add(new ValidationModel(txtNickname, new CommitValidation(), 1))
				.add(new ValidationModel(txtEmail, new CommitValidation(), 3))
				.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.release_online_four);
		// Must run before initView, which reads _channelParam to set the title.
		getIntentFromParent();
		initView();
		// Runs after initView because the validator needs btnCommit and the EditTexts to be
		// assigned.
		addValidator();
	}

	/**
	 * 获取传入参数
	 */
	private void getIntentFromParent() {
		Intent intent = getIntent();
		if (intent != null) {
			_channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
		}
	}

	private void initView() {
		dBhelper = new DBhelper(this);
		topBar = (TopBarView) findViewById(R.id.id_topBar);
		topBar.isBackAndTitle(_channelParam == null ? "征婚交友"
				: _channelParam.getName());
		// The on-screen back arrow opens the same confirm dialog as the hardware back key.
		topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				abReleaseInfo();
			}
		});
		txtBrithday = (TextView) findViewById(R.id.releaseonlinefour_txtBrithday);
		txtBrithday.setOnClickListener(this);
		txtNative = (TextView) findViewById(R.id.releaseonlinefour_txtNative);
		txtNative.setOnClickListener(this);
		txtAddress = (TextView) findViewById(R.id.releaseonlinefour_txtAddress);
		txtAddress.setOnClickListener(this);
		txtDesc = (TextView) findViewById(R.id.releaseonlinefour_txtDesc);
		txtDesc.setOnClickListener(this);

		txtNickname = (EditText) findViewById(R.id.releaseonlinefour_txtNickname);
		txtEmail = (EditText) findViewById(R.id.releaseonlinefour_txtEmail);
		txtQq = (EditText) findViewById(R.id.releaseonlinefour_txtQQ);
		cbUnderline = (CheckBox) findViewById(R.id.releaseonlinefour_cbUnderline);

		btnCommit = (Button) findViewById(R.id.releaseonlinefour_btnCommit);
		btnCommit.setOnClickListener(this);
		rbtnSex_man = (RadioButton) findViewById(R.id.releaseonlinefour_rbMan);
		spMarry = (Spinner) findViewById(R.id.releaseonlinefour_spMarry);
		spEdu = (Spinner) findViewById(R.id.releaseonlinefour_spEdu);
		spSalary = (Spinner) findViewById(R.id.releaseonlinefour_spSalary);
		spBusiness = (Spinner) findViewById(R.id.releaseonlinefour_spBusiness);
		spNation = (Spinner) findViewById(R.id.releaseonlinefour_spNation);
		// Only the nation spinner gets an adapter here, filled from the database; the other
		// spinners are read at commit through getSelectedItem.
		initSpinnear(spNation);
	}

	/**
	 * 初始化上拉选择图片框
	 */
	private void initCameraDialog() {
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		// Builds the photo-source sheet; its three buttons report to this activity's onClick.
		imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		imgDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = imgDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = ViewGroup.LayoutParams.FILL_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
		openPhones.setOnClickListener(this);
		Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
		openCamera.setOnClickListener(this);
		Button cancel = (Button) view.findViewById(R.id.photo_cancel);
		cancel.setOnClickListener(this);
		// Applies the changed width, height and position to the dialog's window.
		imgDialog.onWindowAttributesChanged(wl);
		imgDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 初始化图片上传
	 */
	private void initUploadImage() {
		initCameraDialog();
		// The "add" bitmap is always the first entry, so grid position 0 is the add tile and real
		// photos start at 1.
		bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addimage); // 拿到bitmap
		imageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(_itemImage, bmp);
		imageItem.add(map);
		imageAdapter = new SimpleAdapter(this, imageItem,
				R.layout.item_addimage, new String[] { _itemImage },
				new int[] { R.id.addimage_itemsrc });
		// SimpleAdapter does not bind a Bitmap to an ImageView by itself; returning false for any
		// other pair leaves binding to the default logic.
		imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				boolean handled = false;
				if (view instanceof ImageView && data instanceof Bitmap) {
					ImageView imageView = (ImageView) view;
					imageView.setImageBitmap((Bitmap) data);
					handled = true;
				}
				return handled;
			}
		});

		gridViewImage.setAdapter(imageAdapter);
		gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {
				// The list holds the add tile plus photos, so a size of 8 means 7 photos; tapping
				// the tile then shows the limit toast instead of the sheet.
				if (imageItem.size() == 8 && position == 0) // 第一张为默认图片
					com.selsarel.dmapp.utils.T.showShort(
							ReleaseActivity_Four.this, "最多上传7张照片！");
				else if (position == 0) { // 点击图片位置为+ 0对应0张图片
					imgDialog.show();
				} else {
					// Any position other than 0 is a photo and opens the delete confirmation.
					showOperateDialog(position);
				}
			}
		});
	}

	/**
	 * 显示Bitmap图片到gridImages
	 * 
	 * @param bitMap
	 */
	private void addImageToList(Bitmap bitMap) {
		// Appends a bitmap after the existing photos, closes the photo sheet and redraws the grid;
		// the camera result path uses it.
		HashMap<String, Object> map;
		map = new HashMap<String, Object>();
		map.put(_itemImage, bitMap);
		imageItem.add(map);

		imgDialog.dismiss();// 关闭底部提示框
		imageAdapter.notifyDataSetChanged(); // 刷新图片
	}

	/**
	 * 根据图片路径解析Bitmap
	 * 
	 * @param path
	 * @return 按比例缩小后的图片
	 */
	private Bitmap decodeBitmap(String path) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		// The first pass reads only the size; decodeFile returns null here and fills outWidth and
		// outHeight.
		op.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(path, op); // 获取尺寸信息
		// 获取比例大小
		int wRatio = (int) Math.ceil(op.outWidth / 360.0);
		int hRatio = (int) Math.ceil(op.outHeight / 230.0);
		// 如果超出指定大小，则缩小相应的比例
		if (wRatio > 1 && hRatio > 1) {
			if (wRatio > hRatio) {
				op.inSampleSize = wRatio;
			} else {
				op.inSampleSize = hRatio;
			}
		}
		op.inJustDecodeBounds = false;
		bmp = BitmapFactory.decodeFile(path, op);
		return bmp;
	}

	/**
	 * 显示选项dialog
	 */
	protected void showOperateDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除该图片吗？");
		builder.setTitle("询问");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The grid position equals the list index because the adapter shows
						// imageItem directly; position 0 never reaches here.
						imageItem.remove(position);
						imageAdapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_openPhones: { // 打开相册
			isCamera = false;
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// The album sheet stays open until the result arrives, where it is dismissed; the
			// camera branch dismisses it at once.
			startActivityForResult(intent, 8);
			break;
		}
		case R.id.photo_openCamera: { // 打开相机
			isCamera = true;
			imgDialog.dismiss();
			Intent intentCamera = new Intent();
			intentCamera.setClass(this, SysCameraActivity.class);
			startActivityForResult(intentCamera, 8);
			break;
		}
		case R.id.photo_cancel: // 取消
			imgDialog.dismiss();
			break;
		case R.id.releaseonlinefour_txtBrithday:
			// The id 1 maps to the date picker in onCreateDialog; the activity creates that dialog
			// once and shows the same one again on later taps.
			this.showDialog(1); // 显示日期选择对话框
			break;
		case R.id.releaseonlinefour_txtNative:
			showSelectarea(txtNative);
			break;
		case R.id.releaseonlinefour_txtAddress:
			showSelectarea(txtAddress);
			break;
		case R.id.releaseonlinefour_txtDesc:
			goToPageSpeech();
			break;
		case R.id.releaseonlinefour_btnCommit:
			commitReleaseInfo(); // 提交发布信息
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 2 is the speech page started by goToPageSpeech; its text replaces the
		// description.
		case 2:
			if (data != null) {
				String desc = data.getStringExtra("YuyinDescription_Out");
				txtDesc.setText(desc);
			}
			break;
		case 8:
			// The camera branch ignores resultCode and reads the photo that was left in shared
			// storage as base64; an empty value adds nothing.
			if (isCamera) { // 拍照
				String basestr = spUtil.getImageBitmap();
				if (!basestr.isEmpty()) {
					Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
					addImageToList(bitmap);
				}
			} else if (resultCode == RESULT_OK && data != null) { // 相册选择
				Uri uri = data.getData();
				// Only a URI with an authority is looked up in the media store; any other URI is
				// dropped without notice.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					if (null == cursor) {
						return;
					}
					// The first row's DATA column holds the file path, which is decoded at reduced
					// size before it joins the grid.
					cursor.moveToFirst();
					String pathImage = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					if (!TextUtils.isEmpty(pathImage)) {
						// 将图片显示到GridView中
						Bitmap addbmp = decodeBitmap(pathImage);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put(_itemImage, addbmp);
						imageItem.add(map);
						imgDialog.dismiss();
						imageAdapter.notifyDataSetChanged();
					}
				}
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the activity closes only when the user confirms
		// in abReleaseInfo.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			abReleaseInfo();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Set when the date dialog is first created, so the picker opens on that day's date.
	 */
	private Calendar c = null;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this, dateSetListener,
					c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
		}
		return dialog;
	}

	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker datePicker, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear counts from 0, so 1 is added. A pick of 5 March 1990 gives "1990-3-5",
			// with no zero padding.
			txtBrithday.setText(new StringBuilder().append(year).append("-")
					.append((monthOfYear + 1)).append("-").append(dayOfMonth));
		}
	};

	private void initSpinnear(final Spinner spinner) {
		// Spinner positions index straight into this list, which onItemSelected relies on.
		final List<Nation> dics = dBhelper.getNationList();
		mCommonAdapter = new CommonAdapter<Nation>(ReleaseActivity_Four.this,
				dics, R.layout.item_spinner_layout) {
			@Override
			public void convert(ViewHolder helper, Nation item) {
				helper.setText(R.id.item_name, item.getName());
			}
		};

		spinner.setAdapter(mCommonAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The selected id and name are kept as view tags; commitReleaseInfo reads the name
				// tag for the nation field.
				spinner.setTag(R.id.tag_selectedid, dics.get(position).getId());
				spinner.setTag(R.id.tag_selectedname, dics.get(position).getName());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * 跳转语音识别页面
	 */
	private void goToPageSpeech() {
		Intent intent = new Intent();
		intent.setClass(this, SpeechLatActivity.class);
		// Sends the current description so the speech page can extend it; the result comes back
		// under request code 2.
		intent.putExtra("YuyinContent_In", txtDesc.getText().toString());
		startActivityForResult(intent, 2);
	}

	/**
	 * When the stored city code has child areas, the dialog opens at that level and shows the
	 * saved province and city names. Otherwise it opens on the type-2 areas with islast false.
	 */
	private void showSelectarea(final TextView text) {
		boolean islast = true;
		String provincename = "";
		String cityname = "";
		ArrayList<AreaModle> areas = (ArrayList<AreaModle>) dBhelper
				.getAreasByParentcode(spUtil.getCityCode());
		if (areas == null || areas.size() == 0) {
			areas = (ArrayList<AreaModle>) dBhelper.getAreasByType(2);
			islast = false;
		} else {
			provincename = dBhelper.getAreaNameByCode(spUtil.getProvinceCode());
			cityname = dBhelper.getAreaNameByCode(spUtil.getCityCode());
		}

		areaDialog = new AreaDialog(this, areas, islast, provincename, cityname);
		areaDialog.show();
		areaDialog.setOnColumnClickListenrt(new AreaDialog.CallBack() {

			@Override
			public void ItemClick(ArrayList<AreaModle> list, int position) {
				// A null entry at the clicked position is ignored, and the dialog stays open.
				if (list.get(position) != null) {
					mealareaSelected(list, position, text);
				}

			}
		});

	}

	private void mealareaSelected(ArrayList<AreaModle> areas, int position,
			TextView textView) {
		// Type 4 is the level at which a choice is final: the dialog closes and the full area name
		// from the database fills the field. Any other type drills down, replacing the dialog's
		// list with the children of the clicked code.
		if (areas.get(position).getType() == 4) {
			areaDialog.dismiss();
			AreaModle area = areas.get(position);
			String selctedarea = dBhelper.getSelecteAareaname(area.getCode());
			textView.setText(selctedarea);

		} else {
			String parentCode = areas.get(position).getCode();
			ArrayList<AreaModle> list = (ArrayList<AreaModle>) dBhelper
					.getAreasByParentcode(parentCode);
			areaDialog.notifyView(list, areas.get(position).getName());
		}
	}

	/**
	 * 放弃发布信息提示
	 */
	private void abReleaseInfo() {
		// Confirm finishes the activity and discards the form; cancel only closes the dialog.
		dialog = new PosDialog(ReleaseActivity_Four.this, "提示", "是否放弃发布信息？", "确定",
				"取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ReleaseActivity_Four.this.finish();
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * 提交发布信息
	 */
	private void commitReleaseInfo() {
		String firstimage = "";
		ArrayList<String> imagelist = new ArrayList<String>();

		// When validation fails nothing is built or sent, and the button stays enabled.
		boolean validate = editTextValidator.validate();

		try {
			if (validate) {
				// Disabled to stop duplicate posts; it is enabled again on a network error, a
				// non-zero status or any exception, and otherwise the activity finishes.
				btnCommit.setEnabled(false);
				// 得到发布时间
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String dateString = formatter.format(curDate);

				Gson gson = new Gson();
				OnlineModel_Four model = new OnlineModel_Four();
				model.setLayoutkey(11);
				model.setCompanyid(spUtil.getSelctedCompanyID());
				model.setCompanyname(spUtil.getSelctedCompanyName());
				// A user id that is not numeric throws here; the outer catch shows the message and
				// enables the button again.
				model.setUserid(Integer.parseInt(spUtil.getUserID()));
				model.setChannelid(_channelParam.getId());
				model.setRootid(_channelParam.getRootid());
				model.setParentids("");
				model.setChannelname(_channelParam.getName());
				model.setReleasetime(dateString);

				model.setNickname(txtNickname.getText().toString());
				model.setSex(rbtnSex_man.isChecked() ? "男" : "女");
				model.setBirthday(txtBrithday.getText().toString());
				model.setMarry(spMarry.getSelectedItem().toString());
				// Reads the name tag written by the nation spinner's selection listener.
				model.setNation(spNation.getTag(R.id.tag_selectedname).toString());
				model.setAddress(txtAddress.getText().toString());
				model.setNativeplace(txtNative.getText().toString());
				model.setEdu(spEdu.getSelectedItem().toString());
				model.setBusiness(spBusiness.getSelectedItem().toString());
				model.setSalary(spSalary.getSelectedItem().toString());
				model.setEmail(txtEmail.getText().toString());
				model.setQq(txtQq.getText().toString());
				model.setDesc(txtDesc.getText().toString());
				model.setFirstimage(firstimage);
				model.setImagesList(imagelist);
				String json = gson.toJson(model);

				// The post is asynchronous; failures arrive in onError, and a reply body goes to
				// mealResult.
				OkHttpClientManager.postAsyn("release/commitReleaseonline", json,
						new OkHttpClientManager.ResultCallback<String>() {
							@Override
							public void onError(Request request, Exception e) {
								com.selsarel.dmapp.utils.T.showShort(
										ReleaseActivity_Four.this,
										"提示信息：" + e.getMessage());
								btnCommit.setEnabled(true);
							}

							@Override
							public void onResponse(String result) {
								mealResult(result);

							}
						});
			}
		} catch (Exception e) {
			// Covers only errors thrown while the request is built; network failures come through
			// onError.
			e.printStackTrace();
			com.selsarel.dmapp.utils.T.showShort(this, "提示信息：" + e.getMessage());
			btnCommit.setEnabled(true);
		}

	}

	/**
	 * 处理返回结果
	 * 
	 * @param result
	 */
	private void mealResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// A reply without an integer "status" throws and ends in the catch below; 0 means
			// success, and any other value shows the server's "message".
			int status = json.getInt("status");
			if (status == 0) {
				com.selsarel.dmapp.utils.T.showShort(this, "发布成功");
				// The offline form receives the channel name, a summary and the root id as string
				// extras.
				if (cbUnderline.isChecked()) {
					Intent intent = new Intent();
					String titleParam = _channelParam.getName();

					DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");

					// 得到发布时间
					java.util.Date curDate = new Date(System.currentTimeMillis());
					// Date.getYear counts from 1900, so this difference is whole calendar years
					// only. A birthday of 1990-12-31 gives 30 on 2020-01-01. A birthday in a later
					// year is shown as 0. With no birthday chosen, the age is left out.
					String agesParam = "";
					if (!TextUtils.isEmpty(txtBrithday.getText())) {
						java.util.Date date = fmt.parse(txtBrithday.getText().toString());
						int ages = (curDate.getYear() - date.getYear());
						agesParam = (ages > 0 ? ages : 0) + "岁";
					}
					// The parts are joined with no separators, for example "30岁男" followed by
					// education, business, "QQ" and the QQ number.
					String contentParam = agesParam
							+ (rbtnSex_man.isChecked() ? "男" : "女")
							+ spEdu.getSelectedItem().toString()
							+ spBusiness.getSelectedItem().toString()
							+ "QQ"
							+ txtQq.getText().toString();
					intent.putExtra("TitleParam", titleParam); // 传入栏目名称
					intent.putExtra("ContentParam", contentParam); // 传入内容摘要
					intent.putExtra("RootIdParam", _channelParam.getRootid() + ""); // 传入RootID

					intent.setClass(this, ReleaseActivity.class);
					startActivity(intent);
				}
				// Runs on every success, whether or not the offline form was opened.
				finish();
			}

			else {
				com.selsarel.dmapp.utils.T.showShort(this,
						"提示信息:" + json.getString("message"));
				btnCommit.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			com.selsarel.dmapp.utils.T.showShort(this, "提示信息:" + e.getMessage());
			btnCommit.setEnabled(true);
		}
	}
}
