/*
 * Collects a classified posting for the channel passed in the launching intent and submits it to
 * the server as JSON. The fields are title, address, contact name, phone, QQ, a description filled
 * in by a speech page, an area picked in a drill-down dialog, an optional sub-channel and up to
 * seven photos. onCreate must read the intent before building views, because the top bar and the
 * sub-channel spinner depend on the channel, and it wires validation only after the views exist.
 * Photos live in imageItem behind a fixed "add" tile at index 0. The submit button is disabled
 * while a request is in flight. On success the activity can hand the title and text to the offline
 * release screen.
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
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Nine;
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

public class ReleaseActivity_Nine extends Activity implements View.OnClickListener {

    /**
     * Preference store from the application singleton. It supplies the logged-in user's name,
     * phone and ID and the selected area and company. It also carries the camera result back as a
     * base64 string.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    /** 参数 频道 */
    private Channel _channelParam = null;
    /** 图片 */
    private String _itemImage = "itemImage";

    /**
     * Created at the start of initView, because initDetailType, called at the end of initView,
     * already queries it.
     */
    private DBhelper dBhelper;

    /** 顶部Topbar */
    private TopBarView topBar;
    /** 地址的展示 */
    private TextView txtArea;
    /** 语音反馈文本 */
    private TextView txtDesc;
    /** 标题 */
    private EditText txtTitle;
    /** 联系地址 */
    private EditText txtAddress;
    /** 联系人 */
    private EditText txtPersonname;
    /** 联系电话 */
    private EditText txtPersonphone;
    /** Qq */
    private EditText txtQq;
    /** 同步发布到线下 */
    private CheckBox cbUnderline;
    /** 提交 */
    private Button btnCommit;
    /** 提交校验 */
    private EditTextValidator editTextValidator;
    /** 实体商圈适配器 */
    private CommonAdapter<BusinessCircle> buscircleAdapter;
    /** 实体集合 */
    private List<BusinessCircle> businessCircleList = new ArrayList<>();

    /** 下一级别 */
    private CommonAdapter<Dictionary> mCommonAdapter;
    /**
     * Adapter for the sub-channel spinner; it is only created when the current channel has
     * children in the database.
     */
    private CommonAdapter<Channel> channelCommonAdapter;
    // 地区选择对话框
    private AreaDialog areaDialog;
    /**
     * Kept as a field so the cancel listener created inside abReleaseInfo can dismiss the same
     * dialog instance.
     */
    private PosDialog dialog;

    /**上传图片*/
    private GridView gridViewImage;
    /**
     * The "add image" icon, which is always stored as entry 0 of imageItem.
     */
    private Bitmap bmp;
    /**
     * Backing rows of the photo grid, each a map with the single key held in _itemImage. Entry 0
     * is the add tile and user photos start at index 1, so grid position equals list index.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private SimpleAdapter imageAdapter;
    /**
     * Bottom chooser offering gallery, camera or cancel; initCameraDialog builds it once and it is
     * shown again for each new photo.
     */
    private Dialog imgDialog;
    /**
     * Set just before the picker is launched. Both sources return on request code 8, so
     * onActivityResult uses this flag to tell them apart.
     */
    private boolean isCamera;
    /**
     * Row holding spType; its visibility also tells commitReleaseInfo whether a detail type must
     * be sent.
     */
    private LinearLayout layoutType;
    private Spinner spType;

    /**校验*/
    private void addValidator() {
        // Binds the commit button and the title, address, contact name and phone fields to one
        // validator. commitReleaseInfo calls validate() and sends nothing while it fails. QQ and
        // the description are not part of this check.
        editTextValidator = new EditTextValidator(this).setButton(btnCommit)
                .add(new ValidationModel(txtTitle, new CommitValidation(),2,8, "标题"))
                .add(new ValidationModel(txtAddress, new CommitValidation(),1))
                .add(new ValidationModel(txtPersonname, new CommitValidation(),1))
                .add(new ValidationModel(txtPersonphone, new CommitValidation(),4))
                .execute();
    }


    /**
     * Setup order matters: the intent, then the views, then the validators that need those views,
     * then the photo grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, otherwise Android throws when
        // content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.release_online_nine);
        // Must run before initView, which reads _channelParam for the title and for the
        // sub-channel query.
        getIntentFromParent();
        initView();
        addValidator();
        initUploadImage();
    }


    /**
     * 获取从分类界面传递过来的参数
     */
    private void getIntentFromParent() {
        // If the "ChannelModel" extra is absent, _channelParam stays null, and the title on the
        // top bar falls back to a fixed text.
        Intent intent = getIntent();
        if (intent != null) {
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }


    private void initView() {
        dBhelper = new DBhelper(this);

        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(_channelParam==null?"本地综合":_channelParam.getName());
        // The on-screen back arrow goes through the same confirm-to-abandon dialog as the hardware
        // back key.
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abReleaseInfo();
            }
        });


        txtArea = (TextView) findViewById(R.id.releaseonlinenine_txtArea);
        txtArea.setOnClickListener(this);
        // Keeps the layout's default text unless an area name has already been stored.
        if(!spUtil.getSelectedAreaName().isEmpty()){
            txtArea.setText(spUtil.getSelectedAreaName());
        }
        txtDesc = (TextView) findViewById(R.id.releaseonlinenine_txtDesc);
        txtDesc.setOnClickListener(this);
        txtTitle = (EditText) findViewById(R.id.releaseonlinenine_txtTitle);
        txtAddress = (EditText) findViewById(R.id.releaseonlinenine_txtAddress);
        txtPersonname = (EditText) findViewById(R.id.releaseonlinenine_txtUsername);
        txtPersonphone = (EditText) findViewById(R.id.releaseonlinenine_txtUserphone);
        // Prefills the contact with the real name, or the login name when no real name is stored.
        txtPersonname.setText(spUtil.getRealName().isEmpty()? spUtil.getUserName():spUtil.getRealName());
        txtPersonphone.setText(spUtil.getUserPhone());
        txtQq = (EditText) findViewById(R.id.releaseonlinenine_txtQq);
        cbUnderline = (CheckBox) findViewById(R.id.releaseonlinenine_cbUnderline);
        btnCommit = (Button) findViewById(R.id.releaseonlinenine_btnCommit);
        btnCommit.setOnClickListener(this);

        layoutType = (LinearLayout) findViewById(R.id.releaseonlinenine_layoutType);
        spType = (Spinner) findViewById(R.id.releaseonlinenine_spType);
        // Runs last because it needs layoutType, spType and dBhelper, all assigned above.
        initDetailType(spType);
    }



    /**
     * Builds the photo-source dialog as a full-width sheet with its own animation. All three
     * buttons share the activity's onClick, so their IDs are handled in the same switch as the
     * form views.
     */
    private void initCameraDialog(){
        //获取框体
        View view = this.getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        //初始化dialog
        imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        imgDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = imgDialog.getWindow();
        //设置弹出动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        //设置对话框大小
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Offsets the window vertically by the full display height so the sheet sits at the bottom
        // edge instead of the middle.
        wl.y = this.getWindowManager().getDefaultDisplay().getHeight();
        //设置显示位置按钮布局
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
        openPhones.setOnClickListener(this);
        Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
        openCamera.setOnClickListener(this);
        Button cancel = (Button) view.findViewById(R.id.photo_cancel);
        cancel.setOnClickListener(this);
        //设置属性
        imgDialog.onWindowAttributesChanged(wl);
        //设置点击外部任意地方消失
        imgDialog.setCanceledOnTouchOutside(true);
    }



    /**
     * The chooser dialog is built first because tapping the add tile shows it.
     */
    private void initUploadImage() {
        initCameraDialog();
        // 初始化
        gridViewImage = (GridView) findViewById(R.id.releaseonlinenine_gridImage);
        // 第一张加号
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addimage);
        // Seeds the list with the add tile so position 0 always means "add a photo".
        imageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(_itemImage, bmp);
        imageItem.add(map);

        //配适器
        imageAdapter = new SimpleAdapter(this, imageItem,
                R.layout.item_addimage,
                new String[] { _itemImage },
                new int[] { R.id.addimage_itemsrc });
        imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            // Returns true only after drawing a Bitmap into an ImageView, which stops
            // SimpleAdapter's default binding. For any other pair it returns false and leaves
            // binding to SimpleAdapter.
            public boolean setViewValue(View view, Object data,String textRepresentation) {
                boolean continueRedr = false;
                if ((view instanceof ImageView) & (data instanceof Bitmap)) {
                    ImageView i = (ImageView) view;
                    i.setImageBitmap((Bitmap) data);
                    continueRedr = true;
                }
                return continueRedr;

            }
        });
        //绑定
        gridViewImage.setAdapter(imageAdapter);
        gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener()

        {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                // Eight rows means the add tile plus seven photos. For example, after the seventh
                // photo the size is 8, so tapping the tile shows the limit toast instead of the
                // chooser.
                if ((imageItem.size() == 8) && (position == 0)) {

                    T.showShort(ReleaseActivity_Nine.this,
                            "最多上传7张照片！");

                }

                else if (position == 0) {

                    //显示选择图片窗口
                    imgDialog.show();
                } else {
                    // Any photo tile (position 1 and up) asks whether to delete that photo.
                    showOperateDialog(position);
                }
            }

        });

    }


    /**
     * Appends a photo row, closes the chooser and redraws the grid. The seven-photo limit is
     * enforced earlier, when the add tile is tapped.
     */
    private void addImageToList(Bitmap bitMap) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(this._itemImage, bitMap);
        imageItem.add(map);
        imgDialog.dismiss();
        imageAdapter.notifyDataSetChanged();
    }

    /**图片压缩*/
    private Bitmap decodeBitmap(String path ){
        // Two-pass decode: a bounds-only pass to measure the file, then a subsampled pass to load
        // pixels.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight.
        Bitmap bmp = BitmapFactory.decodeFile(path, op);
        //计算缩放比例
        int wRatio = (int) Math.ceil(op.outWidth / 360f);
        int hRatio = (int) Math.ceil(op.outHeight / 230f);

        // Subsampling happens only when both sides exceed the target. A 2000x200 image gives
        // hRatio 1 and is decoded at full size.
        if (wRatio > 1 && hRatio > 1) {
            if (wRatio > hRatio) {
                op.inSampleSize = wRatio;
            } else {
                op.inSampleSize = hRatio;
            }
        }
         // Clears the bounds-only flag so this pass returns real pixels at the chosen sample size.
         // The decoder rounds that size down to a power of two.
         op.inJustDecodeBounds = false;
          bmp = BitmapFactory.decodeFile(path, op);
        return bmp;
    }



    /**
     * The position is captured when the dialog is built. Because grid positions equal imageItem
     * indexes, removing that index deletes exactly the tapped photo.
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
        // One handler serves both the form views and the buttons of the photo chooser dialog.
        switch (v.getId()) {
            case R.id.photo_openPhones:
                //打开手机里照片
                isCamera = false;
                // The gallery picker leaves the chooser open; onActivityResult dismisses it once a
                // result comes back.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                this.startActivityForResult(intent, 8);
                break;
            case R.id.photo_openCamera:
                //打开相机
                isCamera = true;
                imgDialog.dismiss();
                // The in-app camera screen returns its photo through the preference store, not
                // through the intent.
                Intent intentCamera = new Intent();
                intentCamera.setClass(this, SysCameraActivity.class);
                this.startActivityForResult(intentCamera, 8);
                break;
            case R.id.photo_cancel:
                imgDialog.dismiss();
                break;
            case R.id.releaseonlinenine_txtArea:
                showSelectarea();
                break;
            case R.id.releaseonlinenine_txtDesc:
                goToPageSpeech();
                break;
            case R.id.releaseonlinenine_btnCommit:
                commitReleaseInfo();
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Dispatches only on requestCode: 2 is the speech page and 8 is either photo source.
        // resultCode is not consulted; each branch checks whether data is null instead.
        switch (requestCode) {
            //语音
            case 2:
                // The speech page returns its recognized text in "YuyinDescription_Out", which
                // replaces the whole description.
                if (data!=null){
                    String desc = data.getStringExtra("YuyinDescription_Out");
                    txtDesc.setText(desc);
                }
                break;
            case 8:
                if (data != null) {
                    Bitmap addbmp;
                    if (isCamera) {
                        // The camera image is read back as a base64 string from preferences. An
                        // empty string means nothing was stored, and no photo is added.
                        String basestr = spUtil.getImageBitmap();
                        if (!basestr.isEmpty()){
                            Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
                            addImageToList(bitmap);
                        }
                    } else {
                        // A gallery pick gives a content URI. It is resolved to a file path and
                        // then downsampled, so large photos are not decoded at full size.
                        Uri uri = data.getData();
                        String pathImage = UriToPath.getImageAbsolutePath(this, uri);
                        if (!TextUtils.isEmpty(pathImage)) {
                            addbmp = decodeBitmap(pathImage);
                            if (addbmp != null) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                // Uses the same literal key that _itemImage holds, so the
                                // ViewBinder finds the bitmap, and so does commitReleaseInfo.
                                map.put("itemImage", addbmp);
                                imageItem.add(map);
                                imgDialog.dismiss();
                                imageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }else{
                    // No data came back, for example when the picker was cancelled, so only the
                    // chooser is closed.
                    imgDialog.dismiss();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so the activity does not close until the user
        // confirms in abReleaseInfo.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            abReleaseInfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //细类
    private void initDetailType(final Spinner spinner) {
        // Loads the sub-channels of the current channel. With none, the row is hidden and no
        // detail type is sent.
        final List<Channel> types = dBhelper.getLastChannel(_channelParam.getId());
        if (null == types || types.size() < 1) {
            layoutType.setVisibility(View.GONE);
        } else {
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
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The current choice is stored as tags on the spinner itself.
                    // commitReleaseInfo reads tag_selectedname when the row is visible.
                    spinner.setTag(R.id.tag_selectedid, types.get(position).getId());
                    spinner.setTag(R.id.tag_selectedname, types.get(position).getName());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    /**
     * 语音反馈页面跳转
     */

    private void goToPageSpeech() {
        Intent intent = new Intent();
        intent.setClass(this, SpeechLatActivity.class);
        // Passes the current description so the speech page starts from the existing text. Its
        // result returns on request code 2.
        intent.putExtra("YuyinContent_In", txtDesc.getText().toString());
        startActivityForResult(intent, 2);
    }

    /**显示地区 */
    private void showSelectarea() {
        // Opens the area picker at district level when the stored city has children, passing the
        // province and city names. Otherwise it starts from the type-2 area list with islast
        // false.
        boolean islast = true;

        String provincename = "";
        String cityname = "";
        // 如果设置了城市
        ArrayList<AreaModle> areas = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(spUtil.getCityCode());
        if (areas == null || areas.size() == 0) {
            // 执行从省加载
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
                // Only non-null entries are handled; the list and position come straight from the
                // dialog.
                if (list.get(position) != null) {
                    mealareaSelected(list, position);
                }
            }
        });
    }

    /**地区选择 */
    private void mealareaSelected(ArrayList<AreaModle> areas, int position) {
        // Type 4 is the final level. Picking it closes the dialog and stores the choice; any other
        // type drills down by listing that area's children in the same dialog. For example,
        // tapping a type-2 entry reloads the dialog with rows whose parent code is that entry's
        // code.
        if (areas.get(position).getType() == 4) {
            //回调地址
            areaDialog.dismiss();
            AreaModle area = areas.get(position);

            // 根据code查找区的名称
            String selctedarea = dBhelper.getSelecteAareaname(area.getCode());

            // The stored name and code are what commitReleaseInfo sends as the area, so a choice
            // here also carries over to later postings.
            spUtil.setSelectedAreaName(selctedarea);
            spUtil.setSelectedAreaCode(area.getCode());

            txtArea.setText(selctedarea);
            txtArea.setTag(areas.get(position).getCode());
        } else {
            String parentCode = areas.get(position).getCode();
            ArrayList<AreaModle> list = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(parentCode);
            areaDialog.notifyView(list, areas.get(position).getName());
        }

    }

    /**是否放弃本次发布 */
    private void abReleaseInfo() {

        // Confirm finishes the activity and cancel only closes the dialog. Each call builds a new
        // dialog and replaces the field.
        dialog = new PosDialog(this,
                "提示", "是否放弃发布信息？", "确定", "取消",
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**提交发布信息 */
    private void commitReleaseInfo() {
        // Encodes photos before validation. Index 0, the add tile, is skipped, index 1 becomes
        // firstimage and the rest go to imagelist. For example, with four rows, row 1 is
        // firstimage and rows 2 and 3 fill imagelist.
        String firstimage = "";
        ArrayList<String> imagelist = new ArrayList<>();
        if (imageItem.size()>1){
            for (int i=1;i<imageItem.size();i++){
                Object data = imageItem.get(i).get(_itemImage);
                Bitmap bitmap = (Bitmap) data;
                if (i==1){
                    firstimage = ImageUtils.bitmapToBase64(bitmap);
                }else{
                    imagelist.add(ImageUtils.bitmapToBase64(bitmap));
                }
            }
        }

        // If any bound field fails, nothing is sent and the button stays enabled.
        if (editTextValidator.validate()) {

            try {
                // Disabled to block a double submit. Every failure path (exception, request error,
                // non-zero status, bad response) enables it again; on success the activity
                // finishes.
                btnCommit.setEnabled(false);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());
                String dateString = formatter.format(curDate);

                Gson gson = new Gson();
                //创建一个实体
                OnlineModel_Nine _model = new OnlineModel_Nine();
                _model.setLayoutkey(12);
                _model.setCompanyid(spUtil.getSelctedCompanyID());
                _model.setCompanyname(spUtil.getSelctedCompanyName());
                _model.setAreacode(spUtil.getSelectedAreaCode());
                _model.setAreaname(spUtil.getSelectedAreaName());

                // parseInt throws on a non-numeric stored user ID. The catch below then shows the
                // error and re-enables the button.
                _model.setUserid(Integer.parseInt(spUtil.getUserID()));
                _model.setChannelid(_channelParam.getId());
                _model.setRootid(_channelParam.getRootid());
                _model.setParentids("");
                _model.setChannelname(_channelParam.getName());

                _model.setReleasetime(dateString);
                _model.setTitle(txtTitle.getText().toString());
                _model.setDesc(txtDesc.getText().toString());
                _model.setPersonname(txtPersonname.getText().toString());
                _model.setPersonphone(txtPersonphone.getText().toString());
                _model.setAddress(txtAddress.getText().toString());
                _model.setBusinesscircle("");
                _model.setQq(txtQq.getText().toString());
                // Reads the spinner tag only while the sub-channel row is shown; otherwise the
                // detail type is left unset.
                if (layoutType.getVisibility() == View.VISIBLE)
                    _model.setDetailtype(spType.getTag(R.id.tag_selectedname).toString());
                _model.setFirstimage(firstimage);
                _model.setImagesList(imagelist);


                String json = gson.toJson(_model);

                // Sent asynchronously. Errors show a toast and re-enable the button, and responses
                // go to mealResult.
                OkHttpClientManager
                        .postAsyn("release/commitReleaseonline", json,
                                new OkHttpClientManager.ResultCallback<String>() {
                                    @Override
                                    public void onError(Request request, Exception e) {
                                        T.showShort(ReleaseActivity_Nine.this, "请求出错：" + e.getMessage());
                                        btnCommit.setEnabled(true);
                                    }

                                    @Override
                                    public void onResponse(String response) {
                                        mealResult(response);
                                    }
                                });

            } catch (Exception e) {
                // Catches failures while building the request, such as a bad user ID, and restores
                // the button.
                e.printStackTrace();
                T.showShort(this, "请求出错："+e.getMessage());
                btnCommit.setEnabled(true);
            }
        }
    }

    /**处理返回结果
     * @param result*/
    private void mealResult(String result) {
        // Status 0 means success. Any other status shows the server's message, and a response
        // without a numeric status lands in the catch.
        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 0) {
                T.showShort(this,"发布成功");
                //同时发布到线下
                if (cbUnderline.isChecked()) {
                    Intent intent = new Intent();
                    String titleParam = txtTitle.getText().toString();
                    String contentParam = txtDesc.getText().toString()+"。"+txtPersonphone.getText().toString();
                    intent.putExtra("TitleParam", titleParam);
                    intent.putExtra("ContentParam", contentParam);
                    intent.putExtra("RootIdParam", _channelParam.getRootid() + "");
                    intent.setClass(this,ReleaseActivity.class);
                    this.startActivity(intent);
                }
                // Finishes after starting the offline screen, so back from that screen does not
                // return to this form.
                finish();
            } else {
                T.showShort(this,json.getString("message"));
                btnCommit.setEnabled(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(this,"参数错误" + e.getMessage());
            btnCommit.setEnabled(true);
        }


    }

    /**
     * 获取商圈
     */
    private void getBusinessCircle(){
        // Posts the stored area code and passes a successful response to initBusinessCircle.
        // Request errors only show a toast.
        try{
            JSONObject json = new JSONObject();
            json.put("areacode",spUtil.getSelectedAreaCode());
            OkHttpClientManager.postAsyn("sys/getBusCircle", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(ReleaseActivity_Nine.this,"提示信息："+e.getMessage());
                }
                @Override
                public void onResponse(String response) {
                    initBusinessCircle(response);//读取商圈
                }
            });
        }catch (Exception e){
            T.showShort(this,"提示信息："+e.getMessage());
        }
    }

    /**
     * 读取商圈
     * @param response*/
    private void initBusinessCircle(String response){
        try{
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status==0){
                // On status 0 the field is replaced by a fresh list built from "data". A non-zero
                // status shows the message and keeps the previous list.
                businessCircleList = new ArrayList<>();
                JSONArray dataJSON = json.getJSONArray("data");
                for (int i=0;i<dataJSON.length();i++){
                    BusinessCircle p = (BusinessCircle) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), BusinessCircle.class);
                    businessCircleList.add(p);
                }
            }else{
                T.showShort(this,"提示信息："+json.getString("message"));
            }
        }catch (JSONException e){
            e.printStackTrace();
            T.showShort(this,"提示信息："+e.getMessage());
        }catch (Exception e){
            e.printStackTrace();
            T.showShort(this,"提示信息："+e.getMessage());
        }
    }

    /**
     * Binds the spinner to the list that businessCircleList holds at this call. The selection
     * listener reads the field each time, storing the chosen ID and name as tags on the spinner.
     */
    private void initSpinnear(final Spinner spinner){
        buscircleAdapter = new CommonAdapter<BusinessCircle>(this,businessCircleList,R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, BusinessCircle item) {
                helper.setText(R.id.item_name,item.getName());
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
}
