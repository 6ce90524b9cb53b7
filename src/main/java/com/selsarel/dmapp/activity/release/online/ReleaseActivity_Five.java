/*
 * Collects a service-listing form for one channel and posts it as JSON to the server. The flow
 * starts in onCreate, which reads the Channel passed in by the caller, builds the form, attaches a
 * field validator and sets up a photo grid. Area, business circle and description are picked
 * through dialogs or another activity and written back into text views. Photos come from the
 * gallery or the camera activity, both under request code 8, with isCamera telling the two results
 * apart. On commit, the photos are Base64-encoded, the model is posted, and mealResult either
 * finishes the screen or re-enables the button.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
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
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Five;
import com.selsarel.dmapp.utils.ImageUtils;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.UriToPath;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.http.OkHttpClientManager.ResultCallback;
import com.selsarel.dmapp.utils.validations.CommitValidation;
import com.selsarel.dmapp.utils.validations.EditTextValidator;
import com.selsarel.dmapp.utils.validations.ValidationModel;
import com.selsarel.dmapp.view.msgdialog.AreaDialog;
import com.selsarel.dmapp.view.msgdialog.BusinessCircleDialog;
import com.selsarel.dmapp.view.msgdialog.BusinessCircleDialog.CallBack;
import com.selsarel.dmapp.view.msgdialog.PosDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ReleaseActivity_Five extends Activity implements
		OnClickListener {

	/**
	 * Local storage helper taken from the application instance; it supplies the user, company and
	 * selected area values used both to prefill the form and to build the request.
	 */
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
	/**
	 * Channel passed in through the "ChannelModel" extra; its id, root id and name go into the
	 * request and decide which sub-types the spinner offers.
	 */
	private Channel _channelParam = null;

	private Dialog imgDialog;
	private GridView gridViewImage;
	private SimpleAdapter imageAdapter;
	/**
	 * Backing list for the photo grid: index 0 always holds the add-image tile and every later
	 * entry is one chosen photo, so photo count is size() - 1.
	 */
	private ArrayList<HashMap<String, Object>> imageItem;
	private Bitmap bmp;
	/**
	 * Key shared by the adapter's from array and each grid map; an entry stored under another key
	 * would not be drawn.
	 */
	private String _itemImage = "itemImage";
	/**
	 * Set just before launching a picker, because gallery and camera both return on request code 8
	 * and onActivityResult reads this flag to choose how to load the image.
	 */
	private boolean isCamera;

	private CheckBox cbUnderline;
	private TopBarView topBar;
	private DBhelper dBhelper;
	private Spinner spType;
	private Button btnCommit;
	private TextView txtArea, txtDesc, txtBusinesscircle;
	private EditText txtAddress, txtTitle, txtPersonname, txtPersonphone,
			txtQq;
	private LinearLayout layoutType;

	private BusinessCircleDialog businessCircleDialog;
	private AreaDialog areaDialog;
	private CommonAdapter<Dictionary> mCommonAdapter;
	private PosDialog dialog;
	private CommonAdapter<Channel> channelCommonAdapter;
	private EditTextValidator editTextValidator;

	/**
	 * 表单验证
	 */
	private void addValidator() {
		// Registers title, address, contact name and contact phone with a validator tied to the
		// commit button; commitReleaseInfo calls validate() on it before sending anything. The
		// numeric arguments are passed to ValidationModel unchanged.
		editTextValidator = new EditTextValidator(this).setButton(btnCommit)
				.add(new ValidationModel(txtTitle, new CommitValidation(), 2, 8,
						"标题"))
				.add(new ValidationModel(txtAddress, new CommitValidation(), 1))
				.add(new ValidationModel(txtPersonname, new CommitValidation(),
						1))
				.add(new ValidationModel(txtPersonphone, new CommitValidation(),
						4)).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The steps run in a fixed order: the channel must be read before initView uses its name
		// and id, and the validator needs the views that initView looks up.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.release_online_five);
		getIntentFromParent();
		initView();
		addValidator();
		initUploadImage();
	}

	private void getIntentFromParent() {
		Intent intent = getIntent();
		if (intent != null) {
			// Stays null if the caller supplied no intent.
			_channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
		}
	}

	/**
	 * 界面显示
	 */
	private void initView() {
		dBhelper = new DBhelper(this);
		topBar = (TopBarView) findViewById(R.id.id_topBar);
		// Falls back to a fixed title when the channel has no name.
		topBar.isBackAndTitle(_channelParam.getName()==null?"商务服务":_channelParam.getName());
        // The top-bar back icon goes through the same discard confirmation as the hardware back
        // key.
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abReleaseInfo();
            }
        });
		txtArea = (TextView) findViewById(R.id.releaseonlinefive_txtArea);
		txtArea.setOnClickListener(this);
		// Prefills the area label with the area saved from an earlier selection, if there is one.
		if (!spUtil.getSelectedAreaName().isEmpty()) {
			txtArea.setText(spUtil.getSelectedAreaName());
		}
		txtDesc = (TextView) findViewById(R.id.releaseonlinefive_txtDesc);
		txtDesc.setOnClickListener(this);
		txtBusinesscircle = (TextView) findViewById(R.id.releaseonlinefive_txtBusiness);
		txtBusinesscircle.setOnClickListener(this);
		txtTitle = (EditText) findViewById(R.id.releaseonlinefive_txtTitle);
		txtPersonname = (EditText) findViewById(R.id.releaseonlinefive_txtUsername);
		txtPersonphone = (EditText) findViewById(R.id.releaseonlinefive_txtUserphone);
		// Prefills the contact name with the real name, or the user name when no real name is
		// stored.
		txtPersonname.setText(spUtil.getRealName().isEmpty() ? spUtil
				.getUserName() : spUtil.getRealName());
		txtPersonphone.setText(spUtil.getUserPhone());
		txtQq = (EditText) findViewById(R.id.releaseonlinefive_txtQq);
		txtAddress = (EditText) findViewById(R.id.releaseonlinefive_txtAddress);
		cbUnderline = (CheckBox) findViewById(R.id.releaseonlinefive_cbUnderline);
		btnCommit = (Button) findViewById(R.id.releaseonlinefive_btnCommit);
		btnCommit.setOnClickListener(this);
		layoutType = (LinearLayout) findViewById(R.id.releaseonlinefive_layoutType);
		spType = (Spinner) findViewById(R.id.releaseonlinefive_spType);
		// Runs last because it needs dBhelper, _channelParam and layoutType, which are set above.
		initDetailType(spType);
	}

	/**
	 * Builds the gallery/camera/cancel chooser once; all three buttons route to this activity's
	 * onClick.
	 */
	private void initCameraDialog() {
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		imgDialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = imgDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// Offsets the dialog by the display height to push it toward the bottom of the screen,
		// where the animation style slides it in.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
		openPhones.setOnClickListener(this);
		Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
		openCamera.setOnClickListener(this);
		Button cancel = (Button) view.findViewById(R.id.photo_cancel);
		cancel.setOnClickListener(this);
		// Applies the edited position and width attributes to the dialog window.
		imgDialog.onWindowAttributesChanged(wl);
		imgDialog.setCanceledOnTouchOutside(true);
	}

	private void initUploadImage() {
		initCameraDialog();

		gridViewImage = (GridView) findViewById(R.id.releaseonlinefive_gridImage);
		// The placeholder bitmap becomes the permanent first grid cell that opens the chooser.
		bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addimage);
		imageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(_itemImage, bmp);
		imageItem.add(map);
		imageAdapter = new SimpleAdapter(this, imageItem, R.layout.item_addimage,
				new String[] { _itemImage }, new int[] { R.id.addimage_itemsrc });
		// SimpleAdapter cannot bind a Bitmap to an ImageView on its own, so this binder does it;
		// returning false leaves any other view to the default binding.
		imageAdapter.setViewBinder(new ViewBinder() {
			@Override
			public boolean setViewValue(View view, Object data,
					String textRepresentation) {
				if ((view instanceof ImageView) && (data instanceof Bitmap)) {
					ImageView i = (ImageView) view;
					i.setImageBitmap((Bitmap) data);
					return true;
				}
				return false;
			}
		});
		gridViewImage.setAdapter(imageAdapter);
		gridViewImage.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Size 8 means the add tile plus seven photos, so tapping the tile at that point
				// only shows the limit message.
				if (imageItem.size() == 8 && position == 0) {
					T.showShort(ReleaseActivity_Five.this, "最多上传7张照片！");
				} else if (position == 0) {
					imgDialog.show();
				} else {
					// Any cell other than the tile is a photo, so only photos can be offered for
					// deletion.
					showOperateDialog(position);
				}
			}
		});
	}

	/**
	 * Appends a photo after the existing ones and refreshes the grid; the chooser is dismissed
	 * here because the camera path reaches this from onActivityResult.
	 */
	private void addImageToList(Bitmap bitMap) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(_itemImage, bitMap);
		imageItem.add(map);
		imgDialog.dismiss();
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置大小
	 */
	private Bitmap decodeBitmap(String path) {
		// Decodes in two passes: the first reads only the dimensions, and the second decodes
		// pixels with a sample size that fits roughly 360x230.
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(path, op); // 获取尺寸信息
		// Example: a 2000x1000 image gives wRatio 6 and hRatio 5, so inSampleSize becomes 6. The
		// sample size is set only when both ratios exceed 1; otherwise the image decodes at full
		// size.
		int wRatio = (int) Math.ceil(op.outWidth / 360.0); // 计算宽比例
		int hRatio = (int) Math.ceil(op.outHeight / 230.0); // 计算高比例

		// The larger of the two ratios is chosen so that both sides shrink to at most their bound.
		if (wRatio > 1 && hRatio > 1) {
			if (wRatio > hRatio) {
				op.inSampleSize = wRatio;
			} else {
				op.inSampleSize = hRatio;
			}
		}
		op.inJustDecodeBounds = false; // 注意这里，一定要设置为false，因为上面我们将其设置为true来获取图片尺寸了
		bmp = BitmapFactory.decodeFile(path, op);
		return bmp;
	}

	/**
	 * Removing by grid position works directly on imageItem because grid positions and list
	 * indexes match; position 0 never reaches here.
	 */
	protected void showOperateDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认删除该图片吗？");
		builder.setTitle("询问");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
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
		case R.id.photo_openPhones: {
			isCamera = false;
			// The chooser stays open here and is dismissed when the result returns.
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, 8);
			break;
		}
		case R.id.photo_openCamera:
			isCamera = true;
			imgDialog.dismiss();
			Intent intentCamera = new Intent();
			intentCamera.setClass(ReleaseActivity_Five.this,
					SysCameraActivity.class);
			startActivityForResult(intentCamera, 8);
			break;
		case R.id.photo_cancel:
			imgDialog.dismiss();
			break;
		case R.id.releaseonlinefive_txtArea:
			showSelectarea();
			break;
		case R.id.releaseonlinefive_txtBusiness:
			showSelectedBusinessCircle();
			break;
		case R.id.releaseonlinefive_txtDesc:
			goToPageSpeech();
			break;
		case R.id.releaseonlinefive_btnCommit:
			commitReleaseInfo();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is the speech description page; request code 8 is either photo source.
		switch (requestCode) {
		case 2:
			if (data != null) {
				// Replaces the whole description with the text returned by the speech page.
				String desc = data.getStringExtra("YuyinDescription_Out");
				txtDesc.setText(desc);
			}
			break;
		case 8:
			if (data != null) {
				if (isCamera) {
					// The camera result is read as a Base64 string from local storage, not from
					// the returned Intent; an empty string adds nothing.
					String basestr = spUtil.getImageBitmap();
					if (!basestr.isEmpty()) {
						Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
						addImageToList(bitmap);
					}
				} else {
					Uri uri = data.getData();
					// Gallery URIs are resolved to a file path so decodeBitmap can downsample from
					// the file; unresolved paths or failed decodes add nothing.
					String pathImage = UriToPath.getImageAbsolutePath(this,
							uri);
					if (!TextUtils.isEmpty(pathImage)) {
						Bitmap addbmp = decodeBitmap(pathImage);
						if (addbmp != null) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("itemImage", addbmp);
							imageItem.add(map);
							imgDialog.dismiss();
							imageAdapter.notifyDataSetChanged();
						}
					}
				}
			} else {
				// A null result, such as a cancelled pick, only closes the chooser.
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
		// Consumes the back key so that leaving always needs confirmation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			abReleaseInfo();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initDetailType(final Spinner spinner) {
		// Sub-channels of the current channel fill the detail-type spinner; with none, the whole
		// row is hidden and commit skips the detail type.
		final List<Channel> types = dBhelper.getLastChannel(_channelParam
                .getId());
		if (types != null && types.size() >= 1) {
			layoutType.setVisibility(View.VISIBLE);
			channelCommonAdapter = new CommonAdapter<Channel>(this,
					types, R.layout.item_spinner_layout) {
				@Override
				public void convert(ViewHolder helper, Channel item) {
					helper.setText(R.id.item_name, item.getName());
				}
			};
			spinner.setAdapter(channelCommonAdapter);
			spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The chosen name is stored as a view tag, and commitReleaseInfo reads it from
					// there instead of asking the spinner.
					spinner.setTag(R.id.tag_selectedid, types.get(position).getId());
					spinner.setTag(R.id.tag_selectedname, types.get(position).getName());
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		} else {
			layoutType.setVisibility(View.GONE);
		}
	}

	private void goToPageSpeech() {
		Intent intent = new Intent();
		intent.setClass(ReleaseActivity_Five.this, SpeechLatActivity.class);
		// Sends the current description so the speech page can edit it, and expects the result on
		// request code 2.
		intent.putExtra("YuyinContent_In", txtDesc.getText().toString());
		startActivityForResult(intent, 2);
	}

	private void showSelectedBusinessCircle() {
		// A new dialog is created on every tap, and the chosen circle text goes straight into the
		// label.
		businessCircleDialog = new BusinessCircleDialog(this);
		businessCircleDialog.show();
		businessCircleDialog.setOnColumnClickListenrt(new CallBack() {
			@Override
			public void ButtonClick(String circle) {
				txtBusinesscircle.setText(circle);
				businessCircleDialog.dismiss();
			}
		});
	}

	private void showSelectarea() {
		// If the saved city has child areas, the dialog opens at that level with province and city
		// names shown; otherwise it opens on the type-2 areas and islast is false.
		boolean islast = true;
		String provincename = "";
		String cityname = "";
		ArrayList<AreaModle> areas = (ArrayList<AreaModle>) dBhelper
				.getAreasByParentcode(spUtil.getCityCode());
		if (areas == null || areas.size() == 0) {
			areas = (ArrayList<AreaModle>) dBhelper.getAreasByType(2);
			islast = false;
		} else {
			provincename = dBhelper.getAreaNameByCode(spUtil
					.getProvinceCode());
			cityname = dBhelper.getAreaNameByCode(spUtil.getCityCode());
		}
		areaDialog = new AreaDialog(this, areas, islast, provincename,
				cityname);
		areaDialog.show();
		areaDialog.setOnColumnClickListenrt(new AreaDialog.CallBack() {
			@Override
			public void ItemClick(ArrayList<AreaModle> list, int position) {
				if (list.get(position) != null) {
					mealareaSelected(list, position);
				}
			}
		});
	}

	/**
	 * 是否为层级为地区
	 */
	private void mealareaSelected(ArrayList<AreaModle> areas, int position) {
		// Only a type-4 area ends the selection. Any other type reloads the dialog with that
		// area's children, so the user drills down until a type-4 entry is picked.
		if (areas.get(position).getType() == 4) {
			areaDialog.dismiss();
			AreaModle area = areas.get(position);
			String selctedarea = dBhelper
					.getSelecteAareaname(area.getCode());
			// Saved to local storage as well as the label, because commitReleaseInfo takes the
			// area code and name from storage.
			spUtil.setSelectedAreaName(selctedarea);
			spUtil.setSelectedAreaCode(area.getCode());
			txtArea.setText(selctedarea);
			txtArea.setTag(areas.get(position).getCode());
		} else {
			String parentCode = areas.get(position).getCode();
			ArrayList<AreaModle> list = (ArrayList<AreaModle>) dBhelper
					.getAreasByParentcode(parentCode);
			areaDialog.notifyView(list, areas.get(position).getName());
		}
	}

	/**
	 * 是否放弃发布信息
	 */
	private void abReleaseInfo() {
		// The dialog is kept in a field so the cancel listener can dismiss it; confirming closes
		// the activity and drops the form.
		dialog = new PosDialog(ReleaseActivity_Five.this, "提示", "是否放弃发布信息？", "确定",
				"取消", new OnClickListener() {
					@Override
					public void onClick(View v) {
						ReleaseActivity_Five.this.finish();
					}
				}, new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * 提交数据
	 */
	private void commitReleaseInfo() {
		String firstimage = "";
		ArrayList<String> imagelist = new ArrayList<String>();
		// Encoding starts at index 1 to skip the add tile. Example: with size 4, index 1 becomes
		// firstimage and indexes 2 and 3 go to imagelist; with only the tile, firstimage stays
		// empty.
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
		// Images are encoded before validation, so they are encoded even when validation then
		// fails.
		if (editTextValidator.validate()) {
			try {
				// Disabled to block repeat submits while the request is in flight; every error
				// path and a non-zero status enable it again.
				btnCommit.setEnabled(false);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis()); 
				String dateString = formatter.format(curDate);
				Gson gson = new Gson();
				OnlineModel_Five model = new OnlineModel_Five();
				model.setLayoutkey(6);
				model.setCompanyid(spUtil.getSelctedCompanyID());
				model.setCompanyname(spUtil.getSelctedCompanyName());
				model.setAreacode(spUtil.getSelectedAreaCode());
				model.setAreaname(spUtil.getSelectedAreaName());
				// A non-numeric stored user id throws here, and the catch below shows the message
				// and enables the button again.
				model.setUserid(Integer.parseInt(spUtil.getUserID()));
				model.setChannelid(_channelParam.getId());
				model.setRootid(_channelParam.getRootid());
				model.setParentids("");
				model.setChannelname(_channelParam.getName());
				model.setReleasetime(dateString);
				model.setTitle(txtTitle.getText().toString());
				model.setAddress(txtAddress.getText().toString());
				model.setDesc(txtDesc.getText().toString());
				model.setPersonname(txtPersonname.getText().toString());
				model.setPersonphone(txtPersonphone.getText().toString());
				if (layoutType.getVisibility() == View.VISIBLE) {
					// Reads the tag set by the spinner's selection listener.
					model.setDetailtype(spType.getTag(R.id.tag_selectedname).toString());
				}
				model.setBusinesscircle(txtBusinesscircle.getText().toString());
				model.setQq(txtQq.getText().toString());
				model.setFirstimage(firstimage);
				model.setImagesList(imagelist);
				String json = gson.toJson(model);
				// Posts the model as a JSON body; a transport failure goes to onError and any
				// server reply goes to mealResult.
				OkHttpClientManager.postAsyn("release/commitReleaseonline", json,
						new ResultCallback<String>() {
							@Override
							public void onError(Request request, Exception e) {
								T.showShort(ReleaseActivity_Five.this,
										"提示信息：" + e.getMessage());
								btnCommit.setEnabled(true);
							}

							@Override
							public void onResponse(String result) {
								mealResult(result);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				T.showShort(ReleaseActivity_Five.this, "提示信息："+e.getMessage());
				btnCommit.setEnabled(true);
			}
		}
	}

	private void mealResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			// A reply that is not JSON or has no "status" throws and falls into the catch, which
			// enables the button again.
			int status = json.getInt("status");
			if (status == 0) {
				T.showShort(ReleaseActivity_Five.this, "发布成功");
				// When the checkbox is ticked, the offline release screen opens with the title,
				// the description and phone joined by "。", and the root id as a string.
				if (cbUnderline.isChecked()) {
					Intent intent = new Intent();
					String titleParam = txtTitle.getText().toString();
					String contentParam = txtDesc.getText().toString() + "。"
							+ txtPersonphone.getText().toString();
					intent.putExtra("TitleParam", titleParam);
					intent.putExtra("ContentParam", contentParam);
					intent.putExtra("RootIdParam",
							"" + _channelParam.getRootid());
					intent.setClass(ReleaseActivity_Five.this, ReleaseActivity.class);
					startActivity(intent);
				}
				// Runs whether or not the offline screen was started, so a successful post always
				// closes this form.
				finish();
			} else {
				// A non-zero status shows the server's "message" and leaves the form open for
				// another try.
				T.showShort(ReleaseActivity_Five.this, "提示信息" + json.getString("message"));
				btnCommit.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(ReleaseActivity_Five.this, "提示信息" + e.getMessage());
			btnCommit.setEnabled(true);
		}
	}
}
