/*
 * Shows the signed-in user's profile, read from the shared local storage, and lets the user change
 * the head image, open editors for nickname, email, address and password, complete their profile
 * or log out. Changing the head image is a chain of steps: the change icon opens a bottom dialog,
 * camera or gallery is launched with request code 8, onActivityResult previews the picture and
 * keeps it in updateImage, and the commit button uploads it. The upload sends the image as Base64
 * and, on success, saves the returned path to local storage and closes the page. The change icon
 * and the commit button swap visibility at each step, so only one of them shows while an image is
 * pending.
 */
package com.selsarel.dmapp.activity.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.sys.LoginActivity;
import com.selsarel.dmapp.activity.sys.SysCameraActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.cache.loader.ImageLoader;
import com.selsarel.dmapp.utils.ImageUtils;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.http.OkHttpClientManager.ResultCallback;
import com.selsarel.dmapp.view.msgdialog.PosDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息页
 */
public class UserInfoActivity extends Activity implements OnClickListener {

    /**
     * Shared storage from the application instance, which is the source of every displayed value
     * and the place where a new head image path is written.
     */
    private LocalStorageUtil sp = MyApplication.getInstance().getSpUtil();
    private ImageView imghead;
    private TextView txtAccount, txtNickname, txtEmail, txtJinfen;
    private Button btnPerfectinfo, btnLoginout;
    // 完善信息
    private PosDialog dialog;
    // 修改信息
    private ImageView btnChangehead;
    private ImageView btnChangename;
    private ImageView btnChangeemail;
    private ImageView btnChangeaddress;
    private ImageView btnLookjifen;
    private LinearLayout btnModifypwd;
    private Button btnCommitChange;
    private TextView txtAddress, txtUserType;
    /**
     * The bitmap waiting to be uploaded; both the camera and the gallery paths set it, and
     * updateUserinfo refuses to send while it is null.
     */
    private Bitmap updateImage;
    private ImageLoader imageLoader;

    /**
     * Bottom sheet with the camera, gallery and cancel buttons, built once in onCreate and reused
     * for every head image change.
     */
    private Dialog imgDialog;
    /**
     * Both pickers return with the same request code 8, so this flag is the only way
     * onActivityResult can tell which one produced the result.
     */
    private boolean isCamera;
    ImageLoader imghttp;

    /**
     * The views are bound and filled here, and then again by onResume, so on first start
     * initViewById and initData each run twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        setContentView(R.layout.ac_sys_userinfo);
        imghttp = ImageLoader.build(this);
        initViewById();
        initCameraDialog();
        initData();
    }

    /**
     * Re-reading storage on each resume lets the page show values changed in UpdateInfoActivity or
     * the profile pages when the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initViewById();
        initData();
    }

    /**
     * The stored head image is a relative path; it is prefixed with the server base address and
     * loaded only when storage holds a non-empty value.
     */
    private void initData() {
        if (!sp.getHeadimg().isEmpty()) {
            imghttp.bindBitmap("http://www.app-server.example/" + sp.getHeadimg(), imghead);
        }
    }

