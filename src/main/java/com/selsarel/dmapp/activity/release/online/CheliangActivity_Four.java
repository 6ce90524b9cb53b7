/*
 * Collects a vehicle-service listing (title, description, area, contact details, up to seven
 * photos and an optional sub-type) and posts it as JSON to the release/commitReleaseonline
 * endpoint. onCreate reads the channel from the launching intent, binds the views, builds the
 * photo grid and registers field validators, in that order, because the sub-type spinner needs the
 * channel id and the validator needs the commit button. Photos, spoken descriptions and area
 * choices come back through onActivityResult or dialog callbacks and accumulate in imageItem and
 * the text views. The commit button stays disabled while a request is in flight and is re-enabled
 * on any failure.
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
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline_Four;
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

/**
 * Handles clicks for the photo-choice dialog buttons, the area and description text views and the
 * commit button through one switch in onClick.
 */
public class CheliangActivity_Four extends Activity implements View.OnClickListener {

    private TopBarView topBar;
    private EditText txtAddress, txtPerson, txtPhone, txtQQ, txtTitle;
    private CheckBox cbUnderline;
    private Button btnCommit;
    private GridView gridViewImage;
    private DBhelper dBhelper;
    private SimpleAdapter imageAdapter;
    private TextView txtDesc, txtArea;
    /**
     * Backing list of the photo grid; index 0 always holds the add-image tile, and indexes 1
     * onward hold the chosen photos as Bitmaps under the _itemImage key.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private Dialog imgDialog;
    private PosDialog dialog;
    private AreaDialog areaDialog;
    /**
     * Tells onActivityResult how to read a request-code-8 result: true reads the camera image from
     * local storage, false reads a gallery Uri.
     */
    private boolean isCamera;
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    private Bitmap bmp;
    private Channel _channelParam = null;//栏目信息
    /**
     * Single map key used both by the grid adapter's from-array and when photos are read back out
     * at commit time.
     */
    private String _itemImage = "itemImage";
    private LinearLayout layoutType;
    private Spinner spType;
    private CommonAdapter<Channel> channelCommonAdapter;
    private CommonAdapter<BrandModel> brandModelCommonAdapter;
    private CommonAdapter<Dictionary> mCommonAdapter;

    private EditTextValidator editTextValidator;

