/*
 * Collects a business user's profile data, a business image and an industry category, then submits
 * it to the server as JSON. On creation the views are bound, the photo-choice dialog is built,
 * field validation is attached and the category list is requested asynchronously to fill the
 * spinner. The image button opens the dialog, which leads either to the album or to
 * SysCameraActivity; onActivityResult then decodes the returned image into bBusinessBmp and shows
 * it. On commit, the fields must pass validation, and an image and a category must both be present
 * before a PerfectBusinessModel is posted. A status of 0 in the reply marks success.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.sys.SysCameraActivity;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.CategoryModel;
import com.selsarel.dmapp.entity.customer.PerfectBusinessModel;
import com.selsarel.dmapp.utils.ImageInfo;
import com.selsarel.dmapp.utils.ImageUtils;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.UriToPath;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.validations.CommitValidation;
import com.selsarel.dmapp.utils.validations.EditTextValidator;
import com.selsarel.dmapp.utils.validations.ValidationModel;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人信息完善（企业）
 */
public class PerDataActivity_Business extends Activity implements View.OnClickListener {
    /**
     * Shared local storage, read for the user name, user id, company id and the camera's base64
     * image, and written with the user grade after a successful submit.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    /**
     * Set in onClick just before an image source is launched, and read in onActivityResult to
     * choose between the camera branch and the album branch, since the album's request code is not
     * checked.
     */
    private boolean isCamera = false;
    private Button bbtnCommit;//提交
    private TopBarView topBar;

    private Button bbtnbusinessImg;//企业图片按钮
    private ImageView bBusinessImgView;//企业图片
    private Dialog imgDialog;//展示的dialog
    private EditText btxtNickname,btxtPhone,btxtCompanyname,btxtLegalername,btxtBusinessemial,btxtBusinessdesc;
    private Spinner spCompanytype;
    private EditText btxtAddress;

    private CommonAdapter<CategoryModel> mCommonAdapter;
    private List<CategoryModel> categoryModelList = new ArrayList<CategoryModel>();

