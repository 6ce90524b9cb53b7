/*
 * Collects a vehicle listing from a form and posts it as JSON to the online release endpoint.
 * onCreate reads the channel passed by the caller, wires the views, sets up the photo grid and
 * attaches the validator. Photos come back through onActivityResult into imageItem, whose first
 * entry is always the add-image placeholder, and commitReleaseInfo Base64-encodes the rest. Area,
 * colour and date selections are kept in spUtil, spinner tags and TextViews, and are read back at
 * submit time. On a zero status from the server, mealResult can open ReleaseActivity with a
 * pre-filled title and content before this screen finishes.
 */
package com.selsarel.dmapp.activity.release.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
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
import com.selsarel.dmapp.db.bean.BrandModel;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.bean.Dictionary;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline;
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
import com.selsarel.dmapp.view.msgdialog.SortListDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick switch handles the form fields, the submit button
 * and the three buttons inside the photo-chooser dialog.
 */
public class CheliangActivity extends Activity implements android.view.View.OnClickListener{
    private TopBarView topBar;
    private CommonAdapter<Dictionary> mCommonAdapter;
    private TextView txtArea,txtLicense,txtDesc,txtBrand;
    private GridView gridViewImage;
    private SimpleAdapter imageAdapter;
    private Bitmap bmp;
    private ArrayList<HashMap<String, Object>> imageItem;
    private Dialog imgDialog;
    private boolean isCamera;
    private EditText txtTitle,txtPrice,txtPerson,txtPhone,txtRunmileage;
    private Spinner spColor;
    private CheckBox cbUnderline;
    private Button btnCommit;
    private RadioButton rbtnPerson;
    private CommonAdapter<BrandModel> brandModelCommonAdapter;
    private SortListDialog sortListDialog;
    private AreaDialog areaDialog;
    private DBhelper dBhelper;
    private PosDialog dialog;
    private EditTextValidator editTextValidator;

    /**
     * Shared local storage: it supplies the default contact name, phone and selected area, and
     * receives the area the user picks so that submission reads the same values.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    /**
     * Channel passed in by the caller; its root id, id and name go into the submitted model and
     * the root id is forwarded to ReleaseActivity.
     */
    private Channel _channelParam=null;

    /**
     * Must run after initView, because it binds to btnCommit and the title, person and phone
     * fields that initView looks up; commitReleaseInfo later asks it to validate before sending.
     */
    private void addValidator(){
        editTextValidator=new EditTextValidator(this)
                .setButton(btnCommit)
                .add(new ValidationModel(txtTitle, new CommitValidation(), 2, 8, "标题"))
                .add(new ValidationModel(txtPerson, new CommitValidation(), 1))
                .add(new ValidationModel(txtPhone, new CommitValidation(), 4))
                .execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, which is why these two
        // calls come in this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.release_online_cheliang);
        // Reads the channel first so that it is already set before the user can submit.
        getIntentFromParent();
        initView();
        initUploadImage();
        addValidator();
    }

    private void getIntentFromParent(){
        Intent intent = this.getIntent();
        if (intent != null) {
            _channelParam = (Channel)intent.getSerializableExtra("ChannelModel");
        }
    }

