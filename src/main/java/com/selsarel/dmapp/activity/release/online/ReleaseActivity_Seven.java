/*
 * Collects a posting for a channel (title, school, target students, address, contact, description,
 * area, optional subtype and up to seven photos), validates it, serialises it with Gson and posts
 * it asynchronously to "release/commitReleaseonline". onCreate reads the Channel from the intent,
 * binds the views, registers the validator and builds the photo grid. onClick sends taps to the
 * photo source dialog, area picker, speech screen or commit. Results come back through
 * onActivityResult under request codes 2 and 8. The imageItem list is shared state: index 0 is
 * always the add-image cell and real photos start at index 1.
 */
package com.selsarel.dmapp.activity.release.online;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Seven;
import com.selsarel.dmapp.utils.ImageUtils;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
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

/**
 * Registers itself as the click listener for its own views and for the photo dialog buttons, so
 * all of them are told apart by view id in onClick.
 */
public class ReleaseActivity_Seven extends Activity implements View.OnClickListener {

	private TopBarView topBar;
	private EditText txtTitle;
	private TextView txtDesc, txtArea;
	private EditText txtAddress;
	private EditText txtPersonname;
	private EditText txtPersonphone;
	private EditText txtSchool; // 学校名称
	private EditText txtStudent; // 适学对象
	private CheckBox cbUnderline;
	private Button btnCommit; // 提交按钮

	private EditTextValidator editTextValidator;
	/**
	 * Source of the default area, user name, phone, user id and company sent with the post, and
	 * also where the camera result is read from as a base64 string.
	 */
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

	/**
	 * Channel passed in under "ChannelModel". It supplies the top bar title, the subtype query and
	 * the channel and root ids in the posted model.
	 */
	private Channel _channelParam = null;
	private DBhelper dBhelper; // 数据库操作类
	/**
	 * Set before launching request 8, so onActivityResult knows whether to read the camera image
	 * from storage or resolve a gallery Uri.
	 */
	private boolean isCamera;// 是否是摄像头拍照

	private PosDialog dialog;
	private AreaDialog areaDialog; // 地区选择窗口
	private Dialog imgDialog;

	private GridView gridViewImage; // 图片list
	private ArrayList<HashMap<String, Object>> imageItem;
	private SimpleAdapter imageAdapter;
	private Bitmap bmp;
	/**
	 * Key used in every imageItem map and as the SimpleAdapter "from" column, so both must stay
	 * the same string.
	 */
	private String _itemImage = "itemImage";

	private Spinner spType;
	private LinearLayout layoutType;
	private CommonAdapter<Channel> channelCommonAdapter;
	private CommonAdapter<Dictionary> mCommonAdapter;

