/*
 * Lets a user publish a second-hand item listing, with up to seven photos, an optional spoken
 * description and contact details, to the server endpoint "release/commitReleaseonline". onCreate
 * reads the channel from the launching intent, builds the form, registers the input validator and
 * sets up the photo grid and its picker dialog. Photos come back through onActivityResult from the
 * gallery or SysCameraActivity and are kept in imageItem behind a fixed "add" tile at index 0. On
 * commit the photos are Base64-encoded, the form is validated and sent as JSON, and mealResult
 * either finishes the screen or re-enables the button.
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
import android.view.LayoutInflater;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.release.underline.ReleaseActivity;
import com.selsarel.dmapp.activity.sys.SpeechLatActivity;
import com.selsarel.dmapp.activity.sys.SysCameraActivity;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.bean.Dictionary;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Eight;
import com.selsarel.dmapp.utils.ImageUtils;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.UriToPath;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.validations.CommitValidation;
import com.selsarel.dmapp.utils.validations.EditTextValidator;
import com.selsarel.dmapp.utils.validations.ValidationModel;
import com.selsarel.dmapp.view.msgdialog.PosDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class ReleaseActivity_Eight extends Activity implements View.OnClickListener {
    //分割线>>成员属性
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    /**
     * Channel passed in by the caller; commitReleaseInfo and mealResult read its id, root id and
     * name, so a commit without it fails inside the try block and the button is re-enabled.
     */
    private Channel _channelParam = null;
    /**
     * Map key for each grid item's bitmap; it must equal the "itemImage" literal used by the
     * adapter and the gallery branch of onActivityResult.
     */
    private String _itemImage = "itemImage";
    private TopBarView topBar;
    private TextView txtDesc;
    private EditText txtName;
    private EditText txtTitle;
    private EditText txtPersonname;
    private EditText txtPersonphone;
    private EditText txtOldPrice;
    private EditText txtSalePrice;
    private EditText txtQQ;
    private RadioButton rbtnPerson;
    private CheckBox cbUnderline;
    private Button btnCommit;
    private PosDialog dialog;

    //图片集合属性
    private GridView gridViewImage;
    private Dialog imgDialog;
    private Bitmap bmp;
    /**
     * Grid data: index 0 is always the "add" placeholder and each later entry is one chosen photo,
     * so the photo count is size() - 1.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private SimpleAdapter imageAdapter;
    private DBhelper dBhelper;

    private EditTextValidator editTextValidator;
    //分割线>>验证器>>集
    private void addValidator() {
        // Runs after initView because it needs btnCommit and the text fields to exist; the old
        // price and QQ fields are not registered, so they may be left empty.
        editTextValidator = new EditTextValidator(this)
                .setButton(btnCommit)
                .add(new ValidationModel(txtName, new CommitValidation(), 1))
                .add(new ValidationModel(txtSalePrice, new CommitValidation(), 1))
                .add(new ValidationModel(txtTitle, new CommitValidation(), 2, 8, "标题"))
                .add(new ValidationModel(txtPersonname, new CommitValidation(), 1))
                .add(new ValidationModel(txtPersonphone, new CommitValidation(), 4))
                .execute();
    }

    private CommonAdapter<Dictionary> mCommonAdapter;

    /**
     * 分割线>>Override
     * 获取Intent
     * 初始化视图
     * 初始化验证器
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the intent is read before initView because the title bar uses the channel
        // name, and the picker dialog is built in initUploadImage before any click can call
        // imgDialog.show().
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.release_online_eight);

        getIntentFromParent();
        initView();

        addValidator();
        initUploadImage();
    }

    /**
     * 分割线>>自定义方法
     * 获取Intent
     */
    private void getIntentFromParent() {
        Intent intent = getIntent();
        //初始化编辑信息
        if (intent != null) {
            // Stays null when the extra is absent; the title then falls back to a fixed label.
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    /**
     * 分割线>>自定义方法
     * 初始化视图
     */
    private void initView() {
        dBhelper = new DBhelper(this);
        //设置标题栏样式
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(_channelParam == null ? "二手物品" : (_channelParam.getName()));
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                abReleaseInfo();
            }
        });
        //初始化控件
        txtDesc = (TextView) findViewById(R.id.releaseonlineeight_txtDesc);
        txtDesc.setOnClickListener(this);

        txtName = (EditText) findViewById(R.id.releaseonlineeight_txtName);
        txtTitle = (EditText) findViewById(R.id.releaseonlineeight_txtTitle);
        txtPersonname = (EditText) findViewById(R.id.releaseonlineeight_txtUsername);
        txtPersonphone = (EditText) findViewById(R.id.releaseonlineeight_txtUserphone);

        // Prefills the contact name with the real name, or the user name when the real name is
        // empty.
        txtPersonname.setText(spUtil.getRealName().isEmpty() ? spUtil.getUserName() : spUtil.getRealName());
        txtPersonphone.setText(spUtil.getUserPhone());

        txtOldPrice = (EditText) findViewById(R.id.releaseonlineeight_txtOldPrice);
        txtSalePrice = (EditText) findViewById(R.id.releaseonlineeight_txtSalePrice);
        txtQQ = (EditText) findViewById(R.id.releaseonlineeight_txtQQ);
        rbtnPerson = (RadioButton) findViewById(R.id.releaseonlineeight_rbtnPersonal);
        cbUnderline = (CheckBox) findViewById(R.id.releaseonlineeight_cbUnderline);
        btnCommit = (Button) findViewById(R.id.releaseonlineeight_btnCommit);
        btnCommit.setOnClickListener(this);


    }

    /**
     * 分割线>>自定义方法
     * 初始化Dialog对话框
     */
    private void initCameraDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View cameraView = inflater.inflate(R.layout.photo_choose_dialog, null);
        imgDialog = new Dialog(ReleaseActivity_Eight.this, R.style.transparentFrameWindowStyle);
        imgDialog.setContentView(cameraView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = imgDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 以下这两句是设置dialog的位置，这里设置靠近屏幕底部
        wl.x = 0;
        // Setting y to the full screen height pushes the dialog as far down as the window allows,
        // so it sits at the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置dialog宽度为屏幕的宽度
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Button openPhones = (Button) cameraView.findViewById(R.id.photo_openPhones);
        // The three dialog buttons share this activity's onClick, which tells them apart by view
        // id.
        openPhones.setOnClickListener(this);
        Button openCamera = (Button) cameraView.findViewById(R.id.photo_openCamera);
        openCamera.setOnClickListener(this);
        Button cancel = (Button) cameraView.findViewById(R.id.photo_cancel);
        cancel.setOnClickListener(this);
        // Applies the edited position and size attributes to the dialog window.
        imgDialog.onWindowAttributesChanged(wl);
        imgDialog.setCanceledOnTouchOutside(true);// 这样触摸dialog外的地方，就会消失
    }

    /**
     * 分割线>>自定义方法
     * 初始化上传图片方法
     */
    private void initUploadImage() {
        initCameraDialog();

        gridViewImage = (GridView) findViewById(R.id.releaseonlineeight_gridImage);
        // Placeholder "add" tile; it is the first item and clicks on position 0 open the picker
        // instead of the delete dialog.
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addimage);
        imageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("itemImage", bmp);
        imageItem.add(map);
        imageAdapter = new SimpleAdapter(this, imageItem,
                R.layout.item_addimage, new String[]{"itemImage"},
                new int[]{R.id.addimage_itemsrc});
        // SimpleAdapter does not bind Bitmap values to an ImageView by itself, so this binder sets
        // them directly and returns false for anything else to keep the default binding.
        imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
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
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                //选择图片，最多7张
                if (imageItem.size() == 8 && position == 0) {
                    T.showShort(ReleaseActivity_Eight.this, "最多上传7张照片！");
                } else if (position == 0) {
                    imgDialog.show();
                } else {
                    //显示操作图片对话框
                    showOperateDialog(position);
                }
            }
        });
    }


    /**
     * 分割线>>自定义方法
     * 添加图片到列表
     *
     * @param bitMap 比特图
     */
    private void addImageToList(Bitmap bitMap) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Uses the same key as the placeholder so the adapter's "itemImage" mapping finds the
        // bitmap.
        map.put(_itemImage, bitMap);
        imageItem.add(map);
        imgDialog.dismiss();
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 分割线>>自定义方法
     * 解码图片
     *
     * @param path 图片路径
     * @return 位图
     */
    private Bitmap decodeBitmap(String path) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // inJustDecodeBounds如果设置为true,仅仅返回图片实际的宽和高,宽和高是赋值给opts.outWidth,opts.outHeight;
        op.inJustDecodeBounds = true;
        // With inJustDecodeBounds set this call only fills outWidth and outHeight; the returned
        // bitmap is discarded by the second decode.
        Bitmap bmp = BitmapFactory.decodeFile(path, op); // 获取尺寸信息
        // op.outWidth,图片实际宽度;op.outHeight,图片实际高度;
        int wRatio = (int) Math.ceil(op.outWidth / 360.0); // 计算宽度比例
        int hRatio = (int) Math.ceil(op.outHeight / 230.0); // 计算高度比例
        // Sampling only happens when both ratios exceed 1. A 2000x200 image gives wRatio 6 but
        // hRatio 1, so it is decoded at full size.
        if (wRatio > 1 && hRatio > 1) {
            if (wRatio > hRatio) {
                op.inSampleSize = wRatio; // 设置缩放比例
            } else {
                op.inSampleSize = hRatio;
            }
        }
        op.inJustDecodeBounds = false; // 注意这次要把options.inJustDecodeBounds 设为
        // false,因为图片的尺寸已经获取到了
        bmp = BitmapFactory.decodeFile(path, op);
        return bmp;
    }

    /**
     * 分割线>>自定义方法
     * 显示操作图片对话框
     */
    protected void showOperateDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ReleaseActivity_Eight.this);
        builder.setMessage("确认删除该图片吗？");
        builder.setTitle("询问");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // position was captured when the photo was tapped and is never 0, so the
                // placeholder cannot be removed; later photos shift down one index.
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

    //分割线>>自带方法
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_openPhones:
                // The flag is read in onActivityResult to choose where the picture comes from,
                // since both sources use request code 8.
                isCamera = false;
                // 激活系统图库，选择一张图片
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The picker dialog stays open here; it is dismissed when the result comes back.
                startActivityForResult(intent, 8);
                break;
            case R.id.photo_openCamera:
                isCamera = true;
                // 启动拍摄界面进行拍摄
                imgDialog.dismiss();
                Intent _intentCamera = new Intent();
                _intentCamera.setClass(ReleaseActivity_Eight.this, SysCameraActivity.class);
                ReleaseActivity_Eight.this.startActivityForResult(_intentCamera, 8);
                break;
            case R.id.photo_cancel:
                imgDialog.dismiss();
                break;
            case R.id.releaseonlineeight_txtDesc:
                //跳转到 语音识别 页面
                goToPageSpeech();
                break;
            case R.id.releaseonlineeight_btnCommit:
                commitReleaseInfo();
                break;

            default:
                break;
        }
    }

    private boolean isCamera;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 is the speech screen and 8 is either image source; resultCode is not
        // checked, so a cancelled pick that returns no data only dismisses the dialog.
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
                        // The camera result is not read from the intent; the picture is taken from
                        // local storage as a Base64 string, and an empty string adds nothing,
                        // though data must still be non-null to get here.
                        String basestr = spUtil.getImageBitmap();
                        if (!basestr.isEmpty()) {
                            Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
                            addImageToList(bitmap);
                        }
                    } else {
                        Uri uri = data.getData();
                        // A URI that cannot be resolved to a file path, or a file that does not
                        // decode, leaves the list and the open dialog unchanged.
                        String pathImage = UriToPath.getImageAbsolutePath(ReleaseActivity_Eight.this, uri);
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
                    imgDialog.dismiss();
                }
                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /* 分割线>>自带方法
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the same confirm-to-abandon dialog as the title bar back
        // icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            abReleaseInfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //分割线>>自定义方法
    private void goToPageSpeech() {
        Intent intent = new Intent();
        intent.setClass(ReleaseActivity_Eight.this, SpeechLatActivity.class);
        // The current description is handed over so speech input can extend it; the text is
        // returned under "YuyinDescription_Out" with request code 2.
        intent.putExtra("YuyinContent_In", txtDesc.getText().toString());
        startActivityForResult(intent, 2);
    }

    //分割线>>自定义方法
    private void abReleaseInfo() {
        // Stored in a field so the cancel listener can dismiss the same dialog; confirming
        // finishes the activity without saving anything.
        dialog = new PosDialog(ReleaseActivity_Eight.this, "提示", "是否放弃发布信息？", "确定",
                "取消", new View.OnClickListener() {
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

    private void commitReleaseInfo() {
        String firstimage = "";
        ArrayList<String> imagelist = new ArrayList<>();
        // Index 0 is the placeholder, so the loop starts at 1. With three photos, size is 4: photo
        // 1 becomes firstimage and photos 2 and 3 go into imagelist, giving two entries. With no
        // photos firstimage stays empty.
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
        // Photos are encoded before validation, so a failed validation still pays the encoding
        // cost and nothing is sent.
        boolean validate = editTextValidator.validate();
        try {
            if (validate) {
                // Disabled before the request so a second tap cannot post twice; every error path
                // below turns it back on.
                btnCommit.setEnabled(false);

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String dateString = formatter.format(curDate);
                Gson gson = new Gson();
                OnlineModel_Eight model = new OnlineModel_Eight();
                // Fixed layout key sent with this form type.
                model.setLayoutkey(10);
                model.setCompanyid(spUtil.getSelctedCompanyID());
                model.setCompanyname(spUtil.getSelctedCompanyName());
                // Integer.parseInt and the Double.parseDouble calls below throw
                // NumberFormatException on non-numeric text, which lands in the catch block with a
                // toast.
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
                model.setName(txtName.getText().toString());
                model.setSaleprice(Double.parseDouble(txtSalePrice.getText().toString()));
                // An empty old price is sent as 0.0 rather than parsed.
                if (!txtOldPrice.getText().toString().isEmpty())
                    model.setOldprice(Double.parseDouble(txtOldPrice.getText().toString()));
                else
                    model.setOldprice(0.0);

                model.setQq(txtQQ.getText().toString());
                // Personal seller is sent as 0, any other choice as 1.
                model.setUsertype(rbtnPerson.isChecked()?0:1);
                model.setFirstimage(firstimage);
                model.setImagesList(imagelist);

                String json = gson.toJson(model);
                // Asynchronous post; the callback handles the outcome, so the catch below only
                // covers errors raised while building the request.
                OkHttpClientManager.postAsyn("release/commitReleaseonline", json, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        T.showShort(ReleaseActivity_Eight.this, "提示信息：" + e.getMessage());
                        btnCommit.setEnabled(true);
                    }

                    @Override
                    public void onResponse(final String result) {
                        mealResult(result);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(ReleaseActivity_Eight.this, "提示信息：" + e.getMessage());
            btnCommit.setEnabled(true);
        }
    }

    private void mealResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // Status 0 means success; any other value shows the server's "message" and re-enables
            // the button, and malformed JSON or a missing key falls into the catch.
            int status = json.getInt("status");
            if (status == 0) {
                T.showShort(ReleaseActivity_Eight.this, "发布成功");

                // If the user also asked for an offline listing, the underline ReleaseActivity is
                // opened with the details; this activity finishes either way.
                if (cbUnderline.isChecked()) {
                    Intent intent = new Intent();
                    String titleParam = txtTitle.getText().toString();
                    // Joins the fields into one line: name "Bike", price "300", description "Good"
                    // and phone "123" give "Bike300元，Good。123".
                    String contentParam = txtName.getText().toString() + txtSalePrice.getText().toString() + "元，" + txtDesc.getText() + "。" + txtPersonphone.getText().toString();
                    intent.putExtra("TitleParam", titleParam);
                    intent.putExtra("ContentParam", contentParam);

                    // Passed as a string, built by concatenating with an empty string.
                    intent.putExtra("RootIdParam", "" + _channelParam.getRootid());

                    intent.setClass(ReleaseActivity_Eight.this, ReleaseActivity.class);
                    startActivity(intent);
                }

                finish();
            } else {
                T.showShort(ReleaseActivity_Eight.this, "提示信息" + json.getString("message"));
                btnCommit.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(ReleaseActivity_Eight.this, "提示信息" + e.getMessage());
            btnCommit.setEnabled(true);
        }
    }
}
