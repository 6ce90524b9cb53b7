/*
 * Lets a user write and publish a post online in the channel passed in by the starting Intent,
 * with optional photos, a spoken description, an area and a subtype. Startup reads the channel
 * first, then binds the views and the validator, then builds the photo grid, whose first entry is
 * always an "add" icon. Photos come from the gallery or the camera screen, both on request code 8,
 * and are shown as Bitmaps in the grid. On commit, the photos become Base64 strings, the form goes
 * into an OnlineModel_One, and it is posted as JSON. A reply with status 0 finishes the screen and
 * may also open the offline release screen.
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
import com.selsarel.dmapp.entity.BusinessCircle;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_One;
import com.selsarel.dmapp.utils.ImageUtils;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.UriToPath;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: 在线发布
 */
public class ReleaseActivity_One extends Activity implements View.OnClickListener {

	private TopBarView topBar;
	private TextView txtArea;
	private TextView txtDesc;
	private EditText txtTitle;
	private EditText txtAddress;
	private EditText txtPersonname;
	private EditText txtPersonphone;
	private EditText txtQq;
	private Button btnCommit;
	private Spinner spType;
	private CheckBox cbUnderline;
	private PosDialog dialog;

	private DBhelper dBhelper;
	private AreaDialog areaDialog;
	private EditTextValidator editTextValidator;
	private CommonAdapter<Channel> channelCommonAdapter;
	private CommonAdapter<Dictionary> mCommonAdapter;

	/**
	 * Channel handed in under the "ChannelModel" extra. It may stay null if the extra is absent;
	 * the title bar covers that case with a fallback text, but the subtype lookup and the commit
	 * read it directly.
	 */
	private Channel _channelParam = null;
	private LinearLayout layoutType;

	/**
	 * Shared storage for the user, the selected company and the selected area, and for the camera
	 * screen's last image as Base64. Area choices are written back here, so they carry over to
	 * later screens.
	 */
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

	/**
	 * The order matters: initView reads _channelParam for the title and subtype list, addValidator
	 * needs the EditTexts and button that initView looks up, and initUploadImage needs the
	 * photo-source dialog built before the grid can open it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.release_online_one);
		getIntentFromParent();
		initView();
		addValidator();
		initUploadImage();
	}

	/**
	 * Registers the title, address, name and phone fields with the commit button;
	 * commitReleaseInfo sends nothing unless validate() passes. The numeric arguments go to
	 * ValidationModel as they stand.
	 */
	private void addValidator() {
		editTextValidator = new EditTextValidator(this).setButton(btnCommit)
				.add(new ValidationModel(txtTitle, new CommitValidation(), 2, 8, "标题"))
				.add(new ValidationModel(txtAddress, new CommitValidation(), 1))
				.add(new ValidationModel(txtPersonname, new CommitValidation(), 1))
				.add(new ValidationModel(txtPersonphone, new CommitValidation(), 4))
				.execute();
	}

	private void getIntentFromParent() {
		Intent intent = getIntent();
		if (intent != null) {
			_channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
		}
	}