    /**
     * Binds title, contact person and phone to btnCommit with their validation rules;
     * commitReleaseInfo calls validate() on this object, so it must run after initView has found
     * those views.
     */
    private void addValidator() {
        editTextValidator = new EditTextValidator(this).setButton(btnCommit).add(new ValidationModel(txtTitle, new CommitValidation(), 2, 8, "标题")).
                add(new ValidationModel(txtPerson, new CommitValidation(), 1)).add(new ValidationModel(txtPhone, new CommitValidation(), 4)).execute();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.release_online_cheliang_four);
        getIntentFromParent();
        initView();
        initUploadImage();
        addValidator();
    }

    /**
     * Leaves _channelParam null when no intent is present; initView and commit both dereference
     * it, so the launcher must supply a Channel under ChannelModel.
     */
    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");//获取子栏目类型
        }
    }

    /**
     * Prefills the area from the stored selection and the contact person and phone from the stored
     * user profile, falling back to the user name when the real name is empty.
     */
    private void initView() {
        dBhelper = new DBhelper(this);
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("汽车服务");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abReleaseInfo();
            }
        });
        txtDesc = (TextView) findViewById(R.id.cheliangfour_txtDesc);
        txtDesc.setOnClickListener(this);
        txtArea = (TextView) findViewById(R.id.cheliangfour_txtArea);
        txtArea.setOnClickListener(this);
        if (!spUtil.getSelectedAreaName().isEmpty()) {
            txtArea.setText(spUtil.getSelectedAreaName());
        }
        txtTitle = (EditText) findViewById(R.id.cheliangfour_txtTitle);
        txtAddress = (EditText) findViewById(R.id.cheliangfour_txtAddress);
        txtPerson = (EditText) findViewById(R.id.cheliangfour_txtPerson);
        txtPhone = (EditText) findViewById(R.id.cheliangfour_txtPhone);
        txtPerson.setText(spUtil.getRealName().isEmpty() ? spUtil.getUserName() : spUtil.getRealName());
        txtPhone.setText(spUtil.getUserPhone());
        txtQQ = (EditText) findViewById(R.id.cheliangfour_txtQQ);
        cbUnderline = (CheckBox) findViewById(R.id.cheliangfour_cbUnderline);
        btnCommit = (Button) findViewById(R.id.cheliangfour_btnCommit);
        btnCommit.setOnClickListener(this);

        layoutType = (LinearLayout) findViewById(R.id.cheliangfour_layoutType);
        spType = (Spinner) findViewById(R.id.cheliangfour_spType);
        // Must come after layoutType is found, since the spinner setup shows or hides that row.
        initDetailType(spType);
    }

    /**
     * Builds the photo-source dialog once and reuses it; its three buttons report to this
     * activity's onClick.
     */
    private void initCameraDialog() {
        View view = this.getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        imgDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = imgDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Placing the y offset at the display height pushes the dialog to the bottom edge of the
        // screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
        openPhones.setOnClickListener(this);
        Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
        openCamera.setOnClickListener(this);
        Button cancel = (Button) view.findViewById(R.id.photo_cancel);
        cancel.setOnClickListener(this);
        imgDialog.onWindowAttributesChanged(wl);
        imgDialog.setCanceledOnTouchOutside(true);//设置是否可以点击对话框外部的区域取消该对话框
    }

    /**
     * The grid opens with only the add tile, so imageItem.size() is one more than the photo count.
     */
    private void initUploadImage() {
        initCameraDialog();
        gridViewImage = (GridView) findViewById(R.id.cheliangfour_gridImage);
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addimage);
        imageItem = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        map.put(_itemImage, bmp);
        imageItem.add(map);
        imageAdapter = new SimpleAdapter(this, imageItem, R.layout.item_addimage, new String[]{_itemImage}, new int[]{R.id.addimage_itemsrc});
        // SimpleAdapter cannot bind a Bitmap to an ImageView by default, so this binder does it
        // and returns false for anything else to let the default binding run.
        imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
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
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // A size of 8 means the add tile plus seven photos, so a tap on the add tile is
                // refused; tapping any photo opens the delete prompt instead.
                if (imageItem.size() == 8 && position == 0) {
                    T.showShort(CheliangActivity_Four.this, "最多上传7张照片！");
                } else if (position == 0) {
                    imgDialog.show();
                } else {
                    showOperateDialog(position);
                }
            }
        });
    }

    /**
     * 调用照相回调时将图片实体添加到图片列表中
     *
     * @param bitMap
     */
    private void addImageToList(Bitmap bitMap) {
        // Used for camera results; gallery results add their map inline in onActivityResult with
        // the same key.
        HashMap<String, Object> map = new HashMap<>();
        map.put(_itemImage, bitMap);
        imageItem.add(map);
        imgDialog.dismiss();
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 对选中的照片进行压缩，避免OOM，压缩到约：360*230
     */
    private Bitmap decodeBitmap(String path) {
        // First decode only reads the dimensions into op.outWidth and op.outHeight without
        // allocating pixels, so bmp is null here and reassigned below.
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(path, op); // 获取尺寸信息
        // 获取比例大小
        int wRatio = (int) Math.ceil(op.outWidth / 360.0);
        int hRatio = (int) Math.ceil(op.outHeight / 230.0);
        // 如果超出指定大小，则缩小相应的比例
        if (wRatio > 1 && hRatio > 1) {
            // The larger ratio is used so both sides end up at or below the target, e.g. 1800x690
            // gives 5 and 3, so 5 is chosen.
            if (wRatio > hRatio) {
                op.inSampleSize = wRatio;
            } else {
                op.inSampleSize = hRatio;
            }
        }
        op.inJustDecodeBounds = false;
        // Returns null if the file cannot be decoded; the caller checks for that before adding to
        // the grid.
        bmp = BitmapFactory.decodeFile(path, op);
        return bmp;
    }

    /**
     * position comes from the grid tap and is always at least 1 here, so the add tile at index 0
     * is never removed.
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
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
            // Both photo sources use request code 8 and are told apart afterwards only by
            // isCamera.
            case R.id.photo_openPhones:
                isCamera = false;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The dialog is left open while picking from the gallery and is dismissed in
                // onActivityResult.
                startActivityForResult(intent, 8);
                break;
            case R.id.photo_openCamera:
                isCamera = true;
                imgDialog.dismiss();
                Intent intentCamera = new Intent();
                intentCamera.setClass(this, SysCameraActivity.class);
                startActivityForResult(intentCamera, 8);
                break;
            case R.id.photo_cancel:
                imgDialog.dismiss();
                break;
            case R.id.cheliangfour_txtArea:
                showSelectarea();
                break;
            case R.id.cheliangfour_txtDesc:
                goToPageSpeech();
                break;
            case R.id.cheliangfour_btnCommit:
                commitReleaseInfo();
                break;
        }
    }

    /**
     * Request code 2 is the speech page, 8 is the photo source; resultCode is not checked, so a
     * returned intent is handled whatever the result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            default:
                break;
            case 2:
                if (data != null) {
                    // Replaces the description entirely with the text returned by the speech page.
                    String desc = data.getStringExtra("YuyinDescription_Out");
                    txtDesc.setText(desc);
                }
                break;
            case 8:
                if (data != null) {
                    if (isCamera) {
                        // The camera activity hands its image back through local storage as a
                        // base64 string rather than in the intent; an empty string means nothing
                        // was captured.
                        String basestr = spUtil.getImageBitmap();
                        if (!basestr.isEmpty()) {
                            Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
                            addImageToList(bitmap);
                        }
                    } else {
                        // Gallery images are resolved to a file path and down-sampled through
                        // decodeBitmap before being added.
                        Uri uri = data.getData();//获取图片资源
                        String pathImage = UriToPath.getImageAbsolutePath(this, uri);//获取图片的绝对路径
                        if (!TextUtils.isEmpty(pathImage)) {
                            Bitmap addbmp = decodeBitmap(pathImage);//压缩图片大小
                            if (addbmp != null) {
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("itemImage", addbmp);
                                imageItem.add(map);
                                imgDialog.dismiss();
                                imageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // A null intent means the picker or camera returned nothing, so only the
                    // dialog is closed.
                    imgDialog.dismiss();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed to the same abandon prompt as the top bar
        // back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            abReleaseInfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lists child channels of the current channel; with none, the sub-type row is hidden and the
     * spinner never receives tags.
     */
    private void initDetailType(final Spinner spinner) {
        final List<Channel> types = dBhelper.getLastChannel(_channelParam.getId());
        if (types != null && types.size() >= 1) {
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
                    // Stores the chosen sub-type id and name as view tags; commit reads only the
                    // name tag.
                    spinner.setTag(R.id.tag_selectedid, types.get(position).getId());
                    spinner.setTag(R.id.tag_selectedname, types.get(position).getName());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            layoutType.setVisibility(View.GONE);
        }
    }

    private void goToPageSpeech() {
        isCamera = false;
        Intent intent = new Intent();
        intent.setClass(this, SpeechLatActivity.class);
        intent.putExtra("YuyinContent_In", txtDesc.getText().toString());
        startActivityForResult(intent, 2);
    }

    /**
     * With a stored city code that has child areas, the dialog opens at that city's children with
     * province and city names shown; otherwise it starts from the province list and islast is
     * false.
     */
    private void showSelectarea() {
        boolean islast = true;
        String provincename = "";
        String cityname = "";
        ArrayList<AreaModle> areas = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(spUtil.getCityCode());
        if (areas == null || areas.size() == 0) {
            areas = (ArrayList<AreaModle>) dBhelper.getAreasByType(2);//获取省级列表
            islast = false;
        } else {
            provincename = dBhelper.getAreaNameByCode(spUtil.getProvinceCode());
            cityname = dBhelper.getAreaNameByCode(spUtil.getCityCode());
        }
        areaDialog = new AreaDialog(this, areas, islast, provincename, cityname);
        areaDialog.show();
        // The listener is set after show(), so it is registered before any item can be tapped.
        areaDialog.setOnColumnClickListenrt(new AreaDialog.CallBack() {
            @Override
            public void ItemClick(ArrayList<AreaModle> list, int position) {
                if (list.get(position) != null) {
                    mealareaSelected(list, position);
                }
            }
        });
    }

    /**
     * Drills down one level per tap: a type-4 area finishes the choice, any other type reloads the
     * dialog with that area's children.
     */
    private void mealareaSelected(ArrayList<AreaModle> areas, int position) {
        if (areas.get(position).getType() == 4) {
            areaDialog.dismiss();
            AreaModle area = areas.get(position);
            // The full display name is looked up by code, then saved as the selected area name and
            // code in local storage, which commit later reads.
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
     * Confirming finishes the activity and discards all entered data; cancelling only closes the
     * prompt.
     */
    private void abReleaseInfo() {
        dialog = new PosDialog(this, "提示", "是否放弃发布信息？", "确定", "取消", new View.OnClickListener() {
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
     * Builds the upload payload, validates and posts; images are encoded before validation, so a
     * failed validation returns after that work.
     */
    private void commitReleaseInfo() {
        //1.图片列表
        String firstimage = "";
        ArrayList<String> imagelist = new ArrayList<>();
        // Index 0 is the add tile, so a size of 1 means no photos; the first photo becomes
        // firstimage and the rest go into imagelist in grid order.
        if (imageItem.size() > 1) {
            for (int i = 1; i < imageItem.size(); i++) {
                HashMap<String, Object> tempMap = imageItem.get(i);
                Object data = tempMap.get(_itemImage);//获取图片
                Bitmap bitmap = (Bitmap) data;
                if (i == 1) {
                    firstimage = ImageUtils.bitmapToBase64(bitmap);
                } else {
                    imagelist.add(ImageUtils.bitmapToBase64(bitmap));
                }
            }
        }
        //验证
        if (!editTextValidator.validate()) return;
        if (txtDesc.getText().toString().isEmpty()) {
            T.showShort(this, "信息描述为必填项");
            return;
        }
        try {
            // Disabled before the request to block duplicate submissions; every error path below
            // turns it back on.
            btnCommit.setEnabled(false);
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String dateString = formatter.format(curDate);//格式化获取出来的时间
            Gson gson = new Gson();
            CheliangModelOnline_Four model = new CheliangModelOnline_Four();
            model.setLayoutkey(32);
            model.setCompanyid(spUtil.getSelctedCompanyID());
            model.setCompanyname(spUtil.getSelctedCompanyName());
            // Area code and name come from local storage, not from txtArea, so the last selection
            // saved by mealareaSelected or earlier is what gets sent.
            model.setAreacode(spUtil.getSelectedAreaCode());
            model.setAreaname(spUtil.getSelectedAreaName());
            // Integer.parseInt throws on a non-numeric stored user id; the outer catch reports it
            // and re-enables the button.
            model.setUserid(Integer.parseInt(MyApplication.getInstance().getSpUtil().getUserID()));
            model.setRootid(_channelParam.getRootid());
            model.setParentids("");
            model.setChannelid(_channelParam.getId());
            model.setChannelname(_channelParam.getName());
            model.setReleasetime(dateString);
            model.setTitle(txtTitle.getText().toString());
            model.setDesc(txtDesc.getText().toString());
            // 没有子类型时下拉框未设置标签
            Object detailType = spType.getTag(R.id.tag_selectedname);
            model.setDetailtype(detailType == null ? "" : detailType.toString());
            model.setAddress(txtAddress.getText().toString());
            model.setPersonname(txtPerson.getText().toString());
            model.setPersonphone(txtPhone.getText().toString());
            model.setQq(txtQQ.getText().toString());
            model.setFirstimage(firstimage);
            model.setImagesList(imagelist);
            String json = gson.toJson(model);
            // The post is asynchronous; onError re-enables the button and onResponse hands the
            // body to mealResult.
            OkHttpClientManager.postAsyn("release/commitReleaseonline", json, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(CheliangActivity_Four.this, "请求出错：" + e.getMessage());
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

    /**
     * Expects a JSON object with an integer status; 0 means success, any other value shows the
     * server's message field.
     */
    private void mealResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 0) {
                T.showShort(this, "发布成功");
                // When the offline option is checked, opens the offline release page with the
                // title, the description and phone joined by a full stop, and the root id as a
                // string.
                if (cbUnderline.isChecked()) {
                    String titleParam = txtTitle.getText().toString();
                    String contentParam = txtDesc.getText().toString() + "。" + txtPhone.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("TitleParam", titleParam);
                    intent.putExtra("ContentParam", contentParam);
                    intent.putExtra("RootIdParam", "" + _channelParam.getRootid());
                    intent.setClass(this, ReleaseActivity.class);
                    startActivity(intent);
                }
                // The activity closes after success whether or not the offline page was started.
                finish();
            } else {
                T.showShort(this, json.getString("message"));
                btnCommit.setEnabled(true);
            }
        } catch (Exception e) {
            // Malformed or missing status or message fields land here and re-enable the button so
            // the user can retry.
            e.printStackTrace();
            T.showShort(this, "参数错误" + e.getMessage());
            btnCommit.setEnabled(true);
        }
    }
}