	/**
	 * Needs the bound EditTexts and commit button, so it runs after initView; validate() on this
	 * instance is called from commitReleaseInfo.
	 */
	private void addValidator() {
		editTextValidator = new EditTextValidator(this)
				.setButton(btnCommit)
				.add(new ValidationModel(txtSchool, new CommitValidation(), 1))
				.add(new ValidationModel(txtStudent, new CommitValidation(), 1))
				.add(new ValidationModel(txtAddress, new CommitValidation(), 1))
				.add(new ValidationModel(txtTitle, new CommitValidation(), 2, 8, "标题"))
				.add(new ValidationModel(txtPersonname,
						new CommitValidation(), 1))
				.add(new ValidationModel(txtPersonphone,
						new CommitValidation(), 4)).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.release_online_seven);
		// Runs before initView because initView reads _channelParam for the title and the subtype
		// query.
		getIntentFromParent();
		initView();
		addValidator();
		initUploadImage();
	}

	private void getIntentFromParent() {
		Intent intent = getIntent();
		if (intent != null) {
			_channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
		}
	}

	private void initView() {
		dBhelper = new DBhelper(this);
		topBar = (TopBarView) findViewById(R.id.id_topBar);
		// Falls back to a fixed title when no channel was passed.
		topBar.isBackAndTitle(_channelParam == null ? "教育培训" : _channelParam
				.getName());
		topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				abReleaseInfo();
			}
		});

		txtArea = (TextView) findViewById(R.id.releaseonlineseven_txtArea);
		txtArea.setOnClickListener(this);
		// 设置地区
		if (!spUtil.getSelectedAreaName().isEmpty()) {
			txtArea.setText(spUtil.getSelectedAreaName());
		}
		txtDesc = (TextView) findViewById(R.id.releaseonlineseven_txtDesc);
		txtDesc.setOnClickListener(this);
		txtAddress = (EditText) findViewById(R.id.releaseonlineseven_txtAddress);
		txtTitle = (EditText) findViewById(R.id.releaseonlineseven_txtTitle);
		txtPersonname = (EditText) findViewById(R.id.releaseonlineseven_txtUsername);
		txtPersonphone = (EditText) findViewById(R.id.releaseonlineseven_txtUserphone);
		// 设置用户姓名电话
		txtPersonname
				.setText(spUtil.getRealName().isEmpty() ? spUtil.getUserName()
						: spUtil.getRealName());
		txtPersonphone.setText(spUtil.getUserPhone());
		txtSchool = (EditText) findViewById(R.id.releaseonlineseven_txtSchool);
		txtStudent = (EditText) findViewById(R.id.releaseonlineseven_txtStudent);
		cbUnderline = (CheckBox) findViewById(R.id.releaseonlineseven_cbUnderline);
		btnCommit = (Button) findViewById(R.id.releaseonlineseven_btnCommit);
		btnCommit.setOnClickListener(this);
		layoutType = (LinearLayout) findViewById(R.id.releaseonlineseven_layoutType);
		spType = (Spinner) findViewById(R.id.releaseonlineseven_spType);
		// Must come after layoutType is bound, because it hides or shows that row.
		initDetailType(spType);
	}

	/**
	 * Builds the photo source dialog but does not show it; grid cell 0 shows it later.
	 */
	private void initCameraDialog() {
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		imgDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = imgDialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
		openPhones.setOnClickListener(this);
		Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
		openCamera.setOnClickListener(this);
		Button cancel = (Button) view.findViewById(R.id.photo_cancel);
		cancel.setOnClickListener(this);
		// Applies the edited window attributes once the buttons are wired.
		imgDialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		imgDialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * 上传图片初始化
	 */
	private void initUploadImage() {
		initCameraDialog();

		gridViewImage = (GridView) findViewById(R.id.releaseonlineseven_gridImage);
		// This placeholder bitmap fills index 0, so the grid always starts with an add cell.
		bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addimage);
		imageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(_itemImage, bmp);
		imageItem.add(map);
		imageAdapter = new SimpleAdapter(this, imageItem,
				R.layout.item_addimage, new String[] { _itemImage },
				new int[] { R.id.addimage_itemsrc });
		// SimpleAdapter's default binding does not handle Bitmap values, so this binder sets them
		// directly. Returning false in other cases lets the default binding run.
		imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				boolean isBindView = false;
				if (view instanceof ImageView && data instanceof Bitmap) {
					ImageView iv = (ImageView) view;
					iv.setImageBitmap((Bitmap) data);
					isBindView = true;
				}
				return isBindView;
			}
		});

		gridViewImage.setAdapter(imageAdapter);
		gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// 点击事件
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					final int position, long id) {
				// Size 8 means the placeholder plus seven photos. Tapping any other cell still
				// opens the delete prompt, so photos can be removed at the limit.
				if (imageItem.size() == 8 && position == 0) { // 最多七张图片
					T.showShort(ReleaseActivity_Seven.this, "最多上传7张照片！");
				} else if (position == 0) {
					imgDialog.show();
				} else {
					showOperateDialog(position);
				}
			}
		});
	}

	/**
	 * Called only from the camera branch; the gallery branch repeats the same steps inline.
	 */
	private void addImageToList(Bitmap bitMap) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(_itemImage, bitMap);
		imageItem.add(map);
		imgDialog.dismiss();
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, the second decodes using a
	 * sample size. Example: 1440x920 gives ratios ceil(4.0)=4 and ceil(4.0)=4, so inSampleSize is
	 * 4. For 720x200 the ratios are 2 and 1; because both must exceed 1, the image is decoded at
	 * full size.
	 */
	private Bitmap decodeBitmap(String pathName) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 设置为ture只获取图片大小
		opts.inJustDecodeBounds = true;
		// 返回为空
		BitmapFactory.decodeFile(pathName, opts);
		float maxWidth = 360f;
		float maxHeight = 230f;
		// 縮放比
		int be = (int) Math.ceil(opts.outWidth / maxWidth);
		int h = (int) Math.ceil(opts.outHeight / maxHeight);

		// 两个方向都超出时才缩放，取较大的比例
		if (be > 1 && h > 1) {
			if (be > h) {
				opts.inSampleSize = be;
			} else {
				opts.inSampleSize = h;
			}
		}

		// 設置好縮放比例後，加載圖片進內存
		opts.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(pathName, opts);
	}

	/**
	 * The position is the grid index, which equals the imageItem index because the adapter is
	 * backed by that list. Position 0 never reaches here.
	 */
	protected void showOperateDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除该图片吗？");
		builder.setTitle("询问");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Removing an entry shifts later photos down, so the first real photo
						// stays at index 1 for commitReleaseInfo.
						imageItem.remove(position);
						imageAdapter.notifyDataSetChanged();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The photo dialog stays open here; onActivityResult dismisses it after the pick or
		// cancel.
		case R.id.photo_openPhones:
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			isCamera = false;
			startActivityForResult(intent, 8);
			break;
		case R.id.photo_openCamera:
			// The flag is set before launch and the dialog is closed at once, because the camera
			// screen replaces it.
			isCamera = true;
			imgDialog.dismiss();
			Intent intentCamera = new Intent();
			intentCamera.setClass(this, SysCameraActivity.class);
			startActivityForResult(intentCamera, 8);
			break;
		case R.id.photo_cancel:
			imgDialog.dismiss();
			break;
		case R.id.releaseonlineseven_txtArea:// 选择地区
			showSelectarea();
			break;
		case R.id.releaseonlineseven_txtDesc:// 描述
			goToPageSpeech();
			break;
		case R.id.releaseonlineseven_btnCommit:// 提交
			commitReleaseInfo();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 2 is the speech description and request 8 is the image source. resultCode is not
		// checked; only a null intent counts as no result.
		switch (requestCode) {
		case 2:
			if (data != null) {
				String desc = data.getStringExtra("YuyinDescription_Out");
				txtDesc.setText(desc);
			}
			break;
		case 8:
			if (data != null) {
				if (isCamera) {
					// The camera image is read from storage as base64 rather than from the intent.
					// An empty string adds nothing.
					String basestr = spUtil.getImageBitmap();
					if (!basestr.isEmpty()) {
						Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
						addImageToList(bitmap);
					}
				} else {
					Uri originalUri = data.getData();

					// A Uri with an authority is queried for the DATA column to get a file path. A
					// Uri without one adds nothing.
					if (!TextUtils.isEmpty(originalUri.getAuthority())) {
						// 查詢選擇圖片
						Cursor cursor = this.getContentResolver().query(
								originalUri, new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
						// 没找到选择图片则返回
						if (cursor == null) {
							// This early return also skips super.onActivityResult.
							return;
						}
						// 光标移动至开头 获取图片路径
						String pathImage = null;
						if (cursor.moveToFirst()) {
							pathImage = cursor.getString(cursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
						}
						cursor.close();

						if (!TextUtils.isEmpty(pathImage)) {
							// Decodes with downscaling, so a large gallery image is not loaded at
							// full size.
							Bitmap addbmp = decodeBitmap(pathImage);
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put(_itemImage, addbmp);
							imageItem.add(map);
							imgDialog.dismiss();
							imageAdapter.notifyDataSetChanged();
						}
					}
				}
			} else {
				// Null data is treated as a cancel and closes the photo dialog.
				imgDialog.dismiss();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			// Routes the back key through the same confirmation as the top bar back icon;
			// returning true consumes the key.
			abReleaseInfo();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 加载子类别到spinner
	private void initDetailType(final Spinner spinner) {
		// Subtypes are the database children of the channel id. When there are none the whole row
		// is hidden, and commitReleaseInfo then sends no detail type because it checks this row's
		// visibility.
		final List<Channel> types = dBhelper.getLastChannel(_channelParam
				.getId());
		if (types == null || types.size() < 1) {
			layoutType.setVisibility(View.GONE);
			return;
		}
		layoutType.setVisibility(View.VISIBLE);
		channelCommonAdapter = new CommonAdapter<Channel>(
				ReleaseActivity_Seven.this, types, R.layout.item_spinner_layout) {
			@Override
			public void convert(ViewHolder helper, Channel item) {
				helper.setText(R.id.item_name, item.getName());
			}
		};
		spinner.setAdapter(channelCommonAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The selection is kept as tags on the spinner, and commitReleaseInfo reads the
				// name tag. Spinner also reports its initial selection, so the tag is normally set
				// before commit.
				spinner.setTag(R.id.tag_selectedid, types.get(position).getId());
				spinner.setTag(R.id.tag_selectedname, types.get(position)
						.getName());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void goToPageSpeech() {
		Intent intent = new Intent();
		intent.setClass(this, SpeechLatActivity.class);
		// 传递参数
		intent.putExtra("YuyinContent_In", txtDesc.getText().toString());
		startActivityForResult(intent, 2);
	}

	// 选择地区
	private void showSelectarea() {
		String provincename = "";
		String cityname = "";
		boolean islast = true;
		// If the stored city has child areas, the dialog opens at that level with the province and
		// city names as headers. Otherwise it starts from the areas of type 2 with islast false.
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
				// Null entries are ignored, so tapping them does nothing.
				if (list.get(position) == null)
					return;

				mealareaSelected(list, position);
			}
		});
	}

	/**
	 * 处理地区信息
	 */
	private void mealareaSelected(ArrayList<AreaModle> areas, int position) {
		// Type 4 ends the selection: the full area name and code are saved to storage and shown.
		// Any other type loads its children and refreshes the same dialog in place.
		if (areas.get(position).getType() == 4) {
			areaDialog.dismiss();
			AreaModle area = areas.get(position);
			String selctedarea = dBhelper.getSelecteAareaname(area.getCode());
			spUtil.setSelectedAreaName(selctedarea);
			spUtil.setSelectedAreaCode(area.getCode());
			txtArea.setText(selctedarea);
			// The tag holds the code, but commitReleaseInfo reads the area code from storage.
			txtArea.setTag(areas.get(position).getCode());

		} else {
			String parentCode = areas.get(position).getCode();
			ArrayList<AreaModle> list = (ArrayList<AreaModle>) dBhelper
					.getAreasByParentcode(parentCode);
			areaDialog.notifyView(list, areas.get(position).getName());
		}
	}

	// 放弃发布信息
	private void abReleaseInfo() {
		// Confirming finishes the activity without saving; cancelling only closes the prompt.
		dialog = new PosDialog(this, "提示", "是否放弃发布信息？", "确定", "取消",
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				}, new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	// 提交发布信息
	private void commitReleaseInfo() {
		String firstimage = "";
		ArrayList<String> imagelist = new ArrayList<String>();
		// Index 0 is the placeholder, so index 1 becomes firstimage and the rest go to imagelist.
		// Example: three photos give size 4, so i=1 is first and i=2,3 form a two-item list. With
		// no photos, firstimage stays empty and the list is empty.
		if (imageItem.size() > 1) {
			for (int i = 1; i < imageItem.size(); i++) {
				Bitmap bitmap = (Bitmap) imageItem.get(i).get(_itemImage);
				if (i == 1) {
					firstimage = ImageUtils.bitmapToBase64(bitmap);
				} else {
					imagelist.add(ImageUtils.bitmapToBase64(bitmap));
				}
			}
		}

		if (!editTextValidator.validate()) {
			return;
		}

		try {
			// Disabled to block repeat submits. Each failure path below enables it again, and
			// success finishes the activity.
			btnCommit.setEnabled(false);
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			String dateString = formatter.format(curDate);
			Gson gson = new Gson();
			OnlineModel_Seven model = new OnlineModel_Seven();
			model.setLayoutkey(8);
			model.setAreacode(spUtil.getSelectedAreaCode());
			model.setAreaname(spUtil.getSelectedAreaName());
			model.setCompanyid(spUtil.getSelctedCompanyID());
			model.setCompanyname(spUtil.getSelctedCompanyName());
			// A non-numeric user id throws NumberFormatException, which the catch below turns into
			// a toast and re-enables the button.
			model.setUserid(Integer.parseInt(spUtil.getUserID()));
			// 栏目
			model.setChannelid(_channelParam.getId());
			model.setRootid(_channelParam.getRootid());
			model.setParentids("");
			model.setChannelname(_channelParam.getName());

			model.setReleasetime(dateString);// 时间
			model.setTitle(txtTitle.getText().toString());// 标题
			model.setDesc(txtDesc.getText().toString());// 详细描述
			model.setPersonname(txtPersonname.getText().toString());// 联系人
			model.setPersonphone(txtPersonphone.getText().toString());// 联系电话

			if (layoutType.getVisibility() == View.VISIBLE) {
				// Reads the name tag set by the spinner's selection listener.
				model.setDetailtype(spType.getTag(R.id.tag_selectedname)
						.toString());
			}
			model.setSchoolname(txtSchool.getText().toString());// 学校名称
			model.setSuitableobject(txtStudent.getText().toString());// 适学对象
			model.setAddress(txtAddress.getText().toString());

			model.setFirstimage(firstimage);
			model.setImagesList(imagelist);
			// The whole model, including the base64 images, becomes the JSON request body.
			String json = gson.toJson(model);

			OkHttpClientManager.postAsyn("release/commitReleaseonline", json,
					new OkHttpClientManager.ResultCallback<String>() {

						@Override
						public void onError(Request request, Exception e) {
							T.showShort(ReleaseActivity_Seven.this, "提示信息："
									+ e.getMessage());
							btnCommit.setEnabled(true);
						}

						@Override
						public void onResponse(String result) {
							// The response body is handed to mealResult for status handling.
							mealResult(result);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(this, "提示信息：" + e.getMessage());
			btnCommit.setEnabled(true);
		}
	}

	private void mealResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// Status 0 is treated as success; any other value shows the server's "message". A
			// missing key or non-JSON body throws and lands in the catch.
			int status = json.getInt("status");
			if (status == 0) {
				T.showShort(this, "发布成功");
				if (cbUnderline.isChecked()) {
					Intent intent = new Intent();
					String titleParam = txtTitle.getText().toString();
					// Builds one text from school, target students, description and phone for the
					// follow-up screen, which also gets the root id as a string.
					String contentParam = txtSchool.getText().toString() + "，"
							+ "适学对象" + txtStudent.getText().toString()
							+ "，" + txtDesc.getText().toString() + "。"
							+ txtPersonphone.getText().toString();
					intent.putExtra("TitleParam", titleParam);
					intent.putExtra("ContentParam", contentParam);
					intent.putExtra("RootIdParam", _channelParam.getRootid()
							+ "");
					intent.setClass(this, ReleaseActivity.class);
					startActivity(intent);
				}
				// Finishes whether or not the follow-up screen was started.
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
