/*
 * Collects and publishes an online listing for the channel passed in the launching intent. Its
 * form fields cover area, title, address, contact details, QQ, a description filled in by a speech
 * page, and an optional sub-type spinner loaded from the local database. An image grid holds up to
 * seven pictures. Index 0 of imageItem is always the plus icon, and onActivityResult appends
 * gallery or camera pictures after it. On commit, the fields are validated, images are
 * base64-encoded and a Gson-serialized model is posted asynchronously. mealResult closes the page
 * on status 0 and can open the offline release page.
 */
package com.selsarel.dmapp.activity.release.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selsarel.dmapp.db.bean.Dictionary;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Six;
import com.selsarel.dmapp.utils.ImageUtils;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.UriToPath;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.validations.CommitValidation;
import com.selsarel.dmapp.utils.validations.EditTextValidator;
import com.selsarel.dmapp.utils.validations.ValidationModel;
import com.selsarel.dmapp.view.msgdialog.AreaDialog;
import com.selsarel.dmapp.view.msgdialog.PosDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ReleaseActivity_Six extends Activity implements View.OnClickListener {
	private TopBarView mTopBarView;
	private DBhelper dBhelper;
	private Spinner spType;
	private CommonAdapter<Dictionary> mCommonAdapter;
	private EditTextValidator editTextValidator;
	private EditText txtAddress, txtTitle, txtPersonname, txtPersonphone, txtQq;
	private TextView txtArea, txtDesc;
	private CheckBox cbUnderline;
	private Button btnCommit;
	private LinearLayout layoutType;
	private AreaDialog areaDialog;
	/**
	 * Shared local storage that supplies the saved area, user name and phone, the camera image as
	 * base64, and the user and company values read at commit.
	 */
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
	private GridView gridViewImage;
	/**
	 * Grid backing list: entry 0 is the plus icon, and every later entry holds one user bitmap
	 * under the key _itemImage.
	 */
	private ArrayList<HashMap<String, Object>> imageItem;
	private SimpleAdapter imageAdapter;
	private Bitmap bmp;
	/**
	 * Both image sources use request code 8, so onActivityResult reads this flag to tell a camera
	 * result from a gallery pick.
	 */
	private boolean isCamera;
	private PosDialog dialog;
	private Dialog imgDialog;
	/**
	 * Supplies the top bar title, the id used to look up sub-types, and the id, rootid and name
	 * sent at commit.
	 */
	private Channel _channelParam = null;
	private CommonAdapter<Channel> channelCommonAdapter;
	private String _itemImage = "itemImage";

	private void addValidator() {
		// Binds the four required fields to the validator and the commit button; commitReleaseInfo
		// submits only when validate() returns true.
		editTextValidator = new EditTextValidator(ReleaseActivity_Six.this).setButton(btnCommit)
				.add(new ValidationModel(txtAddress, new CommitValidation(), 1))
				.add(new ValidationModel(txtTitle, new CommitValidation(), 2, 8, "标题"))
				.add(new ValidationModel(txtPersonname, new CommitValidation(), 1))
				.add(new ValidationModel(txtPersonphone, new CommitValidation(), 4)).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.release_online_six);

		// Order matters: initView reads _channelParam and creates the fields, addValidator needs
		// those fields, and initUploadImage builds the dialog that onClick shows.
		getIntentFromParent();
		initView();
		addValidator();
		initUploadImage();
	}

	private void getIntentFromParent() {
		Intent intent = getIntent();
		if (intent != null) {
			// 拿到二级标题
			_channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
		}
	}

	private void initView() {
		// -----------TopBar初始化
		dBhelper = new DBhelper(this);
		mTopBarView = (TopBarView) findViewById(R.id.id_topBar);

		// Falls back to a fixed title when no channel was passed.
		mTopBarView.isBackAndTitle(_channelParam == null ? "装修建材" : _channelParam.getName());
		mTopBarView.getBackImg().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				abReleaseInfo();
			}

		});

		txtArea = ((TextView) findViewById(R.id.releaseonlinesix_txtArea));
		txtArea.setOnClickListener(this);
		// Prefills the area from the last saved selection; mealareaSelected updates that
		// selection.
		if (!spUtil.getSelectedAreaName().isEmpty()) {
			txtArea.setText(spUtil.getSelectedAreaName());
		}

		txtDesc = ((TextView) findViewById(R.id.releaseonlinesix_txtDesc));
		txtDesc.setOnClickListener(this);

		txtAddress = ((EditText) findViewById(R.id.releaseonlinesix_txtAddress));
		txtTitle = ((EditText) findViewById(R.id.releaseonlinesix_txtTitle));
		txtPersonname = ((EditText) findViewById(R.id.releaseonlinesix_txtUsername));
		txtPersonphone = ((EditText) findViewById(R.id.releaseonlinesix_txtUserphone));
		// Prefers the real name and uses the user name when the real name is empty.
		txtPersonname.setText(spUtil.getRealName().isEmpty() ? spUtil.getUserName() : spUtil.getRealName());
		txtPersonphone.setText(spUtil.getUserPhone());

		txtQq = ((EditText) findViewById(R.id.releaseonlinesix_txtQq));

		cbUnderline = ((CheckBox) findViewById(R.id.releaseonlinesix_cbUnderline));

		btnCommit = ((Button) findViewById(R.id.releaseonlinesix_btnCommit));
		btnCommit.setOnClickListener(this);

		layoutType = (LinearLayout) findViewById(R.id.releaseonlinesix_layoutType);
		spType = (Spinner) findViewById(R.id.releaseonlinesix_spType);
		// Must run after dBhelper and layoutType are assigned, since initDetailType uses both.
		initDetailType(spType);

	}

	/**
	 * 上传图片的dialog
	 */
	private void initCameraDialog() {
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
		imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		imgDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = imgDialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Setting y to the display height together with full width puts the chooser at the bottom
		// of the screen.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 设置对话框宽度
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// 点击本地图片
		(view.findViewById(R.id.photo_openPhones)).setOnClickListener(this);
		// 点击本地拍摄
		(view.findViewById(R.id.photo_openCamera)).setOnClickListener(this);
		// 点击取消
		(view.findViewById(R.id.photo_cancel)).setOnClickListener(this);
		// Applies the edited position and size to the dialog window.
		imgDialog.onWindowAttributesChanged(wl);
		imgDialog.setCanceledOnTouchOutside(true);
	}

	private void initUploadImage() {
		initCameraDialog();
		gridViewImage = (GridView) findViewById(R.id.releaseonlinesix_gridImage);
		// The plus icon becomes the permanent first grid entry, which keeps every image index one
		// higher than its count.
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addimage); // 加号
		imageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(_itemImage, bmp);
		imageItem.add(map);

		imageAdapter = new SimpleAdapter(this, imageItem, R.layout.item_addimage,

				new String[] { _itemImage }, new int[] { R.id.addimage_itemsrc });

		// SimpleAdapter's default ImageView binding does not take a Bitmap, so this binder sets it
		// directly and returns false for other data so the default binding runs.
		imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				boolean result = false;
				if ((view instanceof ImageView) && (data instanceof Bitmap)) {
					ImageView i = (ImageView) view;
					i.setImageBitmap((Bitmap) data);
					result = true;
				}
				return result;
			}
		});

		gridViewImage.setAdapter(imageAdapter);
		gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// A size of 8 means the plus icon plus 7 images. For example, after the seventh
				// image is added, a tap on the plus icon shows the limit message instead of the
				// chooser.
				if (imageItem.size() == 8 && position == 0) { // 加号加上最多7张照片
					T.showShort(ReleaseActivity_Six.this, "最多上传7张照片！");
				} else if (position == 0) { // 点击加号添加图片
					imgDialog.show();
				} else { // 点击图片询问是否删除
					// Any position above 0 is a user image, so position 0 never reaches the delete
					// dialog.
					showOperateDialog(position);
				}
			}
		});
	}

	/**
	 * Used for camera results; the gallery branch in onActivityResult repeats the same steps
	 * inline.
	 */
	private void addImageToList(Bitmap bitMap) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(_itemImage, bitMap);
		imageItem.add(map);
		imgDialog.dismiss();
		imageAdapter.notifyDataSetChanged();
	}

	private Bitmap decodeBitmap(String path) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		// The first pass reads only the dimensions into op without decoding pixels.
		BitmapFactory.decodeFile(path, op);
		// Ratios against a 360x230 target. For example, 1440x920 gives 4 and 4, and 400x300 gives
		// ceil(1.11)=2 and ceil(1.30)=2.
		int wRatio = (int) Math.ceil(op.outWidth / 360f);
		int hRatio = (int) Math.ceil(op.outHeight / 230f);

		// 如果超过指定大小进行压缩
		if (wRatio > 1 && hRatio > 1) {
			// The larger ratio is used so both sides come within the target. BitmapFactory may
			// round a non-power-of-two sample size such as 3 down to 2.
			if (wRatio > hRatio) {
				op.inSampleSize = wRatio;
			} else {
				op.inSampleSize = hRatio;
			}
		}

		// The second pass decodes real pixels at the chosen sample size, and the caller ignores a
		// null result.
		op.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, op);
	}

	protected void showOperateDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除该图片吗？");
		builder.setTitle("询问");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The position was captured when the dialog was built, so it removes exactly the
				// tapped entry.
				imageItem.remove(position);
				imageAdapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/** 点击事件的处理 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_openPhones:// 点击本地图片
			isCamera = false;
			// The chooser stays open during a gallery pick and is dismissed in onActivityResult.
			Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 8);
			break;
		case R.id.photo_openCamera:// 调用摄像头拍照
			isCamera = true;
			imgDialog.dismiss();
			Intent intentCamera = new Intent();
			intentCamera.setClass(ReleaseActivity_Six.this, SysCameraActivity.class);
			// SysCameraActivity hands its picture back through spUtil.getImageBitmap, not through
			// the result intent.
			startActivityForResult(intentCamera, 8);
			break;
		case R.id.photo_cancel:// 取消
			imgDialog.dismiss();
			break;
		case R.id.releaseonlinesix_txtArea:// 点击区域
			showSelectAreaDialog();
			break;
		case R.id.releaseonlinesix_txtDesc:// 点击主要信息
			goToPageSpeech();
			break;
		case R.id.releaseonlinesix_btnCommit:// 点击提交
			commitReleaseInfo();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2 comes from goToPageSpeech and code 8 from either image source.
		switch (requestCode) {
		case 2:// 返回主要内容
			if (data != null) {
				String desc = data.getStringExtra("YuyinDescription_Out");
				txtDesc.setText(desc);
			}
			break;
		case 8:
			if (data != null) {
				if (isCamera) {
					String basestr = spUtil.getImageBitmap();
					// An empty stored string means no camera picture, so nothing is added.
					if (!basestr.isEmpty()) {
						Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
						addImageToList(bitmap);
					}

				} else {
					Uri uri = data.getData();
					// The picked URI is resolved to a file path so decodeBitmap can downsample it.
					String pathImage = UriToPath.getImageAbsolutePath(ReleaseActivity_Six.this, uri);
					if (!TextUtils.isEmpty(pathImage)) {
						Bitmap addbmp = decodeBitmap(pathImage);
						if (null != addbmp) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put(_itemImage, addbmp);
							imageItem.add(map);
							imgDialog.dismiss();
							imageAdapter.notifyDataSetChanged();
						}
					}
				}
			} else {
				// With no result data, such as a cancelled pick, the chooser is just closed.
				imgDialog.dismiss();
			}
			break;
		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 返回键的处理
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through the discard confirmation instead of
		// finishing at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			abReleaseInfo();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 二级是否有栏目,有数据的话就显示
	 */
	private void initDetailType(final Spinner spinner) {
		// Sub-types are the channels stored under the passed channel's id.
		final List<Channel> types = dBhelper.getLastChannel(_channelParam.getId());

		if (types != null && types.size() >= 1) {
			layoutType.setVisibility(View.VISIBLE);

			channelCommonAdapter = new CommonAdapter<Channel>(ReleaseActivity_Six.this, types, R.layout.item_spinner_layout) {
				@Override
				public void convert(ViewHolder helper, Channel item) {
					helper.setText(R.id.item_name, item.getName());
				}
			};

			spinner.setAdapter(channelCommonAdapter);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The selection is stored as tags on the spinner; commitReleaseInfo reads
					// tag_selectedname while layoutType is visible.
					spinner.setTag(R.id.tag_selectedid, types.get(position).getId());
					spinner.setTag(R.id.tag_selectedname, types.get(position).getName());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		} else {
			// Hiding the row also makes commitReleaseInfo leave the detail type unset.
			layoutType.setVisibility(View.GONE);
		}

	}

	/**
	 * 跳转到语音识别的页面
	 */
	private void goToPageSpeech() {
		Intent intent = new Intent();
		intent.setClass(this, SpeechLatActivity.class);
		// Passes the current text so the speech page starts from it; the result comes back under
		// request code 2.
		intent.putExtra("YuyinContent_In", txtDesc.getText().toString());
		startActivityForResult(intent, 2);
	}

	private void showSelectAreaDialog() {
		String provincename = "", cityname = "";
		boolean islast = true;
		// 若为县级别，则展示市的区域
		ArrayList<AreaModle> areas = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(spUtil.getCityCode());
		if (areas == null || areas.size() == 0) {// 判断选中的是不是县级别
			areas = (ArrayList<AreaModle>) dBhelper.getAreasByType(2); // 直接显示所有省
			islast = false;// 这里不为最后一级
		} else {
			provincename = dBhelper.getAreaNameByCode(spUtil.getProvinceCode());
			cityname = dBhelper.getAreaNameByCode(spUtil.getCityCode());
		}

		areaDialog = new AreaDialog(this, areas, islast, provincename, cityname);
		areaDialog.show();

		areaDialog.setOnColumnClickListenrt(new AreaDialog.CallBack() {
			@Override
			public void ItemClick(ArrayList<AreaModle> list, int position) {
				// Null entries are ignored, so a click on one does nothing.
				if (list.get(position) != null) {
					mealareaSelected(list, position);
				}
			}
		});
	}

	private void mealareaSelected(ArrayList<AreaModle> areas, int position) {
		// A type-4 entry ends the selection: its full name and code are saved to spUtil, shown,
		// and the dialog closes. Any other type reloads the dialog with that entry's children.
		if (areas.get(position).getType() == 4) {
			areaDialog.dismiss();
			AreaModle area = areas.get(position);
			String selctedarea = dBhelper.getSelecteAareaname(area.getCode());
			spUtil.setSelectedAreaName(selctedarea);
			spUtil.setSelectedAreaCode(area.getCode());
			txtArea.setText(selctedarea);
		} else {
			String parentCode = areas.get(position).getCode();
			ArrayList<AreaModle> list = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(parentCode);
			areaDialog.notifyView(list, areas.get(position).getName());
		}
	}

	/**
	 * 询问是否放弃发布信息
	 */
	private void abReleaseInfo() {
		// Confirm finishes the activity; cancel only closes the prompt.
		dialog = new PosDialog(this, "提示", "是否放弃发布信息？", "确定", "取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/** 提交发布信息 */
	private void commitReleaseInfo() {
		// 第一张是加号图片
		String firstimage = "";
		// The loop starts at 1 to skip the plus icon. Index 1 becomes firstimage and the rest go
		// to imagelist. For example, 3 images give size 4: one firstimage and two list entries.
		// With no images, firstimage stays empty.
		ArrayList<String> imagelist = new ArrayList<String>();
		if (imageItem.size() > 1) {
			for (int i = 1; i < imageItem.size(); i++) {

				Object data = imageItem.get(i).get(_itemImage);
				Bitmap bitmap = (Bitmap) data;
				if (i == 1) {
					firstimage = ImageUtils.bitmapToBase64(bitmap);
				} else {
					imagelist.add(ImageUtils.bitmapToBase64(bitmap));
				}
			}
		}
		// Images are encoded before validation, so that work is repeated on each tap even when
		// validation fails.
		if (editTextValidator.validate()) {
			try {

				// Disabled to block repeat submits; onError, the catch blocks and a non-zero
				// status each enable it again.
				btnCommit.setEnabled(false);

				// 发布时间
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String dateString = formatter.format(curDate);

				Gson gson = new Gson();
				OnlineModel_Six model = new OnlineModel_Six();
				model.setLayoutkey(7);
				model.setAreacode(spUtil.getSelectedAreaCode());
				model.setAreaname(spUtil.getSelectedAreaName());
				model.setCompanyid(spUtil.getSelctedCompanyID());
				model.setCompanyname(spUtil.getSelctedCompanyName());
				// A non-numeric user ID throws here, and the catch below shows the message and
				// re-enables the button.
				model.setUserid(Integer.parseInt(spUtil.getUserID()));
				model.setChannelid(_channelParam.getId());
				model.setRootid(_channelParam.getRootid());
				model.setParentids("");
				model.setChannelname(_channelParam.getName());
				model.setReleasetime(dateString);
				model.setTitle(txtTitle.getText().toString());
				model.setDesc(txtDesc.getText().toString());
				model.setPersonname(txtPersonname.getText().toString());
				model.setPersonphone(txtPersonphone.getText().toString());
				// 详细栏目
				if (layoutType.getVisibility() == View.VISIBLE) {
					// The tag exists only after onItemSelected has run for this spinner.
					model.setDetailtype(spType.getTag(R.id.tag_selectedname).toString());
				}
				model.setAddress(txtAddress.getText().toString());
				model.setQq(txtQq.getText().toString());
				model.setFirstimage(firstimage);
				model.setImagesList(imagelist);

				final String json = gson.toJson(model);

				// The request returns at once; the outcome arrives in onError or onResponse.
				OkHttpClientManager.postAsyn("release/commitReleaseonline", json, new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						T.showShort(ReleaseActivity_Six.this, "提示信息：" + e.getMessage());
						btnCommit.setEnabled(true);
					}

					@Override
					public void onResponse(String result) {
						mealResult(result);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				T.showShort(this, "提示信息：" + e.getMessage());
				btnCommit.setEnabled(true);
			}
		}
	}

	/**
	 * 处理结果
	 * 
	 * @param result
	 */
	private void mealResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("status");
			// Status 0 means success; any other status shows the server's message field.
			if (status == 0) {
				T.showShort(this, "发布成功");
				// 勾选了同时发布到线下
				if (cbUnderline.isChecked()) {
					Intent intent = new Intent();
					String titleParam = txtTitle.getText().toString();
					// The offline page receives the description and phone joined by "。" and the
					// root id as a string.
					String contentParam = txtDesc.getText().toString() + "。" + txtPersonphone.getText().toString();
					intent.putExtra("TitleParam", titleParam);
					intent.putExtra("ContentParam", contentParam);
					intent.putExtra("RootIdParam", _channelParam.getRootid() + "");
					intent.setClass(ReleaseActivity_Six.this, ReleaseActivity.class);
					startActivity(intent);
				}
				// This page closes after success whether or not the offline page was opened.
				finish();

			} else {
				T.showShort(this, "提示信息" + json.getString("message"));
				btnCommit.setEnabled(true);
			}

		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(this, "提示信息" + e.getMessage());
			btnCommit.setEnabled(true);
		}
	}
}