    private void initView(){
        dBhelper = new DBhelper(this);
        topBar = (TopBarView)findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(getResources().getString(R.string.online_cheliang_page_title));
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abReleaseInfo();
            }
        });

        //初始化车牌日期
        txtLicense = (TextView)findViewById(R.id.cheliang_txtLicense);
        txtLicense.setOnClickListener(this);

        txtDesc = (TextView)findViewById(R.id.cheliang_txtDesc);
        txtDesc.setOnClickListener(this);

        txtArea = (TextView)findViewById(R.id.cheliang_txtArea);
        txtArea.setOnClickListener(this);

        // Pre-fills the area with the last saved selection; when nothing was saved the layout's
        // default text stays.
        if(!spUtil.getSelectedAreaName().isEmpty())
        {
            txtArea.setText(spUtil.getSelectedAreaName());
        }

        txtTitle = (EditText)findViewById(R.id.cheliang_txtTitle);
        txtPrice = (EditText)findViewById(R.id.cheliang_txtPrice);
        txtPerson = (EditText)findViewById(R.id.cheliang_txtPerson);
        txtPhone = (EditText)findViewById(R.id.cheliang_txtPhone);
        // Uses the real name when one is stored and falls back to the user name when it is empty.
        txtPerson.setText(spUtil.getRealName().isEmpty()?spUtil.getUserName():spUtil.getRealName());
        txtPhone.setText(spUtil.getUserPhone());
        txtRunmileage = (EditText)findViewById(R.id.cheliang_txtRunmileage);
        cbUnderline = (CheckBox)findViewById(R.id.cheliang_cbUnderline);
        btnCommit = (Button)findViewById(R.id.cheliang_btnCommit);
        btnCommit.setOnClickListener(this);
        rbtnPerson = (RadioButton)findViewById(R.id.cheliang_rbtnPersonal);

        spColor = (Spinner)findViewById(R.id.cheliang_spColor);
        // Fills the colour spinner from dictionary entries of type 6; the selected name ends up in
        // the spinner's tag.
        initSpinnear(6,spColor);

        txtBrand = (TextView)findViewById(R.id.cheliang_txtBrand);
        txtBrand.setOnClickListener(this);
    }

    /**
     * Builds the photo-source chooser once; the grid's placeholder shows it, and onClick and
     * onActivityResult dismiss it.
     */
    private void initCameraDialog(){
        //初始化照相对话框
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        imgDialog = new Dialog(this,R.style.transparentFrameWindowStyle);
        imgDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = imgDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // With x at 0 and y at the full display height, the dialog window is pushed to the bottom
        // edge, and it spans the full width.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
        openPhones.setOnClickListener(this);
        Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
        openCamera.setOnClickListener(this);
        Button cancel = (Button) view.findViewById(R.id.photo_cancel);
        cancel.setOnClickListener(this);
        // The edited attributes only reach the dialog window through this call.
        imgDialog.onWindowAttributesChanged(wl);
        imgDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Index 0 of imageItem is the add-image icon, and real photos follow from index 1; the grid
     * click handler and commitReleaseInfo both rely on that layout.
     */
    private void initUploadImage(){
        //初始化照相对话框
        initCameraDialog();

        //初始化九天格
        gridViewImage = (GridView) findViewById(R.id.cheliang_gridImage);

        bmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_addimage);

        imageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(_itemImage, bmp);

        this.imageItem.add(map);

        imageAdapter = new SimpleAdapter(this, this.imageItem,
                R.layout.item_addimage, new String[] { _itemImage },
                new int[] { R.id.addimage_itemsrc });
        // SimpleAdapter's own binding does not take a Bitmap, so this binder sets it directly and
        // returns false for any other data so the default binding applies.
        imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView iv = (ImageView) view;
                    iv.setImageBitmap((Bitmap) data);
                    return true;
                } else
                    return false;
            }
        });
        gridViewImage.setAdapter(imageAdapter);

        gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,
                                    final View v, final int position, long id) {

                // Eight entries means the placeholder plus seven photos, so a tap on the
                // placeholder is refused; below that it opens the chooser, and tapping any photo
                // offers to delete it.
                if (imageItem.size() == 8 && position == 0) { // 第一张为默认图片
                    T.showShort(CheliangActivity.this, "最多上传7张照片！");
                } else if (position == 0) { // 点击图片位置为+ 0对应0张图片
                    imgDialog.show();
                } else {
                    showOperateDialog(position);
                }
            }
        });
    }

    /**
     * 添加对应的图片到列表中
     * @param bitMap
     */
    private void addImageToList(Bitmap bitMap){
        // Shared by the camera path; it also closes the chooser dialog and refreshes the grid so
        // the new photo appears after the placeholder.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(_itemImage, bitMap);

        imageItem.add(map);
        imgDialog.dismiss();
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Decodes in two passes: the first only reads the size, and the second decodes using a sample
     * size computed from a 360 by 230 target.
     */
    private Bitmap decodeBitmap(String path){
        BitmapFactory.Options op = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels; the flag is cleared again so the second call returns a real bitmap.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op);
        op.inJustDecodeBounds = false;
        float screenWidth = 360f;
        float screenHeigth = 230f;
        int w = op.outWidth;
        int h = op.outHeight ;
        // Example: a 2000 by 500 image gives wRatio ceil(5.56) = 6 and hRatio ceil(2.17) = 3, so
        // inSampleSize becomes 6; a 3000 by 200 image has hRatio 1 and is decoded at full size.
        int wRatio = (int) Math.ceil(w / screenWidth);
        int hRatio = (int) Math.ceil(h / screenHeigth);

        //如果都大于限制大小
        if (wRatio > 1 && hRatio > 1) {
            //如果宽度大的话根据宽度固定大小缩放
            if (wRatio > hRatio) {
                op.inSampleSize = wRatio;
            } else {
                op.inSampleSize = hRatio;
            }
        }

        return BitmapFactory.decodeFile(path, op);
    }

    /**
     * Key under which each grid entry stores its Bitmap; the adapter binds by it and
     * commitReleaseInfo reads by it.
     */
    private String _itemImage = "itemImage";

    /**
     * Position comes from the grid, so it matches the index in imageItem, placeholder included;
     * position 0 never gets here.
     */
    protected void showOperateDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除图片吗？");
        builder.setTitle("询问");
        builder.setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Removing by grid position keeps the list and the display in step, because the
                // adapter shows imageItem in order.
                imageItem.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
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
            case R.id.photo_openPhones:
                // Both photo sources use request code 8, so this flag is what tells
                // onActivityResult how to read the result.
                isCamera = false;
                Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The chooser stays open here; it is dismissed once the result comes back.
                startActivityForResult(intent, 8);
                break;
            case R.id.photo_openCamera:
                isCamera = true;
                imgDialog.dismiss();
                Intent intent2 = new Intent();
                intent2.setClass(this, SysCameraActivity.class);
                startActivityForResult(intent2, 8);
                break;
            case R.id.photo_cancel:
                imgDialog.dismiss();
                break;
            case R.id.cheliang_txtArea:
                showSelectarea();
                break;
            case R.id.cheliang_txtBrand:
                showSelectBrandDialog();
                break;
            case R.id.cheliang_txtLicense:
                // Managed dialog id 111; onCreateDialog builds the date picker for it.
                showDialog(111);
                break;
            case R.id.cheliang_txtDesc:
                goToPageSpeech();
                break;
            case R.id.cheliang_btnCommit:
                commitReleaseInfo();
                break;
            default:
                break;
        }
    }

    /**
     * resultCode is not checked; each branch acts only on whether the returned Intent is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 2 comes from goToPageSpeech and carries the text under the key that page was
            // given.
            case 2:
                if (data != null) {
                    String desc = data.getStringExtra("YuyinDescription_Out");
                    txtDesc.setText(desc);
                }
                break;
            // A null Intent for request 8 only closes the chooser, and no photo is added.
            case 8:
                if (data != null)
                    if (isCamera) {
                        // The camera result is not read from the Intent; the image is taken as a
                        // Base64 string from local storage and skipped when that string is empty.
                        String basestr = spUtil.getImageBitmap();
                        if (!basestr.isEmpty()) {
                            Bitmap bitmap =ImageUtils.base64ToBitmap(basestr);
                            addImageToList(bitmap);
                        }
                    } else {
                        // Resolves the picked URI to a file path, then decodes it downscaled; an
                        // empty path or a failed decode adds nothing.
                        Uri uri = data.getData();
                        String pathImage = UriToPath.getImageAbsolutePath(this, uri);
                        if (!TextUtils.isEmpty(pathImage)) {
                            Bitmap addbmp = decodeBitmap(pathImage);
                            if (addbmp != null) {
                                // Same steps as addImageToList, with the key written out
                                // literally; it equals _itemImage.
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("itemImage", addbmp);
                                imageItem.add(map);
                                imgDialog.dismiss();
                                imageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                else
                    imgDialog.dismiss();
                break;
        }
        // The superclass is called after the request-specific handling for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The back key is consumed, so leaving always goes through the abandon confirmation.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            abReleaseInfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Calendar calendar;
    /**
     * DatePicker months are zero-based, hence the +1: a monthOfYear of 0 shows as month 1, and the
     * chosen date is kept as formatted text in txtLicense.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener()
    {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear,int dayOfMonth)
        {
            txtLicense.setText(year+"年"+(monthOfYear+1)+"月"+dayOfMonth+"日");
        }
    };

    @Override
    protected Dialog onCreateDialog(int id)
    {
        switch (id)
        {
            // Opens on today's date; because showDialog reuses a managed dialog, this runs only
            // the first time id 111 is shown.
            case 111:
                calendar = Calendar.getInstance();
                // Calendar.DATE is the day of the month, which is the value the picker expects.
                return new DatePickerDialog(this, dateSetListener,calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
        }
        return null;
    }

    /**
     * Brand variant that fills the spinner from the brand table and stores the selected brand's id
     * and name as tags, in the same way as the dictionary variant below.
     */
    private void initSpinnear(Spinner spinner)
    {
        final List<BrandModel> dics = dBhelper.getBrandList();

        brandModelCommonAdapter = new CommonAdapter<BrandModel>(this ,dics,R.layout.item_spinner_layout)
        {
            @Override
            public void convert(ViewHolder helper, BrandModel item)
            {
                helper.setText(R.id.item_name,item.getName());
            }
        };
        spinner.setAdapter(brandModelCommonAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view,final int position, long id) {
                spinner.setTag(R.id.tag_selectedid,dics.get(position).getId());
                spinner.setTag(R.id.tag_selectedname,dics.get(position).getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Loads dictionary entries of the given type and shows each entry's value_py field.
     */
    private void initSpinnear(int type,Spinner spinner)
    {
        final List<Dictionary> dics = dBhelper.getDictionary(type);

        mCommonAdapter = new CommonAdapter<Dictionary>(this ,dics,R.layout.item_spinner_layout)
        {
            @Override
            public void convert(ViewHolder helper, Dictionary item)
            {
                helper.setText(R.id.item_name,item.getValue_py());
            }
        };
        spinner.setAdapter(mCommonAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(final AdapterView<?> parent, View view,final int position, long id) {
                // The id and name of the choice are kept on the spinner itself; commitReleaseInfo
                // and mealResult read the name tag with getTag.
                spinner.setTag(R.id.tag_selectedid,dics.get(position).getId());
                spinner.setTag(R.id.tag_selectedname,dics.get(position).getValue_py());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void goToPageSpeech()
    {
        // Cleared here so that a flag left from an earlier camera pick is not set while another
        // result is pending.
        isCamera = false;
        Intent intent = new Intent();
        intent.setClass(this,SpeechLatActivity.class);
        intent.putExtra("YuyinContent_In",txtDesc.getText().toString());
        startActivityForResult(intent, 2);
    }

    /**
     * Starts from the children of the stored city code, showing province and city names as
     * context; with no children it falls back to type 2 areas with islast false and blank names.
     */
    private void showSelectarea()
    {
        ArrayList<AreaModle> areas = null;
        String provincename = "";
        String cityname = "";
        boolean islast = true;
        areas = (ArrayList)dBhelper.getAreasByParentcode(spUtil.getCityCode());
        if (areas == null||areas.size()==0)
        {
            areas = (ArrayList)dBhelper.getAreasByType(2);
            islast = false;
        }
        else
        {
            provincename = dBhelper.getAreaNameByCode(spUtil.getProvinceCode());
            cityname = dBhelper.getAreaNameByCode(spUtil.getCityCode());
        }
        areaDialog = new AreaDialog(this, areas, islast, provincename, cityname);
        areaDialog.show();
        // The listener is set after show(); the dialog's item callback drives drill-down through
        // mealareaSelected.
        areaDialog.setOnColumnClickListenrt(new AreaDialog.CallBack()
        {
            @Override
            public void ItemClick(ArrayList<AreaModle> list, int position) {
                if (list.get(position) != null) {
                    mealareaSelected(list, position);
                }
            }
        });
    }

    /**
     * A type 4 area ends the selection; any other type loads that area's children into the same
     * dialog under its name.
     */
    private void mealareaSelected(ArrayList<AreaModle> areas,int position)
    {
        if (areas.get(position).getType() == 4)
        {
            areaDialog.dismiss();
            AreaModle area = areas.get(position);
            // The full display name and the code are both saved to spUtil, because submission
            // reads the area code and name from there rather than from txtArea.
            String selctedarea = dBhelper.getSelecteAareaname(area.getCode());
            spUtil.setSelectedAreaName(selctedarea);
            spUtil.setSelectedAreaCode(area.getCode());
            txtArea.setText(selctedarea);
        }
        else
        {
            String parentCode = areas.get(position).getCode();
            ArrayList<AreaModle> list = (ArrayList)dBhelper.getAreasByParentcode(parentCode);
            areaDialog.notifyView(list, areas.get(position).getName());
        }
    }

    /**
     * Only the brand name comes back; it is placed in txtBrand, which is what commitReleaseInfo
     * sends.
     */
    private void showSelectBrandDialog() {
        sortListDialog = new SortListDialog(this);
        sortListDialog.show();
        sortListDialog.setOnColumnClickListenrt(new SortListDialog.CallBack()
        {
            @Override
            public void ButtonClick(String brandname) {
                txtBrand.setText(brandname);
                sortListDialog.dismiss();
            }
        });
    }

    /**
     * Used by both the top-bar back arrow and the hardware back key; only the confirm button
     * finishes the activity.
     */
    private void abReleaseInfo() {
        dialog = new PosDialog(this, "提示", "是否放弃发布信息？",
                "确定", "取消",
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

    /**
     * Builds the model, serialises it with Gson and posts it asynchronously; the button stays
     * disabled until an error or a rejected response turns it back on.
     */
    private void commitReleaseInfo(){
        Object data;
        Bitmap bitmap;
        String firstimage = "";
        ArrayList<String> imagelist = new ArrayList<>();
        // Index 0 is the placeholder, so encoding starts at 1; with four entries, index 1 becomes
        // firstimage and indexes 2 and 3 go to imagelist.
        if (imageItem.size()>1){
            // Images are encoded before validation, so this work is done even when validate() then
            // fails.
            for (int i=1;i<imageItem.size();i++){
                data = imageItem.get(i).get(_itemImage);
                bitmap = (Bitmap) data;
                if (i==1){
                    firstimage =ImageUtils.bitmapToBase64(bitmap);
                }
                else {
                    imagelist.add(ImageUtils.bitmapToBase64(bitmap));
                }
            }
        }

        if (editTextValidator.validate()) {
            try {
                // Disabled before the request so repeated taps cannot send duplicates; every
                // failure path below re-enables it.
                btnCommit.setEnabled(false);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                String dateString = formatter.format(curDate);
                Gson gson = new Gson();
                CheliangModelOnline model = new CheliangModelOnline();
                model.setLayoutkey(30);
                model.setCompanyid(spUtil.getSelctedCompanyID());
                model.setCompanyname(spUtil.getSelctedCompanyName());
                model.setAreacode(spUtil.getSelectedAreaCode());
                model.setAreaname(spUtil.getSelectedAreaName());
                // The user id is stored as a string and parsed here; a value that is not a number
                // throws into the catch below.
                model.setUserid(Integer.parseInt(MyApplication.getInstance().getSpUtil().getUserID()));

                // Root id, id and name come from the channel received in getIntentFromParent.
                model.setRootid(_channelParam.getRootid());
                model.setParentids("");
                model.setChannelid(_channelParam.getId());
                model.setChannelname(_channelParam.getName());
                model.setReleasetime(dateString);
                model.setTitle(txtTitle.getText().toString());
                model.setDesc(txtDesc.getText().toString());

                model.setBrand(txtBrand.getText().toString());
                // The colour name comes from the spinner tag, which only the selection listener
                // sets; if the tag is missing, toString throws and the catch reports the error.
                model.setColor(spColor.getTag(R.id.tag_selectedname).toString());
                model.setLicensedate(txtLicense.getText().toString());
                model.setRunmileage(txtRunmileage.getText().toString());

                // An empty or non-numeric price makes parseDouble throw, which ends up in the
                // catch with the button re-enabled.
                model.setPrice(Double.parseDouble(txtPrice.getText().toString()));
                model.setPersonname(txtPerson.getText().toString());
                model.setPersonphone(txtPhone.getText().toString());
                // The checked radio button maps to 0 and anything else to 1.
                model.setUsertype(rbtnPerson.isChecked()?0:1);

                model.setFirstimage(firstimage);
                model.setImagesList(imagelist);

                String json = gson.toJson(model);
                // The callbacks re-enable the button on a transport error and pass any response
                // body to mealResult.
                OkHttpClientManager.postAsyn("release/commitReleaseonline", json, new OkHttpClientManager.ResultCallback<String>()
                {
                    @Override
                    public void onError(Request request, Exception e)
                    {
                        T.showShort(CheliangActivity.this, "请求出错：" + e.getMessage());
                        btnCommit.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String result)
                    {
                        mealResult(result);
                    }
                });
            } catch (Exception e) {
                // Catches exceptions thrown while the model is built, so a bad field shows a
                // message and the form can be submitted again.
                e.printStackTrace();
                T.showShort(CheliangActivity.this, "请求出错：" + e.getMessage());
                btnCommit.setEnabled(true);
            }
        }
    }
    /**
     * Expects a JSON object with an integer status: 0 is success and anything else shows the
     * server's message field; unparsable JSON or missing keys land in the catch.
     */
    private void mealResult(String result){
        String message = "";
        try{
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status==0){
                message = "发布成功";
                T.showShort(CheliangActivity.this,message);
                // When the checkbox is ticked, a title and content are built from the colour tag,
                // brand, price, plate date, mileage, description and phone, then passed on with
                // the channel root id.
                if (cbUnderline.isChecked()){

                    Intent intent = new Intent();

                    String titleParam="转让"+spColor.getTag(R.id.tag_selectedname).toString()+
                            txtBrand.getText().toString()+txtPrice.getText().toString()+"万元";

                    String contentParam="上牌时间"+txtLicense.getText().toString()+
                            "，行驶里程"+txtRunmileage.getText().toString()+"万公里以内，"+
                            txtDesc.getText().toString()+"。"+txtPhone.getText().toString();

                    intent.putExtra("TitleParam",titleParam);
                    intent.putExtra("ContentParam",contentParam);
                    intent.putExtra("RootIdParam",_channelParam.getRootid()+"");
                    intent.setClass(this,ReleaseActivity.class);
                    startActivity(intent);
                }
                // On success the activity always finishes, whether or not ReleaseActivity was
                // started.
                finish();
            }
            else {
                // A non-zero status leaves the screen open with the form intact and the button
                // re-enabled so the user can retry.
                message = json.getString("message");
                T.showShort(CheliangActivity.this,message);
                btnCommit.setEnabled(true);
            }
        }
        catch(Exception e){
            // Parse errors also re-enable the button, so a malformed reply does not block further
            // submissions.
            e.printStackTrace();
            btnCommit.setEnabled(true);
            T.showShort(CheliangActivity.this,"参数错误"+e.getMessage());
        }
    }
}
