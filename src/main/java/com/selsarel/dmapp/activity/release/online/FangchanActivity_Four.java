/*
 * Lets the user fill in a property listing (offer or request, for sale or for rent), attach up to
 * seven photos, pick an area and a sub-type, and post it to the server as Gson-built JSON.
 * onCreate first reads the Channel extra, then builds the views, the photo grid and the validator;
 * the validator needs the views to exist already. Photos come back through request code 8, from
 * the gallery or from SysCameraActivity, and the isCamera flag decides how each is read. A spoken
 * description comes back through code 2. The shared imageItem list feeds both the grid and the
 * upload. A successful post can also open ReleaseActivity with a prefilled title and content.
 */
package com.selsarel.dmapp.activity.release.online;

import android.app.Activity;
import android.app.Dialog;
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

public class FangchanActivity_Four extends Activity implements View.OnClickListener {


    /**
     * Preference store from the application singleton. It supplies the saved area, the user's
     * name, phone and ID, the selected company and the camera's last image as base64.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    //bundle参数
    private Channel _channelParam = null;
    //定义Adapter中显示图片的键
    private String _itemImage = "itemImage";

    /**
     * Disabled while a post is in flight. Every failure path in commitReleaseInfo and mealResult
     * enables it again, and success finishes the activity instead.
     */
    private Button btnCommit;

    private TopBarView topBar;
    private DBhelper dBhelper;

    private TextView txtArea, txtUnit, txtDesc;
    private EditText txtBuilding, txtLocation;
    private EditText txtPrice, txtMeasure;
    private EditText txtPerson, txtPhone, txtTitle;

    private RadioButton rbtnOne, rbtnTwo, rbtnPerson;
    private CheckBox cbUnderline;
    /**
     * Kept as a field so the negative button's listener, created before the dialog exists, can
     * dismiss it later.
     */
    private PosDialog dialog;

    private Spinner spType;
    private CommonAdapter<Channel> mCommonAdapter;

    private EditTextValidator editTextValidator;

    /**
     * Must run after initView, because every field and btnCommit passed here are assigned there.
     * commitReleaseInfo calls validate() on the result before building the payload.
     */
    private void addValidator() {
        editTextValidator = new EditTextValidator(this).setButton(btnCommit)
                .add(new ValidationModel(txtBuilding, new CommitValidation(), 1))
                .add(new ValidationModel(txtPrice, new CommitValidation(), 1))
                .add(new ValidationModel(txtMeasure, new CommitValidation(), 1))
                .add(new ValidationModel(txtTitle, new CommitValidation(), 2, 8, "标题"))
                .add(new ValidationModel(txtPerson, new CommitValidation(), 1))
                .add(new ValidationModel(txtPhone, new CommitValidation(), 4))
                .add(new ValidationModel(txtLocation, new CommitValidation(), 1))
                .execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below run in order: the channel is read first because initView uses its name
        // and ID, and addValidator last because it needs the views.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.release_fangchan_four);
        getIntentFromParent();
        initView();
        initUploadImage();
        addValidator();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getIntentFromParent() {

        Intent intent = getIntent();

        if (intent != null) {
            // Stays null when the extra is missing.
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }


    private void initView() {

        // Created before initSpinnear and the area dialog, both of which query it.
        dBhelper = new DBhelper(FangchanActivity_Four.this);

        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(_channelParam.getName());
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abandonReleaseInfo();
            }
        });

        txtArea = (TextView) findViewById(R.id.fangchanfour_txtArea);
        txtArea.setOnClickListener(this);
        txtDesc = (TextView) findViewById(R.id.fangchanfour_txtDesc);
        txtDesc.setOnClickListener(this);
        // Prefills the area that mealareaSelected saved last time, so a user who posts again does
        // not have to pick it again.
        if (!spUtil.getSelectedAreaName().isEmpty()) {
            txtArea.setText(spUtil.getSelectedAreaName());
        }

        layoutImages = (LinearLayout) findViewById(R.id.fangchanfour_layoutImages);

        txtUnit = (TextView) findViewById(R.id.fangchanfour_txtUnit);