    public Uri bBusinessUri=Uri.fromFile(new File( Environment.getExternalStorageDirectory(),"busImg.jpg"));//商家图片原始地址
    /**
     * Request code for the camera activity, set to 31 by the image button; onActivityResult only
     * applies a camera image when the request code is 31.
     */
    private int imageType;//点击按钮所要操作的图片
    private String imagepath;//图片地址
    private com.selsarel.dmapp.utils.validations.EditTextValidator beditTextValidator;
    /**
     * Image that is base64-encoded into the submission; it stays null until the album or the
     * camera returns a usable bitmap, and commit refuses to send while it is null.
     */
    private Bitmap bBusinessBmp=null;
    private Uri selectedUri;
    /**
     * Id of the chosen industry category; 0 means none is chosen yet, and commit rejects any value
     * of 0 or less.
     */
    private int selectedCategoryId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound before the dialog and the validator are set up, because both
        // attach to them; the category request runs last because its reply fills the spinner that
        // was bound first.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_sys_perfectinfo_b);
        initViewById();
        initCameraDialog();
        addValidation();//添加验证
        getCategory();
    }

    private void initViewById(){
        topBar=(TopBarView)findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(getResources().getString(R.string.perfect_page_title) + "——企业");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bbtnCommit=(Button)findViewById(R.id.perfect_bbtnCommit);
        bbtnCommit.setOnClickListener(this);

        bbtnbusinessImg=(Button)findViewById(R.id.perfect_btnbusiness);
        bbtnbusinessImg.setOnClickListener(this);

        btxtNickname=(EditText)findViewById(R.id.perfect_btxtNickname);
        // The nickname field is pre-filled with the stored user name, so it can pass its
        // required-field check without any typing.
        btxtNickname.setText(spUtil.getUserName());
        btxtCompanyname=(EditText)findViewById(R.id.perfect_btxtCompanyname);
        btxtPhone=(EditText)findViewById(R.id.perfect_btxtCompanyphone);
        btxtAddress=(EditText)findViewById(R.id.perfect_btxtAddress);
        btxtLegalername=(EditText)findViewById(R.id.perfect_btxtLegalername);
        btxtBusinessemial=(EditText)findViewById(R.id.perfect_btxtCompanyemail);
        btxtBusinessdesc=(EditText)findViewById(R.id.perfect_btxtDesc);

        spCompanytype=(Spinner)findViewById(R.id.perfect_bspCompanytype);

        bBusinessImgView=(ImageView)findViewById(R.id.perfect_businessImg);
    }

    private void addValidation(){
        // Each ValidationModel pairs a field with a CommitValidation and a numeric rule code; the
        // validator is linked to the commit button, and validate() is checked in commitPerfoect
        // before anything is sent.
        beditTextValidator=new EditTextValidator(this)
                .setButton(bbtnCommit)
                .add(new ValidationModel(btxtNickname,new CommitValidation(),1))
                .add(new ValidationModel(btxtCompanyname,new CommitValidation(),1))
                .add(new ValidationModel(btxtPhone,new CommitValidation(),4))
                .add(new ValidationModel(btxtBusinessemial,new CommitValidation(),3))
                .add(new ValidationModel(btxtLegalername, new CommitValidation(), 1))
                .execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.perfect_btnbusiness:
                // Chooses the business image target; the dialog stays open until a source is
                // picked or it is cancelled.
                selectedUri=Uri.fromFile(new File( Environment.getExternalStorageDirectory(),"businessImg.jpg"));
                imageType = 31;
                imagepath=ImageInfo.businessImg;
                imgDialog.show();
                break;
            case R.id.perfect_bbtnCommit://修改，提交
                commitPerfoect();
                break;

            case R.id.photo_openPhones:// 本地图片
                // The dialog is not dismissed here; onActivityResult closes it once the album
                // returns.
                isCamera=false;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 8 is never compared in onActivityResult; the isCamera flag alone
                // routes the result.
                startActivityForResult(intent, 8);
                break;

            case R.id.photo_openCamera:// 相机拍照
                isCamera=true;
                // Here the dialog is closed before launching the camera, and imageType becomes the
                // request code, so the result returns with 31.
                imgDialog.dismiss();
                Intent intentCamera = new Intent();
                intentCamera.setClass(this, SysCameraActivity.class);//打开自定义相机
                this.startActivityForResult(intentCamera, imageType);
                break;

            case R.id.photo_cancel:// 取消
                imgDialog.dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data) {
        // A null intent means nothing was picked or the camera returned no data; in that case only
        // the dialog is closed.
        if(data!=null) {
            if (isCamera) {//通过相机
                // The camera branch does not use the intent's contents and instead reads the
                // base64 image from storage; an empty string leaves the current image unchanged.
                String basestr = spUtil.getImageBitmap();
                if (!basestr.isEmpty()) {
                    Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
                    switch (requestCode) {
                        case 31:
                            setImageBitmap(bBusinessImgView, bitmap);
                            break;

                        default:
                            break;
                    }
                }
            } else {//通过相册
                // The album branch turns the content URI into a file path and decodes a reduced
                // bitmap from it; an empty path or a failed decode keeps the old image and leaves
                // the dialog open.
                Uri uri = data.getData();
                String pathImage = UriToPath.getImageAbsolutePath(this, uri);
                if (!TextUtils.isEmpty(pathImage)) {
                    Bitmap addbmp = decodeBitmap(pathImage);
                    if (addbmp != null) {
                        bBusinessBmp = addbmp;
                        bBusinessImgView.setImageBitmap(addbmp);
                        imgDialog.dismiss();
                    }
                }
            }
        }
        else{
            //未选择相片，关闭dialog
            imgDialog.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Bitmap decodeBitmap(String path) {

        // Decodes in two passes: the first reads only the dimensions, the second decodes pixels
        // with a sample size chosen to fit roughly 360 by 230.
        BitmapFactory.Options op = new BitmapFactory.Options();

        // inJustDecodeBounds设置为true时,仅解码尺寸信息
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op);//获取尺寸信息

        // 获得新的采样率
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

        // Returns null if the file cannot be decoded, which the caller treats as no image chosen.
        return BitmapFactory.decodeFile(path, op);
    }

    /**
     * 获取行业分类，并赋值到下拉列表中
     */
    private void getCategory() {
        try {
            // The empty body posts no parameters; a network failure is reported in onError, while
            // the catch only covers exceptions thrown while starting the request.
            OkHttpClientManager.postAsyn("sys/getBusinesscategorylist", "", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showLong(PerDataActivity_Business.this, "错误信息：" + e.getMessage());
                }

                @Override
                public void onResponse(String result) {
                    initSpinnear(result);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            T.showLong(this, "提示信息：" + e.getMessage());
        }
    }

    private void initSpinnear(String result) {
        try {
            // Expects an object with an integer status and, on status 0, a data array of category
            // objects; any parsing error ends in the generic parameter-error message.
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if(status==0) {
                JSONArray dataJSON = json.getJSONArray("data");
                // Cleared before refilling so that a repeated response replaces the categories
                // instead of appending duplicates.
                categoryModelList.clear();
                for (int i = 0; i < dataJSON.length(); i++) {
                    CategoryModel categoryModel = (CategoryModel) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), CategoryModel.class);
                    categoryModelList.add(categoryModel);
                }
                if (categoryModelList != null) {
                    initCategory();
                }
            }
            else{
                T.showShort(this, json.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, "参数错误");
        }
    }

    private void initCategory() {
        // The adapter shows each category's name using item_spinner_layout, and it is built over
        // the same list that the selection listener indexes into.
        mCommonAdapter = new CommonAdapter<CategoryModel>(this, categoryModelList, R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, CategoryModel item) {
                helper.setText(R.id.item_name, item.getName());
            }
        };
        spCompanytype.setAdapter(mCommonAdapter);
        spCompanytype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes categoryModelList directly, because the adapter was
                // built over that same list in the same order.
                selectedCategoryId=categoryModelList.get(position).getId();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void commitPerfoect(){
        // Validation runs first; only after it passes are the image and category checked.
        Gson gson=new Gson();
        if(beditTextValidator.validate()==false){
            return;
        }
        // Both an image and a category are required; if both are missing, the category message is
        // the one shown.
        if(bBusinessBmp!=null&&selectedCategoryId>0) {
            PerfectBusinessModel business = new PerfectBusinessModel();
            // The user type is fixed at 1 for this business form, and the company id and user id
            // come from stored strings parsed as integers.
            business.setUsertype(1);
            business.setCompanyid(Integer.parseInt(spUtil.getComapnyId()));
            business.setId(Integer.parseInt(spUtil.getUserID()));
            business.setName(btxtCompanyname.getText().toString());
            business.setNickname(btxtNickname.getText().toString());
            business.setBusphone(btxtPhone.getText().toString());
            business.setLegalname(btxtLegalername.getText().toString());
            // The whole bitmap is sent inline as base64 text inside the JSON body.
            business.setBusinessimg(ImageUtils.bitmapToBase64(bBusinessBmp));
            business.setCategoryid(selectedCategoryId);
            business.setBusaddress(btxtAddress.getText().toString());
            business.setBusintro(btxtBusinessdesc.getText().toString());
            business.setEmail(btxtBusinessemial.getText().toString());
            String json = gson.toJson(business);
            try {
                OkHttpClientManager.postAsyn("customer/commitPrefectinfo", json, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        T.showShort(PerDataActivity_Business.this, "提示信息："+e.getMessage());
                    }

                    @Override
                    public void onResponse(String result) {
                        // The reply is handled in mealResult; errors only show a toast, so the
                        // user can press commit again.
                        mealResult(result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort(this, "提示信息："+e.getMessage());
            }
        }else{
            if(selectedCategoryId<=0){
                T.showShort(this,"请选择所属行业");
            }
            else{
                T.showShort(this,"请上传附件信息");
            }
        }
    }

    /**
     * 处理返回的信息
     * @param result
     */
    private void mealResult(String result){
        try{
            JSONObject json=new JSONObject(result);
            // Status 0 is success. The stored user grade is then set to 3 and the screen closes;
            // any other status shows the server's message and keeps the form open.
            int status=json.getInt("status");
            if(status==0){
                T.showShort(this, "信息提交成功，等待审核认证");
                spUtil.setUserGrade(3);
                finish();
            }else{
                T.showShort(this,"提示信息："+json.getString("message"));
            }
        }catch(Exception e){
            e.printStackTrace();
            T.showShort(this,"提示信息："+e.getMessage());
        }
    }

    /**
     * 初始化相机的Dailog
     */
    private void initCameraDialog()
    {
        // Builds the bottom photo-choice sheet, whose three buttons route to this activity's
        // onClick.
        View view = this.getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        imgDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = imgDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the full display height pushes the dialog to the bottom edge of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
        openPhones.setOnClickListener(this);
        Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
        openCamera.setOnClickListener(this);
        Button cancel = (Button) view.findViewById(R.id.photo_cancel);
        cancel.setOnClickListener(this);
        // The edited layout attributes take effect only through this call, which follows all of
        // the changes to wl.
        imgDialog.onWindowAttributesChanged(wl);
        imgDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 删除图片缓存
     *
     * @param ImgPath
     *            图片临时文件
     * @param data
     *            拍照后返回的数据
     * @param imageView
     *            控件
     * @param name
     *            保存的图片文件名
     */
    private void deleteImgCache(final String ImgPath, Intent data, ImageView imageView, String name) {
        // 如果存在则删除
        final File file = new File(ImageInfo.sdPath + ImgPath);
        if (file.exists()) {
            new Thread() {
                public void run() {
                    file.delete();
                }
            }.start();
        }
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = (Bitmap) extras.getParcelable("data");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                bBusinessBmp = photo;
               imageView.setImageBitmap(photo);

                try {
                    File f = new File(ImageInfo.ImgPath + name);
                    if (!f.exists()) {
                        f.createNewFile();
                    }
                    FileOutputStream fOut = new FileOutputStream(f);

                    photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        imgDialog.dismiss(); // 关闭dialog
    }

    /**
     * Camera results pass through here, so the shown image and the bitmap to upload stay the same.
     */
    private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
        bBusinessBmp = bitmap;//返回的bitmap
        imageView.setImageBitmap(bitmap);
    }

}