	/**
	 * Prefills the area from the last stored selection, and the contact name from the real name,
	 * falling back to the user name when the real name is empty.
	 */
	private void initView() {
		dBhelper = new DBhelper(this);
		topBar = (TopBarView) findViewById(R.id.id_topBar);
		topBar.isBackAndTitle(_channelParam == null ? "便民服务" : _channelParam.getName());
		topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				abReleaseInfo();
			}
		});
		txtArea = (TextView) findViewById(R.id.releaseonlineone_txtArea);
		txtArea.setOnClickListener(this);
		if(!spUtil.getSelectedAreaName().isEmpty()){
			txtArea.setText(spUtil.getSelectedAreaName());
		}
		txtDesc = (TextView) findViewById(R.id.releaseonlineone_txtDesc);
		txtDesc.setOnClickListener(this);
		txtTitle = (EditText) findViewById(R.id.releaseonlineone_txtTitle);
		txtAddress = (EditText) findViewById(R.id.releaseonlineone_txtAddress);
		txtPersonname = (EditText) findViewById(R.id.releaseonlineone_txtUsername);
		txtPersonphone = (EditText) findViewById(R.id.releaseonlineone_txtUserphone);
		txtPersonname.setText(spUtil.getRealName().isEmpty()?spUtil.getUserName():spUtil.getRealName());
		txtPersonphone.setText(spUtil.getUserPhone());
		txtQq = (EditText) findViewById(R.id.releaseonlineone_txtQq);
		cbUnderline = (CheckBox) findViewById(R.id.releaseonlineone_cbUnderline);
		btnCommit = (Button) findViewById(R.id.releaseonlineone_btnCommit);
		btnCommit.setOnClickListener(this);

		//类型菜单，无子类型时隐藏
		layoutType=(LinearLayout) findViewById(R.id.releaseonlineone_layoutType);
		spType = (Spinner) findViewById(R.id.releaseonlineone_spType);
		initDetailType(spType);
	}

	//region 上传图片模块
	private SimpleAdapter imageAdapter; // 视图映射器
	private GridView gridViewImage;
	/**
	 * Backing list of the grid. Index 0 always holds the add-image icon, and photos follow from
	 * index 1 in the order they were added; the commit and the click handler both rely on this
	 * layout.
	 */
	private ArrayList<HashMap<String, Object>> imageItem; // 要显示的数据的集合，每条数据是一个HashMap
	private Bitmap bmp; // 添加图片按钮的图标
	private String _itemImage = "itemImage";

	//选择图片来源的弹出视图
	private Dialog imgDialog;
	/**
	 * Set when the user picks a source, because the gallery and the camera share request code 8.
	 * onActivityResult uses it to decide where to read the image from.
	 */
	private  boolean isCamera;

	/**
	 * Builds the photo-source sheet once and reuses it. Setting y to the screen height with full
	 * width and wrapped height pins it to the bottom edge. Its three buttons are routed to this
	 * activity's onClick.
	 */
	private void initCameraDialog(){
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);

		imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		imgDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = imgDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
		openPhones.setOnClickListener(this);
		Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
		openCamera.setOnClickListener(this);
		Button cancel = (Button) view.findViewById(R.id.photo_cancel);
		cancel.setOnClickListener(this);

		imgDialog.onWindowAttributesChanged(wl);
		imgDialog.setCanceledOnTouchOutside(true);
	}

	private void initUploadImage() {
		initCameraDialog();

		gridViewImage=(GridView)findViewById(R.id.releaseonlineone_gridImage);
		bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addimage);
		imageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put(_itemImage, bmp);
		imageItem.add(map);
		imageAdapter = new SimpleAdapter(this, imageItem,
				R.layout.item_addimage,
				new String[] { _itemImage},
				new int[] { R.id.addimage_itemsrc});
		// SimpleAdapter binds an Integer to an ImageView as a resource ID and anything else as a
		// string path, so Bitmaps need this binder. Returning false for other views lets the
		// default binding run.
		imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data,
										String textRepresentation) {
				if(view instanceof ImageView && data instanceof Bitmap){
					ImageView i = (ImageView)view;
					i.setImageBitmap((Bitmap) data);
					return true;
				}
				return false;
			}
		});
		gridViewImage.setAdapter(imageAdapter);
		gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Eight entries means the icon plus seven photos, so the icon stops opening the
				// picker at that point. Any position other than 0 is a photo and offers deletion.
				if (imageItem.size() == 8 && position == 0) {
					T.showShort(ReleaseActivity_One.this,"最多上传7张照片！");
				} else if(position == 0){
					imgDialog.show();
				}else{
					showOperateDialog(position);
				}
			}
		});
	}

	//添加通过相册或摄像头的图片到图片列表中
	private void addImageToList(Bitmap bitMap){
		// Used for camera results. It closes the source sheet and refreshes the grid so the new
		// thumbnail shows at the end.
		HashMap<String, Object> map = new HashMap<>();
		map.put(_itemImage, bitMap);
		imageItem.add(map);
		imgDialog.dismiss();
		imageAdapter.notifyDataSetChanged();
	}

	//解码图片，保证发布的图片的大小、内存
	private Bitmap decodeBitmap(String path){
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		// 只获取这个图片的宽和高
		BitmapFactory.decodeFile(path, op);
		// 如果超出预定义的宽高(360x230)，则进行比例压缩
		int w = (int) Math.ceil(op.outWidth / 360.0);
		// Example: a 1440x920 photo gives w = ceil(4.0) = 4 and h = ceil(4.0) = 4, so inSampleSize
		// becomes 4. An 800x200 photo gives w = 3 and h = 1, so it is decoded at full size.
		int h = (int) Math.ceil(op.outHeight / 230.0);
		// Sampling applies only when both ratios exceed 1, that is, when the width exceeds 360
		// and the height exceeds 230. The larger ratio is then used.
		if (w > 1 && h > 1) {// 如果超出了图片的长宽
			if (w > h) {
				op.inSampleSize = w;
			} else {
				op.inSampleSize = h;
			}
		}
		// The first decode only filled outWidth and outHeight. This second pass decodes the pixels
		// with the chosen sample size; it returns null if the file can't be decoded, and the
		// caller checks for that.
		op.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, op);
	}

	/**
	 * Callers never pass position 0, so the add icon can't be removed. The index is fixed when the
	 * dialog opens and is used unchanged on confirm.
	 */
	protected void showOperateDialog(final int position) {
		AlertDialog.Builder builder= new AlertDialog.Builder(this);   //先得到构造器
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
		builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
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
			// For the gallery, the sheet stays open here; onActivityResult closes it once a result
			// or a cancel comes back. The camera path closes it before launching.
			case R.id.photo_openPhones:
				isCamera = false;
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 8);
				break;
			case R.id.photo_openCamera:
				isCamera = true;
				imgDialog.dismiss();
				Intent intentCamera = new Intent();
				intentCamera.setClass(this, SysCameraActivity.class);
				startActivityForResult(intentCamera, 8);

				break;
			case R.id.photo_cancel:
				imgDialog.dismiss();
				break;
		case R.id.releaseonlineone_btnCommit:
			commitReleaseInfo();
			break;
		case R.id.releaseonlineone_txtArea:
			showSelectarea();
			break;
		case R.id.releaseonlineone_txtDesc:
			goToPageSpeech();
			break;
		}
	}

	/**
	 * Request code 2 is the speech screen started by goToPageSpeech. Code 8 is the photo source,
	 * chosen by isCamera. resultCode is not read, so the branches run only on whether data is
	 * present.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 2:// 语音输入的描述
				if (data != null) {
					String desc = data.getStringExtra("YuyinDescription_Out");
					txtDesc.setText(desc);
				}
				break;
			case 8:// 图片库或摄像头
				if(data!=null) {
					if(isCamera){
						// The camera screen hands its image back through shared storage as a
						// Base64 string, not in the Intent, so an empty string means nothing was
						// captured.
						String basestr = spUtil.getImageBitmap();
						if(!basestr.isEmpty()){
							Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
							addImageToList(bitmap);
						}
					}else {
						// 得到图片的全路径
						Uri uri = data.getData();
						// The content URI is resolved to a file path so decodeBitmap can downscale
						// the image before it enters the list.
						String pathImage = UriToPath.getImageAbsolutePath(this, uri);
						if (!TextUtils.isEmpty(pathImage)) {
							Bitmap addbmp = decodeBitmap(pathImage);
							if (addbmp != null) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put(_itemImage, addbmp);
								imageItem.add(map);
								imgDialog.dismiss();
								imageAdapter.notifyDataSetChanged();
							}
						}
					}
				}else{
					// A null Intent, for example after backing out of the picker, just closes the
					// source sheet and leaves the list unchanged.
					imgDialog.dismiss();
				}
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The back key and the title bar's back arrow both lead to the same discard confirmation
	 * instead of closing at once.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			abReleaseInfo();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Loads the child channels of the current channel from the local database. With none, the
	 * subtype row is hidden, and the commit then skips the subtype. Otherwise each selection
	 * stores the chosen channel's ID and name as tags on the spinner, and commitReleaseInfo reads
	 * the name tag back.
	 */
	private void initDetailType(Spinner spinner){
		final List<Channel> types= dBhelper.getLastChannel(_channelParam.getId());
		if(types==null||types.size()<1){
			layoutType.setVisibility(View.GONE);
		}else{
			layoutType.setVisibility(View.VISIBLE);
			channelCommonAdapter = new CommonAdapter<Channel>(this,types,R.layout.item_spinner_layout) {
				@Override
				public void convert(ViewHolder helper, Channel item) {
					helper.setText(R.id.item_name,item.getName());
				}
			};
			spinner.setAdapter(channelCommonAdapter);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					spinner.setTag(R.id.tag_selectedid,types.get(position).getId());
					spinner.setTag(R.id.tag_selectedname,types.get(position).getName());
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		}
	}

	/**
	 * Sends the current description so the speech screen can extend it; the text comes back under
	 * request code 2.
	 */
	private void goToPageSpeech() {
		Intent intent = new Intent();
		intent.setClass(ReleaseActivity_One.this, SpeechLatActivity.class);
		intent.putExtra("YuyinContent_In", txtDesc.getText().toString());
		startActivityForResult(intent, 2);
	}

	/**
	 * Opens the area picker. If the stored city code has children in the database, it opens at
	 * that level with the province and city names and islast true. Otherwise it falls back to
	 * every type-2 area with islast false and empty names.
	 */
	private void showSelectarea(){
		boolean islast = true;
		String provincename="";
		String cityname="";
		ArrayList<AreaModle> areas=(ArrayList<AreaModle>) dBhelper.getAreasByParentcode(spUtil.getCityCode());
		if(areas==null||areas.size()==0){
			islast=false;
			areas=(ArrayList<AreaModle>) dBhelper.getAreasByType(2);
		}else{
			provincename=dBhelper.getAreaNameByCode(spUtil.getProvinceCode());
			cityname=dBhelper.getAreaNameByCode(spUtil.getCityCode());
		}
		areaDialog=new AreaDialog(this, areas, islast, provincename, cityname);
		areaDialog.show();
		areaDialog.setOnColumnClickListenrt(new AreaDialog.CallBack() {
			@Override
			public void ItemClick(ArrayList<AreaModle> list, int position) {
				if(list.get(position)!=null){
					mealareaSelected(list,position);
				}
			}
		});
	}

	private void mealareaSelected(ArrayList<AreaModle> areas, int position) {
		// A type-4 area ends the drill-down: its full name and code are stored in shared storage
		// and shown in the field, with the code also kept as the view's tag. Any other type loads
		// that area's children into the same dialog, so the user steps down one level per click.
		if(areas.get(position).getType()==4){//最后的级别返回结果
			areaDialog.dismiss();
			AreaModle area=areas.get(position);
			String selctedarea=dBhelper.getSelecteAareaname(area.getCode());
			spUtil.setSelectedAreaName(selctedarea);
			spUtil.setSelectedAreaCode(area.getCode());
			txtArea.setText(selctedarea);
			txtArea.setTag(areas.get(position).getCode());
		}else{
			String parentCode = areas.get(position).getCode();
			ArrayList<AreaModle> list=(ArrayList<AreaModle>) dBhelper.getAreasByParentcode(parentCode);
			areaDialog.notifyView(list,areas.get(position).getName());
		}
	}

	/**
	 * Confirm closes the screen and drops every input; cancel only closes the dialog.
	 */
	private void abReleaseInfo(){
		dialog=new PosDialog(ReleaseActivity_One.this,"提示","是否放弃发布信息？"
				,"确定","取消",new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		},new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
        
		});
		dialog.show();
	}

	/**
	 * Builds and posts the release. The button is disabled while a request is in flight and
	 * enabled again on each failure path: a request error, an exception while building, or a
	 * non-zero status. On success the screen finishes instead.
	 */
	private void commitReleaseInfo(){
		String firstimage = "";
		ArrayList<String> imagelist = new ArrayList<>();
		// Index 0 is the add icon and is skipped. Example: with icon, A, B and C in the list, A
		// becomes firstimage and B and C go to imagelist in order. With no photos, firstimage
		// stays "" and the list is empty. Encoding happens before validation, so it also runs when
		// validation fails.
		if (imageItem.size() > 1) {
			for (int i = 1; i < imageItem.size(); i++) {
				//图片按位置依次存放，第一张单独存放
				Object data = imageItem.get(i).get(_itemImage);
				Bitmap bitmap = (Bitmap) data;
				if (i == 1) {
					firstimage = ImageUtils.bitmapToBase64(bitmap);
				} else {
					imagelist.add(ImageUtils.bitmapToBase64(bitmap));
				}
			}
		}
		if(editTextValidator.validate()) {
			try {
				btnCommit.setEnabled(false);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());//获取当前时间
				String dateString = formatter.format(curDate);
				Gson gson= new Gson();

				OnlineModel_One model = new OnlineModel_One();
				model.setLayoutkey(9);
				model.setCompanyid(spUtil.getSelctedCompanyID());
				model.setCompanyname(spUtil.getSelctedCompanyName());
				model.setAreacode(spUtil.getSelectedAreaCode());
				model.setAreaname(spUtil.getSelectedAreaName());
				// A user ID that is not numeric throws NumberFormatException here; the catch below
				// shows the message and enables the button again.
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
				model.setAddress(txtAddress.getText().toString());
				model.setQq(txtQq.getText().toString());
				// The subtype is sent only when the row is visible, using the name tag that the
				// spinner listener set.
				if (layoutType.getVisibility() == View.VISIBLE) {
					model.setDetailtype(spType.getTag(R.id.tag_selectedname).toString());
				}
				model.setFirstimage(firstimage);
				model.setImagesList(imagelist);

				String json=gson.toJson(model);
				// The response callback hands the raw body to mealResult, which decides success
				// from the JSON status.
				OkHttpClientManager.postAsyn("release/commitReleaseonline",json , new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(com.squareup.okhttp.Request request, Exception e) {
						T.showShort(ReleaseActivity_One.this,"请求出错："+e.getMessage());
						btnCommit.setEnabled(true);
					}
					@Override
					public void onResponse(String result) {
						mealResult(result);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				T.showShort(ReleaseActivity_One.this, "请求出错："+e.getMessage());
				btnCommit.setEnabled(true);
			}
		}
	}

    /**
     * Status 0 means success; any other status shows the server's "message" and lets the user try
     * again. A body that isn't JSON, or lacks these keys, is caught and reported the same way.
     */
    private void mealResult(String result){
		try {
			JSONObject json=new JSONObject(result);
			int status = json.getInt("status");
			if(status==0){
				T.showShort(this,"发布成功");
				// When the offline box is checked, the title, the description joined to the phone
				// by "。", and the root channel ID as a string are passed to the offline release
				// screen. This screen finishes either way.
				if(cbUnderline.isChecked()){
					Intent intent=new Intent();
					String titleParam=txtTitle.getText().toString();
					String contentParam=txtDesc.getText().toString()+"。"+txtPersonphone.getText().toString();
					intent.putExtra("TitleParam", titleParam);
					intent.putExtra("ContentParam", contentParam);
					intent.putExtra("RootIdParam", ""+_channelParam.getRootid());
					intent.setClass(this, com.selsarel.dmapp.activity.release.underline.ReleaseActivity.class);
					startActivity(intent);
				}
				finish();
			}else{
				T.showShort(this, json.getString("message"));
				btnCommit.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(this, "参数错误"+e.getMessage());
			btnCommit.setEnabled(true);
		}
	}

    //region 商圈
    private List<BusinessCircle> businessCircleList =new ArrayList<BusinessCircle>();
    private CommonAdapter<BusinessCircle> buscircleAdapter;

    /**
     * Posts the company ID under the "areacode" key and passes the raw response to
     * initBusinessCircle.
     */
    private void getBusinessCircle(){
        try {
            JSONObject json=new JSONObject();
            json.put("areacode", spUtil.getSelctedCompanyID());
            OkHttpClientManager.postAsyn("sys/getBusCircle", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(com.squareup.okhttp.Request request, Exception e) {
                    T.showShort(ReleaseActivity_One.this, "提示信息：" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
					initBusinessCircle(response);
                }
            });
        } catch (Exception e) {
            T.showShort(this, "提示信息：" + e.getMessage());
        }
    }

    /**
     * A status of 0 replaces businessCircleList with a fresh list built from each object in the
     * "data" array. Any other status, or a parse error, keeps the previous list and only shows a
     * message.
     */
    private void initBusinessCircle(String response){
        try {
            JSONObject json=new JSONObject(response);
            int status=json.getInt("status");
            if(status==0){
                businessCircleList=new ArrayList<BusinessCircle>();
                JSONArray dataJSON=json.getJSONArray("data");
                for (int i = 0; i < dataJSON.length(); i++) {
                    BusinessCircle circle= (BusinessCircle) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i),BusinessCircle.class);
                    businessCircleList.add(circle);
                }
            }else{
                T.showShort(this, "提示信息："+json.getString("message"));
            }
        } catch (JSONException e){
            e.printStackTrace();
            T.showShort(this, "提示信息："+e.getMessage());
        }catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, "提示信息："+e.getMessage());
        }
    }

    /**
     * The adapter and the listener read whatever list businessCircleList holds when this runs.
     * Because initBusinessCircle swaps in a new list object, this has to run after the response is
     * parsed for its entries to appear. Each selection stores the circle's ID and name as tags on
     * the spinner.
     */
    private void initSpinnear(final Spinner spinner){
        buscircleAdapter=new CommonAdapter<BusinessCircle>(this,businessCircleList,R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, BusinessCircle item) {
                helper.setText(R.id.item_name, item.getName());
            }
        };
        spinner.setAdapter(buscircleAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner.setTag(R.id.tag_selectedid,businessCircleList.get(position).getId());
                spinner.setTag(R.id.tag_selectedname,businessCircleList.get(position).getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    //endregion
}