    /**
     * Looks up every view, sets click listeners to this activity and copies the current values
     * from storage into the text views.
     */
    private void initViewById() {
        TopBarView topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("个人信息");
        topBar.getBackImg().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageLoader = ImageLoader.build(this);
        btnPerfectinfo = (Button) findViewById(R.id.userinfo_btnPerfectinfo);
        btnPerfectinfo.setOnClickListener(this);

        btnLoginout = (Button) findViewById(R.id.userinfo_btnLoginout);
        btnLoginout.setOnClickListener(this);

        // Grade 0 shows only the complete-profile button, and any other grade shows only the
        // logout button.
        if (sp.getUserGrade() == 0) {
            btnPerfectinfo.setVisibility(View.VISIBLE);
            btnLoginout.setVisibility(View.GONE);
        } else {
            btnPerfectinfo.setVisibility(View.GONE);
            btnLoginout.setVisibility(View.VISIBLE);
        }
        // Grade 3 hides the complete-profile button, so a grade 3 user sees only logout.
        if (sp.getUserGrade() == 3) {
            btnPerfectinfo.setVisibility(View.GONE);
        }
        btnModifypwd = (LinearLayout) findViewById(R.id.userinfo_btnModifypwd);
        btnModifypwd.setOnClickListener(this);

        txtAccount = (TextView) findViewById(R.id.userinfo_txtAccount);
        txtAccount.setText(sp.getAccount());
        txtNickname = (TextView) findViewById(R.id.userinfo_txtNickname);
        txtNickname.setText(sp.getUserName());
        txtEmail = (TextView) findViewById(R.id.userinfo_txtEmail);
        txtEmail.setText(sp.getEmail());
        txtJinfen = (TextView) findViewById(R.id.userinfo_txtJifen);
        txtJinfen.setText(sp.getJifen());
        txtAddress = (TextView) findViewById(R.id.userinfo_txtAddress);
        txtAddress.setText(sp.getAddress());

        imghead = (ImageView) findViewById(R.id.userinfo_imghead);

        btnCommitChange = (Button) findViewById(R.id.userinfo_btnCommitChange);
        btnCommitChange.setOnClickListener(this);

        txtUserType = (TextView) findViewById(R.id.userinfo_txtUserType);
        // Grades 0 and 3 are both shown as a registered user, 1 as certified and 2 as VIP; any
        // other grade keeps this default text.
        String type = "暂无用户类型信息";
        if (sp.getUserGrade() == 0 || sp.getUserGrade() == 3) {
            type = "注册用户";
        }
        if (sp.getUserGrade() == 1) {
            type = "认证用户";
        }
        if (sp.getUserGrade() == 2) {
            type = "VIP用户";
        }
        txtUserType.setText(type);

        btnChangename = (ImageView) findViewById(R.id.userinfo_btnChangename);
        btnChangename.setOnClickListener(this);

        btnChangehead = (ImageView) findViewById(R.id.userinfo_btnChangehead);
        btnChangehead.setOnClickListener(this);

        btnChangeemail = (ImageView) findViewById(R.id.userinfo_btnChangeemail);
        btnChangeemail.setOnClickListener(this);
        btnChangeaddress = (ImageView) findViewById(R.id.userinfo_btnChangeaddress);
        btnChangeaddress.setOnClickListener(this);
        btnLookjifen = (ImageView) findViewById(R.id.userinfo_btnLookjifen);
        btnLookjifen.setOnClickListener(this);
    }

    /**
     * The dialog's buttons also use this activity as listener, so their ids are handled in the
     * same onClick switch as the page buttons.
     */
    private void initCameraDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        imgDialog = new Dialog(UserInfoActivity.this, R.style.transparentFrameWindowStyle);
        imgDialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Window window = imgDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();

        // An x of 0 with a y equal to the screen height, together with full width and wrapped
        // height, places the sheet across the bottom of the screen.
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        wl.width = LayoutParams.MATCH_PARENT;
        wl.height = LayoutParams.WRAP_CONTENT;

        Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
        openPhones.setOnClickListener(this);
        Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
        openCamera.setOnClickListener(this);
        Button cancel = (Button) view.findViewById(R.id.photo_cancel);
        cancel.setOnClickListener(this);

