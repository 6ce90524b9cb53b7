/*
 * Collects a property transfer listing (location, measure, price, rent, contact, sub-channel,
 * category, description and up to seven photos), validates it, serializes it with Gson and posts
 * it asynchronously. onCreate reads the channel from the intent, binds the views, builds the
 * validator and then the photo grid, in that order, because each step uses what the one before it
 * set. Photos are kept in imageItem behind an add-image placeholder at index 0. Request code 2
 * (speech page) and request code 8 (gallery or camera) link the launched pages to
 * onActivityResult. After a successful post, the same field values can be reused to open the
 * offline ReleaseActivity.
 */
package com.selsarel.dmapp.activity.release.online;

import android.annotation.SuppressLint;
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
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Three;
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
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ReleaseActivity_Three extends Activity implements View.OnClickListener {

    /**
     * Read when the activity is constructed, so the application instance must exist by then; it
     * supplies the user, the selected area, and the camera image read in onActivityResult.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    private DBhelper dBhelper;

    private TopBarView topBar;
    private TextView txtArea, txtDesc;
    private EditText txtTitle, txtPersonname, txtPersonphone;
    private EditText txtLocation, txtMeasure, txtPrice, txtRent;
    private RadioButton rbtnPerson;
    private CheckBox cbUnderline;
    private Button btnCommit;
    private Spinner spType;
    private PosDialog dialog;
    private EditTextValidator editTextValidator;

    private Spinner spClass;
    private LinearLayout layoutClass;
    private CommonAdapter<Channel> channelCommonAdapter;
    private CommonAdapter<Dictionary> mCommonAdapter;
    /**
     * Set only from the launching intent; initView, initDetailType and commitReleaseInfo all
     * dereference it for the name, id and root id.
     */
    private Channel _channelParam = null;
    private AreaDialog areaDialog;

    private GridView gridViewImage;
    private SimpleAdapter imageAdapter;
    /**
     * Backs the photo grid. Index 0 always holds the add-image placeholder, because only positions
     * other than 0 are ever removed, so the real photos start at index 1.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private Bitmap bmp;
    private Dialog imgDialog;
    /**
     * The same key is used in every map and in the adapter's from-array, so a bitmap stored under
     * it is what the grid cell shows.
     */
    private String _itemImage = "itemImage";
    private Uri imageUri; // 图片路径
    /**
     * Both photo sources use request code 8, so this flag is the only way onActivityResult can
     * tell which one returned.
     */
    private boolean isCamera;

    private void addValidator() {
        // Binds the seven input fields to btnCommit; commitReleaseInfo calls validate() before it
        // reads any field. It must run after initView, or the fields would still be null.
        editTextValidator = new EditTextValidator(this).setButton(btnCommit)
                .add(new ValidationModel(txtLocation, new CommitValidation(), 1))
                .add(new ValidationModel(txtMeasure, new CommitValidation(), 1))
                .add(new ValidationModel(txtTitle, new CommitValidation(), 2,8, "标题"))
                .add(new ValidationModel(txtPrice, new CommitValidation(), 1))
                .add(new ValidationModel(txtRent, new CommitValidation(), 1))
                .add(new ValidationModel(txtPersonname, new CommitValidation(), 1))
                .add(new ValidationModel(txtPersonphone, new CommitValidation(), 4))
                .execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.release_online_three);

        // The channel must be read before initView, which uses it for the top bar title and the
        // sub-channel list.
        getIntentFromParent();
        initView();

        addValidator();

        initUploadImage();
    }

    /**
     * 接收父activity传入的参数
     */

    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is absent, this stays null.
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    private void initView() {
        dBhelper = new DBhelper(this);
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        // Uses the channel's own name as the page title, with a fixed label when the name is null.
        topBar.isBackAndTitle(_channelParam.getName() == null ? "生意转让" : _channelParam.getName());
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abReleaseInfo();
            }
        });

        txtArea = (TextView) findViewById(R.id.releaseonlinethree_txtArea);
        txtArea.setOnClickListener(this);
        // Pre-fills the last selected area. The submitted area code and name come from spUtil, not
        // from this text view.
        if (!spUtil.getSelectedAreaName().isEmpty()) {
            txtArea.setText(spUtil.getSelectedAreaName());
        }

        txtDesc = (TextView) findViewById(R.id.releaseonlinethree_txtDesc);
        txtDesc.setOnClickListener(this);

        txtTitle = (EditText) findViewById(R.id.releaseonlinethree_txtTitle);
        txtPersonname = (EditText) findViewById(R.id.releaseonlinethree_txtUsername);
        txtPersonphone = (EditText) findViewById(R.id.releaseonlinethree_txtUserphone);

        // Falls back to the user name when no real name is stored.
        txtPersonname.setText(spUtil.getRealName().isEmpty() ? spUtil.getUserName() : spUtil.getRealName());
        txtPersonphone.setText(spUtil.getUserPhone());

        txtLocation = (EditText) findViewById(R.id.releaseonlinethree_txtLocation);
        txtMeasure = (EditText) findViewById(R.id.releaseonlinethree_txtMeasure);
        txtPrice = (EditText) findViewById(R.id.releaseonlinethree_txtPrice);
        txtRent = (EditText) findViewById(R.id.releaseonlinethree_txtRent);

        cbUnderline = (CheckBox) findViewById(R.id.releaseonlinethree_cbUnderline);
        btnCommit = (Button) findViewById(R.id.releaseonlinethree_btnCommit);
        btnCommit.setOnClickListener(this);

        spType = (Spinner) findViewById(R.id.releaseonlinethree_spType);
        layoutClass = (LinearLayout) findViewById(R.id.releaseonlinethree_layoutClass);
        spClass = (Spinner) findViewById(R.id.releaseonlinethree_spClass);

        // Must come after dBhelper and layoutClass are assigned, since initDetailType queries the
        // database and toggles that layout.
        initDetailType(spClass);
        rbtnPerson = (RadioButton) findViewById(R.id.releaseonlinethree_rbtnPersonal);
    }

    private void initCameraDialog() {

        @SuppressLint("InflateParams")
        View view = getLayoutInflater().inflate(
                R.layout.photo_choose_dialog, null);

        // Builds the photo-source chooser as a full-width, content-height dialog with its own
        // window animation.
        imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        imgDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = imgDialog.getWindow();

        window.setWindowAnimations(R.style.main_menu_animstyle);

        WindowManager.LayoutParams wl = window.getAttributes();

        wl.x = 0;
        // Sets the vertical offset to the full display height, which positions the dialog at the
        // lower part of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();

        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
        // All three chooser buttons route to the activity's onClick, which tells them apart by
        // view id.
        openPhones.setOnClickListener(this);

        Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
        openCamera.setOnClickListener(this);

        Button cancel = (Button) view.findViewById(R.id.photo_cancel);
        cancel.setOnClickListener(this);

        // Applies the edited position and size attributes to the dialog window.
        imgDialog.onWindowAttributesChanged(wl);
        imgDialog.setCanceledOnTouchOutside(true);

    }

    private void initUploadImage() {
        initCameraDialog();
        gridViewImage = (GridView) findViewById(R.id.releaseonlinethree_gridImage);
        // The placeholder bitmap is decoded once and shown as the first grid cell.
        bmp = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_addimage);
        imageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(_itemImage, bmp);
        imageItem.add(map);

        imageAdapter = new SimpleAdapter(this, imageItem,
                R.layout.item_addimage, new String[]{_itemImage},
                new int[]{R.id.addimage_itemsrc});

        // SimpleAdapter's default binding does not put a Bitmap into an ImageView, so this binder
        // handles that case and leaves every other case to the default.
        imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView imageView = (ImageView) view;
                    imageView.setImageBitmap((Bitmap) data);
                    return true;
                } else
                    return false;
            }
        });
        gridViewImage.setAdapter(imageAdapter);

        gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    final int position, long id) {
                // A size of 8 means the placeholder plus 7 photos. Tapping the placeholder at that
                // size shows the limit message instead of opening the chooser.
                if (imageItem.size() == 8 && position == 0) {
                    T.showShort(ReleaseActivity_Three.this, "最多上传7张照片！");
                } else if (position == 0) {
                    imgDialog.show();
                } else {
                    // 点击已添加的图片时询问是否删除
                    showOperateDialog(position);
                }
            }
        });
    }

    /**
     * Appends one photo after the existing ones, closes the chooser and refreshes the grid.
     */
    private void addImageToList(Bitmap bitMap) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(_itemImage, bitMap);
        imageItem.add(map);
        imgDialog.dismiss();
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 根据指定的图像路径和大小来获取缩略图
     */
    private Bitmap decodeBitmap(String path) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // The first pass decodes only the dimensions into op, without allocating pixels.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op); // 获取尺寸信息

        // The ratios compare the image with a 360x230 box. For example, 4000x3000 gives wRatio =
        // ceil(11.1) = 12 and hRatio = ceil(13.0) = 14.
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
        return BitmapFactory.decodeFile(path, op);
    }

    protected void showOperateDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除该图片吗？");
        builder.setTitle("询问");
        builder.setPositiveButton("确认",
                new android.content.DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Grid positions match list indexes because the placeholder sits at both
                        // index 0 and position 0.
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
        // Handles the chooser buttons as well as the form's area, description and commit views.
        switch (v.getId()) {
            case R.id.photo_openPhones:
                isCamera = false;
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The chooser stays open here and is dismissed only when a picked image is added
                // or when the result comes back without data.
                startActivityForResult(intent, 8);
                break;
            case R.id.photo_openCamera:
                isCamera = true;
                // The camera path closes the chooser before launching, so the result handler's
                // dismiss is a no-op for it.
                imgDialog.dismiss();
                Intent intentCamera = new Intent();
                intentCamera.setClass(this, SysCameraActivity.class);
                startActivityForResult(intentCamera, 8);
                break;
            case R.id.photo_cancel:
                imgDialog.dismiss();
                break;
            case R.id.releaseonlinethree_txtArea:
                showSelectAreaDialog();
                break;
            case R.id.releaseonlinethree_txtDesc:
                goToPageSpeech();
                break;
            case R.id.releaseonlinethree_btnCommit:
                commitReleaseInfo();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. A null data intent is the only case treated as "nothing
        // returned".
        switch (requestCode) {
            case 2:
                if (data != null) {
                    String desc = data.getStringExtra("YuyinDescription_Out");
                    txtDesc.setText(desc);
                }
                break;
            case 8:
                if (data != null) {
                    if (isCamera) {
                        // The camera image is read as a Base64 string from local storage, not from
                        // the returned intent. If that string is empty, nothing is added.
                        String basestr = spUtil.getImageBitmap();
                        if (!basestr.isEmpty()) {
                            Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
                            addImageToList(bitmap);
                        }
                    } else {
                        // The gallery path resolves the returned URI to a file path and decodes a
                        // downscaled copy through decodeBitmap.
                        Uri uri = data.getData();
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
                } else {
                    imgDialog.dismiss();
                }

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to the same confirm dialog as the top bar's back icon,
        // so leaving always asks first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            abReleaseInfo();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void initDetailType(final Spinner spinner) {
        // Loads the sub-channels of the current channel to fill the detail-type spinner.
        final List<Channel> types = dBhelper.getLastChannel(_channelParam.getId());
        // With no sub-channels no item is selected, and an empty name is sent.
        spinner.setTag(R.id.tag_selectedname, "");
        // The detail-type row is shown only when at least one sub-channel exists; otherwise it is
        // hidden and the tag keeps its empty name.
        if (types != null && types.size() >= 1) {
            layoutClass.setVisibility(View.VISIBLE);
            channelCommonAdapter = new CommonAdapter<Channel>(this, types,
                    R.layout.item_spinner_layout) {
                @Override
                public void convert(ViewHolder helper, Channel item) {
                    helper.setText(R.id.item_name, item.getName());
                }
            };
            spinner.setAdapter(channelCommonAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Selection is stored as view tags rather than fields. commitReleaseInfo and
                    // mealResult read the name tag back later.
                    spinner.setTag(R.id.tag_selectedid, types.get(position).getId());
                    spinner.setTag(R.id.tag_selectedname, types.get(position).getName());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            layoutClass.setVisibility(View.GONE);
        }
    }

    private void goToPageSpeech() {
        Intent intent = new Intent();
        intent.setClass(this, SpeechLatActivity.class);
        // Passes the current description so the speech page can continue from it; the edited text
        // returns under request code 2.
        intent.putExtra("YuyinContent_In", txtDesc.getText().toString());
        startActivityForResult(intent, 2);
    }

    private void showSelectAreaDialog() {
        boolean islast = true;
        String provincename = "";
        String cityname = "";
        // If the stored city has child areas, the dialog opens at that level with the province and
        // city names. Otherwise it starts from the type-2 list with islast false and empty names.
        ArrayList<AreaModle> areas = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(spUtil.getCityCode());
        if (areas != null && areas.size() != 0) {
            provincename = dBhelper.getAreaNameByCode(spUtil.getProvinceCode());
            cityname = dBhelper.getAreaNameByCode(spUtil.getCityCode());
        } else {
            areas = (ArrayList<AreaModle>) dBhelper.getAreasByType(2);
            islast = false;
        }
        areaDialog = new AreaDialog(this, areas, islast, provincename, cityname);
        areaDialog.show();
        areaDialog.setOnColumnClickListenrt(new AreaDialog.CallBack() {
            @Override
            public void ItemClick(ArrayList<AreaModle> areas, int position) {
                if (areas.get(position) != null) {
                    mealareaSelected(areas, position);
                }
            }
        });
    }

    private void mealareaSelected(ArrayList<AreaModle> areas, int position) {
        // Selecting a type-4 area ends the selection. Any other type drills down by loading that
        // area's children into the same dialog.
        if (areas.get(position).getType() == 4) {
            areaDialog.dismiss();
            AreaModle area = areas.get(position);
            String selctedarea = dBhelper.getSelecteAareaname(area.getCode());
            // Both values are persisted because commitReleaseInfo reads the area code and name
            // from spUtil.
            spUtil.setSelectedAreaName(selctedarea);
            spUtil.setSelectedAreaCode(area.getCode());
            txtArea.setText(selctedarea);
        } else {
            String parentCode = areas.get(position).getCode();
            ArrayList<AreaModle> list = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(parentCode);
            areaDialog.notifyView(list, areas.get(position).getName());
        }
    }

    private void abReleaseInfo() {
        // Confirming finishes the activity and discards the form; cancelling only closes the
        // dialog.
        dialog = new PosDialog(this, "提示", "是否放弃发布信息？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    private void commitReleaseInfo() {
        // Photos are encoded before validation runs. Index 1 becomes firstimage and any later ones
        // go to imagelist. For example, with 3 photos the size is 4, so i=1 fills firstimage and
        // i=2 and 3 fill the list. With no photos, firstimage stays empty.
        String firstimage = "";
        ArrayList<String> imagelist = new ArrayList<>();
        if (imageItem.size() > 1) {
            for (int i = 1; i < imageItem.size(); i++) {
                Object data = imageItem.get(i).get(_itemImage);
                Bitmap bitmap = (Bitmap) data;
                if (i == 1) {
                    firstimage = ImageUtils.bitmapToBase64(bitmap);
                } else {
                    imagelist.add(ImageUtils.bitmapToBase64(bitmap));
                }
            }
        }
        if (editTextValidator.validate()) {
            try {
                // Disabled to prevent duplicate posts. Every failure path below enables it again,
                // and success finishes the activity.
                btnCommit.setEnabled(false);
                @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String dateString = formatter.format(curDate);//当前的发布时间

                Gson gson = new Gson();
                OnlineModel_Three model = new OnlineModel_Three();
                model.setLayoutkey(5);
                model.setAreacode(spUtil.getSelectedAreaCode());
                model.setAreaname(spUtil.getSelectedAreaName());
                model.setCompanyid(spUtil.getSelctedCompanyID());
                model.setCompanyname(spUtil.getSelctedCompanyName());
                // A non-numeric user id throws here and lands in the catch below, which shows the
                // error and enables the button again.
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
                // Sends 0 when the personal radio button is checked, otherwise 1.
                model.setUsertype(rbtnPerson.isChecked() ? 0 : 1);

                model.setLocation(txtLocation.getText().toString());
                // parseDouble throws on text that is not a number. The exception is caught below
                // before any request is sent.
                model.setMeasure(Double.parseDouble(txtMeasure.getText().toString()));
                model.setPrice(Double.parseDouble(txtPrice.getText().toString()));
                model.setRent(Double.parseDouble(txtRent.getText().toString()));
                // Reads the name stored by the spinner's selection listener. With no sub-channels
                // it is the empty name set in initDetailType.
                model.setDetailtype(spClass.getTag(R.id.tag_selectedname).toString());
                model.setCategory(spType.getSelectedItem().toString());

                model.setFirstimage(firstimage);
                model.setImagesList(imagelist);
                String json = gson.toJson(model);

                // The post runs asynchronously. Network errors enable the button again, and any
                // response body goes to mealResult for parsing.
                OkHttpClientManager.postAsyn("release/commitReleaseonline", json, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        T.showShort(ReleaseActivity_Three.this, "请求出错：" + e.getMessage());
                        btnCommit.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response) {
                        mealResult(response);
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
            int status = json.getInt("status");
            // A status of 0 is the only success case. Any other status shows the server's message
            // and enables the button again.
            if (status == 0) {
                T.showShort(this, "发布成功");
                // When the checkbox is checked, the same field values are formatted into a title
                // and body for the offline page. For example, measure "50" and sub-channel name
                // "X" give the title "转让50m²X".
                if (cbUnderline.isChecked()) {
                    Intent intent = new Intent();
                    //标题：	转让xxxm²xxx
                    //正文	： xxx，转让费xxx万元，租金xxx元/月，描述。联系电话
                    String titleParam = "转让" + txtMeasure.getText().toString() + "m²" + spClass.getTag(R.id.tag_selectedname).toString();
                    String contentParam = txtLocation.getText().toString() + "，转让费" + txtPrice.getText().toString() + "万元，租金" + txtRent.getText().toString() + "元/月，" + txtDesc.getText().toString() + "。" + txtPersonphone.getText().toString();
                    intent.putExtra("TitleParam", titleParam);
                    intent.putExtra("ContentParam", contentParam);
                    intent.putExtra("RootIdParam", "" + _channelParam.getRootid());
                    intent.setClass(this, ReleaseActivity.class);
                    startActivity(intent);
                }
                // Runs after every success, whether or not the offline page was opened.
                finish();
            } else {
                T.showShort(this, json.getString("message"));
                btnCommit.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Covers a response that is not JSON or lacks status or message; the button is enabled
            // again so the user can retry.
            T.showShort(this, "参数错误" + e.getMessage());
            btnCommit.setEnabled(true);
        }
    }
}
