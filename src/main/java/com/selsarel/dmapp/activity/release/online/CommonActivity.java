/*
 * Builds a form for posting a general listing online. onCreate reads the Channel passed in, wires
 * the fields, sets up an image grid with a picker dialog, and registers required-field checks.
 * Images come back through onActivityResult from the gallery or a camera screen, both under
 * request code 8, and are kept as Bitmaps in imageItem behind a fixed add-image tile. Area picking
 * walks the area tables level by level and saves the choice to shared local storage, which the
 * submit step later reads. Submitting turns the photos into Base64, serializes a CommonModelOnline
 * with Gson and posts it asynchronously; mealResult then closes the page or re-enables the button.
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
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.bean.Dictionary;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.onlinemodel.CommonModelOnline;
import com.selsarel.dmapp.utils.ImageInfo;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 线上发布通用类别
 */

public class CommonActivity extends Activity implements View.OnClickListener {
    /**
     * Shared local store. It is read for the saved area, province and city codes, company, user ID
     * and the camera's Base64 image, and area choices made on this page are written back to it.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    private TopBarView topBar;// 头部控件
    private DBhelper dBhelper;

    /**
     * Only address, title, person and phone go through the validator; price and QQ are sent
     * exactly as typed.
     */
    private EditText txtAddress, txtPrice, txtTitle, txtPerson, txtPhone, txtQQ, txtGongsi;// 物品基本信息
    private TextView txtDesc;// 物品描述
    /**
     * Read only after a successful post, to decide whether to also open the offline release page.
     */
    private CheckBox cbUnderline;// 能否线下投放
    private TextView txtArea;
    private Button btnCommit;
    /**
     * When checked, the posted mode is 1; otherwise it is 0.
     */
    private RadioButton rbtZhuanrang;

    private CommonAdapter<Dictionary> mCommonAdapter;
    private PosDialog dialog;// 模态对话框
    private AreaDialog areaDialog; // 区域选择

    private EditTextValidator editTextValidator;// 待验证控件

    private Dialog imgDialog;
    private GridView gridViewImage;
    private Bitmap bmp;
    /**
     * Grid rows, each a map holding one Bitmap under _itemImage. Row 0 is the add-image tile and
     * photos start at index 1, which the submit step relies on when it skips row 0.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private SimpleAdapter imageAdapter;
    private Uri imageUri;
    /**
     * Set by whichever button started the request-code-8 activity, so that onActivityResult knows
     * whether to read the camera result from storage or the gallery Uri from the returned Intent.
     */
    private boolean isCamera;
    /**
     * Stays null when the Intent lacks "ChannelModel". The title then falls back to a string
     * resource, but submitting and mealResult dereference it.
     */
    private Channel channelParam = null;// 分类传递过来的数据

    /**
     * Key shared by the SimpleAdapter mapping and every row map; the gallery path in
     * onActivityResult uses the same literal.
     */
    private String _itemImage = "itemImage";

    /**
     * 添加检验
     */
    private void addValidator() {
        // Ties the four required fields to btnCommit. This must run after initView, because the
        // views and the button are null before then.
        editTextValidator = new EditTextValidator(this).setButton(this.btnCommit)
                .add(new ValidationModel(txtAddress, new CommitValidation(), 1))
                .add(new ValidationModel(txtTitle, new CommitValidation(), 1))
                .add(new ValidationModel(txtPerson, new CommitValidation(), 1))
                .add(new ValidationModel(txtPhone, new CommitValidation(), 1)).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and getIntentFromParent must run
        // before initView because the top bar title uses channelParam.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.release_online_common);
        getIntentFromParent();
        initView();
        initUploadImage();
        addValidator();
    }

