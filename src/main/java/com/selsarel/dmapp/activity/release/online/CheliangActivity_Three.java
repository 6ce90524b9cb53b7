/*
 * Collects a dealer's car listing (title, spoken or typed description, area, brand, sub-channel
 * type, price, contact details and up to seven photos) and posts it as JSON to the server.
 * onCreate reads the Channel extra, builds the views, the photo grid and the validator. Clicks go
 * through onClick, and results from the speech page (request 2) and the photo chooser (request 8)
 * come back through onActivityResult. The shared imageItem list keeps an add-image placeholder at
 * index 0 ahead of the real photos. The area chosen in the dialog is saved in spUtil, which
 * commitReleaseInfo reads when it builds the model; a successful post can also open
 * ReleaseActivity.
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
import com.selsarel.dmapp.db.bean.BrandModel;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.bean.Dictionary;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline_Three;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户在线发布车辆信息（4S店/经销商）
 */
public class CheliangActivity_Three extends Activity implements View.OnClickListener {


    private TopBarView topBar;
    private TextView txtDesc; //语音输入，跳到调用系统的语音输入界面
    private EditText txtTitle;//标题
    private TextView txtArea;//用户选择区域
    private EditText txtPrice;//用户信息-价格
    private EditText txtPerson;//用户信息-联系人
    private EditText txtPhone;//用户信息-联系方式
    private EditText txtQQ;//用户信息-QQ
    private CheckBox cbUnderline;//发布多平台
    private Button btnCommit;//确认提交
    private Spinner spType;//车辆类别
    private Spinner spLevel;//车辆级别
    private TextView txtBrand; //车辆品牌

    private LinearLayout layoutType;

    /**
     * Set just before request 8 is launched so onActivityResult knows whether to read the camera
     * photo from storage or the gallery URI; goToPageSpeech resets it to false.
     */
    private boolean isCamera;//是否是打开摄像头的

    private GridView gridViewImage;

    /**
     * Read from the "ChannelModel" extra; initDetailType and commitReleaseInfo dereference it
     * without a null check, so the page needs this extra to start and to submit.
     */
    private Channel _channelParam = null;

    private SimpleAdapter imageAdapter;
    /**
     * Grid data: entry 0 is always the add-image placeholder and photos follow from index 1, which
     * the click handler, the delete dialog and commitReleaseInfo all rely on.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private Bitmap bmp;
    /**
     * Must equal the literal "itemImage" used in initUploadImage, onActivityResult and the
     * adapter's from-array, or photos would be stored under a key the adapter and the submission
     * never read.
     */
    private String _itemImage = "itemImage";
    private EditTextValidator editTextValidator;//验证类

    private Dialog imgDialog;//点击弹窗
    private CommonAdapter<Channel> channelCommonAdapter;
    private CommonAdapter<Dictionary> mCommonAdapter;
    private CommonAdapter<BrandModel> brandModelCommonAdapter;

    private AreaDialog areaDialog;
    private DBhelper dBhelper;//数据库的访问类
    private SortListDialog sortListDialog;//选择品牌的弹窗
    /**
     * Kept as a field so the dialog's own cancel listener can dismiss it.
     */
    private PosDialog dialog;