        txtTitle = (EditText) findViewById(R.id.fangchanfour_txtTitle);
        txtBuilding = (EditText) findViewById(R.id.fangchanfour_txtBuilding);
        txtLocation = (EditText) findViewById(R.id.fangchanfour_txtLocation);
        txtPrice = (EditText) findViewById(R.id.fangchanfour_txtPrice);
        txtMeasure = (EditText) findViewById(R.id.fangchanfour_txtMeasure);
        txtPerson = (EditText) findViewById(R.id.fangchanfour_txtPerson);
        // Uses the real name when one is stored, otherwise the login name.
        txtPerson.setText(spUtil.getRealName().isEmpty() ? spUtil.getUserName() : spUtil.getRealName());
        txtPhone = (EditText) findViewById(R.id.fangchanfour_txtPhone);
        txtPhone.setText(spUtil.getUserPhone());

        rbtnPerson = (RadioButton) findViewById(R.id.fangchanfour_rbtnPersonal);
        cbUnderline = (CheckBox) findViewById(R.id.fangchanfour_cbUnderline);
        btnCommit = (Button) findViewById(R.id.fangchanfour_btnCommit);
        btnCommit.setOnClickListener(this);

        rbtnOne = (RadioButton) findViewById(R.id.fangchanfour_rbtnOne);
        rbtnTwo = (RadioButton) findViewById(R.id.fangchanfour_rbtnTwo);
        // Checking the second (request) option hides the photo section. commitReleaseInfo collects
        // photos only when rbtnOne is checked, so a request is sent with no images even if some
        // were added before switching.
        rbtnTwo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    layoutImages.setVisibility(View.GONE);
                } else {
                    layoutImages.setVisibility(View.VISIBLE);
                }
            }
        });

        // The button labels and unit text are sent as-is: category takes the checked button's text
        // and unit takes txtUnit. A channel whose name contains the rent character gets the rent
        // labels and a monthly unit; any other channel gets the sale labels and the larger money
        // unit.
        if (_channelParam != null && _channelParam.getName().contains("租")) {
            rbtnOne.setText("出租");
            rbtnTwo.setText("求租");
            txtUnit.setText("元/月");
        } else {
            rbtnOne.setText("出售");
            rbtnTwo.setText("求购");
            txtUnit.setText("万元");
        }

        spType = (Spinner) findViewById(R.id.fangchanfour_spType);
        initSpinnear(spType);

    }

    private Dialog imgDialog;

    /**
     * Builds the photo-source chooser as a full-width dialog at the bottom of the screen. Its
     * three buttons report to this activity's onClick.
     */
    private void initCameraDialog() {
        //底部弹出框
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        //底部弹出对话框
        imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        imgDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = imgDialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the screen height pushes the window to the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
        openPhones.setOnClickListener(this);

        Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
        openCamera.setOnClickListener(this);

        Button cancel = (Button) view.findViewById(R.id.photo_cancel);
        cancel.setOnClickListener(this);

        //设置显示
        imgDialog.onWindowAttributesChanged(wl);
        //设置点击外围解散
        imgDialog.setCanceledOnTouchOutside(true);
    }

    private GridView gridViewImage;
    /**
     * Index 0 always holds the add-image icon and real photos sit at 1..n. showOperateDialog is
     * only offered for positions above 0, so the placeholder is never removed.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private SimpleAdapter imageAdapter;
    private Bitmap bmp;
    private LinearLayout layoutImages;

    private void initUploadImage() {
        //camera dialog
        initCameraDialog();

        gridViewImage = (GridView) findViewById(R.id.fangchanfour_gridImage);

        //加载Bitmap资源
        bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addimage);
        //实例化List
        imageItem = new ArrayList<HashMap<String, Object>>();
        //将image加入到map中，并将该map加入到List中
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(_itemImage, bmp);
        imageItem.add(map);
        //实例化SimpleAdapter
        imageAdapter = new SimpleAdapter(this, imageItem, R.layout.item_addimage,
                new String[]{_itemImage}, new int[]{R.id.addimage_itemsrc});
        //添加并且显示
        imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {

            // SimpleAdapter does not bind a Bitmap to an ImageView by itself, so this binder
            // handles that case and returns false for anything else, which leaves it to the
            // default binding.
            @Override
            public boolean setViewValue(View view, Object data,
                                        String textRepresentation) {
                // 判断是否为我们要处理的对象
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView i = (ImageView) view;
                    i.setImageBitmap((Bitmap) data);
                    return true;
                }
                return false;
            }
        });

        gridViewImage.setAdapter(imageAdapter);
        //添加点击事件
        gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {

                // The list holds the placeholder plus photos, so a size of 8 means 7 photos.
                // Tapping the add icon then shows the limit message instead of the chooser.
                if (imageItem.size() == 8 && position == 0) {
                    //相册已满
                    T.showShort(FangchanActivity_Four.this, "最多上传7张照片！");
                    return;
                }
                // The add icon opens the source chooser; any photo asks whether to delete it.
                if (position == 0) {
                    imgDialog.show();
                } else {
                    showOperateDialog(position);
                }
            }
        });
    }

    /**
     * 增加图片到列表中
     *
     * @param bitMap
     */
    private void addImageToList(Bitmap bitMap) {
        // Used for camera images. The gallery branch of onActivityResult repeats the same steps
        // inline.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(_itemImage, bitMap);
        imageItem.add(map);
        imgDialog.dismiss();
        imageAdapter.notifyDataSetChanged();//数据改变，更新模型
    }

    /**
     * 对bitmap进行压缩
     */
    private Bitmap decodeBitmap(String path) {
        // Decodes in two passes. The first reads only the dimensions; the second decodes the
        // pixels with a sample size. For example, 1440x920 gives wRatio ceil(4.0)=4 and hRatio
        // ceil(4.0)=4, so it decodes at about 360x230. A 2000x200 image gives ratios 6 and 1, and
        // because both must exceed 1 it is decoded at full size.
        BitmapFactory.Options op = new BitmapFactory.Options();
        //inJustDecodeBounds如果设置为true,仅仅返回图片实际的宽和高,宽和高是赋值给opts.outWidth,opts.outHeight
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op);//获取尺寸信息
        //获取比例大小
        int wRatio = (int) Math.ceil(op.outWidth / 360.0);
        int hRatio = (int) Math.ceil(op.outHeight / 230.0);
        //如果超出指定大小，则进行压缩
        if (wRatio > 1 && hRatio > 1) {
            if (wRatio > hRatio) {
                op.inSampleSize = wRatio;
            } else {
                op.inSampleSize = hRatio;
            }
        }
        //压缩好比例大小后再进行解析
        op.inJustDecodeBounds = false;
        // BitmapFactory returns null when the file cannot be decoded; the caller checks for this
        // before adding.
        return BitmapFactory.decodeFile(path, op);
    }

    /**
     * Both photo sources share request code 8, so this flag, set just before each launch, tells
     * onActivityResult how to read the result.
     */
    private boolean isCamera;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_openPhones:
                //start phoneAblum
                isCamera = false;
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The chooser stays open here. It is closed when the result arrives, whether an
                // image is added, data is null or the pick is cancelled.
                startActivityForResult(intent, 8);
                break;
            case R.id.photo_openCamera:
                //start camera
                isCamera = true;
                imgDialog.dismiss();
                Intent intentCamera = new Intent();
                // The camera activity's image is read back from spUtil as base64 rather than from
                // the result intent.
                intentCamera.setClass(FangchanActivity_Four.this, SysCameraActivity.class);
                startActivityForResult(intentCamera, 8);
                break;
            case R.id.photo_cancel:
                imgDialog.dismiss();//关闭dialog
                break;
            case R.id.fangchanfour_txtArea:
                //select city
                showSelectAreaDialog();
                break;
            case R.id.fangchanfour_txtDesc:
                //input desc
                isCamera = false;
                Intent intentYuyin = new Intent();
                intentYuyin.setClass(FangchanActivity_Four.this, SpeechLatActivity.class);
                // Passes the current text so the speech screen starts from what is already
                // written.
                intentYuyin.putExtra("YuyinContent_In", txtDesc.getText().toString());
                startActivityForResult(intentYuyin, 2);
                break;
            case R.id.fangchanfour_btnCommit:
                commitReleaseInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as a cancelled pick, closes the chooser if it is still showing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 8:
                    //获取返回的图片列表
                    if (data == null) {
                        imgDialog.dismiss();
                        return;
                    }
                    if (isCamera) {

                        // An empty stored string adds nothing.
                        String basestr = spUtil.getImageBitmap();
                        if (!basestr.isEmpty()) {
                            Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
                            addImageToList(bitmap);
                        }
                    } else {
                        Uri uri = data.getData();
                        // Turns the content URI into a file path. If the path is empty or decoding
                        // returns null, nothing is added and the chooser is left as it is.
                        String pathImage = UriToPath.getImageAbsolutePath(FangchanActivity_Four.this, uri);
                        if (!TextUtils.isEmpty(pathImage)) {
                            Bitmap addbmp = decodeBitmap(pathImage);
                            if (addbmp != null) {
                                //增加到列表中
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put(_itemImage, addbmp);
                                imageItem.add(map);
                                imgDialog.dismiss();
                                imageAdapter.notifyDataSetChanged();//数据改变，更新模型
                            }
                        }
                    }
                    break;
                case 2:
                    //获取语音说明
                    if (data != null) {
                        String desc = data.getStringExtra("YuyinDescription_Out");
                        txtDesc.setText(desc);
                    }
                    break;
            }
        } else {
            if (imgDialog.isShowing()) {
                imgDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same abandon confirmation as the top bar's back image, and
        // returning true consumes the key so the activity does not close at once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            abandonReleaseInfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Lists the sub-channels of the current channel. The spinner's tags carry the chosen ID and
     * name to commitReleaseInfo and mealResult, which read the name tag.
     */
    private void initSpinnear(final Spinner spinner) {

        // 数据
        final List<Channel> channelList = dBhelper.getLastChannel(_channelParam.getId());
        // With no sub-channels no item is selected, and an empty name is sent.
        spinner.setTag(R.id.tag_selectedname, "");
        // 数据适配器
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
                    // Stores both values on the spinner itself, so no separate field tracks the
                    // selection.
                    spinner.setTag(R.id.tag_selectedid, channelList.get(position).getId());
                    spinner.setTag(R.id.tag_selectedname, channelList.get(position).getName());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }
    }

    private AreaDialog areaDialog;

    /**
     * If the saved city has child areas, the dialog opens at that level with the province and city
     * names for its header (islast true). Otherwise it falls back to all areas of type 2 and
     * starts from there.
     */
    private void showSelectAreaDialog() {
        String provincename = "";
        String cityname = "";
        boolean islast = true;
        ArrayList<AreaModle> areas;

        areas = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(spUtil.getCityCode());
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
            public void ItemClick(ArrayList<AreaModle> list, int position) {
                // Null entries in the dialog's list are ignored.
                if (list.get(position) != null) {
                    mealareaSelected(list, position);
                }
            }
        });
    }

    private void mealareaSelected(ArrayList<AreaModle> areas, int position) {
        // A type 4 entry ends the selection. Any other entry reloads the same dialog with its
        // children via notifyView, so the user drills down one level per tap.
        if (areas.get(position).getType() == 4) {
            areaDialog.dismiss();
            AreaModle area = areas.get(position);
            // The full name comes from dBhelper by code. It is saved with the code so the next
            // launch prefills it, and commitReleaseInfo sends both as areacode and areaname.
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
     * The grid maps one-to-one to imageItem, so the tapped position is also the list index to
     * remove.
     */
    protected void showOperateDialog(final int position) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("确认删除图片吗？");
        builder.setTitle("询问");
        builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
                imageItem.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(android.content.DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Confirms before leaving. Confirm finishes the activity and discards everything entered;
     * cancel only closes the prompt.
     */
    private void abandonReleaseInfo() {
        dialog = new PosDialog(FangchanActivity_Four.this, "提示", "是否放弃发布信息？", "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FangchanActivity_Four.this.finish();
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
     * Photos are encoded before validation. The first photo becomes firstimage and the rest go to
     * imagelist. For example, three photos make imageItem size 4: i=1 fills firstimage and i=2 and
     * i=3 fill the list. With no photos, firstimage stays empty.
     */
    private void commitReleaseInfo() {

        //1.获取基本数据
        String firstimage = "";
        ArrayList<String> imagelist = new ArrayList<String>();
        if (rbtnOne.isChecked()) {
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
        }

        // A failed validation returns with the button still enabled.
        if (!editTextValidator.validate()) {
            return;
        }
        try {
            // Non-numeric text throws NumberFormatException, which the catch below reports. The
            // check is written as !(measure > 0) so it also rejects zero, negatives and "NaN",
            // which parses to NaN and is not greater than 0.
            double measure = Double.parseDouble(txtMeasure.getText().toString());
            if (!(measure > 0)) {
                T.showShort(FangchanActivity_Four.this, "面积必须大于0");
                return;
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            String dateString = formatter.format(curDate);

            // Disabled before the asynchronous post so a second tap cannot send a duplicate
            // listing.
            btnCommit.setEnabled(false);
            Gson gson = new Gson();
            FangchanModelOnline model = new FangchanModelOnline();
            model.setLayoutkey(22);
            //表头数据
            model.setCompanyid(spUtil.getSelctedCompanyID());
            model.setCompanyname(spUtil.getSelctedCompanyName());
            model.setAreacode(spUtil.getSelectedAreaCode());
            model.setAreaname(spUtil.getSelectedAreaName());
            // The stored user ID must be numeric, or parseInt throws and the catch below enables
            // the button again.
            model.setUserid(Integer.parseInt(spUtil.getUserID()));
            model.setRootid(_channelParam.getRootid());
            model.setParentids("");
            model.setChannelid(_channelParam.getId());
            model.setChannelname(_channelParam.getName());
            model.setReleasetime(dateString);

            model.setBuilding(txtBuilding.getText().toString());
            model.setLocation(txtLocation.getText().toString());
            // Price is parsed the same way, so empty or non-numeric text also ends in the catch
            // block.
            model.setPrice(Double.parseDouble(txtPrice.getText().toString()));
            model.setUnit(txtUnit.getText().toString());
            model.setMeasure(Double.parseDouble(txtMeasure.getText().toString()));
            model.setTitle(txtTitle.getText().toString());
            model.setDesc(txtDesc.getText().toString());
            model.setCategory(rbtnOne.isChecked() ? rbtnOne.getText().toString() : rbtnTwo.getText().toString());
            model.setPersonname(txtPerson.getText().toString());
            model.setPersonphone(txtPhone.getText().toString());
            // 0 when the personal option is checked, otherwise 1.
            model.setUsertype(rbtnPerson.isChecked() ? 0 : 1);
            //图片
            model.setFirstimage(firstimage);
            model.setImagesList(imagelist);
            //detailtype
            model.setDetailtype(spType.getTag(R.id.tag_selectedname).toString());

            String json = gson.toJson(model);
            // The server's answer goes to mealResult. onError only shows the message and enables
            // the button again.
            OkHttpClientManager.postAsyn("release/commitReleaseonline", json, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    T.showShort(FangchanActivity_Four.this, "请求出错：" + e.getMessage());
                    btnCommit.setEnabled(true);
                }

                @Override
                public void onResponse(String result) {
                    mealResult(result);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(FangchanActivity_Four.this, "请求出错：" + e.getMessage());
            btnCommit.setEnabled(true);
        }
    }

    /**
     * A status of 0 means the post succeeded. Any other status shows the server's message, and
     * unparsable JSON or a missing key ends in the catch block. Both failure paths enable the
     * button again.
     */
    private void mealResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 0) {
                T.showShort(FangchanActivity_Four.this, "发布成功");

                // With the checkbox ticked, this also opens ReleaseActivity. Its title joins the
                // category label, the building, the sub-type name and the area number, plus the
                // square-metre suffix. For example, building "A", sub-type "B" and area "90" give
                // the label followed by "AB90" and the suffix. Its content joins the location, the
                // price with its unit and the phone.
                if (cbUnderline.isChecked()) {

                    Intent intent = new Intent();
                    //标题
                    String titleParam = ((rbtnOne.isChecked() ? rbtnOne.getText().toString() : rbtnTwo.getText().toString()))
                            + txtBuilding.getText().toString() + spType.getTag(R.id.tag_selectedname).toString()
                            + txtMeasure.getText().toString() + "平方米";
                    //内容
                    String contentParam = txtLocation.getText().toString() + "，" + txtPrice.getText().toString()
                            + txtUnit.getText().toString() + "。" + txtPhone.getText().toString();

                    intent.putExtra("TitleParam", titleParam);
                    intent.putExtra("ContentParam", contentParam);
                    // The root ID is sent as a string.
                    intent.putExtra("RootIdParam", "" + _channelParam.getRootid());
                    intent.setClass(FangchanActivity_Four.this, ReleaseActivity.class);
                    startActivity(intent);
                }
                // Finishes on every success, whether or not ReleaseActivity was started.
                FangchanActivity_Four.this.finish();
            } else {
                T.showShort(FangchanActivity_Four.this, json.getString("message"));
                btnCommit.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            T.showShort(FangchanActivity_Four.this, "参数错误" + e.getMessage());
            btnCommit.setEnabled(true);
        }
    }

}
