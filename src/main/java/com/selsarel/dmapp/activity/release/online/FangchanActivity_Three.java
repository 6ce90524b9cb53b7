/*
 * Presents a release form for the channel passed in the launching Intent. The user picks an area,
 * a sub-channel type, up to seven photos and a spoken description; the form is validated and
 * posted as JSON to release/commitReleaseonline. onCreate must read the Intent before initView and
 * initSpinnear, which both dereference _channelParam, and initView must run before addValidator,
 * which binds the fields and commit button it finds. Photos live in imageItem, whose index 0 is
 * never removed and holds the add-image placeholder; commitReleaseInfo encodes only entries from
 * index 1 onward.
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
import android.widget.CompoundButton;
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
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.onlinemodel.FangchanModelOnline;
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

public class FangchanActivity_Three extends Activity implements View.OnClickListener {
    private EditTextValidator editTextValidator;
    /**
     * Shared local storage: supplies the saved area, user identity, company and the camera's
     * base64 image, and receives the area chosen in the area dialog.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    private CommonAdapter<Channel> mCommonAdapter;
    private DBhelper dBhelper;

    /**
     * Set from the "ChannelModel" extra; its name, id and rootid drive the title, the sub-channel
     * list, the category labels and the posted model.
     */
    private Channel _channelParam = null;

    private TopBarView topBar;
    private TextView txtArea, txtDesc, txtUnit;
    private EditText txtLocation, txtPrice, txtMeasure, txtTitle, txtPerson, txtPhone;
    private CheckBox cbUnderline;
    private Button btnCommit;
    private RadioButton rbtnPerson, rbtnOne, rbtnTwo;
    private Spinner spType;
    private LinearLayout layoutImages;
    private AreaDialog areaDialog;
    private PosDialog dialog;

    private Bitmap bmp;
    private Dialog imgDialog;
    /**
     * Request code 8 serves both the gallery and the camera, so this flag tells onActivityResult
     * which source the result came from.
     */
    private boolean isCamera;
    /**
     * Rows for the photo grid, each a one-entry map under _itemImage; index 0 is the add-image
     * placeholder, so size minus one is the photo count.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private GridView gridViewImage;
    private SimpleAdapter imageAdapter;
    private String _itemImage = "itemImage";

    /**
     * Binds the price, measure, title, contact name and phone fields to the commit button;
     * commitReleaseInfo later calls validate() on this instance. Location and description are not
     * registered, so they may be empty.
     */
    private void addValidator() {
        editTextValidator = new EditTextValidator(this).setButton(btnCommit)
                .add(new ValidationModel(txtPrice, new CommitValidation(), 1))
                .add(new ValidationModel(txtMeasure, new CommitValidation(), 1))
                .add(new ValidationModel(txtTitle, new CommitValidation(), 2, 8, "标题"))
                .add(new ValidationModel(txtPerson, new CommitValidation(), 1))
                .add(new ValidationModel(txtPhone, new CommitValidation(), 4)).execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.release_fangchan_three);
        // Order matters: the channel must be read before initView, initView must find the views
        // before addValidator binds them, and initUploadImage builds the photo dialog that onClick
        // and onActivityResult dismiss.
        getIntentFromParent();
        initView();
        addValidator();
        initUploadImage();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //获取传入的参数
    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    //初始化界面控件
    private void initView() {
        dBhelper = new DBhelper(this);

        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(_channelParam.getName());
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abandonReleaseInfo();
            }
        });
        txtArea = (TextView) findViewById(R.id.fangchanthree_txtArea);
        txtArea.setOnClickListener(this);
        // Prefills the last chosen area; the posted areaname and areacode are read from spUtil,
        // not from this TextView.
        if (!spUtil.getSelectedAreaName().isEmpty()) {
            txtArea.setText(spUtil.getSelectedAreaName());
        }
        txtPrice = (EditText) findViewById(R.id.fangchanthree_txtPrice);
        txtMeasure = (EditText) findViewById(R.id.fangchanthree_txtMeasure);
        txtTitle = (EditText) findViewById(R.id.fangchanthree_txtTitle);
        txtLocation = (EditText) findViewById(R.id.fangchanthree_txtLocation);
        txtDesc = (TextView) findViewById(R.id.fangchanthree_txtDesc);
        txtDesc.setOnClickListener(this);
        txtPerson = (EditText) findViewById(R.id.fangchanthree_txtPerson);
        // Falls back to the user name when no real name is stored.
        txtPerson.setText(spUtil.getRealName().isEmpty() ? spUtil.getUserName() : spUtil.getRealName());
        txtPhone = (EditText) findViewById(R.id.fangchanthree_txtPhone);
        txtPhone.setText(spUtil.getUserPhone());
        rbtnPerson = (RadioButton) findViewById(R.id.fangchanthree_rbtnPersonal);
        cbUnderline = (CheckBox) findViewById(R.id.fangchanthree_cbUnderline);
        btnCommit = (Button) findViewById(R.id.fangchanthree_btnCommit);
        btnCommit.setOnClickListener(this);
        txtUnit = (TextView) findViewById(R.id.fangchanthree_txtUnit);

        layoutImages = (LinearLayout) findViewById(R.id.fangchanthree_layoutImages);

        rbtnOne = (RadioButton) findViewById(R.id.fangchanthree_rbtnOne);
        rbtnTwo = (RadioButton) findViewById(R.id.fangchanthree_rbtnTwo);
        // When the second category is checked the photo section is hidden, which matches
        // commitReleaseInfo sending photos only when the first category is checked.
        rbtnTwo.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    layoutImages.setVisibility(View.GONE);
                } else {
                    layoutImages.setVisibility(View.VISIBLE);
                }
            }
        });
        // A channel name containing 租 gets rent labels and a monthly unit; any other name gets
        // sale labels and 万元. The unit text is posted as the unit and reused in mealResult's
        // follow-up content.
        if (_channelParam != null && _channelParam.getName().contains("租")) {
            rbtnOne.setText("出租");
            rbtnTwo.setText("求租");
            txtUnit.setText("元/月");
        } else {
            rbtnOne.setText("出售");
            rbtnTwo.setText("求购");
            txtUnit.setText("万元");
        }

        spType = (Spinner) findViewById(R.id.fangchanthree_spType);
        initSpinnear(spType);
    }

    //初始化照相/图库选择图片对话框
    private void initCameraDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        imgDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = imgDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height places the dialog at the bottom of the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        wl.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

        Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
        openPhones.setOnClickListener(this);
        Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
        openCamera.setOnClickListener(this);
        Button cancel = (Button) view.findViewById(R.id.photo_cancel);
        cancel.setOnClickListener(this);
        // Applies the edited attributes to the dialog window; without this, the position and size
        // set above are not used.
        imgDialog.onWindowAttributesChanged(wl);
        imgDialog.setCanceledOnTouchOutside(true);
    }

    //初始化连接图片的GridView控件
    private void initUploadImage() {
        initCameraDialog();
        gridViewImage = (GridView) findViewById(R.id.fangchanthree_gridImage);
        // The placeholder bitmap always sits at grid position 0 and opens the photo-source dialog
        // when tapped.
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addimage);
        imageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(_itemImage, bmp);
        imageItem.add(map);
        imageAdapter = new SimpleAdapter(this, imageItem, R.layout.item_addimage,
                new String[]{_itemImage}, new int[]{R.id.addimage_itemsrc});
        // SimpleAdapter cannot bind a Bitmap to an ImageView by default, so Bitmap data is set
        // here; returning false hands any other case back to the default binding.
        imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                boolean bind = false;
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView imageView = (ImageView) view;
                    imageView.setImageBitmap((Bitmap) data);
                    bind = true;
                }
                return bind;
            }
        });
        gridViewImage.setAdapter(imageAdapter);
        gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // Size 8 means the placeholder plus 7 photos, so tapping the placeholder at that
                // point only shows a toast; tapping any photo offers to delete it.
                if (imageItem.size() == 8 && position == 0) {
                    T.showShort(FangchanActivity_Three.this, "最多上传7张照片！");
                } else if (position == 0) {
                    imgDialog.show();
                } else {
                    showOperateDialog(position);
                }
            }
        });
    }

    //向图片集合中加入添加的图片
    private void addImageToList(Bitmap bitMap) {
        // Used by the camera path; the gallery path in onActivityResult does the same steps
        // inline.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(_itemImage, bitMap);
        imageItem.add(map);
        imgDialog.dismiss();
        imageAdapter.notifyDataSetChanged();
    }

    //压缩并返回指定路径的图片
    private Bitmap decodeBitmap(String path) {
        // Scales large images down before decoding. For a 1440×920 file, wRatio = ceil(4.0) = 4
        // and hRatio = ceil(4.0) = 4, so inSampleSize is 4. For 2000×1000 the ratios are 6 and 5,
        // so the larger one, 6, is used. For 720×200, hRatio is 1, so the image is decoded at full
        // size because both ratios must exceed 1.
        BitmapFactory.Options op = new BitmapFactory.Options();
        // 设置inJustDecodeBounds为true后，decodeFile并不分配空间，
        // 但是可计算出原始图片的长度和宽度，即op.outWidth和op.outHeight。
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op);
        int wRatio = (int) Math.ceil(op.outWidth / 360.0);
        int hRatio = (int) Math.ceil(op.outHeight / 230.0);
        if (wRatio > 1 && hRatio > 1) {
            if (wRatio > hRatio) {
                op.inSampleSize = wRatio;
            } else {
                op.inSampleSize = hRatio;
            }
        }
        op.inJustDecodeBounds = false;
        // Returns null if the file cannot be decoded; the caller skips null results.
        return BitmapFactory.decodeFile(path, op);
    }

    //显示删除图片dialog
    protected void showOperateDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setMessage("确认删除图片吗？");
        builder.setTitle("询问");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Position is never 0 here because the grid only opens this dialog for
                        // photo rows. Removal shifts later photos down one index, and the refresh
                        // keeps the grid in step.
                        imageItem.remove(position);
                        imageAdapter.notifyDataSetChanged();
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    //处理控件点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_openPhones:
                // The photo dialog stays open while the gallery is shown; onActivityResult
                // dismisses it.
                isCamera = false;
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 8);
                break;
            case R.id.photo_openCamera:
                isCamera = true;
                imgDialog.dismiss();
                Intent intentCamera = new Intent();
                intentCamera.setClass(this, SysCameraActivity.class);
                startActivityForResult(intentCamera, 8);
                break;
            case R.id.photo_cancel: // 取消
                imgDialog.dismiss();
                break;
            case R.id.fangchanthree_txtArea: // 选择区域
                showSelectAreaDialog();
                break;
            case R.id.fangchanthree_txtDesc:
                Intent intentYuyin = new Intent();
                intentYuyin.setClass(this, SpeechLatActivity.class);
                // The current text is passed in so the speech screen can continue it; the result
                // comes back under request code 2.
                intentYuyin.putExtra("YuyinContent_In", txtDesc.getText().toString());
                startActivityForResult(intentYuyin, 2);
                break;
            case R.id.fangchanthree_btnCommit:
                commitReleaseInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only whether data is null is checked, not resultCode.
        switch (requestCode) {
            case 2: // 语音描述信息回来
                if (data != null) {
                    String desc = data.getStringExtra("YuyinDescription_Out");
                    txtDesc.setText(desc);
                }
                break;
            case 8: // 拍照/相册选择图片
                if (data != null) {
                    // The camera path ignores the returned Intent's contents and reads the base64
                    // image that SysCameraActivity left in spUtil; an empty string adds nothing.
                    if (isCamera) {
                        String basestr = spUtil.getImageBitmap();
                        if (!basestr.isEmpty()) {
                            Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
                            addImageToList(bitmap);
                        }
                    } else {
                        Uri uri = data.getData();
                        // The content URI is turned into a file path so decodeBitmap can subsample
                        // it; an empty path adds nothing.
                        String pathImage = UriToPath.getImageAbsolutePath(this, uri);
                        if (!TextUtils.isEmpty(pathImage)) {
                            Bitmap addbmp = decodeBitmap(pathImage);
                            if (addbmp != null) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                // This literal key equals _itemImage, so the ViewBinder and
                                // commitReleaseInfo find the bitmap.
                                map.put("itemImage", addbmp);
                                imageItem.add(map);
                                imgDialog.dismiss();
                                imageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    // With no result data, the photo-source dialog is just closed.
                    imgDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    //重写返回按钮事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            abandonReleaseInfo();
            // Returning true consumes the back key so the activity closes only if the user
            // confirms in abandonReleaseInfo.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //初始化spinner
    private void initSpinnear(final Spinner spinner) {
        // The spinner lists the child channels of the current channel. If there are none, it gets
        // no adapter and its name tag stays empty.
        final List<Channel> channelList = dBhelper.getLastChannel(_channelParam.getId());
        // With no sub-channels no item is selected, and an empty name is sent.
        spinner.setTag(R.id.tag_selectedname, "");
        if (channelList != null && channelList.size() > 0) {
            mCommonAdapter = new CommonAdapter<Channel>(this, channelList, R.layout.item_spinner_layout) {
                @Override
                public void convert(ViewHolder helper, Channel item) {
                    helper.setText(R.id.item_name, item.getName());
                }
            };
            spinner.setAdapter(mCommonAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The id tag is set for the selected sub-channel, but only the name tag is
                    // read in this class: by commitReleaseInfo and mealResult.
                    spinner.setTag(R.id.tag_selectedid, channelList.get(position).getId());
                    spinner.setTag(R.id.tag_selectedname, channelList.get(position).getName());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    //显示选择区域Dialog
    //获取当前区域列表（如果按改级代码获取的list为空，返回全部市级城市列表
    private void showSelectAreaDialog() {
        // If the saved city has child areas, the dialog opens at that level with province and city
        // names as headers. Otherwise it lists all type-2 areas with islast false.
        boolean islast = true;
        String provincename = "";
        String cityname = "";
        ArrayList<AreaModle> areas = (ArrayList<AreaModle>) dBhelper
                .getAreasByParentcode(spUtil.getCityCode());
        if (areas == null || areas.size() == 0) {
            areas = (ArrayList<AreaModle>) dBhelper.getAreasByType(2);// 获取全部城市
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
                // Null entries are ignored, so tapping them does nothing.
                if (list.get(position) != null) {
                    mealareaSelected(list, position);
                }
            }
        });
    }

    //获取点击的那个区
    private void mealareaSelected(ArrayList<AreaModle> areas, int position) {
        // A type-4 entry ends the drill-down: its name and code are saved to spUtil, where
        // commitReleaseInfo reads them. Any other type reloads the same dialog with that entry's
        // children.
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

    //放弃这次发布
    private void abandonReleaseInfo() {
        // Kept in a field so the cancel listener can dismiss this dialog; confirming simply
        // finishes the activity without posting.
        dialog = new PosDialog(this, "提示", "是否放弃发布信息？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 确定
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) { // 取消
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //检查字段提交发布
    private void commitReleaseInfo() {
        // Photos are encoded before validation and only for the first category. With 3 photos
        // imageItem has size 4: i = 1 becomes firstimage and i = 2 and 3 fill imagelist with two
        // strings.
        String firstimage = "";
        ArrayList<String> imagelist = new ArrayList<>();
        if (rbtnOne.isChecked() && imageItem.size() > 1) {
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
                // A measure that is not a number throws NumberFormatException, which is caught
                // below and shown as a toast. The same path catches an unparsable price or user
                // id.
                if (Double.parseDouble(txtMeasure.getText().toString()) > 0) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
                    String dateString = formatter.format(curDate);
                    //禁止再次点击
                    btnCommit.setEnabled(false);
                    Gson gson = new Gson();
                    FangchanModelOnline model = new FangchanModelOnline();
                    model.setLayoutkey(23);
                    model.setCompanyid(spUtil.getSelctedCompanyID());
                    model.setCompanyname(spUtil.getSelctedCompanyName());
                    // Area values come from spUtil as last saved by mealareaSelected, not from the
                    // txtArea text.
                    model.setAreacode(spUtil.getSelectedAreaCode());
                    model.setAreaname(spUtil.getSelectedAreaName());
                    model.setUserid(Integer.parseInt(spUtil.getUserID()));
                    model.setRootid(_channelParam.getRootid());
                    model.setParentids("");//父id组
                    model.setChannelid(_channelParam.getId());
                    model.setChannelname(_channelParam.getName());
                    model.setReleasetime(dateString);
                    model.setLocation(txtLocation.getText().toString());
                    model.setPrice(Double.parseDouble(txtPrice.getText().toString()));
                    model.setUnit(txtUnit.getText().toString());
                    model.setMeasure(Double.parseDouble(txtMeasure.getText().toString()));
                    model.setTitle(txtTitle.getText().toString());
                    model.setDesc(txtDesc.getText().toString());
                    model.setCategory(rbtnOne.isChecked() ? rbtnOne.getText().toString() : rbtnTwo.getText().toString());
                    model.setPersonname(txtPerson.getText().toString());
                    model.setPersonphone(txtPhone.getText().toString());
                    // Checking the personal option sends usertype 0; any other choice sends 1.
                    model.setUsertype(rbtnPerson.isChecked() ? 0 : 1);
                    model.setCategory(rbtnOne.isChecked() ? rbtnOne.getText().toString() : rbtnTwo.getText().toString());
                    // Sends "" when the channel has no sub-channels, because initSpinnear sets
                    // that tag before any selection.
                    model.setDetailtype(spType.getTag(R.id.tag_selectedname).toString());
                    model.setFirstimage(firstimage);
                    model.setImagesList(imagelist);
                    String json = gson.toJson(model);
                    OkHttpClientManager.postAsyn("release/commitReleaseonline", json, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            T.showShort(FangchanActivity_Three.this, "请求出错：" + e.getMessage());
                            btnCommit.setEnabled(true);
                        }

                        @Override
                        public void onResponse(String result) {
                            mealResult(result);
                        }
                    });
                } else {
                    T.showShort(this, "面积必须大于0");
                }
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort(this, "请求出错：" + e.getMessage());
                btnCommit.setEnabled(true);
            }
        }
    }

    //处理返回结果
    private void mealResult(String result) {
        try {
            // Expects an integer "status", with 0 meaning success; otherwise "message" is shown.
            // Malformed JSON or a missing key lands in the catch below.
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 0) {
                T.showShort(this, "发布成功");
                // When the checkbox is checked, ReleaseActivity is prefilled with a summary. For
                // example, category 出租, an empty type and measure 90 give the title "出租90平方米".
                // Location L, price 2000 and unit 元/月 give the content "L，2000元/月。" followed by
                // the phone.
                if (cbUnderline.isChecked()) {
                    Intent intent = new Intent();
                    String titleParam = (rbtnOne.isChecked() ? rbtnOne.getText().toString() : rbtnTwo.getText().toString()) + (spType.getTag(R.id.tag_selectedname).toString()) +
                            txtMeasure.getText().toString() + "平方米";
                    String contentParam = txtLocation.getText().toString() + "，" + txtPrice.getText().toString() +
                            txtUnit.getText().toString() + "。" + txtPhone.getText().toString();
                    intent.putExtra("TitleParam", titleParam);
                    intent.putExtra("ContentParam", contentParam);
                    intent.putExtra("RootIdParam", _channelParam.getRootid() + "");
                    intent.setClass(this, ReleaseActivity.class);
                    startActivity(intent);
                }
                // Runs on every success, whether or not the follow-up screen was started.
                finish();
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