        // The edited attributes are applied to the window only here, after all fields are set.
        imgDialog.onWindowAttributesChanged(wl);
        imgDialog.setCanceledOnTouchOutside(true);
    }

    private void setBmp(ImageView imgView, String uri) {
        String tag = (String) imgView.getTag();
        if (!uri.equals(tag)) {
            imgView.setImageDrawable(null);
        } else {
            imgView.setTag(uri);
            imageLoader.bindBitmap(uri, imgView, 0, 0);
        }
    }

    /**
     * All clicks, from the page and from the photo dialog, are routed here by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.userinfo_btnModifypwd:
            startActivity(new Intent(this, ModifypwdActivity.class));
            break;
        case R.id.userinfo_btnLookjifen:
            T.showShort(this, "查看积分");
            break;
        case R.id.userinfo_btnChangehead:
            imgDialog.show();
            break;
        // The buttons swap back at once; the upload runs asynchronously, and its error callback
        // shows the commit button again so the user can retry.
        case R.id.userinfo_btnCommitChange:
            updateUserinfo();
            btnCommitChange.setVisibility(View.GONE);
            btnChangehead.setVisibility(View.VISIBLE);
            break;
        case R.id.userinfo_btnChangename:
            // UpdateInfoActivity receives the field to change under "UpdateFiled" and its display
            // label under "FiledString"; the email and address cases follow the same pattern.
            Intent intentname = new Intent();
            intentname.putExtra("UpdateFiled", "nickname");
            intentname.putExtra("FiledString", "昵称");
            intentname.setClass(UserInfoActivity.this, UpdateInfoActivity.class);
            startActivity(intentname);
            break;
        case R.id.userinfo_btnChangeemail:
            Intent intentemail = new Intent();
            intentemail.putExtra("UpdateFiled", "email");
            intentemail.putExtra("FiledString", "邮箱");
            intentemail.setClass(UserInfoActivity.this, UpdateInfoActivity.class);
            startActivity(intentemail);
            break;
        case R.id.userinfo_btnChangeaddress:
            Intent intentaddress = new Intent();
            intentaddress.putExtra("UpdateFiled", "address");
            intentaddress.putExtra("FiledString", "地址");
            intentaddress.setClass(UserInfoActivity.this, UpdateInfoActivity.class);
            startActivity(intentaddress);
            break;
        case R.id.userinfo_btnPerfectinfo:
            // The dialog reference is kept in a field because both button listeners dismiss it
            // after opening the business or personal profile page.
            dialog = new PosDialog(UserInfoActivity.this, "提示", "选择完善用户类型", "企业信息", "个人信息", new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(UserInfoActivity.this, PerDataActivity_Business.class));
                    dialog.dismiss();
                }
            }, new OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(UserInfoActivity.this, PerDataActivity_Personal.class));
                    dialog.dismiss();
                }
            });
            dialog.show();
            break;
        // Clears the stored login through the storage helper, opens the login page and finishes
        // this one so back does not return to the profile.
        case R.id.userinfo_btnLoginout:
            sp.loginOut(sp);
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            break;
        // 弹出窗口
        case R.id.photo_openCamera:
            isCamera = true;
            imgDialog.dismiss();
            Intent intentCamera = new Intent();
            // 即将跳转页面类名构造一个组件对象
            intentCamera.setClass(UserInfoActivity.this, SysCameraActivity.class);
            // SysCameraActivity does not pass the photo back in the intent; the result handler
            // reads it from local storage as Base64.
            startActivityForResult(intentCamera, 8);
            break;
        case R.id.photo_cancel:
            imgDialog.dismiss();
            break;
        case R.id.photo_openPhones:
            isCamera = false;
            // The picker dialog stays open here; it is dismissed in onActivityResult once a
            // picture has been decoded.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 8);
            break;
        }
    }

    /**
     * A null intent is taken as a cancelled pick and only closes the dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 8:
            if (data != null) {
                if (isCamera) {
                    // 拍照结果以Base64保存在本地存储中，直接在本地展示
                    String basestr = sp.getImageBitmap();
                    if (!basestr.isEmpty()) {
                        Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
                        addImageToList(bitmap);
                    }
                } else {// 从手机中选取
                    // The picked content URI is turned into a file path through MediaStore's DATA
                    // column so the file can be decoded with scaling.
                    Uri uri = data.getData();
                    // 通过URI获取文件路径
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
                                null, null, null);
                        // A null cursor ends the handling, leaving the dialog open and the buttons
                        // unchanged.
                        if (null == cursor) {
                            return;
                        }
                        // Only the first row is read, because a single picked image yields at most
                        // one.
                        cursor.moveToFirst();
                        String pathImage = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();
                        // The preview and the button swap happen only when a path was found;
                        // decodeBitmap also stores the bitmap in updateImage for the upload.
                        if (!TextUtils.isEmpty(pathImage)) {
                            Bitmap addbmp = decodeBitmap(pathImage);
                            imghead.setImageBitmap(addbmp);
                            imgDialog.dismiss();
                            btnChangehead.setVisibility(View.GONE);
                            btnCommitChange.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                imgDialog.dismiss();
            }
            break;
        }
    }

    /**
     * Used for camera results: keeps the bitmap for upload, shows it as preview, closes the dialog
     * and shows the commit button in place of the change icon.
     */
    private void addImageToList(Bitmap bitMap) {
        updateImage = bitMap;
        imghead.setImageBitmap(bitMap);
        imgDialog.dismiss();
        btnChangehead.setVisibility(View.GONE);
        btnCommitChange.setVisibility(View.VISIBLE);
    }

    /**
     * Decodes the file twice: first for its size only, then for pixels with a sample size that
     * fits the image to about 360x230, storing the result in updateImage.
     */
    private Bitmap decodeBitmap(String path) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // inJustDecodeBounds如果设置为true,仅仅返回图片实际的宽和高,宽和高是赋值给opts.outWidth,opts.outHeight;
        op.inJustDecodeBounds = true;
        // With inJustDecodeBounds set this call returns no bitmap and only fills outWidth and
        // outHeight.
        Bitmap bmp = BitmapFactory.decodeFile(path, op); // 获取尺寸信息
        // The ratios are rounded up, so any fraction over the target counts. For example, a 1440x920
        // image gives 1440/360 = 4 and 920/230 = 4, so inSampleSize is 4.
        int wRatio = (int) Math.ceil(op.outWidth / 360.0); // 计算宽比例
        int hRatio = (int) Math.ceil(op.outHeight / 230.0); // 计算高比例
        // 如果超出指定大小，则缩小相应的比例
        if (wRatio > 1 && hRatio > 1) {
            if (wRatio > hRatio) {
                op.inSampleSize = wRatio;
            } else {
                op.inSampleSize = hRatio;
            }
        }

        // The second decode uses the chosen inSampleSize and returns the real bitmap, which
        // replaces the empty value from the first call.
        op.inJustDecodeBounds = false;// 设置为false,解析Bitmap对象加入到内存中
        bmp = BitmapFactory.decodeFile(path, op);
        updateImage = bmp;
        return bmp;
    }

    private void getUserinfo() {
        try {
            JSONObject json = new JSONObject();
            json.put("userid", "");
            json.toString();
            OkHttpClientManager.postAsyn("sys/getTopten", "", new ResultCallback<String>() {

                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(UserInfoActivity.this, "错误信息：" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    initUserinfo(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, "错误信息：" + e.getMessage());
        }
    }

    private void initUserinfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status != 0) {
                T.showShort(this, "提示信息：" + json.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
        } catch (Exception e) {
            T.showShort(this, "提示信息：" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends one field update, the head image, identified by the stored user id; the reply is
     * handled by mealResult.
     */
    private void updateUserinfo() {
        if (updateImage == null) {
            T.showShort(this, "不能为空！");
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("fieldname", "headimg");
                // The bitmap is sent inline as a Base64 string in the JSON value.
                json.put("value", ImageUtils.bitmapToBase64(updateImage));
                json.put("id", sp.getUserID());
                OkHttpClientManager.postAsyn("customer/updateUserinfo", json.toString(), new ResultCallback<String>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        T.showShort(UserInfoActivity.this, "错误信息：" + e.getMessage());
                        // Shows the commit button again after a failed upload, so the pending
                        // image can be sent once more.
                        btnChangehead.setVisibility(View.GONE);
                        btnCommitChange.setVisibility(View.VISIBLE);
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
     * Handles the head image update reply, whose JSON carries a status, a message and, on
     * success, the stored image path as data.
     */
    private void mealResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            // Status 0 means success; the returned path is stored so initData loads the new image
            // next time, and the page closes.
            if (status == 0) {
                sp.setHeadimg(json.getString("data"));
                T.showShort(UserInfoActivity.this, "修改成功");
                finish();
            } else {
                // Any non-zero status shows the server's message and keeps the page open.
                T.showShort(this, "提示信息" + json.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, "提示信息" + e.getMessage());
        }
    }
}
