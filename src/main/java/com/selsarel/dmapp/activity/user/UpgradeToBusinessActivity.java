/*
 * Collects company details and a licence-style image to upgrade the current account to a business
 * account. onCreate binds the views, builds a bottom photo-chooser dialog, attaches field
 * validation and asynchronously fetches the business category list that fills the spinner. An
 * image comes either from the gallery, where it is decoded from its file path with downsampling,
 * or from SysCameraActivity, whose picture is read back as a base64 string from local storage. The
 * chosen image is held in bBusinessBmp, and the selected category id is held in
 * selectedCategoryId. commitPerfoect requires passing validation, an image and a category id above
 * 0 before posting the details as JSON.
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
 * 升级为企业用户
 */
public class UpgradeToBusinessActivity extends Activity implements Button.OnClickListener{
    private Uri selectedUri;
    LocalStorageUtil spUtil= MyApplication.getInstance().getSpUtil();
    private Dialog imgDialog;
    /**
     * Records whether the last chooser action started the camera or the gallery, which tells
     * onActivityResult where to read the picture from.
     */
    private boolean isCamera=false;

    private TopBarView topBar;
    //企业用户
    private EditText btxtNickname,btxtCompanyname,btxtPhone,btxtAddress,btxtLegalername,btxtBusinessemial,btxtBusinessdesc;
    private ImageView bBusinessImgView;
    private Spinner spCompanytype;
    private Button bbtnbusinessImg;
    private Button bbtnCommit;
    private  EditTextValidator beditTextValidator;

    private CommonAdapter<CategoryModel> mCommonAdapter;
    /**
     * Backing list of the spinner adapter; a spinner position is used directly as an index into
     * this list.
     */
    private List<CategoryModel> categoryModelList=new ArrayList<CategoryModel>();

