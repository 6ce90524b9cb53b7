/*
 * Collects a personal user's profile details and one ID-card image, checks them, and posts them as
 * JSON to the server. Clicks on the form and on the image dialog all go through onClick: the card
 * button records the image type and opens a bottom dialog offering the gallery or a custom camera
 * activity. onActivityResult loads the chosen image into pIdcardBmp and the preview, from a
 * decoded file path for the gallery or from a Base64 string kept in local storage for the camera.
 * commitPerfoect requires that image, embeds it as Base64 in the model, and on status 0 sets the
 * stored user grade to 3 and closes the screen.
 */
package com.selsarel.dmapp.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.sys.SysCameraActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.customer.PerfectPersonModel;
import com.selsarel.dmapp.utils.ImageInfo;
import com.selsarel.dmapp.utils.ImageUtils;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.UriToPath;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.http.OkHttpClientManager.ResultCallback;
import com.selsarel.dmapp.utils.validations.CommitValidation;
import com.selsarel.dmapp.utils.validations.EditTextValidator;
import com.selsarel.dmapp.utils.validations.ValidationModel;
import com.selsarel.dmapp.view.topbar.TopBarView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class PerDataActivity_Personal extends Activity implements OnClickListener {

	/**
	 * Obtained from the application singleton when the activity is constructed; supplies the
	 * stored user name, user and company IDs, and the camera's Base64 image.
	 */
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

	// 控件定义
	private TopBarView topBar;
	private Button pbtnCommit, pbtnIdcard;
	private EditText ptxtNickname, ptxtUsername, ptxtIdNum, ptxtAddress,
			ptxtEmail, ptxtQq;
	private ImageView pIdcardImgView;

	private Dialog imgDialog;
	/**
	 * Set by each dialog choice; onActivityResult reads it to decide whether the image comes from
	 * storage (camera) or from the returned Intent's URI (gallery).
	 */
	private boolean isCamera = false;
	/**
	 * Used as the camera request code and checked in setImageBitmap; 11 is the only value set here
	 * and it means the ID-card image.
	 */
	private int imageType;
	private String imagepath;

	private Uri selectedUri;
	public Uri pIdcardUri = Uri.fromFile(new File(Environment
			.getExternalStorageDirectory(), "cardImg.jpg"));
	/**
	 * The image that gets Base64-encoded on submit; while it is null, commitPerfoect refuses to
	 * send.
	 */
	private Bitmap pIdcardBmp = null;

	private EditTextValidator peditTextValidator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().getActivitesIntance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_sys_perfectinfo_p);

		// addValidation uses pbtnCommit and the edit texts, so it must run after initViewById has
		// looked them up.
		initViewById();
		initCameraDialog();
		addValidation();
	}

	private void initViewById() {
		topBar = (TopBarView) findViewById(R.id.id_topBar);
		topBar.isBackAndTitle("完善信息——个人");
		topBar.getBackImg().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pbtnCommit = (Button) findViewById(R.id.perfect_pbtnCommit);
		pbtnCommit.setOnClickListener(this);

		pbtnIdcard = (Button) findViewById(R.id.perfect_pbtnIdcard);
		pbtnIdcard.setOnClickListener(this);

		ptxtNickname = (EditText) findViewById(R.id.perfect_ptxtNickname);
		ptxtNickname.setText(spUtil.getUserName());

		ptxtUsername = (EditText) findViewById(R.id.perfect_ptxtUsername);

		ptxtIdNum = (EditText) findViewById(R.id.perfect_ptxtCardnum);

		ptxtAddress = (EditText) findViewById(R.id.perfect_ptxtAddress);

		ptxtEmail = (EditText) findViewById(R.id.perfect_ptxtEmail);

		ptxtQq = (EditText) findViewById(R.id.perfect_ptxtQq);

		pIdcardImgView = (ImageView) findViewById(R.id.perfect_pbtncardImg);
	}

	private void addValidation() {
		// The validator is bound to the commit button and re-checked in commitPerfoect; address
		// and QQ are not registered, so they are not checked here.
		peditTextValidator = new EditTextValidator(this)
				.setButton(pbtnCommit)
				.add(new ValidationModel(ptxtNickname,
						new CommitValidation(), 1))
				.add(new ValidationModel(ptxtUsername,
						new CommitValidation(), 1))
				.add(new ValidationModel(ptxtIdNum, new CommitValidation(), 5))
				.add(new ValidationModel(ptxtEmail, new CommitValidation(), 3))
				.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.perfect_pbtnIdcard:
			selectedUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "personIdCardImg.jpg"));
			// The type and path are recorded before the dialog opens, so the camera result later
			// comes back with request code 11 and lands in the ID-card view.
			this.imageType = 11;
			this.imagepath = ImageInfo.personIdcardImg;
			imgDialog.show();
			break;
		case R.id.perfect_pbtnCommit:// 提交完善信息
			commitPerfoect();
			break;
		case R.id.photo_openPhones:// 弹出框-打开图库
			isCamera = false;
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			// Request code 8 is never tested; the gallery branch of onActivityResult handles any
			// code, and the dialog stays open until a usable image returns.
			startActivityForResult(intent, 8);
			break;
		case R.id.photo_openCamera:// 弹出框-打开相机
			isCamera = true;
			imgDialog.dismiss();
			Intent intent_camera = new Intent();
			intent_camera
					.setClass(PerDataActivity_Personal.this,
							SysCameraActivity.class);
			// The request code is the current imageType, so the result arrives as case 11 in
			// onActivityResult.
			startActivityForResult(intent_camera, this.imageType);
			break;
		case R.id.photo_cancel:
			imgDialog.dismiss();
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent, as when the user backs out, only closes the dialog; the camera branch
		// also needs a non-null Intent even though it reads the image from storage.
		if (data != null) {
			if (isCamera) {// 自定义相机
				String basestr = spUtil.getImageBitmap();
				// An empty stored string means no photo was saved, and the preview is left
				// unchanged.
				if (!basestr.isEmpty()) {
					Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
					switch (requestCode) {
					case 11:
						setImageBitmap(pIdcardImgView, bitmap);
						break;
					}
				}
			} else {// 系统相册
				// Whatever the request code, a gallery image always becomes the ID-card image.
				Uri uri = data.getData();
				String pathImage = UriToPath.getImageAbsolutePath(this, uri);
				if (!TextUtils.isEmpty(pathImage)) {
					Bitmap addbmp = decodeBitmap(pathImage);
					if (addbmp != null) {
						pIdcardBmp = addbmp;
						pIdcardImgView.setImageBitmap(addbmp);
						imgDialog.dismiss();
					}
				}
			}
		} else {
			imgDialog.dismiss();
		}
	}

	// 使用系统相册返回图片时，对图片进行处理
	@SuppressWarnings("deprecation")
	private Bitmap decodeBitmap(String path) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		// The first pass reads only the width and height without allocating pixels.
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, op);// 获取尺寸信息
		// 获取比例大小
		int wRatio = (int) Math.ceil(op.outWidth / 360f);
		int hRatio = (int) Math.ceil(op.outHeight / 230f);
		// 如果超出指定大小，则缩小相应的比例
		if (wRatio > 1 && hRatio > 1) {
			if (wRatio > hRatio) {
				op.inSampleSize = wRatio;
			} else {
				op.inSampleSize = hRatio;
			}
		}
		// Must be reset, or the second decode would again return no pixels.
		op.inJustDecodeBounds = false;
		// 重新读入图片，若此时BitmapFactory.Options设置了inSimpleSize
		// 就要再次进行解析
		Bitmap bmp = BitmapFactory.decodeFile(path, op);
		return bmp;
	}

	private void commitPerfoect() {
		Gson gson = new Gson();
		// Field rules are checked first; only then is the missing-image case reported.
		if (peditTextValidator.validate()) {
			if (pIdcardBmp == null) {
				T.showShort(this, "请上传身份证附件！");
				return;
			}
			RadioButton man = (RadioButton) findViewById(R.id.perfect_rbMan);
			PerfectPersonModel person = new PerfectPersonModel();
			person.setUsertype(0);
			// Company and user IDs are stored as strings and parsed to int for the model.
			person.setCompanyid(Integer.parseInt(spUtil.getComapnyId()));
			person.setId(Integer.parseInt(spUtil.getUserID()));
			person.setName(ptxtUsername.getText().toString());
			person.setNickname(ptxtNickname.getText().toString());
			// Sex is encoded as 0 when the man radio button is checked, otherwise 1.
			person.setSex(man.isChecked() ? 0 : 1);
			person.setAddress(ptxtAddress.getText().toString());
			person.setIdnum(ptxtIdNum.getText().toString());
			person.setEmail(ptxtEmail.getText().toString());
			person.setQq(ptxtQq.getText().toString());
			person.setIdcardimg(ImageUtils.bitmapToBase64(pIdcardBmp));
			String json = gson.toJson(person);

			try {
				// The request is asynchronous: the callbacks run later, and this catch covers only
				// errors raised while starting it.
				OkHttpClientManager.postAsyn("customer/commitPrefectinfo",
						json, new ResultCallback<String>() {
							@Override
							public void onError(Request request, Exception e) {
								T.showShort(PerDataActivity_Personal.this,
										"提示信息：" + e.getMessage());
							}

							@Override
							public void onResponse(String result) {
								mealResult(result);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
				T.showShort(this, "提示信息：" + e.getMessage());
			}
		}
	}

	/**
	 * Expects a JSON object with an integer "status"; 0 marks the user as awaiting review and
	 * closes the screen, any other value shows the server's "message", and a parse error is shown
	 * as a toast.
	 */
	private void mealResult(String result) {
		try {
			JSONObject json = new JSONObject(result);
			int status = json.getInt("status");
			if (status == 0) {
				T.showShort(this, "信息提交成功，等待审核认证！");
				spUtil.setUserGrade(3);// 等待认证用户等级为3
				finish();
			} else {
				T.showShort(this, "提示信息：" + json.getString("message"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			T.showShort(this, "提示信息：" + e.getMessage());
		}
	}

	// 初始化打开照片的dialog
	private void initCameraDialog() {
		// The dialog is full width and placed at the bottom, with y set to the display height; its
		// three buttons share this activity's onClick.
		View view = getLayoutInflater()
				.inflate(R.layout.photo_choose_dialog, null);
		this.imgDialog = new Dialog(this,
				R.style.transparentFrameWindowStyle);
		this.imgDialog.setContentView(view, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = imgDialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		wl.width = LayoutParams.FILL_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;

		Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
		openPhones.setOnClickListener(this);
		Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
		openCamera.setOnClickListener(this);
		Button cancel = (Button) view.findViewById(R.id.photo_cancel);
		cancel.setOnClickListener(this);
		// 设置显示位置
		imgDialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		imgDialog.setCanceledOnTouchOutside(true);
	}

	// 初始化图片
	private void setImageBitmap(ImageView imgView, Bitmap bitmap) {
		// Only type 11 replaces the bitmap that gets submitted; any other type only changes the
		// preview.
		if (imageType == 11) {
			pIdcardBmp = bitmap;
		}
		imgView.setImageBitmap(bitmap);
	}

	/*********************************************************************************************************
	 * 删除缓存
	 */
	private void deleteImgCache(String tempFlag, Intent data,
			final ImageView imgView, String fileName) {
		// Deletes the temporary file on a background thread, takes the "data" bitmap from the
		// result extras as the image, shows it, and writes it as PNG under ImageInfo.ImgPath with
		// the given file name.
		final File tempFile = new File(ImageInfo.sdPath + tempFlag);
		if (tempFile.exists()) {
			// 在开及线程来删除原来的缓存文件
			new Thread() {
				public void run() {
					tempFile.delete();
				};
			}.start();
		}
		if (data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				if (imageType == 11) {
					pIdcardBmp = photo;
				}
				imgView.setImageBitmap(photo);

				// 将图片保存至本地
				try {
					File f = new File(ImageInfo.ImgPath + fileName);
					if (!f.exists()) {
						f.createNewFile();
					}
					// FileOutputStream overwrites any earlier file of the same name.
					FileOutputStream fOut = new FileOutputStream(f);
					photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The dialog is closed whether or not a bitmap came back.
		imgDialog.dismiss();
	}
}
