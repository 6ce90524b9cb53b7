/*
 * Collects an offline release order (advertiser, schedule period, column, spec, title, content,
 * extras and an optional photo) and checks it against the limits of the chosen spec. It posts the
 * order, opens the payment page, and when that page reports completion it posts a second commit
 * and closes. The selected spec type in selectedItemType decides which limits and fields apply.
 * The spec spinner, the content watcher and the commit path all read and write shared fields such
 * as LineNum, top_length, max_linenum and total_length. Schedules load by themselves when the
 * views are built. The spec spinner fills only after a leaf column is picked, so a column must be
 * chosen before a spec.
 */
package com.selsarel.dmapp.activity.release.underline;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.release.payment.PaymentActivity;
import com.selsarel.dmapp.activity.sys.SpeechLatActivity;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.underlinemodel.ColumnModel;
import com.selsarel.dmapp.entity.underlinemodel.LayoutSpecModel;
import com.selsarel.dmapp.entity.underlinemodel.RecSpecModel;
import com.selsarel.dmapp.entity.underlinemodel.RowSpecModel;
import com.selsarel.dmapp.entity.underlinemodel.ScheduleModel;
import com.selsarel.dmapp.entity.underlinemodel.SpecBaseModel;
import com.selsarel.dmapp.entity.underlinemodel.UnderreleaseModel;
import com.selsarel.dmapp.entity.underlinemodel.WaitResultModel;
import com.selsarel.dmapp.utils.AddLengthFilter;
import com.selsarel.dmapp.utils.ImageInfo;
import com.selsarel.dmapp.utils.ImageUtils;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.UriToPath;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.validations.CommitValidation;
import com.selsarel.dmapp.utils.validations.EditTextValidator;
import com.selsarel.dmapp.utils.validations.ValidationModel;
import com.selsarel.dmapp.view.loading.LoadingDialog;
import com.selsarel.dmapp.view.msgdialog.OffilineColumnDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//离线上行预定发布页面
public class ReleaseActivity extends FragmentActivity implements View.OnClickListener
{
    private TopBarView topBar;
    private TextView txtAd, txtColumn, txtPickinfo;
    private Spinner spTime, spSpec;
    private EditText txtPeriods, txtLen, txtTitle;
    private TextView txtContent;
    private CheckBox cBoxIstop;
    private RadioGroup rGroup;
    private RadioButton rbRed, rbBlack;
    private RadioButton rbNo;
    private ImageView imgReduce, imgAdd, imgPhoto;

    private Button btnPhoto, btnPay;
    /**
     * layRownum and layRownum1 are shown only for a type 1 (row) spec, and laySub is shown only
     * when the selected spec allows extras; checkSubCondition reads laySub's visibility.
     */
    private LinearLayout layRownum, layRownum1, laySub,layFirst;
    private TextView contentLength, titleLength;

    /**
     * Read from storage at creation and read again on return from the advertiser picker;
     * showColumnDialog refuses to load columns while it is 0 or less.
     */
    private int companyId;
    private String companyName;
    /**
     * contentParam and titleParam come from the launching Intent and prefill the content and title
     * fields in initView.
     */
    private String contentParam;
    private String titleParam;
    private EditTextValidator editTextValidator;

    /**
     * Shared key-value storage that passes values to and from other pages: the selected company,
     * the user id, the speech text and the imported title and content strings.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    private LoadingDialog loadDialog;
    private Dialog imgDialog;
    /**
     * Set by the photo dialog buttons and read when request code 11 returns: true means the image
     * is read back from imagepath, false means it comes from the gallery Uri in the result.
     */
    private boolean isCamera;
    private Uri selectedUri;
    /**
     * Request code for the pending photo pick, and the tag that decides whether a decoded bitmap
     * is kept in pIdcardBmp; the photo button sets it to 11.
     */
    private int imageType;
    private String imagepath;
    /**
     * Copied from the selected row spec (type 1). top_length minus top_indet is the first-line
     * capacity in characters, and max_linenum is the per-line width passed to
     * AddLengthFilter.getLineCount.
     */
    private int top_length = 0, top_indet = 0, max_linenum = 0;
    /**
     * Minimum row count when red or black extras are chosen; it is set only for a type 1 spec that
     * allows extras.
     */
    private int min_row = 0;
    /**
     * Character capacity of the selected type 2 spec, compared with the half-unit-rounded length
     * of title plus content.
     */
    private int total_length = 0;
    /**
     * Recomputed by every commit attempt and by the content watcher for type 2; it is checked only
     * at the end of commitRelease_GoPagePay.
     */
    private boolean canSubmit = true;//是否有提交权限
    /**
     * Line count computed from the content. The commit checks add one for a non-empty title and
     * may raise it to the value typed in txtLen. The focus listener uses it as the floor for
     * txtLen.
     */
    private int LineNum;//实际行数

    private Bitmap pIdcardBmp = null;//背景图片
    private CommonAdapter<SpecBaseModel> specBaseModelCommonAdapter;
    /**
     * Backing list of the spec spinner adapter. A leaf column click refills it in this order:
     * layout specs, then rec specs, then row specs.
     */
    List<SpecBaseModel> specBaseModelList = new ArrayList<SpecBaseModel>();
    /**
     * The leaf column chosen in the column dialog; getInfoModelByview reads its id, and the spec
     * lookups search its lists.
     */
    private ColumnModel selectedColumn = null;
    private int selectedItemType = 0;//根据选中的规格显示发布规则说明内容，type=1（A规格），type=2（B规格）
    /**
     * Rebuilt from scratch on every column response, so it holds only the level that was just
     * fetched.
     */
    private ArrayList<ColumnModel> columnList = new ArrayList<ColumnModel>();
    private RowSpecModel selectedRowSpec;//选中的A规格配置
    private RecSpecModel selectedRecSpec;
    private LayoutSpecModel selectedLayout;
    /**
     * scheduleId and scheduleNum are set by the schedule spinner's selection listener; the commit
     * is refused while scheduleId is 0 or less.
     */
    private int scheduleId;//期号ID
    private int scheduleNum;//发布期数
    private OffilineColumnDialog officeLineDialog;//栏目选择对话框
    /**
     * Parsed from the RootIdParam extra; it falls back to 1 when the extra is empty, missing or
     * not a number.
     */
    private int parentClomunId = 0;//父栏目id
    /**
     * _isFinished comes from the payment page result. _orderid is the order the first commit made
     * (0 until one is made).
     */
    private boolean _isFinished = false;
    /**
     * Overwritten by the server's order id after the first commit and by the payment page's
     * Orderid on return; the second commit sends it as orderid.
     */
    private int _orderid = 0;

