/*
 * Collects a property listing and posts it to a server as JSON. The listing covers area, room and
 * floor counts, estate, price, measure, title, description, contact details, chosen facilities and
 * up to seven photos. onCreate reads the Channel extra, builds the views, sets up the photo grid
 * and picker dialog, attaches validators and loads the facility grid. That order matters: initView
 * creates dBhelper and gridViewSheshi, which initSheshi uses, and the validator binds btnCommit.
 * Photos return through onActivityResult and sit in imageItem behind a fixed add-button entry.
 * commitReleaseInfo encodes them, validates, builds and posts the model, and mealResult handles
 * the reply.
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

public class FangchanActivity extends Activity implements View.OnClickListener {

    /**
     * Initialized with the instance, before onCreate runs. It supplies the stored area, user,
     * company and camera image data, and it also receives the area chosen in the area dialog.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    private TopBarView topBar;
    private TextView txtArea;
    private EditText txtNumshi;
    private EditText txtNumting;
    private EditText txtNumwei;
    private EditText txtNumlou;
    private EditText txtNumall;
    private EditText txtEstate;
    private EditText txtPrice;
    private EditText txtMeasure;
    private TextView txtDesc;
    private EditText txtTitle;
    private EditText txtPerson;
    private EditText txtPhone;
    private RadioButton rbtnPerson;
    private Button btnCommit;
    private CheckBox cbUnderline;
    private RadioButton rbtnOne;
    private RadioButton rbtnTwo;
    private TextView txtUnit;
    private LinearLayout layoutImages;
    private EditTextValidator editTextValidator;
    private PosDialog dialog;
    private AreaDialog areaDialog;
    private GridView gridViewImage;
    private SimpleAdapter imageAdapter;
    private GridView gridViewSheshi;
    private CommonAdapter<Dictionary> sheshiAdapter;
    private DBhelper dBhelper;
    /**
     * Index 0 always holds the add-image placeholder bmp and photos start at index 1. Each map
     * stores its bitmap under _itemImage, which is the key the adapter and commitReleaseInfo read.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private Bitmap bmp;
    /**
     * Set by onClick before a request-8 activity starts. It tells onActivityResult whether to read
     * the photo from spUtil (camera) or from the returned Uri (gallery).
     */
    private boolean isCamera;
    private Uri imageUri;
    private Dialog imgDialog;
    /**
     * Holds the checkbox views of the facility rows other than 全部. They are registered as rows are
     * bound, so the select-all branch can tick or untick them in one pass.
     */
    final List<CheckBox> sheshiList = new ArrayList<CheckBox>();
    private List<Dictionary> dictionaries;
    /**
     * Holds the value_py strings of the chosen facilities. This list, not the checkboxes, is what
     * gets submitted, and convert re-syncs each recycled checkbox from it.
     */
    final List<String> selectedList = new ArrayList<>();

    /**
     * Stays null when the intent carries no "ChannelModel" extra. initView calls getName on it
     * directly, so the screen relies on that extra being present.
     */
    private Channel _channelParam = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to run before setContentView, otherwise it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.release_fangchan_one);
        // Must run before initView, which reads _channelParam for the top bar title and the option
        // labels.
        getIntentFromParent();
        initView();
        initUploadImage();
        addValidator();
        initSheshi();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    private void initView() {
        dBhelper = new DBhelper(this);
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(_channelParam.getName());
        // The back arrow goes through the same confirmation as the hardware back key, so the form
        // is only left after the user confirms.
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abandonReleaseInfo();
            }
        });

        txtArea = (TextView) findViewById(R.id.fangchanone_txtArea);
        txtArea.setOnClickListener(this);
        // Pre-fills the area from the last stored selection. mealareaSelected writes that
        // selection, so a choice made once carries over to later listings.
        if (!spUtil.getSelectedAreaName().isEmpty()) {
            txtArea.setText(spUtil.getSelectedAreaName());
        }

        txtNumshi = (EditText) findViewById(R.id.fangchanone_txtNumshi);
        txtNumting = (EditText) findViewById(R.id.fangchanone_txtNumting);
        txtNumwei = (EditText) findViewById(R.id.fangchanone_txtNumwei);
        txtNumlou = (EditText) findViewById(R.id.fangchanone_txtNumlou);
        txtNumall = (EditText) findViewById(R.id.fangchanone_txtNumall);

        txtEstate = (EditText) findViewById(R.id.fangchanone_txtEstate);
        txtPrice = (EditText) findViewById(R.id.fangchanone_txtPrice);
        txtMeasure = (EditText) findViewById(R.id.fangchanone_txtMeasure);

        txtTitle = (EditText) findViewById(R.id.fangchanone_txtTitle);
        txtDesc = (TextView) findViewById(R.id.fangchanone_txtDesc);
        txtDesc.setOnClickListener(this);

        txtUnit = (TextView) findViewById(R.id.fangchanone_txtUnit);
        txtPerson = (EditText) findViewById(R.id.fangchanone_txtPerson);
        // The contact name falls back to the user name when no real name is stored.
        txtPerson.setText(spUtil.getRealName().isEmpty() ? spUtil.getUserName() : spUtil.getRealName());
        txtPhone = (EditText) findViewById(R.id.fangchanone_txtPhone);
        txtPhone.setText(spUtil.getUserPhone());
        rbtnPerson = (RadioButton) findViewById(R.id.fangchanone_rbtnPersonal);
        cbUnderline = (CheckBox) findViewById(R.id.fangchanone_cbUnderline);
        layoutImages = (LinearLayout) findViewById(R.id.fangchanone_layoutImages);
        btnCommit = (Button) findViewById(R.id.fangchanone_btnCommit);
        btnCommit.setOnClickListener(this);

        rbtnOne = (RadioButton) findViewById(R.id.fangchanone_rbtnOne);
        rbtnTwo = (RadioButton) findViewById(R.id.fangchanone_rbtnTwo);
        // Checking the second option hides the photo section and unchecking it shows it again.
        // commitReleaseInfo only encodes photos while the first option is checked, so photos stay
        // out of the post while the section is hidden.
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

        // A channel name containing 租 switches to rent labels and a per-month unit; any other
        // channel gets sale labels and the 万元 unit. These label texts are submitted later as
        // category and unit and are used in the follow-up title, so they are data as well as
        // captions.
        if (_channelParam != null && _channelParam.getName().contains("租")) {
            rbtnOne.setText("出租");
            rbtnTwo.setText("求租");
            txtUnit.setText("元/月");
        } else {
            rbtnOne.setText("出售");
            rbtnTwo.setText("求购");
            txtUnit.setText("万元");
        }


        gridViewSheshi = (GridView) findViewById(R.id.fangchanone_sheshi);

    }

    private void initSheshi() {
        // Loads the facility rows with key 7. A row whose value_py is 全部 is treated as a
        // select-all switch rather than a facility.
        dictionaries = dBhelper.getDictionary(7);
        // Clearing keeps checkbox references from an earlier call from being toggled again.
        if (sheshiList != null) {
            sheshiList.clear();
        }
        if (dictionaries != null) {
            sheshiAdapter = new CommonAdapter<Dictionary>(this, dictionaries, R.layout.item_week) {
                @Override
                public void convert(ViewHolder helper, Dictionary item) {
                    helper.setText(R.id.weekday_txtId, item.getId() + "");
                    helper.setText(R.id.weekday_txtName, item.getValue_py());
                    CheckBox cbSelect = (CheckBox) helper.getConvertView().findViewById(R.id.weekday_cbSelect);
                    if (!item.getValue_py().toString().equals("全部")) {
                        cbSelect.setChecked(selectedList.contains(item.getValue_py()));
                        if (!sheshiList.contains(cbSelect))
                            sheshiList.add(cbSelect);
                    } else {
                        sheshiList.remove(cbSelect);
                        cbSelect.setChecked(!selectedList.isEmpty() && selectedList.size() == dictionaries.size() - 1);
                    }
                }
            };
            gridViewSheshi.setAdapter(sheshiAdapter);
            gridViewSheshi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The checkbox still shows its state from before this click. So isChecked()
                    // false means the row is being switched on, and every branch below reasons
                    // from that old state.
                    CheckBox cb = (CheckBox) view.findViewById(R.id.weekday_cbSelect);
                    Dictionary dictionary = dictionaries.get(position);
                    if (dictionary.getValue_py().equals("全部")) {
                        // Selecting 全部 puts every other dictionary value in selectedList.
                        // Deselecting it clears the whole list.
                        if (!cb.isChecked()) {
                            selectedList.clear();
                            for (int i = 0; i < dictionaries.size(); i++) {
                                if (i != position)
                                    selectedList.add(dictionaries.get(i).getValue_py());
                            }
                        } else {
                            selectedList.clear();
                        }
                        // Pushes the new state, the opposite of the 全部 box's old state, to every
                        // registered facility box so the view matches selectedList.
                        for (CheckBox item : sheshiList) {
                            item.setChecked(!cb.isChecked());
                        }
                    } else {
                        // A normal row just toggles its own value in selectedList. The 全部 box is
                        // not updated here; it changes the next time its row is bound.
                        if (selectedList.contains(dictionary.getValue_py())) {
                            selectedList.remove(dictionary.getValue_py());
                        } else {
                            selectedList.add(dictionary.getValue_py());
                        }
                    }
                    // The clicked box is flipped last because the branches above read its old
                    // state.
                    cb.setChecked(cb.isChecked() ? false : true);
                }
            });
        }
    }


    private void initCameraDialog() {
        View view = getLayoutInflater().inflate(
                R.layout.photo_choose_dialog, null);
        // Built once and reused for every photo pick; onClick and onActivityResult show and
        // dismiss it.
        imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);

        imgDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = imgDialog.getWindow();

        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height with x at 0 places the dialog at the bottom edge at full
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

        // The adjusted attributes only take effect once they are passed back to the dialog here.
        imgDialog.onWindowAttributesChanged(wl);
        imgDialog.setCanceledOnTouchOutside(true);
    }

    private final String _itemImage = "itemImage";

    private void initUploadImage() {
        initCameraDialog();

        gridViewImage = (GridView) findViewById(R.id.fangchanone_gridImage);
        // The placeholder bitmap becomes entry 0 of imageItem; tapping it opens the picker.
        bmp = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.icon_addimage);
        imageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(_itemImage, bmp);
        imageItem.add(map);
        imageAdapter = new SimpleAdapter(this, imageItem,
                R.layout.item_addimage, new String[]{_itemImage},
                new int[]{R.id.addimage_itemsrc});
        // SimpleAdapter cannot put a Bitmap into an ImageView on its own, so this binder does it.
        // Returning false for any other pair hands binding back to the adapter's default handling.
        imageAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                boolean tag = false;
                if (view instanceof ImageView && data instanceof Bitmap) {
                    ImageView i = (ImageView) view;
                    i.setImageBitmap((Bitmap) data);
                    tag = true;
                }
                return tag;
            }
        });
        gridViewImage.setAdapter(imageAdapter);
        gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // the first item is the "add image" button, so 8 items means 7 photos
                if (imageItem.size() == 8 && position == 0) {
                    T.showShort(FangchanActivity.this, "最多上传7张照片！");
                } else if (position == 0) {
                    imgDialog.show();
                } else {
                    // Grid positions match imageItem indexes, so any tile after the placeholder
                    // opens a delete confirmation for that photo.
                    showOperateDialog(position);
                }
            }
        });
    }

    /**
     * Used by the camera path. The gallery path in onActivityResult repeats the same append,
     * dismiss and refresh steps inline.
     */
    private void addImageToList(Bitmap bitMap) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(_itemImage, bitMap);
        imageItem.add(map);
        imgDialog.dismiss();
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes at a sample
     * size that shrinks the image toward a 360×230 box. Subsampling applies only when both ratios
     * exceed 1, and the larger ratio is used. For example, 1440×920 gives rw=4 and rh=4, so the
     * sample size is 4. A 1440×200 image gives rh=1 and is decoded at full size.
     */
    private Bitmap decodeBitmap(String path) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, op);
        op.inJustDecodeBounds = false;

        int rw = (int) Math.ceil(op.outWidth / 360.0);
        int rh = (int) Math.ceil(op.outHeight / 230.0);

        if (rw > 1 && rh > 1) {
            if (rw > rh) {
                op.inSampleSize = rw;
            } else {
                op.inSampleSize = rh;
            }
        }

        Bitmap bmpOut = BitmapFactory.decodeFile(path, op);
        return bmpOut;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_openPhones:
                isCamera = false;
                Intent i = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Gallery and camera share request code 8, and isCamera tells the two results
                // apart. The gallery path leaves the dialog open until its result arrives.
                startActivityForResult(i, 8);
                break;
            case R.id.photo_openCamera:
                isCamera = true;
                // The camera path closes the picker dialog before starting SysCameraActivity.
                imgDialog.dismiss();
                Intent intentCamera = new Intent();
                intentCamera.setClass(FangchanActivity.this, SysCameraActivity.class);
                startActivityForResult(intentCamera, 8);
                break;
            case R.id.photo_cancel:
                imgDialog.dismiss();
                break;
            case R.id.fangchanone_txtArea:
                showSelectAreaDialog();
                break;
            case R.id.fangchanone_txtDesc:
                isCamera = false;
                Intent intentYuyin = new Intent();
                intentYuyin.setClass(this, SpeechLatActivity.class);
                // The current description goes out under YuyinContent_In. The text comes back
                // under YuyinDescription_Out with request code 2 and replaces the field.
                intentYuyin.putExtra("YuyinContent_In", txtDesc.getText().toString());
                startActivityForResult(intentYuyin, 2);
                break;
            case R.id.fangchanone_btnCommit:
                commitReleaseInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Any other result only closes the photo dialog if it is
        // showing.
        if (resultCode == -1) {
            switch (requestCode) {
                case 2:// 语音识别返回
                    if (data != null) {
                        String desc = data.getStringExtra("YuyinDescription_Out");
                        txtDesc.setText(desc);
                    }
                    break;
                case 8:// 图片返回
                    if (data != null) {
                        if (isCamera) {
                            // The camera result is read from the base64 string kept in spUtil, not
                            // from the Intent, although a null Intent still skips this branch. An
                            // empty string adds nothing.
                            String basestr = spUtil.getImageBitmap();
                            if (!basestr.isEmpty()) {
                                Bitmap bitmap = ImageUtils.base64ToBitmap(basestr);
                                addImageToList(bitmap);
                            }
                        } else {
                            Uri uri = data.getData();
                            // The picked Uri is turned into a file path and decoded through
                            // decodeBitmap. An empty path or a null bitmap adds nothing and leaves
                            // the dialog open.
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
                        imgDialog.dismiss();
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
        // Consuming the back key by returning true means the activity closes only through the
        // confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            abandonReleaseInfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showSelectAreaDialog() {
        String provincename = "", cityname = "";
        boolean islast = true;
        // When the stored city code has child areas, the dialog starts at that level with province
        // and city names and islast true. Otherwise it starts from the type-2 areas with empty
        // names and islast false.
        ArrayList<AreaModle> areas = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(spUtil.getCityCode());
        if (areas == null || areas.size() == 0) {
            // 未指定地市区域
            areas = (ArrayList<AreaModle>) dBhelper.getAreasByType(2);
            islast = false;
        } else {
            provincename = dBhelper.getAreaNameByCode(spUtil.getProvinceCode());
            cityname = dBhelper.getAreaNameByCode(spUtil.getCityCode());
        }

        areaDialog = new AreaDialog(FangchanActivity.this, areas, islast, provincename, cityname);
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
        // A type-4 area is a final choice: its full name and code are stored in spUtil and shown,
        // and commitReleaseInfo later reads the code back from spUtil. Any other type drills down
        // by loading that area's children into the same dialog, with the area's name passed along.
        if (areas.get(position).getType() == 4) {
            areaDialog.dismiss();
            // 选择了区域
            AreaModle area = areas.get(position);
            String selctedarea = dBhelper.getSelecteAareaname(area.getCode());
            spUtil.setSelectedAreaName(selctedarea);
            spUtil.setSelectedAreaCode(area.getCode());
            txtArea.setText(selctedarea);
            return;
        } else {
            String parentCode = areas.get(position).getCode();
            ArrayList<AreaModle> list = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(parentCode);
            areaDialog.notifyView(list, areas.get(position).getName());
            return;
        }
    }

    /**
     * position is an imageItem index, never 0 because tapping 0 opens the picker. Removing it
     * shifts later photos down by one, and the grid is refreshed to match.
     */
    protected void showOperateDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认删除图片吗？");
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

    private void addValidator() {
        // Registers validators for estate, price, measure, title, contact name and phone. The room
        // and floor count fields get no entry here; at commit they go straight to
        // Integer.parseInt, so a bad value lands in commitReleaseInfo's catch.
        editTextValidator = new EditTextValidator(this).setButton(btnCommit)
                .add(new ValidationModel(txtEstate, new CommitValidation(), 1))
                .add(new ValidationModel(txtPrice, new CommitValidation(), 1))
                .add(new ValidationModel(txtMeasure, new CommitValidation(), 1))
                .add(new ValidationModel(txtTitle, new CommitValidation(), 2, 8, "标题"))
                .add(new ValidationModel(txtPerson, new CommitValidation(), 1))
                .add(new ValidationModel(txtPhone, new CommitValidation(), 4)).execute();
    }

    /**
     * 放弃发布信息
     */
    private void abandonReleaseInfo() {
        // Confirming finishes the activity without saving anything; cancelling only closes the
        // dialog.
        dialog = new PosDialog(FangchanActivity.this,
                "提示", "是否放弃发布信息？", "确定", "取消", new View.OnClickListener() {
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
     * 提交发布信息
     */
    private void commitReleaseInfo() {
        // Photos are encoded before validation, and only when the first option is checked and at
        // least one photo exists. Index 1 becomes firstimage and the rest go to imagelist in
        // order. For example, three photos give imageItem size 4: i=1 fills firstimage and i=2 and
        // i=3 make a two-item list.
        String firstimage = "";
        ArrayList<String> imagelist = new ArrayList<>();
        if (rbtnOne.isChecked() && imageItem.size() > 1) {
            String imagestr;
            Bitmap bmp;
            for (int i = 1; i < imageItem.size(); i++) {
                Object imgObject = imageItem.get(i).get(_itemImage);
                bmp = (Bitmap) imgObject;
                if (i == 1) {
                    imagestr = ImageUtils.bitmapToBase64(bmp);
                    firstimage = imagestr;
                } else {
                    imagestr = ImageUtils.bitmapToBase64(bmp);
                    imagelist.add(imagestr);
                }
            }
        }

        // Validation gates the post. After it, measure must parse to a value above 0, and any
        // parse failure in the model fields jumps to the catch, which shows the message and
        // re-enables the button.
        if (editTextValidator.validate()) {
            try {
                if (Double.parseDouble(txtMeasure.getText().toString()) > 0) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());
                    String dateString = formatter.format(curDate);
                    // Disabling the button before the async post stops a second tap from sending
                    // again. Every error path and a non-zero status turn it back on.
                    btnCommit.setEnabled(false);
                    Gson gson = new Gson();
                    FangchanModelOnline model = new FangchanModelOnline();
                    // The layout key is a fixed value sent with every listing from this screen.
                    model.setLayoutkey(20);
                    model.setCompanyid(spUtil.getSelctedCompanyID());
                    model.setCompanyname(spUtil.getSelctedCompanyName());
                    model.setAreacode(spUtil.getSelectedAreaCode());
                    model.setAreaname(txtArea.getText().toString());
                    // The stored user ID is a string and must parse as an int, or the catch below
                    // handles it.
                    model.setUserid(Integer.parseInt(spUtil.getUserID()));
                    model.setRootid(_channelParam.getRootid());
                    model.setParentids("");
                    model.setChannelid(_channelParam.getId());
                    model.setChannelname(_channelParam.getName());
                    model.setReleasetime(dateString);
                    model.setTitle(txtTitle.getText().toString());
                    model.setDesc(txtDesc.getText().toString());
                    model.setPersonname(txtPerson.getText().toString());
                    model.setPersonphone(txtPhone.getText().toString());
                    model.setUnit(txtUnit.getText().toString());
                    model.setEstate(txtEstate.getText().toString());
                    model.setPrice(Double.parseDouble(txtPrice.getText().toString()));
                    model.setUnit(txtUnit.getText().toString());
                    model.setNumshi(Integer.parseInt(txtNumshi.getText().toString()));
                    model.setNumting(Integer.parseInt(txtNumting.getText().toString()));
                    model.setNumwei(Integer.parseInt(txtNumwei.getText().toString()));
                    model.setMeasure(Double.parseDouble(txtMeasure.getText().toString()));
                    model.setNumlou(Integer.parseInt(txtNumlou.getText().toString()));
                    model.setNumall(Integer.parseInt(txtNumall.getText().toString()));
                    // The personal radio maps to usertype 0; anything else maps to 1.
                    model.setUsertype(rbtnPerson.isChecked() ? 0 : 1);
                    // The category is the visible label text, so it depends on which channel set
                    // the labels.
                    model.setCategory(rbtnOne.isChecked() ? rbtnOne.getText().toString() : rbtnTwo.getText().toString());
                    model.setFirstimage(firstimage);
                    model.setImagesList(imagelist);
                    // Joins the chosen facilities with 、 and drops the trailing separator. For
                    // example, ["A","B"] becomes "A、B", and an empty selection gives "".
                    String sheshi = "";
                    for (int i = 0; i < selectedList.size(); i++) {
                        sheshi += selectedList.get(i) + "、";
                    }
                    if (sheshi.endsWith("、"))
                        sheshi = sheshi.substring(0, sheshi.length() - 1);
                    model.setSheshi(sheshi);
                    String json = gson.toJson(model);
                    // The response arrives as a raw string and is handed to mealResult. A
                    // transport failure shows the exception message and re-enables the button.
                    OkHttpClientManager.postAsyn("release/commitReleaseonline", json, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            T.showShort(FangchanActivity.this, "请求出错：" + e.getMessage());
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

    private void mealResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // Status 0 means success. Any other status shows the server's "message" field, and a
            // missing key or malformed JSON falls into the catch.
            int status = json.getInt("status");
            if (status == 0) {
                T.showShort(this, "发布成功");
                // When the box is checked, a title and body are built from the form for
                // ReleaseActivity. For example, floor 3 of 6, 2/1/1 rooms and price 80 with unit
                // 万元 give a body starting "3层共6层2室1厅1卫，80万元。" followed by the phone.
                if (cbUnderline.isChecked()) {
                    Intent intent = new Intent();
                    String titleParam = (rbtnOne.isChecked() ? rbtnOne.getText().toString() : rbtnTwo.getText().toString())
                            + txtEstate.getText().toString() + txtMeasure.getText().toString() + "平方米";
                    String contentParam = txtNumlou.getText().toString()
                            + "层共" + txtNumall.getText().toString()
                            + "层" + txtNumshi.getText().toString()
                            + "室" + txtNumting.getText().toString()
                            + "厅" + txtNumwei.getText().toString() + "卫，"
                            + txtPrice.getText().toString() + txtUnit.getText().toString() + "。"
                            + txtPhone.getText().toString();
                    intent.putExtra("TitleParam", titleParam);
                    intent.putExtra("ContentParam", contentParam);
                    // The root id is passed as a string extra.
                    intent.putExtra("RootIdParam", "" + _channelParam.getRootid());
                    intent.setClass(this, ReleaseActivity.class);
                    startActivity(intent);
                }
                // This screen finishes on success whether or not ReleaseActivity was started.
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