    //Image选择
    private int imageType;
    private String imagepath;
    /**
     * File in external storage at busImg.jpg; it is built when the activity object is created.
     */
    public Uri bBusinessUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"busImg.jpg"));

    /**
     * The image to upload; commitPerfoect refuses to submit while this is null and sends it
     * base64-encoded.
     */
    private  Bitmap bBusinessBmp=null;

    //分类ID
    private int selectedCategoryId=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_sys_perfectinfo_b);
        // initViewById must run first because the dialog and validator attach listeners to the
        // views it looks up.
        initViewById();
        initCameraDialog();
        addValidation();
        getCategory();
    }

    private void initViewById(){
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(this.getResources().getString(R.string.perfect_page_title) + "——企业");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //企业用户控件绑定
        bbtnCommit=(Button)findViewById(R.id.perfect_bbtnCommit);
        bbtnCommit.setOnClickListener(this);
        bbtnbusinessImg=(Button)findViewById(R.id.perfect_btnbusiness);
        bbtnbusinessImg.setOnClickListener(this);

        btxtNickname=(EditText)findViewById(R.id.perfect_btxtNickname);
        btxtNickname.setText(spUtil.getUserName());
        btxtCompanyname=(EditText)findViewById(R.id.perfect_btxtCompanyname);
        btxtPhone=(EditText)findViewById(R.id.perfect_btxtCompanyphone);
        btxtAddress=(EditText)findViewById(R.id.perfect_btxtAddress);
        btxtLegalername=(EditText)findViewById(R.id.perfect_btxtLegalername);
        btxtBusinessemial=(EditText)findViewById(R.id.perfect_btxtCompanyemail);
        btxtBusinessdesc=(EditText)findViewById(R.id.perfect_btxtDesc);
        spCompanytype=(Spinner)findViewById(R.id.perfect_bspCompanytype);

        //businessImg
        bBusinessImgView = (ImageView)findViewById(R.id.perfect_businessImg);
    }
    //加载验证
    private void addValidation(){
        // Five fields are validated with the commit button attached; address and description are
        // not included, so they may be submitted empty.
        beditTextValidator=new  EditTextValidator(this).setButton(bbtnCommit)
                .add(new ValidationModel(btxtNickname,new CommitValidation(),1))
                .add(new ValidationModel(btxtCompanyname,new CommitValidation(),1))
                .add(new ValidationModel(btxtPhone,new CommitValidation(),4))
                .add(new ValidationModel(btxtBusinessemial,new CommitValidation(),3))
                .add(new ValidationModel(btxtLegalername,new CommitValidation(),1))
                .execute();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            //企业选择图片
            case R.id.perfect_btnbusiness:
                // Opening the chooser sets the camera request code to 31, which onActivityResult
                // matches to place the picture in the business image view.
                selectedUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),"businessImg.jpg"));
                imageType=31;
                imagepath=ImageInfo.businessImg;
                imgDialog.show();
                break;
            case R.id.perfect_bbtnCommit:
                commitPerfoect();
                break;
            case R.id.photo_openPhones:
                isCamera=false;
                // Gallery pick uses request code 8. The dialog stays open here and is dismissed
                // only after a result arrives.
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 8);
                break;
            case R.id.photo_openCamera:
                isCamera=true;
                // The camera path closes the dialog first and uses imageType as the request code,
                // so the result can be routed by its code.
                imgDialog.dismiss();
                Intent intentCamera = new Intent();
                intentCamera.setClass(this, SysCameraActivity.class);
                startActivityForResult(intentCamera, imageType);
                break;
            case R.id.photo_cancel:
                imgDialog.dismiss();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result intent closes the chooser without changing the image. resultCode is not
        // checked, so any non-null intent is processed.
        if (data != null) {
            if(isCamera){

                // The camera result is not taken from the intent; the picture is read as base64
                // from local storage, and an empty string leaves the image unchanged.
                String basestr=spUtil.getImageBitmap();
                if(!basestr.isEmpty()){
                    Bitmap bitmap= ImageUtils.base64ToBitmap(basestr);
                    switch (requestCode){
                        case 31:
                            setImageBitmap(bBusinessImgView, bitmap);
                            break;
                        default:
                            break;
                    }
                }
            }else{
                // The gallery branch ignores requestCode; the picked URI is resolved to a file
                // path, and only a successful decode replaces the image and closes the dialog.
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
        } else {
            imgDialog.dismiss();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private Bitmap decodeBitmap(String path) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // First pass reads only the image dimensions into outWidth and outHeight; no pixels are
        // decoded, so the returned bitmap is not used.
        op.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(path, op);
        // The ratios are rounded up. Example: a 1000x700 image gives wRatio 3 and hRatio 4, so
        // inSampleSize is 4 and the result is about 250x175. Subsampling applies only when both
        // ratios exceed 1; otherwise the image decodes at full size.
        int wRatio = (int) Math.ceil(op.outWidth / 360.0);
        int hRatio = (int) Math.ceil(op.outHeight / 230.0);
        if (wRatio > 1 && hRatio > 1) {
            if (wRatio > hRatio) {
                op.inSampleSize = wRatio;
            } else {
                op.inSampleSize = hRatio;
            }
        }
        // The second pass decodes pixels using the inSampleSize chosen above, or the default when
        // it was not set.
        op.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(path, op);
        return bmp;
    }

    //获取行业信息
    private void getCategory(){
        try {
            // Posts an empty body; the category list arrives in the response and is handled by
            // initSpinnear.
            OkHttpClientManager.postAsyn("sys/getBusinesscategorylist", "", new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showLong(UpgradeToBusinessActivity.this, "错误信息：" + e.getMessage());
                }

                @Override
                public void onResponse(String result) {
                    initSpinnear(result);
                }
            });

        }catch (Exception e){
            e.printStackTrace();
            T.showLong(this,"提示信息："+e.getMessage());
        }
    }

    private void initSpinnear(String result){
        try {
            JSONObject json=new JSONObject(result);
            int status=json.getInt("status");
            if(status==0){
                JSONArray dataJSON=json.getJSONArray("data");
                // Clearing before refilling keeps repeated responses from duplicating categories.
                categoryModelList.clear();
                for(int i=0;i<dataJSON.length();i++){
                    // Each JSON object in "data" is mapped to a CategoryModel in array order, so
                    // list order matches the spinner order.
                    CategoryModel categoryModel= (CategoryModel) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i),CategoryModel.class);
                    categoryModelList.add(categoryModel);
                }
                if(categoryModelList!=null){
                    initCategory();
                }

            }else {
                T.showShort(this, json.getString("message"));
            }

        }catch (Exception e){
            e.printStackTrace();
            T.showShort(this,"参数错误");
        }
    }

    private void initCategory(){
        mCommonAdapter=new CommonAdapter<CategoryModel> (this,categoryModelList,R.layout.item_spinner_layout){

            @Override
            public void convert(ViewHolder helper, CategoryModel item) {
                helper.setText(R.id.item_name, item.getName());
            }
        };
        spCompanytype.setAdapter(mCommonAdapter);

        spCompanytype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner position i indexes categoryModelList because the adapter wraps that same
                // list; the id stays 0 until an item is selected.
                selectedCategoryId=categoryModelList.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    private  void commitPerfoect(){
        Gson gson=new Gson();
        //企业
        if(beditTextValidator.validate()){
            // Both an image and a category id above 0 are required; when both are missing, the
            // category prompt is shown first.
            if(bBusinessBmp!=null&&selectedCategoryId>0) {
                PerfectBusinessModel business = new PerfectBusinessModel();
                // The user type is fixed at 1, and the company and user ids are parsed as integers
                // from their stored string values.
                business.setUsertype(1);
                business.setCompanyid(Integer.parseInt(spUtil.getComapnyId()));
                business.setId(Integer.parseInt(spUtil.getUserID()));
                business.setName(btxtCompanyname.getText().toString());
                business.setNickname(btxtNickname.getText().toString());
                business.setBusphone(btxtPhone.getText().toString());
                business.setLegalname(btxtLegalername.getText().toString());
                // The image is sent inline as a base64 string inside the JSON body.
                business.setBusinessimg(ImageUtils.bitmapToBase64(bBusinessBmp));
                business.setCategoryid(selectedCategoryId);
                business.setBusaddress(btxtAddress.getText().toString());
                business.setBusintro(btxtBusinessdesc.getText().toString());
                business.setEmail(btxtBusinessemial.getText().toString());
                String json = gson.toJson(business);
                try {
                    // Gson serializes the whole model, so the request body's keys follow
                    // PerfectBusinessModel's field names.
                    OkHttpClientManager.postAsyn("customer/changeUsertype", json, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            T.showShort(UpgradeToBusinessActivity.this, "提示信息：" + e.getMessage());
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
            }else{
                if(selectedCategoryId<=0){
                    T.showShort(this, "请选择所属行业");
                }else{
                    T.showShort(this,"请上传附件信息");
                }
            }
        }
    }

    private void mealResult(String result){
        try{
            JSONObject json=new JSONObject(result);
            int status=json.getInt("status");
            if(status==0){
                T.showShort(this,"信息提交成功");
                finish();
                // finish() does not stop this method, so the stored user grade is still set to 3
                // after the screen is asked to close.
                spUtil.setUserGrade(3);
            }else{
                T.showShort(this,"提示信息："+json.getString("message"));
            }

        }catch (Exception e){
            e.printStackTrace();
            T.showShort(this,"提示信息："+e.getMessage());
        }
    }
    private void initCameraDialog() {
        // Builds the photo chooser once; its three buttons use this activity as their click
        // listener, so onClick handles them by view id.
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
                null);
        imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        imgDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = imgDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the screen height and width to MATCH_PARENT places the dialog at the bottom
        // across the full width.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
        openPhones.setOnClickListener(this);
        Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
        openCamera.setOnClickListener(this);
        Button cancel = (Button) view.findViewById(R.id.photo_cancel);
        cancel.setOnClickListener(this);
        // Applies the position and size attributes to the dialog window before it is first shown.
        imgDialog.onWindowAttributesChanged(wl);
        imgDialog.setCanceledOnTouchOutside(true);

    }
    //保存并显示选中的图片
    private void setImageBitmap(ImageView imgView,Bitmap bitmap){
        // Keeps the shown picture and the upload source the same by storing it in bBusinessBmp.
        bBusinessBmp=bitmap;
        imgView.setImageBitmap(bitmap);
    }

    private  void deleteImgCache(String tempFlag,Intent data,ImageView imgView,String fileName){

        // A temporary file at ImageInfo.sdPath plus tempFlag is deleted on a background thread if
        // it exists.
        File tempFile = new File(ImageInfo.sdPath+tempFlag);
        if (tempFile.exists()) {
            new Thread(){
                @Override
                public void run() {
                    tempFile.delete();
                }
            }.start();

        }
        if (data != null) {
            Bundle extras = data.getExtras();
            if(extras != null){
                // Reads the bitmap from the "data" extra of the result, shows it and stores it as
                // the image to upload.
                Bitmap photo = extras.getParcelable("data");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                bBusinessBmp=photo;
                imgView.setImageBitmap(photo);

                try {
                    // Saves the same bitmap as PNG at ImageInfo.ImgPath plus fileName, creating
                    // the file when absent; IO errors are only logged.
                    File f = new File(ImageInfo.ImgPath + fileName);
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

        // The chooser is dismissed whether or not a bitmap was found.
        imgDialog.dismiss();
    }
}