    /**
     * Binds the rules to btnCommit and to the title, person and phone fields, so it must run after
     * initView has found those views; the numeric arguments go to ValidationModel as they stand.
     */
    private void addValidator() {
        editTextValidator = new EditTextValidator(this)
                .setButton(btnCommit)
                .add(new ValidationModel(txtTitle, new CommitValidation(), 2, 8, "标题"))
                .add(new ValidationModel(txtPerson, new CommitValidation(), 1))
                .add(new ValidationModel(txtPhone, new CommitValidation(), 4))
                .execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.release_online_cheliang_three);
        // Must come before initView, because initView calls initDetailType, which reads
        // _channelParam.
        getIntentFromParent();
        initView();
        initUploadImage();
        addValidator();
    }

    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    /**
     * Field initializer, so it runs when the activity is constructed, before onCreate, and every
     * method below shares this one storage helper.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    private void initView() {
        dBhelper = new DBhelper(this);
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("4S店/经销商");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              abReleaseInfo();
            }
        });
        txtDesc = (TextView) findViewById(R.id.cheliangthree_txtDesc);
        txtDesc.setOnClickListener(this);

        txtArea = (TextView) findViewById(R.id.cheliangthree_txtArea);
        txtArea.setOnClickListener(this);
        // Pre-fills the area from the last stored selection; commitReleaseInfo sends that same
        // stored code and name, so the label and the submitted area match.
        if (!spUtil.getSelectedAreaName().isEmpty()) {
            txtArea.setText(spUtil.getSelectedAreaName());
        }
        txtTitle = (EditText) findViewById(R.id.cheliangthree_txtTitle);
        txtPrice = (EditText) findViewById(R.id.cheliangthree_txtPrice);
        txtPerson = (EditText) findViewById(R.id.cheliangthree_txtPerson);
        txtPhone = (EditText) findViewById(R.id.cheliangthree_txtPhone);
        //取出当前用户的信息
        txtPerson.setText(spUtil.getRealName().isEmpty() ? spUtil.getUserName() : spUtil.getRealName());
        txtPhone.setText(spUtil.getUserPhone());
        txtQQ = (EditText) findViewById(R.id.cheliangthree_txtQQ);
        cbUnderline = (CheckBox) findViewById(R.id.cheliangthree_cbUnderline);
        btnCommit = (Button) findViewById(R.id.cheliangthree_btnCommit);
        btnCommit.setOnClickListener(this);
        layoutType = (LinearLayout) findViewById(R.id.cheliangthree_layoutType);
        spLevel = (Spinner) findViewById(R.id.cheliangthree_spLevel);

        spType = (Spinner) findViewById(R.id.cheliangthree_spType);
        // layoutType is looked up first because initDetailType hides or shows it.
        initDetailType(spType);
        txtBrand = (TextView) findViewById(R.id.cheliangthree_txtBrand);
        txtBrand.setOnClickListener(this);
    }

    //初始化弹出框的view对象
    private void initCameraDialog() {
        //实例化dialog
        View cameraView = getLayoutInflater().inflate(
                R.layout.photo_choose_dialog, null);
        // Bottom sheet offering gallery, camera or cancel; its buttons are routed to this
        // activity's onClick.
        imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        imgDialog.setContentView(cameraView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = imgDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height pushes the dialog to the bottom edge, and the width
        // below stretches it across the screen; onWindowAttributesChanged then applies these
        // values.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Button openPhones =(Button)cameraView.findViewById(R.id.photo_openPhones);
        openPhones.setOnClickListener(this);
        Button openCamera =(Button)cameraView.findViewById(R.id.photo_openCamera);
        openCamera.setOnClickListener(this);
        Button cancel =(Button)cameraView.findViewById(R.id.photo_cancel);
        cancel.setOnClickListener(this);
        imgDialog.onWindowAttributesChanged(wl);
        // 设置点击外围消失
        imgDialog.setCanceledOnTouchOutside(true);
    }

    private void initUploadImage() {
        //初始化
        initCameraDialog();

        gridViewImage = (GridView) findViewById(R.id.cheliangthree_gridImage);
        // This bitmap becomes the permanent placeholder at index 0 that opens the chooser.
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addimage);
        imageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bmp);
        imageItem.add(map);

        //适配器
        imageAdapter = new SimpleAdapter(this, imageItem,
                R.layout.item_addimage,
                new String[]{"itemImage"},
                new int[]{R.id.addimage_itemsrc});

        //设置显示图片的类
        imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                // Puts Bitmap values into the ImageView directly; returning false for anything
                // else leaves the binding to SimpleAdapter's default.
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView i = (ImageView) view;
                    i.setImageBitmap((Bitmap) data);
                    return true;
                }
                return false;
            }
        });

        gridViewImage.setAdapter(imageAdapter);
        gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A size of 8 means the placeholder plus 7 photos, so tapping the placeholder then
                // only shows a limit message. Any other tap on the placeholder opens the chooser,
                // and a tap on a photo asks whether to delete it.
                if (imageItem.size() == 8 && position == 0) {
                    T.showShort(CheliangActivity_Three.this, "最多上传7张照片！");
                } else if (position == 0) {
                    imgDialog.show();
                } else {
                    showOperateDialog(position);
                }
            }
        });
    }

    //将图片添加到list列表中去
    private void addImageToList(Bitmap bitMap) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(_itemImage, bitMap);
        imageItem.add(map);
        imgDialog.dismiss();
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 对图片进行压缩
     *
     * @param path 图片路径
     * @return Bitmap
     */
    private Bitmap decodeBitmap(String path) {
        // Downsamples a gallery image so it fits roughly in 360x230. A 1920x1080 image gives
        // wRatio ceil(5.33)=6 and hRatio ceil(4.70)=5, so inSampleSize becomes 6, the larger
        // ratio. A 400x200 image gives 2 and 1 and is decoded at full size, because both ratios
        // must exceed 1. BitmapFactory may round inSampleSize down to a power of two, and the
        // method returns null if decoding fails.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;//设置只读取 图片尺寸信息而不解码
        // In bounds-only mode this returns null and only fills op.outWidth and op.outHeight.
        Bitmap bmp = BitmapFactory.decodeFile(path, op); // 获取尺寸信息
        //获取比例大小
        int wRatio = (int) Math.ceil(op.outWidth / 360.0);
        int hRatio = (int) Math.ceil(op.outHeight / 230.0);
        //如果超出指定大小，则缩小相应的比例
        if (wRatio > 1 && hRatio > 1) {
            if (wRatio > hRatio) {
                op.inSampleSize = wRatio;
            } else {
                op.inSampleSize = hRatio;
            }
        }
        op.inJustDecodeBounds = false;//设置为解码
        bmp = BitmapFactory.decodeFile(path, op);

        return bmp;
    }

    //根据用户点击不同的显示不同的操作选项
    protected void showOperateDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除图片吗？");
        builder.setTitle("询问");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // position is always at least 1 here, because position 0 never opens this dialog,
                // so the placeholder is never removed.
                imageItem.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.photo_openPhones:
                isCamera = false;
                //打开手机
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The chooser stays open here; onActivityResult dismisses it whether or not a
                // photo comes back.
                startActivityForResult(intent, 8);
                break;
            case R.id.photo_openCamera:
                //打开相机
                isCamera = true;
                imgDialog.dismiss();
                Intent intentCamera = new Intent();
                intentCamera.setClass(this, SysCameraActivity.class);
                // Gallery and camera share request code 8, and only isCamera tells their results
                // apart.
                startActivityForResult(intentCamera, 8);
                break;
            case R.id.photo_cancel:
                imgDialog.dismiss();
                break;
            case R.id.cheliangthree_txtArea:
                showSelectarea();
                break;
            case R.id.cheliangthree_txtBrand:
                showSelectBrandDialog();
                break;
            case R.id.cheliangthree_txtDesc:
                goToPageSpeech();
                break;
            case R.id.cheliangthree_btnCommit:
                commitReleaseInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The speech page's text replaces the description whenever data is returned;
            // resultCode is not checked.
            case 2:
                if (data != null) {
                    String desc = data.getStringExtra("YuyinDescription_Out");
                    txtDesc.setText(desc);
                }
                break;

            case 8: {
                if (data != null) {
                    if (isCamera) {
                        // The camera page passes its photo back as a base64 string in spUtil
                        // rather than in the intent; an empty string adds nothing.
                        String basestr = spUtil.getImageBitmap();
                        if (!basestr.isEmpty()) {
                            Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
                            addImageToList(bitmap);
                        }
                    } else {
                        //选择相册的回调
                        //增加压缩功能
                        Uri uri = data.getData();
                        // The gallery URI is resolved to a file path and decoded through
                        // decodeBitmap; an empty path or a failed decode adds nothing.
                        String pathImage = UriToPath.getImageAbsolutePath(this, uri);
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
                    // No data came back, for example when the pick was cancelled, so only the
                    // chooser is closed.
                    imgDialog.dismiss();
                }
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          // Asks for confirmation before leaving. The key event is consumed so the default
          // handling does not finish the page.
          abReleaseInfo();
          return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initDetailType(final Spinner spinner) {
        // Loads the child channels of the passed channel to fill the type spinner.
        final List<Channel> types = dBhelper.getLastChannel(_channelParam.getId());
        // With no sub-channels no item is selected, and an empty name is sent.
        spinner.setTag(R.id.tag_selectedname, "");
        if (types == null || types.size() < 1) {
            layoutType.setVisibility(View.GONE);
            return;
        }
        layoutType.setVisibility(View.VISIBLE);
        channelCommonAdapter = new CommonAdapter<Channel>(this, types, R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, Channel item) {
                helper.setText(R.id.item_name, item.getName());
            }
        };
        spinner.setAdapter(channelCommonAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // These tags are what commitReleaseInfo reads for the detail type, so the selected
                // name is sent rather than the position.
                spinner.setTag(R.id.tag_selectedid, types.get(i).getId());
                spinner.setTag(R.id.tag_selectedname, types.get(i).getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fills a spinner with brands from the database and uses the same tag scheme as initDetailType
     * to record the selected id and name.
     */
    private void initSpinnear(final Spinner spinner) {
        final List<BrandModel> dics = dBhelper.getBrandList();
        brandModelCommonAdapter = new CommonAdapter<BrandModel>(this, dics, R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, BrandModel item) {
                helper.setText(R.id.item_name, item.getName());
            }
        };
        spinner.setAdapter(brandModelCommonAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spinner.setTag(R.id.tag_selectedid, dics.get(i).getId());
                spinner.setTag(R.id.tag_selectedname, dics.get(i).getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Sends the current description so the speech page can start from it; the result returns as
     * request code 2.
     */
    private void goToPageSpeech() {
        isCamera = false;
        Intent intent = new Intent();
        intent.setClass(this, SpeechLatActivity.class);
        intent.putExtra("YuyinContent_In", txtDesc.getText().toString());
        startActivityForResult(intent, 2);

    }

    /**
     * If the stored city has child areas, the dialog opens at that level with the province and
     * city names shown. Otherwise it starts from the full list of type 2 areas, and islast is
     * false.
     */
    private void showSelectarea() {
        boolean islast = true;
        String provincename = "";
        String cityname = "";
        ArrayList<AreaModle> areas = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(spUtil.getCityCode());
        // 当前城市下没有区域时，显示全部的区域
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
            public void ItemClick(ArrayList<AreaModle> list, final int position) {
                if (list.get(position) != null) {
                    mealareaSelected(list, position);
                }
            }
        });
    }

    /**
     * A type 4 item ends the drill-down: its full name and code are saved to spUtil, shown in
     * txtArea and later sent on commit. Any other type loads that item's children and refreshes
     * the dialog under the item's name.
     */
    private void mealareaSelected(ArrayList<AreaModle> areas, int position) {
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
     * The dialog returns only a brand name, which is shown in txtBrand and sent as the brand text.
     */
    private void showSelectBrandDialog() {
        sortListDialog = new SortListDialog(this);
        sortListDialog.show();
        sortListDialog.setOnColumnClickListenrt(new SortListDialog.CallBack() {
            @Override
            public void ButtonClick(String brandname) {
                txtBrand.setText(brandname);
                sortListDialog.dismiss();
            }
        });
    }

    /**
     * Shared by the top-bar back icon and the hardware back key; confirming finishes the page and
     * discards the input.
     */
    private void abReleaseInfo() {
        dialog = new PosDialog(CheliangActivity_Three.this, "提示", "是否放弃发布信息？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Photos are encoded before validation, so this work happens even when validation then fails.
     * With three photos imageItem has size 4: index 1 becomes firstimage and indexes 2 and 3 go
     * into imagelist. With no photos, firstimage stays "" and the list is empty.
     */
    private void commitReleaseInfo() {
        //判断图片
        String firstimage = "";
        ArrayList<String> imagelist = new ArrayList<>();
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
        //验证输入
        if (editTextValidator.validate()) {
            try {
                // Disabled to stop repeated submissions while the request runs; every error path
                // below enables it again, and on success the page finishes.
                btnCommit.setEnabled(false);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                String dateString = formatter.format(curDate);

                Gson gson = new Gson();
                CheliangModelOnline_Three model = new CheliangModelOnline_Three();
                model.setLayoutkey(33);
                model.setCompanyid(spUtil.getSelctedCompanyID());
                model.setCompanyname(spUtil.getSelctedCompanyName());
                model.setAreacode(spUtil.getSelectedAreaCode());
                model.setAreaname(spUtil.getSelectedAreaName());
                // parseInt and parseDouble throw on a non-numeric user id or an empty or
                // non-numeric price; the catch below then shows the message and enables the button
                // again before anything is sent.
                model.setUserid(Integer.parseInt(MyApplication.getInstance().getSpUtil().getUserID()));
                model.setRootid(_channelParam.getRootid());
                model.setParentids("");
                model.setChannelid(_channelParam.getId());
                model.setChannelname(_channelParam.getName());
                model.setReleasetime(dateString);
                model.setTitle(txtTitle.getText().toString());
                model.setDesc(txtDesc.getText().toString());
                // The tag is "" when the channel has no sub-types, because initDetailType sets
                // that default before returning.
                model.setDetailtype(spType.getTag(R.id.tag_selectedname).toString());
                model.setBrand(txtBrand.getText().toString());
                model.setLevel("");
                model.setPrice(Double.parseDouble(txtPrice.getText().toString()));
                model.setPersonname(txtPerson.getText().toString());
                model.setPersonphone(txtPhone.getText().toString());
                model.setQq(txtQQ.getText().toString());
                model.setFirstimage(firstimage);
                model.setImagesList(imagelist);
                String json = gson.toJson(model);
                // The post runs asynchronously; onError reports the failure and re-enables the
                // button, and onResponse hands the body to mealResult.
                OkHttpClientManager.postAsyn("release/commitReleaseonline", json, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        //显示错误提示
                        T.showShort(CheliangActivity_Three.this, "请求出错：" + e.getMessage());
                        btnCommit.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String result) {
                        mealResult(result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();

                T.showShort(this, "请求出错：" + e.getMessage());
                btnCommit.setEnabled(true);
            }
        }
    }

    /**
     * Parses the server reply. A status of 0 counts as success: if the multi-platform box is
     * checked, ReleaseActivity is opened with the title, the description and phone joined by "。"
     * (desc "abc" and phone "123" give "abc。123") and the root id as a string, and then the page
     * closes.
     */
    private void mealResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 0) {
                T.showShort(this, "发布成功");
                if (cbUnderline.isChecked()) {
                    Intent intent = new Intent();
                    String titleParam = txtTitle.getText().toString();
                    String contentParam = txtDesc.getText().toString() + "。" + txtPhone.getText().toString();
                    intent.putExtra("TitleParam", titleParam);
                    intent.putExtra("ContentParam", contentParam);
                    intent.putExtra("RootIdParam", "" + _channelParam.getRootid());
                    intent.setClass(this, ReleaseActivity.class);
                    startActivity(intent);
                }
                finish();
            } else {
                // Any non-zero status shows the server's message and re-enables the button so the
                // user can correct the input and resubmit.
                T.showShort(this, json.getString("message"));
                btnCommit.setEnabled(true);

            }

        } catch (Exception e) {
            // Unparseable JSON or a missing "status" or "message" key lands here, and the user can
            // retry.
            e.printStackTrace();
            T.showShort(this, "提示信息" + e.getMessage());
            btnCommit.setEnabled(true);

        }

    }
}