    /**
     * 获取上个页面传递过来的参数
     */
    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Yields null if the extra is missing; a value of another type would throw
            // ClassCastException here.
            channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    private void initView() {
        dBhelper = new DBhelper(this);
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        if (channelParam != null)
            topBar.isBackAndTitle(channelParam.getName());
        else
            topBar.isBackAndTitle(getResources().getString(R.string.online_common_page_title));
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abandonReleaseInfo();
            }
        });// 返回点击事件

        txtArea = (TextView) findViewById(R.id.common_txtArea);
        txtArea.setOnClickListener(this);
        // Pre-fills the area with the last name saved in local storage, so a selection made
        // earlier carries over.
        if (!spUtil.getSelectedAreaName().isEmpty()) {
            txtArea.setText(spUtil.getSelectedAreaName());
        }// 选择区域

        txtAddress = (EditText) findViewById(R.id.common_txtAddress);

        txtPrice = (EditText) findViewById(R.id.common_txtPrice);

        txtTitle = (EditText) findViewById(R.id.common_txtTitle);

        txtDesc = (TextView) findViewById(R.id.common_txtDesc);
        txtDesc.setOnClickListener(this);

        txtPerson = (EditText) findViewById(R.id.common_txtPerson);

        txtPhone = (EditText) findViewById(R.id.common_txtPhone);

        txtQQ = (EditText) findViewById(R.id.common_txtQQ);

        txtGongsi = (EditText) findViewById(R.id.common_txtGongsi);

        cbUnderline = (CheckBox) findViewById(R.id.common_cbUnderline);

        btnCommit = (Button) findViewById(R.id.common_btnCommit);
        btnCommit.setOnClickListener(this);

        rbtZhuanrang = (RadioButton) findViewById(R.id.common_rbtnZhuangrang);
    }

    /**
     * 初始化相册调取对话框
     */
    private void initCameraDialog() {
        // Bottom menu with gallery, camera and cancel buttons, all routed to this activity's
        // onClick.
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        imgDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = imgDialog.getWindow();
        // 设置窗口弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        // 获取对话框当前的参数值
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Offsets the window downward by the full display height and stretches it to the screen
        // width.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
        openPhones.setOnClickListener(this);
        Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
        openCamera.setOnClickListener(this);
        Button cancel = (Button) view.findViewById(R.id.photo_cancel);
        cancel.setOnClickListener(this);

        // Pushes the edited attributes in wl to the dialog window.
        imgDialog.onWindowAttributesChanged(wl);
        // 设置点击外围消失
        imgDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 上传图片
     */
    private void initUploadImage() {
        initCameraDialog();
        gridViewImage = (GridView) findViewById(R.id.common_gridImage);
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addimage);// 第一个格子显示添加图片按钮
        imageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(_itemImage, bmp);
        imageItem.add(map);
        // Maps the _itemImage key to the row's ImageView. The ViewBinder is needed because
        // SimpleAdapter's default ImageView binding handles resource IDs and strings, not Bitmaps.
        imageAdapter = new SimpleAdapter(this, imageItem, R.layout.item_addimage, new String[]{_itemImage}, new int[]{R.id.addimage_itemsrc});
        imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView i = (ImageView) view;
                    i.setImageBitmap((Bitmap) data);
                    return true;
                }
                // Returning false leaves any other view or value to SimpleAdapter's default
                // binding.
                return false;
            }
        });
        gridViewImage.setAdapter(imageAdapter);
        gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Eight rows means the tile plus seven photos. Once the grid reaches that size,
                // every tap, including a tap on a photo, only shows the limit message.
                if (imageItem.size() == 8) {
                    T.showShort(CommonActivity.this, "最多上传7张照片！");
                } else if (position == 0) {
                    // Position 0 is the add tile and opens the picker; any other position asks to
                    // delete that photo, so the tile is never removed through this listener.
                    imgDialog.show();
                } else {
                    showOperateDialog(position);
                }
            }
        });
    }

    /**
     * 打开摄像头进入拍照
     */
    private void openCamera(String imgName, int CAPTURE) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // mkdir creates only the last level of ImgPath. The camera app is told to write its
        // picture to the Uri of imgName, which is also kept in imageUri.
        File file = new File(ImageInfo.ImgPath);
        if (!file.exists())
            file.mkdir();
        File photo = new File(imgName);
        imageUri = Uri.fromFile(photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAPTURE);
    }

    /**
     * 显示选择的图像到GridView列表上
     *
     * @param bitMap
     */
    private void addImageToList(Bitmap bitMap) {
        // Used by the camera path. The gallery path in onActivityResult builds its row inline in
        // the same way, including dismissing the picker dialog.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(_itemImage, bitMap);
        imageItem.add(map);
        imgDialog.dismiss();
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Decodes a file at reduced size in two passes: the first reads only the dimensions, and the
     * second decodes with a sample size equal to the larger of the two side ratios against 90 px.
     * For a 400x300 image, wRatio is ceil(4.44)=5 and hRatio is ceil(3.33)=4, so inSampleSize is
     * 5; a 100x60 image gives ratios of 2 and 1, so it is decoded at full size.
     */
    private Bitmap decodeBitmap(String path) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // inJustDecodeBounds如果设置为true,仅仅decode出来图片的长和宽,不将图片读取到内存中去
        op.inJustDecodeBounds = true;
        // decodeFile方法本身是根据传入的图片路径path将图片内容放入在内存中的，这里肯定也是创建了一个Bitmap的，只是因为上面将inJustDecodeBounds设置为了true它不会去创建。这样就又引伸出个问题，不创建他如何去拿getWidth()；
        BitmapFactory.decodeFile(path, op);
        // op.outWidth是将图片的属性写到了options中，op是引了用类型,所以只是这里执行了，外面也会获得值，相当于返回了很多个值。不清楚的可以看一下c++中的引用传参。
        int wRatio = (int) Math.ceil(op.outWidth / 90.0);
        int hRatio = (int) Math.ceil(op.outHeight / 90.0);
        // Sampling applies only when both sides exceed 90 px. If either ratio is 0 or 1,
        // the image is decoded at full size.
        if (wRatio > 1 && hRatio > 1) {
            if (wRatio > hRatio) {
                op.inSampleSize = wRatio;
            } else {
                op.inSampleSize = hRatio;
            }
        }
        // Must be reset; otherwise the second call would again fill in only the bounds and return
        // no Bitmap.
        op.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, op);
    }

    /**
     * 弹出确认删除图片对话框
     *
     * @param position
     */
    protected void showOperateDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除文件吗？");
        builder.setTitle("询问");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Removing a row shifts later photos down by one, so the first remaining photo
                // becomes the submitted first image.
                imageItem.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_openPhones:// 打开相册
                // Gallery and camera share request code 8, and only this flag separates them on
                // return. The dialog stays open here and is dismissed once an image is added.
                isCamera = false;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 8);// 没有传数据
                break;
            case R.id.photo_openCamera:// 打开照相机
                // The camera screen's result is later read from local storage rather than from the
                // returned Intent.
                isCamera = true;
                imgDialog.dismiss();
                Intent intentCamera = new Intent();
                intentCamera.setClass(this, SysCameraActivity.class);
                startActivityForResult(intentCamera, 8);
                break;
            case R.id.photo_cancel:// 关闭对话框
                imgDialog.dismiss();
                break;
            case R.id.common_txtArea:
                showSelectarea();
                break;
            case R.id.common_txtDesc: {
                // The description result comes back under request code 2, so this flag does not
                // affect it. The current text is sent along so the speech screen receives it.
                isCamera = false;
                Intent intentYuyin = new Intent();
                intentYuyin.setClass(this, SpeechLatActivity.class);
                intentYuyin.putExtra("YuyinContent_In", txtDesc.getText().toString());
                startActivityForResult(intentYuyin, 2);// 传递原始数据
            }
            break;
            case R.id.common_btnCommit:// 提交
                commitReleaseInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 获取对话框视图传回来的数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on requestCode and the isCamera flag only; resultCode is not consulted.
        switch (requestCode) {
            case 8:// 相册、照相机回调
                if (isCamera) {
                    // The camera screen's image is read as a Base64 string from local storage; an
                    // empty string adds nothing.
                    String basestr = spUtil.getImageBitmap();
                    if (!basestr.isEmpty()) {
                        Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
                        addImageToList(bitmap);
                    }
                } else if (data != null) {
                    Uri uri = data.getData();
                    // Only Uris that have an authority are queried; a Uri without one adds
                    // nothing.
                    if (!TextUtils.isEmpty(uri.getAuthority())) {
                        //查询选择图片
                        Cursor cursor = getContentResolver().query(uri,
                                new String[]{MediaStore.Images.Media.DATA},
                                null,
                                null,
                                null);
                        //返回 没找到选择图片
                        if (null == cursor) {
                            // Returning here also skips the super call at the end of this method.
                            return;
                        }
                        //光标移动至开头 获取图片路径
                        cursor.moveToFirst();
                        String pathImage = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();
                        if (!TextUtils.isEmpty(pathImage)) {
                            // Decoded at reduced size, so rows hold small Bitmaps, and those are
                            // what ImageUtils.bitmapToBase64 later receives on submit.
                            Bitmap addbmp = decodeBitmap(pathImage);
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("itemImage", addbmp);
                            imageItem.add(map);
                            imgDialog.dismiss();
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case 2:// 语音
                if (data != null) {
                    // A missing extra leaves desc null, which setText shows as empty text.
                    String desc = data.getStringExtra("YuyinDescription_Out");
                    txtDesc.setText(desc);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 监听Back键按下事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The confirm dialog is shown, and the key is consumed here.
            abandonReleaseInfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 下拉列表数据绑定
     *
     * @param type     对应类型
     * @param spinner  下拉列表控件
     */
    private void initSpinnear(int type, final Spinner spinner) {
        // Loads the dictionary rows of the given type and shows each row's value_py. On selection,
        // the chosen id and value_py are stored in the spinner's tags under tag_selectedid and
        // tag_selectedname, for later reads from the spinner itself.
        final List<Dictionary> dics = dBhelper.getDictionary(type);
        mCommonAdapter = new CommonAdapter<Dictionary>(CommonActivity.this, dics, R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, final Dictionary item) {
                helper.setText(R.id.item_name, item.getValue_py());
            }
        };
        spinner.setAdapter(mCommonAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner.setTag(R.id.tag_selectedid, dics.get(position).getId());
                spinner.setTag(R.id.tag_selectedname, dics.get(position).getValue_py());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 选择区域
     */
    private void showSelectarea() {
        // When the database has children for the saved city, the dialog starts at that level, with
        // islast true and the province and city names shown. Otherwise it starts from all type-2
        // areas, with empty names.
        boolean islast = true;
        String provincename = "", cityname = "";
        ArrayList<AreaModle> areas = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(spUtil.getCityCode());
        if (areas == null || areas.size() == 0) {
            areas = (ArrayList<AreaModle>) dBhelper.getAreasByType(2);
            islast = false;
        } else {
            provincename = dBhelper.getAreaNameByCode(spUtil.getProvinceCode());
            cityname = dBhelper.getAreaNameByCode(spUtil.getCityCode());
        }
        areaDialog = new AreaDialog(CommonActivity.this, areas, islast, provincename, cityname);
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

    /*****************************************************************************
     * 地区处理 根据点击类型显示地区
     *
     * @param areas
     *            地区集合
     * @param position
     *            地区位置
     ****************************************************************************/
    private void mealareaSelected(ArrayList<AreaModle> areas, int position) {
        // Type 4 marks the final level. Its full name from getSelecteAareaname and its code are
        // saved to local storage and shown, and the dialog closes. Any other type reloads the
        // dialog with that area's children under its name.
        if (areas.get(position).getType() == 4) {
            areaDialog.dismiss();
            // 传出去的值
            AreaModle area = areas.get(position);
            String selctedarea = dBhelper.getSelecteAareaname(area.getCode());
            // 设置页面中的值
            spUtil.setSelectedAreaName(selctedarea);
            spUtil.setSelectedAreaCode(area.getCode());
            txtArea.setText(selctedarea);
        } else {
            String parentCode = areas.get(position).getCode();
            ArrayList<AreaModle> areasTemp = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(parentCode);
            areaDialog.notifyView(areasTemp, areas.get(position).getName());
        }
    }

    /**
     * 放弃当前发布信息
     */
    private void abandonReleaseInfo() {
        // A new dialog is built on each call. Confirm finishes the activity and drops everything
        // entered; cancel only closes the dialog.
        dialog = new PosDialog(CommonActivity.this, "提示", "是否放弃发布信息？", "确定", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonActivity.this.finish();
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 提交发布
     */
    private void commitReleaseInfo() {
        // 解析图片
        String firstimage = "";
        ArrayList<String> imagelist = new ArrayList<>();
        // Row 0 is the tile and is skipped; row 1 becomes firstimage and later rows go into
        // imagelist. With the tile plus three photos, firstimage comes from row 1 and imagelist
        // holds rows 2 and 3; with only the tile, firstimage stays "". Encoding runs before
        // validation, so it happens even when validation fails.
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
        if (editTextValidator.validate()) {
            try {
                // Disabled before the request to block repeated taps. Every failure path below
                // turns it back on, while success closes the page.
                btnCommit.setEnabled(false);

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                String dateString = formatter.format(curDate);

                Gson gson = new Gson();
                CommonModelOnline model = new CommonModelOnline();
                model.setCompanyid(spUtil.getSelctedCompanyID());
                model.setCompanyname(spUtil.getSelctedCompanyName());
                model.setAreacode(spUtil.getSelectedAreaCode());
                model.setAreaname(spUtil.getSelectedAreaName());
                // parseInt throws on a non-numeric user ID, and a null channelParam throws on the
                // next line. Both land in the catch below, which shows the message and re-enables
                // the button.
                model.setUserid(Integer.parseInt(MyApplication.getInstance().getSpUtil().getUserID()));
                model.setRootid(channelParam.getRootid());
                model.setParentids("0");
                model.setChannelid(channelParam.getId());
                model.setChannelname(channelParam.getName());
                model.setReleasetime(dateString);
                model.setTitle(txtTitle.getText().toString());
                model.setDesc(txtDesc.getText().toString());
                model.setPersonname(txtPerson.getText().toString());
                model.setPersonphone(txtPhone.getText().toString());
                model.setFirstimage(firstimage);
                model.setPrice(txtPrice.getText().toString());
                model.setQq(txtQQ.getText().toString());
                model.setUsage("");
                model.setColor("");
                // mode转让求购
                model.setMode(rbtZhuanrang.isChecked() ? 1 : 0);
                model.setImagesList(imagelist);

                String json = gson.toJson(model);

                // postAsyn returns before the server replies. The reply arrives through the
                // callback, where onError re-enables the button and onResponse passes the body to
                // mealResult.
                OkHttpClientManager.postAsyn("release/commitReleaseonline", json,
                        new OkHttpClientManager.ResultCallback<String>() {
                            @Override
                            public void onError(Request request, Exception e) {
                                T.showShort(CommonActivity.this, "请求出错：" + e.getMessage());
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

    private void mealResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // A status of 0 means success; any other value shows the server's message and
            // re-enables submit. A reply that is not JSON or has no status falls to the catch.
            int status = json.getInt("status");
            if (status == 0) {
                T.showShort(this, "发布成功");
                // finish() only schedules the close, so ReleaseActivity can still be started
                // afterwards with the title, a content string built from "招聘", the channel name,
                // title and description, and the root id as a string.
                finish();
                if (cbUnderline.isChecked()) {
                    Intent intent = new Intent();
                    String content = "招聘" + channelParam.getName() + ":" + txtTitle.getText().toString() + txtDesc.getText().toString();
                    intent.putExtra("TitleParam", txtTitle.getText().toString());
                    intent.putExtra("ContentParam", content);
                    intent.putExtra("RootIdParam", channelParam.getRootid() + "");
                    intent.setClass(this, ReleaseActivity.class);
                    startActivity(intent);
                }
            } else {
                T.showShort(this, json.getString("message"));
                btnCommit.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this, "参数错误" + e.getMessage());
            btnCommit.setEnabled(true);
        }
    }
}
