/*
 * Collects a vehicle listing from a form and posts it as JSON to the online release endpoint. The
 * form takes a title, a description (typed or from a speech screen), a brand, spinner choices, an
 * area and up to seven photos. The photo grid is backed by imageItem, whose first entry is always
 * the add-photo placeholder; commitReleaseInfo skips that entry when it encodes the rest to
 * Base64. Results from the gallery, the camera and the speech screen come back through
 * onActivityResult by request code. A success status closes the page, first opening the offline
 * release screen with prefilled text if the checkbox is ticked.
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
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline_Two;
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
 * 车辆在线发布#2
 * @explain 车辆在线发布
 *
 */
public class CheliangActivity_Two extends Activity implements
        View.OnClickListener {
    private TopBarView topBar;
    private DBhelper dBhelper;
    private EditTextValidator editTextValidator;
    /**
     * Shared local storage, read and written throughout. It supplies the default area, contact
     * name and phone, the camera's Base64 image and the company, area and user IDs used on submit.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    private TextView txtArea;
    private TextView txtDesc;
    private AreaDialog areaDialog;
    private SortListDialog sortListDialog;
    private TextView txtBrand;
    private PosDialog dialog;
    /**
     * Channel passed in by the launching screen under "ChannelModel". Its root ID, ID and name go
     * into the submitted model and into the offline release intent.
     */
    private Channel _channelParam = null;
    private GridView gridViewImage;
    /**
     * Backing list for the photo grid. Each map holds one Bitmap under _itemImage. Index 0 is the
     * placeholder, so a size of n means n - 1 real photos.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private SimpleAdapter imageAdapter;
    private Dialog imgDialog;
    private Bitmap bmp;
    private EditText txtTitle;
    private EditText txtPerson;
    private EditText txtPhone;
    private CheckBox cbUnderline;
    private Button btnCommit;
    private RadioButton rbtnPerson;
    /**
     * Key shared by the adapter's from-array and every map put into imageItem. Renaming it
     * requires the literal key used in onActivityResult to change as well.
     */
    private String _itemImage = "itemImage";
    private Spinner spPrice;
    private Spinner spClass;
    private Spinner spOutput;
    private Spinner spSpeed;
    private Spinner spRunmileage;

    /**
     * Records which chooser button started request code 8, because the gallery and the camera both
     * return under that same code.
     */
    private boolean isCamera;

    private CommonAdapter<Dictionary> mCommonAdapter;
    private CommonAdapter<BrandModel> brandModelCommonAdapter;

    /**
     * Registers the title, contact name and phone fields with the commit button and runs the
     * validator's setup. The same validator's validate() later gates submission in
     * commitReleaseInfo, so this must run after initView has assigned those views.
     */
    private void addValidator() {
        editTextValidator = new EditTextValidator(this).setButton(
                btnCommit).add(
                new ValidationModel(txtTitle, new CommitValidation(), 2, 8, "标题"))
                .add(new ValidationModel(txtPerson, new CommitValidation(), 1))
                .add(new ValidationModel(txtPhone,
                        new CommitValidation(), 4)).execute();
    }

    /**
     * Reads the intent before building views and builds the photo grid before the validator.
     * addValidator needs btnCommit and the text fields that initView assigns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.release_online_cheliang_two);
        getIntentFromParent();
        initView();
        initUploadImage();
        addValidator();
    }

    private void getIntentFromParent() {
        Intent intent = getIntent();
        // If the launcher omits the extra, _channelParam stays null. Building the model later then
        // throws inside commitReleaseInfo's try, and the user sees an error toast instead of a
        // submission.
        if (intent != null) {
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    private void initView() {
        dBhelper = new DBhelper(this);
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(getResources().getString(
                R.string.online_cheliangtwo_page_title));
        topBar.getBackImg().setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                abReleaseInfo();
            }
        });
        txtDesc = (TextView) findViewById(R.id.cheliangtwo_txtDesc);
        txtDesc.setOnClickListener(this);
        txtArea = (TextView) findViewById(R.id.cheliangtwo_txtArea);
        txtArea.setOnClickListener(this);
        // The area label keeps its layout text unless a previously selected area name is stored.
        // mealareaSelected writes that stored name, so the last choice carries over to later
        // visits.
        if (!spUtil.getSelectedAreaName().isEmpty()) {
            txtArea.setText(spUtil.getSelectedAreaName());
        }
        txtTitle = (EditText) findViewById(R.id.cheliangtwo_txtTitle);
        txtPerson = (EditText) findViewById(R.id.cheliangtwo_txtPerson);
        txtPhone = (EditText) findViewById(R.id.cheliangtwo_txtPhone);
        // Prefills the contact with the real name, falling back to the user name when the stored
        // real name is an empty string.
        txtPerson.setText(spUtil.getRealName().isEmpty() ? spUtil.getUserName()
                : spUtil.getRealName());
        txtPhone.setText(spUtil.getUserPhone());
        cbUnderline = (CheckBox) findViewById(R.id.cheliangtwo_cbUnderline);
        btnCommit = (Button) findViewById(R.id.cheliangtwo_btnCommit);
        btnCommit.setOnClickListener(this);
        rbtnPerson = (RadioButton) findViewById(R.id.cheliangtwo_rbtnPersonal);
        spPrice = (Spinner) findViewById(R.id.cheliangtwo_spPrice);
        spClass = (Spinner) findViewById(R.id.cheliangtwo_spClass);
        spOutput = (Spinner) findViewById(R.id.cheliangtwo_spOutput);
        spSpeed = (Spinner) findViewById(R.id.cheliangtwo_spSpeed);
        spRunmileage = (Spinner) findViewById(R.id.cheliangtwo_spRunmileage);
        txtBrand = (TextView) findViewById(R.id.cheliangtwo_txtBrand);
        txtBrand.setOnClickListener(this);
    }

    /**
     * Builds the photo-source chooser once. It is a full-width, wrap-height dialog with an
     * animation style, and its three buttons route back into this activity's onClick.
     */
    private void initCameraDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
                null);

        imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        imgDialog.setContentView(view,new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = imgDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The vertical offset is the full display height, which pushes the dialog to the bottom
        // edge of the screen. The attributes only take effect through onWindowAttributesChanged
        // below.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        wl.width = WindowManager.LayoutParams.FILL_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
        openPhones.setOnClickListener(this);
        Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
        openCamera.setOnClickListener(this);
        Button cancel = (Button) view.findViewById(R.id.photo_cancel);
        cancel.setOnClickListener(this);

        imgDialog.onWindowAttributesChanged(wl);
        imgDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Seeds the grid with the add-image icon as entry 0 so the grid always has a tappable cell,
     * even with no photos chosen.
     */
    private void initUploadImage() {
        initCameraDialog();
        gridViewImage = (GridView) findViewById(R.id.cheliangtwo_gridImage);
        bmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_addimage);
        imageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(_itemImage, bmp);
        imageItem.add(map);

        imageAdapter = new SimpleAdapter(this, imageItem,
                R.layout.item_addimage, new String[]{_itemImage},
                new int[]{R.id.addimage_itemsrc});

        // SimpleAdapter's default binding cannot put a Bitmap into an ImageView, so this binder
        // does it. Returning false for any other view or data lets the adapter fall back to its
        // own binding.
        imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                boolean flag = false;
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView i = (ImageView) view;
                    i.setImageBitmap((Bitmap) data);
                    flag = true;
                }
                return flag;
            }
        });

        gridViewImage.setAdapter(imageAdapter);

        gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    final int position, long id) {
                // Size 8 means the placeholder plus seven photos. Tapping the placeholder then
                // only shows the limit toast. With fewer than seven photos the placeholder opens
                // the chooser, and any other cell asks to delete that photo.
                if (imageItem.size() == 8 && position == 0) { // 第一张为默认图片
                    T.showShort(CheliangActivity_Two.this, "最多上传7张照片！");
                } else if (position == 0) { // 点击图片位置为+ 0对应0张图片
                    imgDialog.show();
                } else {
                    showOperateDialog(position);
                }
            }
        });
    }

    /**
     * Appends a photo after the placeholder and closes the chooser. The adapter must be notified
     * or the grid keeps showing the old list.
     */
    private void addImageToList(Bitmap bitMap){
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(_itemImage, bitMap);
        imageItem.add(map);
        imgDialog.dismiss();
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Decodes a gallery image at reduced size so large photos are not loaded at full resolution.
     * The first pass only fills outWidth and outHeight, and the second pass decodes with the
     * chosen inSampleSize. For a 700x200 image hRatio is 1, so no subsampling happens and it
     * decodes at full size.
     */
    private Bitmap decodeBitmap(String path) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(path, op);
        int wRatio = (int) Math.ceil(op.outWidth / 360.0);
        int hRatio = (int) Math.ceil(op.outHeight / 230.0);
        // Subsampling happens only when both ratios exceed 1, meaning width above 360 and
        // height above 230. The larger ratio wins: for 1440x920 both ratios are 4, so
        // inSampleSize is 4.
        if (wRatio > 1 && hRatio > 1) {
            if (wRatio > hRatio) {
                op.inSampleSize = wRatio;
            } else {
                op.inSampleSize = hRatio;
            }
        }
        op.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(path, op);
        return bmp;
    }

    /**
     * Asks before deleting. On confirm it removes the photo at the tapped grid position and
     * refreshes the grid. The item click listener never passes position 0, so the placeholder
     * cannot be removed here.
     */
    protected void showOperateDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除图片吗？");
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
                new DialogInterface.OnClickListener() {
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
            // The chooser dialog stays open while the gallery runs. onActivityResult dismisses it
            // after adding the image, or at once if no data comes back.
            case R.id.photo_openPhones: // 相册
                isCamera = false;
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 8);
                break;
            // Camera capture runs in SysCameraActivity under the same request code 8. isCamera =
            // true tells onActivityResult to read the image from local storage rather than from
            // the returned intent.
            case R.id.photo_openCamera: // 摄像头
                isCamera = true;
                imgDialog.dismiss();
                Intent intentCamera = new Intent();
                intentCamera.setClass(CheliangActivity_Two.this, SysCameraActivity.class);
                startActivityForResult(intentCamera, 8);
                break;
            case R.id.photo_cancel:
                imgDialog.dismiss();
                break;
            case R.id.cheliangtwo_txtArea:
                showSelectarea();
                break;
            case R.id.cheliangtwo_txtBrand:
                showSelectBrandDialog();
                break;
            case R.id.cheliangtwo_txtDesc:
                goToPageSpeech();
                break;
            // Submission is the only path to the network. Validation and Base64 encoding of the
            // photos happen inside commitReleaseInfo.
            case R.id.cheliangtwo_btnCommit:
                commitReleaseInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the speech screen, started by goToPageSpeech. Request code 8 is the
        // gallery or the camera, told apart by isCamera.
        switch (requestCode) {
            case 2:
                if (data != null) {
                    // Replaces the whole description with the text the speech screen returns under
                    // "YuyinDescription_Out". That screen received the current text as its input.
                    String desc = data.getStringExtra("YuyinDescription_Out");
                    txtDesc.setText(desc);
                }
                break;
            case 8:
                if (data != null) {
                    if (isCamera) { // 表示是相机
                        // In the camera branch the returned intent's contents are not used. The
                        // picture is read as a Base64 string from local storage, and nothing is
                        // added when that string is empty.
                        String basestr = spUtil.getImageBitmap();
                        if (!basestr.isEmpty()) {
                            Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
                            addImageToList(bitmap);
                        }
                    } else { // 相册

                        // In the gallery branch the returned Uri is turned into a file path. The
                        // image is downsampled by decodeBitmap, and it is appended only if both
                        // the path and the decoded bitmap are present.
                        Uri uri = data.getData();

                        String pathImage = UriToPath.getImageAbsolutePath(
                                CheliangActivity_Two.this, uri);

                        if (!TextUtils.isEmpty(pathImage)) {
                            Bitmap addbmp = decodeBitmap(pathImage);
                            if (addbmp != null) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                // The literal "itemImage" must equal _itemImage, or the binder
                                // receives no Bitmap for this cell.
                                map.put("itemImage", addbmp);
                                imageItem.add(map);
                                imgDialog.dismiss();
                                imageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                else{
                    // No data came back, for example after a cancelled pick, so the chooser is
                    // closed without adding anything.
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
        // Back is swallowed here so that leaving always goes through the same confirmation as the
        // top bar's back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            abReleaseInfo();
            // 由确认对话框决定是否关闭页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initSpinnear(final Spinner spinner) {

        final List<BrandModel> dics = new ArrayList<BrandModel>();

        dics.add(new BrandModel(0,"0","不限","",""));

        List<BrandModel> brands = dBhelper.getBrandList();

        if(brands!=null)
            dics.addAll(brands);

        brandModelCommonAdapter = new CommonAdapter<BrandModel>(this, dics, R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, BrandModel item) {
                helper.setText(R.id.item_name, item.getName());
            }
        };

        spinner.setAdapter(brandModelCommonAdapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                spinner.setTag(R.id.tag_selectedid, dics.get(position).getId());
                spinner.setTag(R.id.tag_selectedname, dics.get(position).getName());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Opens the speech input screen with the current description as "YuyinContent_In". It clears
     * isCamera so a stale camera flag cannot affect the next image result.
     */
    private void goToPageSpeech() {
        isCamera = false;
        Intent intent = new Intent();
        intent.setClass(CheliangActivity_Two.this, SpeechLatActivity.class);
        intent.putExtra("YuyinContent_In", txtDesc.getText().toString());
        startActivityForResult(intent, 2);
    }

    /**
     * Starts the area picker. If the stored city code has child areas, the dialog opens at that
     * level with islast set and the province and city names as headers. Otherwise it opens at the
     * top list of type-2 areas with islast false and empty headers.
     */
    private void showSelectarea() {
        boolean islast = true;
        String provincename = "";
        String cityname = "";
        ArrayList<AreaModle> areas = (ArrayList<AreaModle>) dBhelper
                .getAreasByParentcode(spUtil.getCityCode());
        if (null == areas || areas.size() == 0) {
            areas = (ArrayList<AreaModle>) dBhelper.getAreasByType(2);
            islast = false;
        } else {
            provincename = dBhelper.getAreaNameByCode(spUtil.getProvinceCode());
            cityname = dBhelper.getAreaNameByCode(spUtil.getCityCode());
        }
        areaDialog = new AreaDialog(this, areas, islast, provincename,
                cityname);
        areaDialog.show();
        areaDialog
                .setOnColumnClickListenrt(new AreaDialog.CallBack() {
                    @Override
                    public void ItemClick(
                            ArrayList<AreaModle> areas,
                            int position) {
                        if (areas.get(position) != null) {
                            mealareaSelected(areas, position);
                        }
                    }

                });
    }

    /**
     * A type-4 area is a final choice: its full name and code are saved to local storage, shown in
     * the label and later sent on submit. Any other type drills down by loading that area's
     * children into the open dialog under the tapped area's name.
     */
    private void mealareaSelected(ArrayList<AreaModle> areas,
                                  int position) {
        if (areas.get(position).getType() == 4) {
            areaDialog.dismiss();
            AreaModle area = areas.get(position);
            String selctedarea = dBhelper
                    .getSelecteAareaname(area.getCode());
            spUtil.setSelectedAreaName(selctedarea);
            spUtil.setSelectedAreaCode(area.getCode());
            txtArea.setText(selctedarea);
        } else {
            String parentCode = areas.get(position).getCode();
            ArrayList<AreaModle> list = (ArrayList<AreaModle>) dBhelper
                    .getAreasByParentcode(parentCode);
            areaDialog.notifyView(list, areas.get(position)
                    .getName());
        }
    }

    /**
     * Opens the brand list. The chosen name is shown as plain text and later sent as the brand and
     * used in the offline release title.
     */
    private void showSelectBrandDialog() {
        sortListDialog = new SortListDialog(this);
        sortListDialog.show();
        sortListDialog
                .setOnColumnClickListenrt(new SortListDialog.CallBack() {
                    @Override
                    public void ButtonClick(String brandname) {
                        txtBrand.setText(brandname);
                        sortListDialog.dismiss();
                    }
                });
    }

    /**
     * Confirmation used by both the top bar back icon and the hardware back key. Confirm finishes
     * the activity without saving anything, and cancel only closes the dialog.
     */
    private void abReleaseInfo(){
        dialog = new PosDialog(this, "提示", "是否放弃发布信息？", "确定", "取消",
                new View.OnClickListener() {
                    @Override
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

    /**
     * Encodes photos from index 1 on, skipping the placeholder. With four entries, index 1 becomes
     * firstimage and indexes 2 and 3 fill imagelist, so the server gets one cover image and two
     * extras. The encoding runs before validation, so it also happens when validation fails.
     */
    private void commitReleaseInfo() {
        String firstimage = "";
        ArrayList<String> imagelist = new ArrayList<String>();
        Bitmap bitmap = null;
        if (imageItem.size()>1){
            for(int i=1;i<imageItem.size();i++) {
                Object data = imageItem.get(i).get(_itemImage);
                bitmap = (Bitmap) data;
                if (i==1){
                    firstimage = ImageUtils.bitmapToBase64(bitmap);
                }
                else{
                    imagelist.add(ImageUtils.bitmapToBase64(bitmap));
                }
            }
        }
        if (editTextValidator.validate()){
            try{
                // The button is disabled for the life of the request to stop duplicate posts.
                // Every failure path below re-enables it, while success finishes the page instead.
                btnCommit.setEnabled(false);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                String dateString = formatter.format(curDate);
                Gson gson = new Gson();
                CheliangModelOnline_Two model = new CheliangModelOnline_Two();
                model.setLayoutkey(31);
                model.setCompanyid(spUtil.getSelctedCompanyID());
                model.setCompanyname(spUtil.getSelctedCompanyName());
                model.setAreacode(spUtil.getSelectedAreaCode());
                model.setAreaname(spUtil.getSelectedAreaName());
                // parseInt throws on a non-numeric stored user ID. A null channel throws on the
                // next lines as well. Both are caught by the surrounding catch, which shows the
                // error and re-enables the button.
                model.setUserid(Integer.parseInt(MyApplication.getInstance().getSpUtil().getUserID()));
                model.setRootid(_channelParam.getRootid());
                model.setParentids("");
                model.setChannelid(_channelParam.getId());
                model.setChannelname(_channelParam.getName());
                model.setReleasetime(dateString);

                model.setTitle(txtTitle.getText().toString());
                model.setDesc(txtDesc.getText().toString());
                model.setBrand(txtBrand.getText().toString());
                // The spinner values are sent as their displayed strings. getSelectedItem returns
                // null for an empty spinner, and the resulting exception is caught below.
                model.setClassstr(spClass.getSelectedItem().toString());
                model.setOutput(spOutput.getSelectedItem().toString());
                model.setRunmileage(spRunmileage.getSelectedItem().toString());
                model.setPrice(spPrice.getSelectedItem().toString());
                model.setSpeed(spSpeed.getSelectedItem().toString());
                model.setPersonname(txtPerson.getText().toString());
                model.setPersonphone(txtPhone.getText().toString());
                // User type is 0 when the personal radio button is checked and 1 otherwise.
                model.setUsertype(rbtnPerson.isChecked() ? 0 : 1);
                model.setFirstimage(firstimage);
                model.setImagesList(imagelist);
                String json = gson.toJson(model);
                // Posts asynchronously. The callbacks below report transport errors directly,
                // while mealResult interprets any response body.
                OkHttpClientManager.postAsyn("release/commitReleaseonline", json, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        T.showShort(CheliangActivity_Two.this, "请求出错：" + e.getMessage());
                        btnCommit.setEnabled(true);
                    }
                    @Override
                    public void onResponse(String result) {
                        mealResult(result);
                    }
                });
            }
            catch (Exception e){
                e.printStackTrace();
                T.showShort(this, "请求出错："+e.getMessage());
                btnCommit.setEnabled(true);
            }
        }
    }

    /**
     * Expects a JSON body with an integer "status". Zero means success, and any other value shows
     * the server's "message". Malformed JSON or a missing field ends in the catch block, which
     * re-enables the button.
     */
    private void mealResult(String result){
        try{
            JSONObject json = new JSONObject(result);
            int status= json.getInt("status");
            if(status==0){
                T.showShort(CheliangActivity_Two.this, "发布成功");
                if(cbUnderline.isChecked()){
                    // 线下发布
                    Intent intent = new Intent();
                    // The offline release text is built from the form values as they are now. For
                    // example, brand A, class B, output C, mileage D, description E and phone F
                    // give a title of 求购AB and content of 排量要求C，里程要求D，E。F.
                    String titleParam = "求购"+txtBrand.getText().toString()+spClass.getSelectedItem().toString();
                    String contentParam = "排量要求"+spOutput.getSelectedItem().toString()+"，里程要求"+spRunmileage.getSelectedItem().toString()+"，"+txtDesc.getText().toString()+"。"+txtPhone.getText().toString();
                    intent.putExtra("TitleParam", titleParam);
                    intent.putExtra("ContentParam", contentParam);
                    intent.putExtra("RootIdParam", "" + _channelParam.getRootid());
                    intent.setClass(this, ReleaseActivity.class);
                    startActivity(intent);
                }
                // Runs on every success, so the form closes whether or not the offline release
                // screen was opened first.
                finish();
            }
            else{
                T.showShort(CheliangActivity_Two.this, json.getString("message"));
                btnCommit.setEnabled(true);
            }
        }
        catch (Exception e){
            e.printStackTrace();
            T.showShort(this, "参数错误"+e.getMessage());
            btnCommit.setEnabled(true);
        }
    }

}