    /**
     * Binds a CommitValidation with value 1 to the title field and the pay button. It must run
     * after initView, because both views are looked up there; firstCommitForToPayPage calls
     * validate() on the result.
     */
    private void addValidator()
    {
        editTextValidator = new EditTextValidator(this)
                .setButton(btnPay).add(
                        new ValidationModel(this.txtTitle, new CommitValidation(), 1))
                .execute();

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Android requires the window feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.ac_release_offline);
        // Must precede initView, which reads contentParam, titleParam and companyName to prefill
        // the views.
        getIntentParam();
        initView();
        addValidator();
    }

    private void initView()
    {
        topBar = (TopBarView) this.findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(this.getResources().getString(
                R.string.release_page_title));
        // The back arrow closes the page without setting a result.
        topBar.getBackImg().setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
        layRownum = (LinearLayout) this
                .findViewById(R.id.releaseoffline_layRownum);
        layRownum1 = (LinearLayout) this
                .findViewById(R.id.releaseoffline_layRownum1);
        laySub = (LinearLayout) this.findViewById(R.id.releaseoffline_laySub);
        layFirst = (LinearLayout) this.findViewById(R.id.releaseoffline_layFirst);
        txtPickinfo = (TextView) this
                .findViewById(R.id.releaseoffline_txtPickinfo);
        txtPickinfo.setOnClickListener(this);
        titleLength = (TextView) this
                .findViewById(R.id.releaseoffline_titleLength);
        contentLength = (TextView) this
                .findViewById(R.id.releaseoffline_contentLength);
        btnPay = (Button) this.findViewById(R.id.releaseoffline_btnPay);
        btnPay.setOnClickListener(this);
        btnPhoto = (Button) this.findViewById(R.id.releaseoffline_btnPhoto);
        btnPhoto.setOnClickListener(this);

        txtColumn = (TextView) this.findViewById(R.id.releaseoffline_txtColumn);
        txtColumn.setOnClickListener(this);

        txtAd = (TextView) this.findViewById(R.id.releaseoffline_txtAd);
        txtAd.setOnClickListener(this);
        if (companyName != null && !companyName.isEmpty())
        {
            txtAd.setText(companyName);
        }
        spTime = (Spinner) this.findViewById(R.id.releaseoffline_spTime);
        // Starts the asynchronous schedule request right after spTime is found, because the
        // response fills spTime's adapter.
        initSchedulePriods();
        spSpec = (Spinner) this.findViewById(R.id.releaseoffline_spSpec);

        txtPeriods = (EditText) this
                .findViewById(R.id.releaseoffline_txtPeriods);
        txtLen = (EditText) this.findViewById(R.id.releaseoffline_txtLen);
        // When txtLen loses focus, a typed row count below LineNum is raised back to LineNum.
        txtLen.setOnFocusChangeListener(focusChangeListener);
        txtTitle = (EditText) this.findViewById(R.id.releaseoffline_txtTitle);
        txtContent = (TextView) this
                .findViewById(R.id.releaseoffline_txtContent);

        // Prefill happens before the watcher is attached, so these initial texts do not trigger a
        // line recount.
        if (contentParam != null && !contentParam.isEmpty())
        {
            txtContent.setText(contentParam);
        }
        if (titleParam != null && !titleParam.isEmpty())
        {
            txtTitle.setText(titleParam);
        }

        txtContent.addTextChangedListener(mTextWatcher);
        // Tapping the content field opens the speech page instead of editing in place.
        txtContent.setOnClickListener(this);
        imgReduce = (ImageView) this.findViewById(R.id.releaseoffline_imgReduce);
        imgReduce.setOnClickListener(this);
        imgAdd = (ImageView) this.findViewById(R.id.releaseoffline_imgAdd);
        imgAdd.setOnClickListener(this);
        imgPhoto = (ImageView) this.findViewById(R.id.releaseoffline_imgPhoto);
        rGroup = (RadioGroup) this.findViewById(R.id.id_group_type);
        final RadioButton rbTxt = (RadioButton) this
                .findViewById(R.id.releaseoffline_rbTxt);
        final RadioButton rbImgTxt = (RadioButton) this
                .findViewById(R.id.releaseoffline_rbImgTxt);

        // Image-with-text shows the photo button and preview. Text-only hides the button with
        // INVISIBLE, which keeps its space, and removes the preview with GONE.
        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if (checkedId == rbImgTxt.getId())
                {
                    showBtnAndImg(true);
                }
                else if (checkedId == rbTxt.getId())
                {
                    showBtnAndImg(false);
                }
            }
        });

        rbRed = (RadioButton) this.findViewById(R.id.releaseoffline_rbRed);
        rbBlack = (RadioButton) this.findViewById(R.id.releaseoffline_rbBlack);
        rbNo = (RadioButton) this.findViewById(R.id.releaseoffline_rbNo);
        cBoxIstop = (CheckBox) this
                .findViewById(R.id.releaseoffline_cBoxIstop);
        // The photo source dialog is built once here; its three buttons send their clicks to this
        // activity's onClick.
        initCameraDialog();
     }

    //获取期号、期数
    private void initSchedulePriods()
    {
        try
        {
            // Sends the company id straight from storage. The response is handed to
            // getScheduleListbycompanyid; on a network error nothing happens and the spinner keeps
            // its current adapter.
            JSONObject json = new JSONObject();
            json.put("companyid", MyApplication.getInstance().getSpUtil().getSelctedCompanyID());
            OkHttpClientManager.postAsyn("release/getlistSchedule", json.toString(), new OkHttpClientManager.ResultCallback<String>()
            {

                @Override
                public void onError(Request request, Exception e)
                {

                }

                @Override
                public void onResponse(String response)
                {
                    getScheduleListbycompanyid(response);
                }
            });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }


    //获取其他界面传来的字符串
    private void getIntentParam()
    {
        // A missing RootIdParam makes param null, so isEmpty throws inside the try and
        // parentClomunId becomes 1. A non-numeric value also ends as 1, while "5" gives 5. The
        // company id and name are read from storage whether or not an Intent is present.
        Intent intent = this.getIntent();
        if (intent != null)
        {
            try
            {
                contentParam = intent.getStringExtra("ContentParam");
                titleParam = intent.getStringExtra("TitleParam");
                String param = intent.getStringExtra("RootIdParam");
                if (param.isEmpty())
                {
                    parentClomunId = 1;
                }
                else
                {
                    parentClomunId = Integer.parseInt(param.toString());
                }

            }
            catch (Exception e)
            {
                parentClomunId = 1;
            }
        }

        companyId = MyApplication.getInstance().getSpUtil().getSelctedCompanyID();
        companyName = MyApplication.getInstance().getSpUtil().getSelctedCompanyName();
    }

    /**
     * true shows the photo button and preview; false hides both, as described at the radio group
     * listener.
     */
    private void showBtnAndImg(boolean b)
    {
        if (b)
        {
            btnPhoto.setVisibility(View.VISIBLE);
            imgPhoto.setVisibility(View.VISIBLE);
        }
        else
        {
            btnPhoto.setVisibility(View.INVISIBLE);
            imgPhoto.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs every time the page returns to the foreground, so the advertiser name follows
        // whatever the picker stored.
        txtAd.setText(spUtil.getSelctedCompanyName());
    }

    public void onClick(View v)
    {
        // All clicks of this page and of the photo dialog come through here and are told apart by
        // view id.
        int id = v.getId();
        switch (id)
        {

            case R.id.id_et_periodsNum:
                // clearFocus fires the focus listener with hasFocus false, which clamps txtLen to
                // LineNum before it becomes unfocusable.
                txtLen.clearFocus();//把焦点转移走
                txtLen.setFocusable(false);
                break;

            case R.id.releaseoffline_txtAd://切换广告商
            {
                Intent intent = new Intent();
                // The speech string is cleared before switching advertiser; request code 10 comes
                // back in onActivityResult, which reloads schedules and clears the column.
                spUtil.setYuyinString("");
                intent.setClass(this, SelectAreaActivity.class);
                intent.putExtra("fromPage", "IsFormReleaseOnly");
                this.startActivityForResult(intent, 10);
            }
            break;
            case R.id.releaseoffline_btnPhoto://相片底作上传
                // The file, request code 11 and target path are set first, because the dialog's
                // camera and gallery buttons read selectedUri, imageType and imagepath.
                selectedUri = Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), "personIdCardImg.jpg"));
                imageType = 11;
                imagepath = ImageInfo.personIdcardImg;
                imgDialog.show();
                break;
            case R.id.releaseoffline_imgAdd://点+
                imgReduce.setClickable(true);
                // An empty txtPeriods is left empty; the commit asks for it. Pressing + also
                // re-enables the - button.
                if (txtPeriods.getText().toString().trim().isEmpty())
                {
                    break;
                }
                // Adds one to the current period count, for example "3" becomes "4".
                txtPeriods
                        .setText(""
                                + (Integer.parseInt(txtPeriods.getText()
                                .toString()) + 1));
                break;
            case R.id.releaseoffline_imgReduce://点-
                // An empty field is left as it is and the commit reports it.
                if (txtPeriods.getText().toString().trim().isEmpty())
                {
                    break;
                }
                // Decrements while above 1, for example "2" becomes "1". At 1 the minus button is
                // disabled and a toast is shown until + is pressed again.
                if (Integer.parseInt(txtPeriods.getText().toString()) > 1)
                {
                    txtPeriods.setText(""
                            + (Integer.parseInt(txtPeriods.getText().toString()) - 1));

                }
                else
                {
                    imgReduce.setClickable(false);
                    T.showShort(this,"发布期数不能小于1");
                }
                break;
            case R.id.releaseoffline_txtColumn://选择栏目
                showColumnDialog();
                break;
            case R.id.releaseoffline_txtContent://语音
                goToPageSpeech();
                break;

            case R.id.releaseoffline_txtPickinfo://导入未处理单
                goToPagePickInfo();
                break;

            case R.id.releaseoffline_btnPay://确认提交,跳去付款页面
                commitRelease_GoPagePay();
                break;

            case R.id.photo_openPhones:
                this.isCamera = false;
                // The gallery result returns under imageType (11) with isCamera false, so
                // onActivityResult reads the picked Uri.
                this.startActivityForResult(ImageUtils.getOpenPhonesIntent(), this.imageType);
                break;
            case R.id.photo_openCamera:
                this.isCamera = true;
                // The camera writes its file to imagepath; the result returns under imageType with
                // isCamera true.
                openCamera(selectedUri, imagepath, imageType);
                break;
            case R.id.photo_cancel:
                imgDialog.dismiss();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Passes every key, including back, straight to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Each request code matches one launched page: 2 speech, 3 payment, 9 imported orders, 10
        // advertiser picker and 11 photo.
        switch (requestCode)
        {
            case 2:
                try
                {
                    if (data != null)
                    {
                        // The speech page leaves its text in storage, and that text replaces the
                        // content; setting it runs the content watcher, which recounts lines.
                        txtContent.setText(spUtil.getYuyinString());
                    }
                }
                catch (Exception e)
                {
                }
                break;

            case 3://结果界面返回检查是否完成操作
                try
                {
                    if (data != null)
                    {
                        // IsFinish is stored before Orderid is parsed. A missing or non-numeric
                        // Orderid throws inside the try and is ignored, so no second commit is
                        // sent.
                        _isFinished = data.getBooleanExtra("IsFinish", false);
                        _orderid = Integer.parseInt(data.getStringExtra("Orderid"));
                        if (_isFinished)
                        {
                            secondCommitInfo();
                        }
                    }
                }
                catch (Exception e)
                {
                }
                break;

            case 9://导入未处理单
                try
                {
                    if (data != null)
                    {
                        // Imported strings are appended to the existing text rather than replacing
                        // it, for example title "A" plus imported "B" gives "AB". An empty
                        // imported string leaves its field unchanged.
                        String oldContent = txtContent.getText().toString();
                        String oldTitle = txtTitle.getText().toString();
                        if (!spUtil.getPickinfoContentString().isEmpty())
                        {
                            txtContent.setText(oldContent + spUtil.getPickinfoContentString());
                        }
                        if (!spUtil.getPickinfoTitleString().isEmpty())
                        {
                            txtTitle.setText(oldTitle + spUtil.getPickinfoTitleString());
                        }

                    }
                }
                catch (Exception e)
                {
                }
                break;

            case 11://相片底作上传：相机写入 imagepath，相册返回所选图片的 Uri
                if (isCamera)
                {
                    // Reads back the file the camera wrote, shows a 1/8 sample and rewrites the
                    // file as described in setImgViewBmp.
                    setImgViewBmp(imgPhoto, imagepath, null);
                }
                else
                {
                    if (data != null)
                    {
                        // Decoded small as setImgViewBmp does, without rewriting the gallery's file.
                        BitmapFactory.Options op = new BitmapFactory.Options();
                        // inSampleSize 8 decodes at 1/8 of each side, for example 4000x3000
                        // becomes 500x375.
                        op.inSampleSize = 8;
                        pIdcardBmp = BitmapFactory.decodeFile(UriToPath.getImageAbsolutePath(this, data.getData()), op);
                        imgPhoto.setImageBitmap(pIdcardBmp);
                    }
                    // The dialog is closed even when the gallery returned no data.
                    imgDialog.dismiss();
                }
                break;

            case 10://从选择广告商界面返回
                try
                {
                    // After an advertiser change, the schedules are reloaded for the new company
                    // and the column text is cleared, so VerConnent reports the column as missing
                    // until a new one is picked.
                    txtAd.setText(spUtil.getSelctedCompanyName());
                    companyId = spUtil.getSelctedCompanyID();
                    initSchedulePriods();
                    txtColumn.setText("");
                }
                catch (Exception e)
                {
                }
                break;
            default:
                break;
        }
        // The superclass is called after every case, including unmatched codes.
        super.onActivityResult(requestCode, resultCode, data);
    }


    //跳去选择导入未处理单
    private void goToPagePickInfo()
    {
        Intent intent = new Intent();
        intent.setClass(this, PickInfoFromOrderActivity.class);
        // The "release" flag is set to false; the picked title and content come back through
        // storage under request code 9.
        intent.putExtra("release", false);//返回发布页面标示
        this.startActivityForResult(intent, 9);
    }

    //跳去语音输入
    private void goToPageSpeech()
    {
        // Clears the speech string before launching, because request code 2 copies whatever the
        // speech page leaves there into the content. The current content is passed in as
        // YuyinContent_In.
        spUtil.setYuyinString("");
        Intent intent = new Intent();
        intent.setClass(this, SpeechLatActivity.class);
        intent.putExtra("YuyinContent_In", txtContent.getText().toString());
        this.startActivityForResult(intent, 2);
    }

    //获取上传方式dialog
    private void initCameraDialog()
    {
        // Builds the photo source dialog as a full-width strip. The y offset is set to the screen
        // height, which pushes it to the bottom, and onWindowAttributesChanged applies these
        // attributes. Touching outside closes it.
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
                null);
        this.imgDialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        this.imgDialog.setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = this.imgDialog.getWindow();

        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = this.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        Button openPhones = (Button) view.findViewById(R.id.photo_openPhones);
        openPhones.setOnClickListener(this);

        Button openCamera = (Button) view.findViewById(R.id.photo_openCamera);
        openCamera.setOnClickListener(this);

        Button cancel = (Button) view.findViewById(R.id.photo_cancel);
        cancel.setOnClickListener(this);

        this.imgDialog.onWindowAttributesChanged(wl);
        this.imgDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Creates the ImgPath folder when absent. mkdir makes only the last folder level, so its
     * parent must already exist. The photo is written to the file named by imgName, and the result
     * comes back under the CAPTURE request code.
     */
    private void openCamera(Uri imageUri, String imgName, int CAPTURE)
    {
        // 启动系统相机
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File file = new File(ImageInfo.ImgPath);
        if (!file.exists())
        {//判断文件路径是否存在
            file.mkdir();//创建文件夹
        }
        File photo = new File(imgName);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(intent, CAPTURE);
    }

    /**
     * Deletes the temp file named by tempFlag on a background thread, shows the thumbnail bitmap
     * from the result's "data" extra and saves it as PNG at ImgPath plus fileName. The photo
     * dialog is dismissed whatever happened.
     */
    private void deleteImgCache(final String tempFlag, Intent data, ImageView imgView, String fileName)
    {
        final File tempFile = new File(ImageInfo.sdPath + tempFlag);
        if (tempFile.exists())
        {
            new Thread()
            {
                public void run()
                {
                    tempFile.delete();
                }
            }.start();
        }
        if (data != null)
        {
            Bundle extras = data.getExtras();
            if (extras != null)
            {
                Bitmap photo = extras.getParcelable("data");
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // Only request code 11 keeps the bitmap in pIdcardBmp.
                if (imageType == 11)
                {
                    pIdcardBmp = photo;
                }
                imgView.setImageBitmap(photo);
                FileOutputStream fOut = null;
                try
                {
                    File f = new File(ImageInfo.ImgPath + fileName);
                    if (!f.exists())
                    {
                        f.createNewFile();
                    }
                    fOut = new FileOutputStream(f);
                    photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        imgDialog.dismiss();
    }

    /**
     * If external storage is not mounted, this only logs and dismisses the dialog.
     */
    private void setImgViewBmp(ImageView imgView, String FileName, Bitmap bmp)
    {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED))
        {
            Log.i("内存卡错误", "请检查您的内存卡");
        }
        else
        {
            BitmapFactory.Options op = new BitmapFactory.Options();

            try
            {
                // Builds a copy of the full image scaled to the view's current size, for example
                // 4000x3000 into a 200x150 view gives a 0.05 scale on both axes. The view is then
                // given the 1/8 sample decoded below.
                Bitmap bitMap = BitmapFactory.decodeFile(FileName);

                int width = bitMap.getWidth();
                int height = bitMap.getHeight();
                int newWidth = imgView.getWidth();
                int newHeight = imgView.getHeight();
                float scaleWidth = ((float) newWidth) / width;
                float scaleHeight = ((float) newHeight) / height;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight);
                bitMap = Bitmap.createBitmap(bitMap, 0, 0, width, height, matrix, true);

                op.inSampleSize = 8;
                Bitmap bitmap1 = BitmapFactory.decodeFile(FileName, op);
                if (imageType == 11)
                {
                    pIdcardBmp = bitmap1;
                }

                imgView.setImageBitmap(bitmap1);
                FileOutputStream b = null;
                try
                {
                    // Opens the same file for writing. The 1/8 sample is stored over it as JPEG at
                    // quality 50, so a 4000x3000 camera file is replaced by a 500x375 image.
                    b = new FileOutputStream(FileName);
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }

                if (bitmap1 != null)
                {
                    bitmap1.compress(Bitmap.CompressFormat.JPEG, 50, b);
                }
            }
            catch (Exception e)
            {

            }
        }
        // Any decode or write error is ignored, and the dialog is still dismissed.
        this.imgDialog.dismiss();
    }

    //根据页面数据封装成数据模型
    private UnderreleaseModel getInfoModelByview()
    {
        // Builds the request from the page state. It expects a chosen leaf column, a matching spec
        // object for selectedItemType, a numeric user id and numeric periods; the commit checks
        // run first to make sure of these.
        UnderreleaseModel model = new UnderreleaseModel();
        model.setCustomerid(Integer.parseInt(spUtil.getUserID()));
        // Type and content type are always sent as 0 from this page.
        model.setType(0);
        model.setContenttype(0);
        model.setCompanyid(companyId);
        model.setColumnid(selectedColumn.getId());
        model.setSpectype(selectedItemType);
        // Type 1 takes its price and spec ids from the row spec, type 2 from the rec spec, and any
        // other type from the layout spec; each id is parsed from its string form.
        if (selectedItemType == 1)
        {
            model.setPriceid(Integer.parseInt(selectedRowSpec.getPriceid()));
            model.setSpecid(Integer.parseInt(selectedRowSpec.getSpecid()));
            model.setSpecname(selectedRowSpec.getName());
        }
        else if (selectedItemType == 2)
        {
            model.setPriceid(Integer.parseInt(selectedRecSpec.getPriceid()));
            model.setSpecid(Integer.parseInt(selectedRecSpec.getSpecid()));
            model.setSpecname(selectedRecSpec.getName());
        }
        else
        {
            model.setPriceid(Integer.parseInt(selectedLayout.getPriceid()));
            model.setSpecid(Integer.parseInt(selectedLayout.getSpecid()));
            model.setSpecname(selectedLayout.getName());
        }
        model.setReleasetimeid(scheduleId);
        model.setReleasetime(scheduleNum);
        model.setOrderperods(Integer.parseInt(txtPeriods.getText().toString()));
        model.setTitle(txtTitle.getText().toString());
        model.setContent(this.txtContent.getText().toString());
        // Only row specs send a row count, taken from txtLen; all other specs send 0.
        if (selectedItemType == 1)
        {
            model.setRownum(Integer.parseInt(txtLen.getText().toString()));
        }
        else
        {
            model.setRownum(0);
        }
        model.setStick(cBoxIstop.isChecked() ? 1 : 0);
        // Extras encoding: red is 1, black is 2, none is 0.
        if (rbRed.isChecked())
        {
            model.setAdditionsetting(1);
        }
        else if (rbBlack.isChecked())
        {
            model.setAdditionsetting(2);
        }
        else
        {
            model.setAdditionsetting(0);
        }
        // The payment number is sent empty and the money as 0.0.
        model.setPaymentno("");
        model.setMoney(0.0);
        return model;
    }

    /**
     * 提交信息,下一步到上行支付选择支付方式页面
     */
    private void commitRelease_GoPagePay()
    {
        if(!this.VerConnent().contains("success"))
        {
            // VerConnent runs a second time here to get the name of the missing field for the
            // message.
            T.showShort(this, this.VerConnent() + "不能为空,请补充完整");
            canSubmit=false;
        }
        else if (this.scheduleId <= 0)
        {
            T.showShort(this, "请选择发布期数");
            canSubmit = false;
        }
        else if (txtPeriods.getText().toString().trim().isEmpty())
        {
            T.showShort(this, "请填写发布期数");
            canSubmit = false;
        }
        else
        {
            if (selectedItemType == 1)
            {
                // With a row count already in txtLen, a type 1 spec goes straight to the first
                // commit, where checkInputTextLength raises the count again if it is too small.
                if (txtLen.getText() != null && !txtLen.getText().toString().isEmpty())
                {
                    canSubmit = true;
                }
                else
                {
                    // With txtLen empty, the computed count is written into it and this press is
                    // blocked; the next press finds txtLen filled and goes on. For example 2
                    // content lines plus a title give 3.
                    LineNum = AddLengthFilter.getLineCount(this.txtContent.getText().toString(), max_linenum);
                    if (!txtTitle.getText().toString().equals(""))
                    {
                        LineNum++;
                    }
                    if (txtLen.getText() != null && !txtLen.getText().toString().isEmpty())
                    {
                        int oldrow = Integer.parseInt(txtLen.getText().toString());
                        if (oldrow < LineNum)
                        {
                            txtLen.setText("" + LineNum);
                            canSubmit = false;
                        }
                        else
                        {
                            LineNum = oldrow;
                            canSubmit = true;
                        }
                    }
                    else
                    {
                        txtLen.setText("" + LineNum);
                        canSubmit = false;
                    }
                    if (!canSubmit)
                    {
                        T.showShort(this, "发布信息行数:" + txtLen.getText() + ".请确认提交");
                    }
                }
            }

            if (selectedItemType == 2)
            {
                // Two length units make one character, rounded up, so 7 units count as 4
                // characters against total_length.
                String alltext = this.txtContent.getText().toString() + this.txtTitle.getText().toString();
                int allcharlength = AddLengthFilter.getLength(alltext);
                int textLength;
                if (allcharlength % 2 == 0)
                {
                    textLength = allcharlength / 2;
                }
                else
                {
                    textLength = allcharlength / 2 + 1;
                }
                if (textLength > total_length)
                {
                    canSubmit = false;
                    T.showShort(this, "字数超长，请扩大规格或裁减字数。（" + total_length + "字）");
                }
                else
                {
                    canSubmit = true;
                }
            }

        }

        if (canSubmit)
        {
            // The model's id is 0 until a first commit has produced an order id.
            UnderreleaseModel model = getInfoModelByview();
            // _orderid is 0 until the first commit makes an order. After that, a new submission
            // carries that id.
            model.setId(_orderid);
            if (model != null)
            {
                firstCommitForToPayPage(model);
            }
        }
    }
    private void firstCommitForToPayPage(UnderreleaseModel model)
    {
        // The validator runs first. The length check may then rewrite txtLen, and the extras check
        // reads txtLen after that.
        boolean validate = editTextValidator.validate();
        try
        {

            if (validate)
            {
                String error = checkInputTextLength();
                if (!error.isEmpty())
                {
                    T.showShort(this, error);
                }
                else if (checkSubCondition())
                {
                    if (selectedItemType == 1)
                    {
                        // txtLen is read again here because checkInputTextLength may have raised
                        // it after the model was built, so the adjusted row count is sent.
                        model.setRownum(Integer.parseInt(txtLen.getText().toString()));
                    }
                    else
                    {
                        model.setRownum(0);
                    }
                    // The loading dialog stays up until mealResultOfFirst or onError dismisses it.
                    loadDialog = LoadingDialog.createDialog(ReleaseActivity.this);
                    loadDialog.show();
                    Gson gson = new Gson();
                    String json = gson.toJson(model);
                    OkHttpClientManager.postAsyn("release/commitRelease", json, new OkHttpClientManager.ResultCallback<String>()
                    {
                        @Override
                        public void onError(Request request, Exception e)
                        {
                            T.showShort(ReleaseActivity.this, "请求提示：" + e.getMessage());
                            loadDialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response)
                        {
                            mealResultOfFirst(response);
                        }
                    });
                }
                else
                {
                    T.showShort(this, "附加条件最小行数：" + min_row);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            T.showShort(this, "请求提示：" + e.getMessage());
            loadDialog.dismiss();
        }
    }

    /**
     * With status 0, the order data is parsed and the title and company are added. The new id goes
     * into _orderid so later submits carry it, and then the payment page opens. Any other status
     * or a parse failure shows a message and dismisses the loading dialog.
     */
    private void mealResultOfFirst(String result)
    {
        try
        {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 0)
            {
                JSONObject data = json.getJSONObject("data");
                loadDialog.dismiss();

                WaitResultModel wait = (WaitResultModel) JsonParserToModel.fromJsonToJava(data, WaitResultModel.class);
                wait.setOrdertitle(txtTitle.getText().toString());
                wait.setCompanyid(companyId);
                _orderid = wait.id;
                goToPayMentPage(wait);
            }
            else
            {
                T.showShort(this, "信息提示：" + json.getJSONObject("message").toString());
                loadDialog.dismiss();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            T.showShort(this, "信息提示：" + e.getMessage());
            loadDialog.dismiss();
        }
    }

    private void goToPayMentPage(WaitResultModel wait)
    {
        T.showShort(this, "正在跳转支付页面...");
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The order goes to the payment page as a Serializable under BUNDLEKEY, and its answer
        // returns under request code 3.
        bundle.putSerializable("BUNDLEKEY", wait);
        intent.putExtras(bundle);
        intent.setClass(this, PaymentActivity.class);
        startActivityForResult(intent, 3);
    }

    /**
     * Returns "success", or the name of the missing field. Type 1 checks column, spec and title in
     * that order and stops at the first gap. Type 2 runs every check, so the last gap wins: with
     * both column and content empty, content is reported. Any other type is reported as missing
     * spec.
     */
    private String VerConnent()
    {
        String error = "success";
        if (selectedItemType == 1)
        {
            if (txtColumn.getText().toString().isEmpty())
            {
                error = "栏目";
            }
            else if (spSpec.getSelectedItem().toString().isEmpty())
            {
                error = "规格";
            }
            else if (txtTitle.getText().toString().isEmpty())
            {
                error = "首行内容";
            }
        }
        else if (selectedItemType == 2)
        {
            if (txtColumn.getText().toString().isEmpty())
            {
                error = "栏目";
            }
            if (spSpec.getSelectedItem().toString().isEmpty())
            {
                error = "规格";
            }
            if (txtContent.getText().toString().isEmpty())
            {
                error = "具体内容";
            }
        }
        else
        {
            error = "规格";
        }
        return error;
    }

    /**
     * Returns an empty string when the text fits, otherwise a message. For type 1 the title's
     * rounded length must not exceed top_length minus top_indet: with 20 and 2 the limit is 18, so
     * a title of 37 units (19 characters) fails.
     */
    private String checkInputTextLength()
    {
        String error = "";
        if (selectedItemType == 1)
        {
            int firstCharlength = AddLengthFilter.getLength(txtTitle.getText().toString());
            int firstLength;
            if (firstCharlength % 2 == 0)
            {
                firstLength = firstCharlength / 2;
            }
            else
            {
                firstLength = firstCharlength / 2 + 1;
            }
            if (firstLength > top_length - top_indet)
            {
                error = "首行长度超出范围请进行删减";
            }
            else
            {
                // When the title fits, LineNum is recounted with one extra line for a non-empty
                // title. txtLen is raised to LineNum if smaller, or LineNum takes txtLen's larger
                // value.
                LineNum = AddLengthFilter.getLineCount(this.txtContent.getText().toString(), max_linenum);
                if (!txtTitle.getText().toString().equals(""))
                {
                    LineNum++;
                }
                if (txtLen.getText() != null && !txtLen.getText().toString().isEmpty())
                {
                    int oldrow = Integer.parseInt(txtLen.getText().toString());
                    if (oldrow < LineNum)
                    {
                        txtLen.setText("" + LineNum);
                    }
                    else
                    {
                        LineNum = oldrow;
                    }
                }
                else
                {
                    txtLen.setText("" + LineNum);
                }
            }
        }
        else if (selectedItemType == 2)
        {
            String alltext = this.txtContent.getText().toString() + this.txtTitle.getText().toString();
            int allcharlength = AddLengthFilter.getLength(alltext);
            int textLength;
            if (allcharlength % 2 == 0)//两个长度单位折算为一个字，向上取整
            {
                textLength = allcharlength / 2;
            }
            else
            {
                textLength = allcharlength / 2 + 1;
            }
            // Title plus content together must fit total_length, with the same rounding as the
            // commit check.
            if (textLength > total_length)
            {
                error = "信息字数超出规定范围请进行裁剪。";
            }
        }
        else if (selectedItemType == 3)
        {
            error = "请选择正确信息规格";
        }
        else
        {
            error = "请选择正确信息规格";
        }
        return error;
    }

    //检查A类型规格设置最小行数
    private boolean checkSubCondition()
    {
        boolean canCimmit = true;
        if (selectedItemType == 1)
        {
            if (laySub.getVisibility() == View.VISIBLE)
            {
                if (rbBlack.isChecked() || rbRed.isChecked())//判断是否选中红黑
                {
                    int num = Integer.parseInt(txtLen.getText().toString());
                    if (num < min_row)
                    {
                        canCimmit = false;
                    }
                }
            }
        }
        return canCimmit;
    }

    /**
     * 提交图文完成,第二次提交
     */
    private void secondCommitInfo()
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("orderid", this._orderid);
            json.put("userid", spUtil.getUserID());
            OkHttpClientManager.postAsyn("release/secondCommitRelease", json.toString(), new OkHttpClientManager.ResultCallback<String>()
            {
                @Override
                public void onError(Request request, Exception e)
                {
                    T.showShort(ReleaseActivity.this, "提示信息：" + e.getMessage());
                    loadDialog.dismiss();
                }

                @Override
                public void onResponse(String response)
                {
                    responseResult(response);
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
            loadDialog.dismiss();
        }
    }

    /**
     * Status 0 shows the success toast and closes the page; any other status is ignored without a
     * message.
     */
    private void responseResult(String result)
    {
        try
        {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 0)
            {
                T.showShort(this, "信息提交成功，等待审核");
                this.finish();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            T.showShort(this, "提示信息：" + e.getMessage());
        }
    }


    /**
     * 获取发布期数，期号，发布时间
     *
     * @param response
     */
    private void getScheduleListbycompanyid(String response)
    {
        // Turns each element of data into a ScheduleModel and lists them in spTime as the release
        // time followed by the year period number.
        final ArrayList<ScheduleModel> shceduleList = new ArrayList<ScheduleModel>();
        try
        {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0)
            {
                JSONArray dataJSON = json.getJSONArray("data");
                for (int i = 0; i < dataJSON.length(); i++)
                {
                    ScheduleModel schedule = (ScheduleModel) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), ScheduleModel.class);
                    shceduleList.add(schedule);
                }
                if (shceduleList != null)
                {
                    final CommonAdapter<ScheduleModel> scheduleAdapter = new CommonAdapter<ScheduleModel>(
                            this, shceduleList, R.layout.item_spinner_layout)
                    {
                        @Override
                        public void convert(ViewHolder helper, ScheduleModel item)
                        {
                            helper.setText(R.id.item_name, item.getReleasetime().toString() + "  （第" + item.getYearperiods() + "期）");
                        }
                    };
                    // Once an adapter with items is set, the spinner selects position 0 and fires
                    // onItemSelected, so the first schedule is applied without a tap.
                    spTime.setAdapter(scheduleAdapter);

                    spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                        {
                            if (shceduleList.get(position) != null)
                            {
                                // scheduleId takes the schedule's id, and scheduleNum takes its
                                // total periods parsed from their string form.
                                scheduleId = shceduleList.get(position).getId();
                            }
                            if (shceduleList.get(position).getAllperiods() != null)
                            {
                                scheduleNum = Integer.parseInt(shceduleList.get(position).getAllperiods());
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent)
                        {

                        }
                    });
                }
            }
            else
            {
                // A non-zero status shows the server message and leaves the spinner unchanged.
                T.showShort(this, json.getString("message"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * 弹出栏目选择对话框
     */
    private void showColumnDialog()
    {
        // Requests the top level of columns (columnid 0, typeid 0) for the current company; the
        // response opens the column dialog through getColumnListDeatil.
        try
        {
            if (companyId > 0)
            {
                JSONObject json = new JSONObject();
                json.put("columnid", 0);
                json.put("companyid", companyId);
                json.put("typeid", 0);
                OkHttpClientManager.postAsyn("release/getColumnsbycompanyid",
                        json.toString(), new OkHttpClientManager.ResultCallback<String>()
                        {

                            @Override
                            public void onError(Request request, Exception e)
                            {
                                T.showShort(ReleaseActivity.this, "获取栏目信息失败:" + e.getMessage());
                            }

                            @Override
                            public void onResponse(String response)
                            {
                                getColumnListDeatil(response);
                            }
                        });
            }
            else
            {
                T.showShort(this, "请先选择广告商");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            T.showShort(this, "获取栏目信息失败:" + e.getMessage());
        }
    }

    /**
     * 获取栏目列表
     *
     * @param response
     */
    private void getColumnListDeatil(String response)
    {
        this.columnList = new ArrayList<ColumnModel>();
        try
        {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0)
            {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++)
                {
                    ColumnModel column = (ColumnModel) JsonParserToModel.fromJsonToJava(data.getJSONObject(i), ColumnModel.class);
                    // Only leaf columns carry prices. Each pricesys entry is parsed once as a
                    // SpecBaseModel to read its type, and then again at the same index as the
                    // matching spec class; type 1 becomes a row spec, type 2 a rec spec and any
                    // other type a layout spec.
                    if (column.islast())
                    {
                        JSONArray priceArray = data.getJSONObject(i).getJSONArray("pricesys");
                        List<RowSpecModel> rowSpecModels = new ArrayList<RowSpecModel>();
                        List<RecSpecModel> recSpecModels = new ArrayList<RecSpecModel>();
                        List<LayoutSpecModel> layoutSpecModels = new ArrayList<LayoutSpecModel>();
                        List<SpecBaseModel> specBaseModels = getBaseSpecList(priceArray);
                        for (int base = 0; base < specBaseModels.size(); base++)
                        {
                            if (specBaseModels.get(base).getType() == 1)
                            {
                                RowSpecModel row = (RowSpecModel) JsonParserToModel.fromJsonToJava(priceArray.getJSONObject(base), RowSpecModel.class);
                                rowSpecModels.add(row);
                            }
                            else if (specBaseModels.get(base).getType() == 2)
                            {
                                RecSpecModel rec = (RecSpecModel) JsonParserToModel.fromJsonToJava(priceArray.getJSONObject(base), RecSpecModel.class);
                                recSpecModels.add(rec);
                            }
                            else
                            {
                                LayoutSpecModel layout = (LayoutSpecModel) JsonParserToModel.fromJsonToJava(priceArray.getJSONObject(base), LayoutSpecModel.class);
                                layoutSpecModels.add(layout);
                            }
                        }
                        column.setRowSpecModelList(rowSpecModels);
                        column.setRecSpecModelList(recSpecModels);
                        column.setLayoutSpecModelList(layoutSpecModels);
                    }
                    columnList.add(column);
                }
                this.officeLineDialog = new OffilineColumnDialog(this, columnList);
                officeLineDialog.show();

                officeLineDialog.setOnColumnClickListenrt(new OffilineColumnDialog.CallBack()
                {
                    @Override
                    public void ItemClick(ArrayList<ColumnModel> columns, int position)
                    {
                        ColumnModel selected = columns.get(position);
                        // A non-leaf column closes this dialog and asks for its children.
                        if (selected != null && !selected.islast())
                        {
                            officeLineDialog.dismiss();
                            mealSelectedColumn(selected);
                        }
                        else if (selected != null && selected.islast())
                        {
                            // A leaf column becomes the selection, its specs refill the spinner
                            // list, and the spinner is rebuilt.
                            officeLineDialog.dismiss();
                            selectedColumn = selected;
                            txtColumn.setText(selected.getName());
                            specBaseModelList.clear();
                            specBaseModelList.addAll(selected.getLayoutSpecModelList());
                            specBaseModelList.addAll(selected.getRecSpecModelList());
                            specBaseModelList.addAll(selected.getRowSpecModelList());
                            initSpinnear();
                        }
                        else
                        {
                            T.showShort(ReleaseActivity.this, "栏目级别设置错误！");
                        }
                    }
                });
            }
            else
            {
                T.showShort(this, json.getString("message"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            T.showShort(this, e.getMessage());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            T.showShort(this, e.getMessage());
        }
    }

    /**
     * 栏目有子栏目
     *
     * @param column
     */
    private void mealSelectedColumn(ColumnModel column)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("columnid", column.getId());
            json.put("companyid", MyApplication.getInstance().getSpUtil().getSelctedCompanyID());
            json.put("typeid", 1);
            OkHttpClientManager.postAsyn("release/getColumnsbycompanyid",
                    json.toString(), new OkHttpClientManager.ResultCallback<String>()
                    {
                        @Override
                        public void onError(Request request, Exception e)
                        {
                            T.showShort(ReleaseActivity.this, "获取栏目信息失败:" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response)
                        {
                            getColumnListDeatil(response);
                        }
                    });
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            T.showShort(this, "获取栏目信息失败:" + e.getMessage());
        }
    }

    private void initSpinnear()
    {
        // A new adapter is made for each chosen column. Setting it selects position 0, so the
        // first spec's limits apply at once.
        specBaseModelCommonAdapter = new CommonAdapter<SpecBaseModel>(
                this, specBaseModelList, R.layout.item_spinner_layout)
        {
            @Override
            public void convert(ViewHolder helper, SpecBaseModel item)
            {
                helper.setText(R.id.item_name, item.getName());
            }
        };
        spSpec.setAdapter(specBaseModelCommonAdapter);

        spSpec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                SpecBaseModel base = specBaseModelList.get(position);
                // The selected type decides which limits are loaded and which layouts are shown.
                selectedItemType = base.getType();
                if (base.cansub)
                {
                    laySub.setVisibility(View.VISIBLE);
                }
                else
                {
                    laySub.setVisibility(View.GONE);
                }
                if (selectedItemType == 1)
                {
                    selectedRowSpec = getRowFormList(base.getSpecid().toString());
                    layRownum.setVisibility(View.VISIBLE);
                    layRownum1.setVisibility(View.VISIBLE);
                    // The first-line label shows top_length minus top_indet, for example 20 and 2
                    // give 18 characters.
                    top_length = selectedRowSpec.getToplength();
                    top_indet = selectedRowSpec.getTopindent();
                    max_linenum = selectedRowSpec.getMaxlength();
                    titleLength.setText("(首行内容长度：" + (top_length - top_indet) + "个字)");
                    contentLength.setText("(行最大长度：" + max_linenum + "个字)");
                    // min_row is loaded only when this spec allows extras.
                    if (base.isCansub())
                    {
                        min_row = selectedRowSpec.getMinrow();
                    }
                }
                else if (selectedItemType == 2)
                {
                    selectedRecSpec = getRecFormList(base.getSpecid().toString());
                    layRownum.setVisibility(View.GONE);
                    layRownum1.setVisibility(View.GONE);
                    total_length = selectedRecSpec.getTotallength();
                    titleLength.setText("(首行建议内容长度：" + selectedRecSpec.getTitleamount() + "个字)");
                    // The content hint is the total minus the title amount, for example 60 and 10
                    // give 50 characters.
                    contentLength.setText("(内容建议内容长度：" + (selectedRecSpec.getTotallength() - selectedRecSpec.getTitleamount()) + "个字)");
                }
                else
                {
                    selectedLayout = getlayoutFormList(base.getSpecid().toString());
                    layRownum.setVisibility(View.GONE);
                    layRownum1.setVisibility(View.GONE);

                }
                // The spec id and name are also kept as tags on the spinner view.
                spSpec.setTag(R.id.tag_selectedid, specBaseModelList.get(position).getSpecid());
                spSpec.setTag(R.id.tag_selectedname, specBaseModelList.get(position).getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    /**
     * Parses each element as a SpecBaseModel. After a failure it returns the elements parsed so
     * far, and the caller's loop covers only those.
     */
    private List<SpecBaseModel> getBaseSpecList(JSONArray array)
    {
        List<SpecBaseModel> baseSpecs = new ArrayList<SpecBaseModel>();
        try
        {
            for (int i = 0; i < array.length(); i++)
            {
                SpecBaseModel row = (SpecBaseModel) JsonParserToModel.fromJsonToJava(array.getJSONObject(i), SpecBaseModel.class);
                baseSpecs.add(row);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return baseSpecs;
    }

    /**
     * Linear search of the selected column's row specs by spec id, compared as strings; returns
     * null when no column is selected or no id matches.
     */
    private RowSpecModel getRowFormList(String id)
    {
        if (selectedColumn != null && selectedColumn.getRowSpecModelList() != null)
        {
            RowSpecModel model = null;
            for (int i = 0; i < selectedColumn.getRowSpecModelList().size(); i++)
            {
                if (selectedColumn.getRowSpecModelList().get(i).getSpecid().toString().equals(id))
                {
                    model = selectedColumn.getRowSpecModelList().get(i);
                    break;
                }
            }
            return model;
        }
        return null;
    }

    /**
     * Same search as getRowFormList, over the rec spec list.
     */
    private RecSpecModel getRecFormList(String id)
    {
        if (selectedColumn != null && selectedColumn.getRecSpecModelList() != null)
        {
            RecSpecModel model = null;
            for (int i = 0; i < selectedColumn.getRecSpecModelList().size(); i++)
            {
                if (selectedColumn.getRecSpecModelList().get(i).getSpecid().toString().equals(id))
                {
                    model = selectedColumn.getRecSpecModelList().get(i);
                    break;
                }
            }
            return model;
        }
        return null;
    }

    /**
     * Same search as getRowFormList, over the layout spec list.
     */
    private LayoutSpecModel getlayoutFormList(String id)
    {
        if (selectedColumn != null && selectedColumn.getRowSpecModelList() != null)
        {
            LayoutSpecModel model = null;
            for (int i = 0; i < selectedColumn.getLayoutSpecModelList().size(); i++)
            {
                if (selectedColumn.getLayoutSpecModelList().get(i).getSpecid().toString().equals(id))
                {
                    model = selectedColumn.getLayoutSpecModelList().get(i);
                    break;
                }
            }
            return model;
        }
        return null;
    }

    //改变焦点监听器
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener()
    {
        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            // Acts only when focus leaves txtLen. An empty field is left alone, and a value below
            // LineNum is raised to LineNum with a toast.
            if (!hasFocus)
            {
                if (txtLen.getText() != null && !txtLen.getText().toString().isEmpty())
                {
                    int m = Integer.parseInt(txtLen.getText().toString());
                    if (m < LineNum)
                    {
                        Toast.makeText(ReleaseActivity.this, "发布的行数不能小于最小值,已恢复为最小值...", Toast.LENGTH_SHORT).show();
                        txtLen.setText("" + LineNum);
                    }
                }
            }

        }
    };

    /**
     * Attached only to the content field, so editing the title alone does not trigger a recount.
     */
    TextWatcher mTextWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count,
                                      int after)
        {
        }


        //        输入字符之间时刻
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count)
        {

        }


        //        输入后时刻
        public void afterTextChanged(Editable s)
        {
            if (selectedItemType == 1)
            {
                // Here LineNum keeps the count of content lines only. The title's line is added
                // just to the shown value, for example 2 content lines with a title show 3.
                LineNum = AddLengthFilter.getLineCount(txtContent.getText().toString(), max_linenum);
                if (txtTitle.getText().toString().equals(""))
                {
                    txtLen.setText("" + LineNum);
                }
                else
                {
                    txtLen.setText("" + (LineNum + 1));
                }
            }
            else if (selectedItemType == 2)
            {
                String alltext = txtContent.getText().toString() + txtTitle.getText().toString();
                int allcharlength = AddLengthFilter.getLength(alltext);
                int textLength;
                if (allcharlength % 2 == 0)
                {
                    textLength = allcharlength / 2;
                }
                else
                {
                    textLength = allcharlength / 2 + 1;
                }
                // For a type 2 spec, every edit that goes over total_length blocks submission and
                // shows a warning; an edit that fits allows submission again.
                if (textLength > total_length)
                {
                    canSubmit = false;
                    T.showShort(ReleaseActivity.this, "字数超长，请扩大规格或裁减字数。（" + total_length + "字）");
                }
                else
                {
                    canSubmit = true;
                }
            }

        }
    };


}
