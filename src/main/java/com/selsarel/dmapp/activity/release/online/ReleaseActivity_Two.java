/*
 * Lets a user fill in and publish a franchise listing. onCreate reads the parent Channel from the
 * intent, binds the form, registers field validators and sets up a picture grid whose first cell
 * is always an add-picture icon. Pictures come back through onActivityResult from either the
 * gallery or a camera screen and are appended to imageItem, which the grid's SimpleAdapter
 * displays. On commit the pictures are Base64-encoded and the form is packed into an
 * OnlineModel_Two and posted as JSON; mealResult handles the reply and can forward a title and
 * content to the offline release screen. Back presses and the top-bar back icon both go through a
 * confirm-to-discard dialog.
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
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.bean.Dictionary;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Two;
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
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ReleaseActivity_Two  extends Activity implements  View.OnClickListener {

    /**
     * Read when the activity is constructed. It supplies the default contact name and phone, the
     * user and company ids for the payload, and the camera result as a Base64 string.
     */
    LocalStorageUtil spUtil= MyApplication.getInstance().getSpUtil();

    /**
     * Set from the "ChannelModel" intent extra. Its id selects the franchise-type spinner entries,
     * and its id, root id and name go into the payload, so all of these paths dereference it.
     */
    private Channel _channelParam = null;//父栏目的实体

    private TopBarView topBar;
    private EditText txtBrand;//品牌
    private TextView txtDesc;//转语音
    private EditText txtTitle;//标题
    private EditText txtMoney;//加盟费
    private EditText txtPersonname;//联系人
    private EditText txtPersonphone;//联系人电话
    private EditText txtQq;//QQ
    private CheckBox cbUnderline;//同时线下

    private Button btnCommit;//提交信息

    /**
     * spType records its selected channel name as a view tag (see getDetailType), while spAmount
     * is read through getSelectedItem.
     */
    private Spinner spType,spAmount;

    private DBhelper dBhelper;//SQLite栏目帮助类

    private EditTextValidator editTextValidator;

    private PosDialog dialog;

    //照片选择对话框
    private Dialog imgDialog;
    /**
     * Set just before the picker starts. The gallery and the camera both use request code 8, so
     * onActivityResult needs this flag to tell them apart.
     */
    private boolean isCamera;//判断点击的是相机还是相册

    //位图
    private Bitmap bmp;

    //添加图片
    private GridView gridViewImage;
    private SimpleAdapter imageAdapter; //适配器
    /**
     * Grid rows, each a map holding one Bitmap under _itemImage. Index 0 is the add icon and the
     * user's pictures follow from index 1, which commitReleaseInfo relies on.
     */
    private ArrayList<HashMap<String, Object>> imageItem;
    private String _itemImage="itemImage";

    private CommonAdapter<Dictionary> mCommonAdapter;//通用字典
    private CommonAdapter<Channel> channelCommonAdapter;//加盟类型

    /**
     * Registers checks on title, fee, contact name and phone and attaches them to btnCommit. It
     * needs the views from initView, and commitReleaseInfo calls validate() on the result before
     * sending anything.
     */
    private void addValidator(){
        editTextValidator = new  EditTextValidator(this).setButton(btnCommit).add(new ValidationModel(txtTitle,new CommitValidation(),2,8,"标题"))
                .add(new ValidationModel(txtMoney,new CommitValidation(),1))
                .add(new ValidationModel(txtPersonname,new CommitValidation(),1))
                .add(new ValidationModel(txtPersonphone, new CommitValidation(), 4))
                .execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.release_online_two);

        // Must run before initView, because the title bar and the franchise-type spinner read
        // _channelParam.
        getIntentFromParent();

        initView();
        addValidator();

        // This also runs initCameraDialog, so imgDialog exists before any grid cell can be tapped.
        initUploadImage();

    }

    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    //初始化控件
    private void initView(){
        dBhelper = new DBhelper(this);

        topBar = (TopBarView) findViewById(R.id.id_topBar);
        // Falls back to a fixed title when no channel was passed.
        topBar.isBackAndTitle(_channelParam == null ? "招商加盟" : _channelParam.getName());
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abReleaseInfo();
            }
        });

        txtBrand=(EditText) findViewById(R.id.releaseonlinetwo_txtBrand);//品牌

        txtMoney=(EditText) findViewById(R.id.releaseonlinetwo_txtMoney);//加盟费

        txtDesc=(TextView)findViewById(R.id.releaseonlinetwo_txtDesc);
        txtDesc.setOnClickListener(this);

        txtTitle=(EditText)findViewById(R.id.releaseonlinetwo_txtTitle);
        txtPersonname=(EditText)findViewById(R.id.releaseonlinetwo_txtUsername);
        txtPersonphone=(EditText)findViewById(R.id.releaseonlinetwo_txtUserphone);

        // Prefills the contact name with the real name, or with the user name when the real name
        // is empty.
        txtPersonname.setText( spUtil.getRealName().isEmpty()?spUtil.getUserName():spUtil.getRealName());
        txtPersonphone.setText(spUtil.getUserPhone());

        txtQq=(EditText)findViewById(R.id.releaseonlinetwo_txtQq);

        cbUnderline=(CheckBox)findViewById(R.id.releaseonlinetwo_cbUnderline);

        btnCommit=(Button)findViewById(R.id.releaseonlinetwo_btnCommit);
        btnCommit.setOnClickListener(this);

        spType=(Spinner) findViewById(R.id.releaseonlinetwo_spType);
        // Fills the spinner from the child channels of _channelParam.
        getDetailType(spType);

        spAmount=(Spinner)findViewById(R.id.releaseonlinetwo_spAmount);

    }

    //初始化照片选择对话框
    private void initCameraDialog(){
        View view=getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        // Bottom sheet offering gallery, camera or cancel; its buttons are handled by this
        // activity's onClick.
        imgDialog=new Dialog(this,R.style.transparentFrameWindowStyle);
        imgDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window= imgDialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl=window.getAttributes();
        wl.x=0;
        // Setting y to the full screen height pushes the dialog to the bottom edge, and width
        // MATCH_PARENT makes it span the screen.
        wl.y=getWindowManager().getDefaultDisplay().getHeight();
        wl.width=WindowManager.LayoutParams.MATCH_PARENT;
        wl.height=WindowManager.LayoutParams.WRAP_CONTENT;

        Button openPhones=(Button) view.findViewById(R.id.photo_openPhones);
        openPhones.setOnClickListener(this);
        Button openCamera=(Button) view.findViewById(R.id.photo_openCamera);
        openCamera.setOnClickListener(this);
        Button cancel=(Button) view.findViewById(R.id.photo_cancel);
        cancel.setOnClickListener(this);

        // Applies the edited attributes so the position and size take effect.
        imgDialog.onWindowAttributesChanged(wl);
        imgDialog.setCanceledOnTouchOutside(true);
    }

    //初始化添加图片控件
    private void initUploadImage(){
        initCameraDialog();

        gridViewImage=(GridView) findViewById(R.id.releaseonlinetwo_gridImage);
        bmp= BitmapFactory.decodeResource(getResources(), R.drawable.icon_addimage);

        // Seeds the list with the add icon so it is always the first grid cell.
        imageItem=new ArrayList<>();
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put(_itemImage, bmp);
        imageItem.add(map);

        imageAdapter=new SimpleAdapter(this,imageItem, R.layout.item_addimage, new String[]{_itemImage}, new int[]{R.id.addimage_itemsrc});
        // SimpleAdapter does not bind a Bitmap by itself, so this binder sets it on the ImageView
        // and returns true. For any other view and data pair it returns false and the default
        // binding runs.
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
                                   }
        );

        gridViewImage.setAdapter(imageAdapter);
        gridViewImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //增加几张图片
                if (imageItem.size() == 8 && position == 0) {
                    T.showShort(ReleaseActivity_Two.this, "最多上传7张照片！");
                } else {
                    if (position == 0) {
                        imgDialog.show();
                    } else {
                        showOperateDialog(position);
                    }

                }
            }
        });

    }

    /**
     * Used by the camera path: appends the picture after the existing ones, closes the chooser and
     * refreshes the grid.
     */
    private void addImageToList(Bitmap bitMap){
        HashMap<String, Object> map=new HashMap<String, Object>();
        map.put(_itemImage, bitMap);
        imageItem.add(map);
        imgDialog.dismiss();
        imageAdapter.notifyDataSetChanged();
    }

    //相册
    private Bitmap decodeBitmap(String path){
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(path, op); // 获取尺寸信息
        // For a 1000x700 image, wRatio is 3 and hRatio is 4, so inSampleSize becomes 4.
        int wRatio = (int) Math.ceil(op.outWidth / 360.0);
        int hRatio = (int) Math.ceil(op.outHeight / 230.0);
        // Sampling applies only when both ratios exceed 1. A 300x700 image gives wRatio 1, so it
        // is decoded at full size.
        if (wRatio > 1 && hRatio > 1)
        {
            // The larger ratio wins so that both sides shrink enough; in the example above, 4
            // beats 3.
            if (wRatio > hRatio)
            {
                op.inSampleSize = wRatio;
            } else
            {
                op.inSampleSize = hRatio;
            }
        }
        op.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeFile(path, op);
        return bmp;
    }

    //弹出确认删除框
    protected void showOperateDialog(final int position) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setMessage("确认删除该图片吗？");
        builder.setTitle("询问");
        builder.setPositiveButton("确认",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                imageItem.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Only the camera branch closes the chooser right away. For the gallery, the chooser is
        // closed when the result arrives in onActivityResult.
        switch (v.getId()){
            case R.id.photo_openPhones:
                isCamera=false;
                Intent intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 8);
                break;
            case     R.id.photo_openCamera:
                isCamera=true;
                imgDialog.dismiss();
                Intent intentCamera=new Intent();
                intentCamera.setClass(this,SysCameraActivity.class);
                startActivityForResult(intentCamera, 8);
                break;
            case R.id.photo_cancel:
                imgDialog.dismiss();
                break;
            case R.id.releaseonlinetwo_txtDesc:
                goToPageSpeech();
                break;
            case R.id.releaseonlinetwo_btnCommit:
                commitReleaseInfo();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2://语音输入转换
                if(data!=null){
                    String desc=data.getStringExtra("YuyinDescription_Out");
                    txtDesc.setText(desc);
                }
                break;
            case 8://选择图片
                if(data!=null){
                    //判断从哪儿获取到的照片
                    if(isCamera){
                        // The camera screen returns no image in the intent, so the picture is read
                        // back as Base64 from local storage; an empty string adds nothing.
                        String basestr=spUtil.getImageBitmap();
                        if(!basestr.isEmpty()){
                            Bitmap     bitmap= ImageUtils.base64ToBitmap(basestr);
                            addImageToList(bitmap);
                        }
                    }
                    else{
                        Uri uri = data.getData();
                        // The gallery returns a content URI, which is turned into a file path so
                        // decodeBitmap can downsample it. An empty path or a failed decode adds
                        // nothing.
                        String pathImage= UriToPath.getImageAbsolutePath(this, uri);
                        if(!TextUtils.isEmpty(pathImage)){
                            Bitmap addbmp=decodeBitmap(pathImage);
                            if(addbmp!=null){
                                final HashMap<String, Object> map=new HashMap<String, Object>();
                                // This literal matches the value of _itemImage, so the adapter and
                                // commitReleaseInfo both find the bitmap.
                                map.put("itemImage", addbmp);
                                imageItem.add(map);
                                imgDialog.dismiss();
                                imageAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                else{
                    imgDialog.dismiss();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Intercepts Back so that leaving always goes through the discard confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            abReleaseInfo();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //进入语音输入页面
    private void goToPageSpeech(){
        Intent intent=new Intent();
        intent.setClass(this,SpeechLatActivity.class);
        // The current description is passed under YuyinContent_In; the new text comes back under
        // request code 2 as YuyinDescription_Out.
        intent.putExtra("YuyinContent_In", txtDesc.getText().toString());
        startActivityForResult(intent, 2);
    }

    //放弃发布信息
    private void abReleaseInfo(){
        // Confirm closes the activity without sending, and cancel only closes the dialog. The
        // dialog is kept in a field so the cancel listener can reach it.
        dialog = new PosDialog(this, "提示", "是否放弃发布信息？", "确定","取消", new View.OnClickListener() {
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

    //提交信息
    private void commitReleaseInfo(){
        // Index 0 of imageItem is skipped, index 1 becomes firstimage and the rest go to
        // imagelist. With three pictures the list holds 4 items: index 1 is firstimage and indexes
        // 2 and 3 go to imagelist. Encoding happens before validation, so it runs even when
        // validation fails.
        String firstimage="";//第一张图片--摘要图片字段
        ArrayList<String>imagelist=new ArrayList<>();
        if(imageItem.size()>1){
            for(int i=1;i<imageItem.size();i++){
                Object data=imageItem.get(i).get(this._itemImage);
                Bitmap bitmap=(Bitmap)data;
                if(i==1){
                    firstimage= ImageUtils.bitmapToBase64(bitmap);
                }
                else{
                    imagelist.add(ImageUtils.bitmapToBase64(bitmap));
                }
            }
        }
        if(editTextValidator.validate()){
            try{
                // Disabled to block a second submit while the request is pending. The failure
                // paths below enable it again, and success finishes the activity.
                btnCommit.setEnabled(false);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String dateString = formatter.format(curDate);
                Gson gson=new Gson();
                OnlineModel_Two model=new OnlineModel_Two();
                model.setLayoutkey(4);
                model.setCompanyid( spUtil.getSelctedCompanyID());
                model.setCompanyname(spUtil.getSelctedCompanyName());
                // Integer.parseInt here and Double.parseDouble below throw on text that is not a
                // number; the catch then shows the message and re-enables the button.
                model.setUserid(Integer.parseInt(spUtil.getUserID()));//发布者id
                model.setChannelid(_channelParam.getId());
                model.setRootid(_channelParam.getRootid());
                model.setParentids("");//父栏目iDs
                model.setChannelname(_channelParam.getName());//子栏目名称
                model.setReleasetime(dateString);
                model.setTitle(txtTitle.getText().toString());//标题
                model.setDesc(txtDesc.getText().toString());//描述
                model.setPersonname(txtPersonname.getText().toString());//联系人
                model.setPersonphone(txtPersonphone.getText().toString());//联系人电话
                // The type name comes from the tag set by the spinner's selection listener, not
                // from getSelectedItem.
                model.setDetailtype(spType.getTag(R.id.tag_selectedname).toString());//加盟类型
                model.setBrand(txtBrand.getText().toString());//品牌
                model.setAmount(spAmount.getSelectedItem().toString());//投资金额
                model.setMoney(Double.parseDouble(txtMoney.getText().toString()));//加盟费
                model.setFirstimage(firstimage);
                model.setImagesList(imagelist);
                //发布信息接口
                final String json = gson.toJson(model);
                // The call is asynchronous. The outcome arrives in onError or onResponse, and
                // onResponse hands the raw body to mealResult.
                OkHttpClientManager.postAsyn("release/commitReleaseonline", json, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // An error message that mentions the server host gets a generic
                        // cannot-connect text; other errors show their own message.
                        if(e.getMessage() != null && e.getMessage().contains("www.release-host.example")){
                            T.showLong(ReleaseActivity_Two.this, "无法连接到服务器");
                        }
                        else{
                            T.showLong(ReleaseActivity_Two.this, "提示信息：" + e.getMessage());
                        }
                        btnCommit.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String result) {
                        mealResult(result);
                    }
                });
            }catch(Exception e){
                e.printStackTrace();
                T.showShort(this, "提示信息：" + e.getMessage());
                btnCommit.setEnabled(true);
            }
        }
    }

    //处理服务器返回的结果
    private void mealResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int status =  json.getInt("status");
            if (status == 0) {
                T.showShort(ReleaseActivity_Two.this, "发布成功");
                // When the offline option is ticked, the form is summarised into a title and
                // content for ReleaseActivity, which is opened before this screen finishes.
                if(cbUnderline.isChecked()){
                    //跳转到线下
                    Intent intent=new Intent();
                    //填充标题和内容
                    String titleParam=txtBrand.getText().toString()+spType.getTag(R.id.tag_selectedname).toString()+"招商";
                    // The content joins the investment amount, the fee (labelled in units of ten
                    // thousand yuan), the description and the contact phone into one sentence.
                    String contentParam="投资金额"+spAmount.getSelectedItem().toString()+"，加盟费"+txtMoney.getText().toString()+"万元，"+txtDesc.getText().toString()+"。"+txtPersonphone.getText().toString();
                    intent.putExtra("TitleParam", titleParam);
                    intent.putExtra("ContentParam",contentParam);
                    // The root id is sent as a String extra.
                    intent.putExtra("RootIdParam",""+_channelParam.getRootid());
                    intent.setClass(this, ReleaseActivity.class);
                    startActivity(intent);
                }
                finish();
            }else{
                T.showShort(ReleaseActivity_Two.this, "提示信息" + json.getString("message"));
                btnCommit.setEnabled(true);
            }
        }catch(Exception e) {
            e.printStackTrace();
            T.showShort(ReleaseActivity_Two.this, "提示信息" + e.getMessage());
            btnCommit.setEnabled(true);
        }
    }

    //加盟类型
    private void getDetailType(final Spinner spinner){
        final List<Channel>channels=dBhelper.getLastChannel(_channelParam.getId());

        channelCommonAdapter=new CommonAdapter<Channel>(this,channels, R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, Channel item) {
                helper.setText(R.id.item_name, item.getName());
            }
        };
        spinner.setAdapter(channelCommonAdapter);
        // A Spinner reports its initial selection once it is laid out, so the tags get set even
        // when the user never changes the choice, as long as the list has entries.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner.setTag(R.id.tag_selectedid, channels.get(position).getId());
                spinner.setTag(R.id.tag_selectedname, channels.get(position).getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

}
