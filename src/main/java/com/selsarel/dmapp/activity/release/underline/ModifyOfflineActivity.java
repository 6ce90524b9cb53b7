/*
 * Loads an existing offline order for editing, fills the form from it, and submits the edited
 * order as a revision once payment completes. The order from the launching intent drives a detail
 * request; initViewData then restores the spec type, schedule, text and extra options, and starts
 * the schedule-list and column-spec requests that rebuild selectedColumn and the selected spec.
 * The user can change the column level by level, the spec, the schedule, the period count and the
 * text; the text can also come from the speech or pick-info screens through onActivityResult. On
 * commit, goToPayPage and commitInfo run the field, spec, row-count and length checks, then post
 * the model for a price and open the payment screen with request code 3. When that screen reports
 * IsFinish, commitGaiGao rebuilds the model from the current form, adds the payment data, posts
 * it, and finishes the activity once the reply has been parsed.
 */
package com.selsarel.dmapp.activity.release.underline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.release.payment.ModifyPaymentActivity;
import com.selsarel.dmapp.activity.sys.SpeechLatActivity;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.entity.underlinemodel.ColumnModel;
import com.selsarel.dmapp.entity.underlinemodel.LayoutSpecModel;
import com.selsarel.dmapp.entity.underlinemodel.ModifyDetailOffline;
import com.selsarel.dmapp.entity.underlinemodel.OrderModel;
import com.selsarel.dmapp.entity.underlinemodel.RecSpecModel;
import com.selsarel.dmapp.entity.underlinemodel.RowSpecModel;
import com.selsarel.dmapp.entity.underlinemodel.ScheduleModel;
import com.selsarel.dmapp.entity.underlinemodel.SpecBaseModel;
import com.selsarel.dmapp.entity.underlinemodel.UnderreleaseModel;
import com.selsarel.dmapp.entity.underlinemodel.WaitResultModel;
import com.selsarel.dmapp.utils.AddLengthFilter;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.http.JsonParserToModel;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.validations.CommitValidation;
import com.selsarel.dmapp.utils.validations.EditTextValidator;
import com.selsarel.dmapp.utils.validations.ValidationModel;
import com.selsarel.dmapp.view.loading.LoadingDialog;
import com.selsarel.dmapp.view.msgdialog.ColumnDialog;
import com.selsarel.dmapp.view.msgdialog.OffilineColumnDialog;
import com.selsarel.dmapp.view.msgdialog.ScheduleDialog;
import com.selsarel.dmapp.view.msgdialog.SpeclayoutDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * =======================================
 * 修改发布活动
 * =======================================
 */
public class ModifyOfflineActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Holds the row-count editor; it is visible only while the row spec type is selected.
     */
    private LinearLayout layoutRow;
    /**
     * Together with layoutSub1 this holds the stick checkbox and the red/black options; both are
     * shown when the loaded order used them or the chosen spec has cansub set.
     */
    private LinearLayout layoutSub0;
    private LinearLayout layoutSub1;

    /**
     * Shows the limits of the selected spec: the title length for rows, or the suggested title
     * length for blocks.
     */
    private TextView titleLength;
    /**
     * Shows the maximum line length for rows, or the suggested content length (total minus title)
     * for blocks.
     */
    private TextView contentLength;
    private EditText txtTitle;

    /**
     * Opens the pick-info screen; its text is appended to the title and content on return.
     */
    private TextView txtPickinfo;
    /**
     * Not directly editable here: a click opens the speech screen, and the returned text replaces
     * this content.
     */
    private TextView txtContent;
    /**
     * Row count sent with row-type orders; the focus listener keeps it at or above LineNum, and
     * checkInputSize raises it on commit.
     */
    private EditText txtRownum;
    private TextView txtType;
    private TextView txtColumn;
    private TextView txtAd;
    /**
     * Number of periods; imgAdd and imgReduce step it, and getCommitInfo parses it as an int.
     */
    private EditText txtPeriods;
    /**
     * Shows the chosen schedule and opens scheduleDialog on click.
     */
    private TextView txtRelease;
    private TextView txtSpec;
    private RadioButton rbRed;
    private RadioButton rbBlack;
    private RadioButton rbNo;
    private CheckBox cBoxIstop;
    private Button btnCommit;

    private ImageView imgReduce;
    private ImageView imgAdd;
    /**
     * Stays null until the schedule list arrives, so a click on txtRelease before then does
     * nothing.
     */
    private ScheduleDialog scheduleDialog;
    private SpeclayoutDialog speclayoutDialog;//栏目规格dialog
    private TopBarView topBar;

    /**
     * Row limits copied from the selected row spec: the title may hold row_toplength minus
     * row_topindet characters, and row_maxlinenum is the line width passed to
     * AddLengthFilter.getLineCount.
     */
    private int row_toplength = 0;
    private int row_topindet = 0;
    private int row_maxlinenum = 0;
    /**
     * Total character limit of the selected block spec, checked against title plus content.
     */
    private int rec_totallength = 0;
    /**
     * Column whose spec lists getRowFormList, getRecFormList and getlayoutFormList search. It is
     * rebuilt from the order in getSpecList and replaced when a leaf column is picked;
     * getCommitInfo sends its id.
     */
    private ColumnModel selectedColumn = null;

    /**
     * Set from the order's spectype in initViewData and from the picked spec in the spec dialogs;
     * it selects the branch taken by the text watcher, every check and getCommitInfo.
     */
    private int selectedItemType = 1;//1 行 ，2 块 ， 3 全  发布规格选项
    /**
     * Only the spec matching selectedItemType is read; getCommitInfo takes priceid and specid from
     * it and parses both as ints.
     */
    private RowSpecModel selectedRowSpec;
    private RecSpecModel selectedRecSpec;
    private LayoutSpecModel selectedLayout;

    /**
     * Minimum row count for the red/black options. It stays -1 until a spec is picked in a spec
     * dialog, and goToPayPage stops a row-type commit while it is negative.
     */
    private int min_row = -1;


    /**
     * Shared store for the user id and for the text handed back by the speech and pick-info
     * screens.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
    private ArrayList<ColumnModel> columnList = new ArrayList<>();
    /**
     * Choices shown by the spec dialogs; the position a dialog reports indexes this list, so its
     * order must not change while a dialog is open.
     */
    ArrayList<SpecBaseModel> specBaseModelList = new ArrayList<>();
    /**
     * Entries are appended for each schedule response; the schedule dialog reads positions from
     * this list.
     */
    ArrayList<ScheduleModel> scheduleModelList = new ArrayList<>();

    /**
     * Created in commitInfo before the price request and dismissed by the request callbacks.
     */
    private LoadingDialog loadDialog;

    /**
     * Order passed in by the launching screen; it supplies the order id for the detail request and
     * the company id for the schedule list and the payment model.
     */
    private OrderModel _orderModel = null;

    private ColumnDialog Columndialog;
    /**
     * Column picker for the current level; getColumnListDeatil dismisses the old one and builds a
     * new one for each level.
     */
    private OffilineColumnDialog officeLineDialog;

    /**
     * Start with the order's saved schedule id and period number, are replaced when a schedule is
     * picked, and are sent in the model.
     */
    private int selectedScheduleId = 0;
    private int selectedSchedulenum = 0;
    /**
     * Detail of the order being edited; it stays null until the detail reply parses, and later
     * requests and getCommitInfo dereference it.
     */
    private ModifyDetailOffline _modifyDetail;

    /**
     * Filled from the payment screen's result; commitGaiGao copies the trade number, amount and
     * pay type into the revision model.
     */
    private boolean _isFinished = false;
    private String _tradeno = "";
    private double _money = 0;
    private int _payway = 0;


    //用户输入改变时触发监听函数
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Row type: the content's line count at width row_maxlinenum, plus one when a title
            // exists, overwrites txtRownum. For example, 3 content lines with a title give 4.
            if (selectedItemType == 1) {
                LineNum = AddLengthFilter.getLineCount(txtContent.getText().toString(), row_maxlinenum);
                if (txtTitle.getText().toString().equals("")) {
                    txtRownum.setText("" + LineNum);
                } else {
                    txtRownum.setText("" + (LineNum + 1));// 内容加首行重新计算行数
                }
            } else if (selectedItemType == 2) {
                // Block type: the measured length of content plus title is halved and rounded up,
                // so a length of 7 gives 4. Going over rec_totallength only shows a warning;
                // checkInputText blocks the commit.
                String alltext = txtContent.getText().toString() + txtTitle.getText().toString();
                int allcharlength = AddLengthFilter.getLength(alltext);
                int realLength = 0;// 模版字数
                if (allcharlength % 2 == 0) {
                    realLength = allcharlength / 2;
                } else {
                    realLength = (allcharlength / 2) + 1;
                }
                if (realLength >rec_totallength) {
                    com.selsarel.dmapp.utils.T.showShort(ModifyOfflineActivity.this, "字数超长，请扩大规格或裁减字数。（" + rec_totallength + "字）");
                }
            }
        }
    };

    /**
     * When the row-count field loses focus, a value below LineNum is put back to LineNum; an empty
     * field is left as it is.
     */
    View.OnFocusChangeListener focusChangeListener= new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if(!hasFocus){
                if (txtRownum.getText().toString().isEmpty()) {
                    return;
                } else {
                    int m = Integer.parseInt(txtRownum.getText().toString());
                    if(m<LineNum){
                        Toast.makeText(ModifyOfflineActivity.this, "发布的行数不能小于最小值,已恢复为最小值...", Toast.LENGTH_SHORT).show();
                        txtRownum.setText(""+LineNum);
                        return;
                    }
                }
            }
        }
    };

    /**
     * Smallest allowed row count. It is seeded with the order's saved row number and recomputed by
     * the text watcher on each content change.
     */
    private int LineNum;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_release_modifyoffline);

        // Only starts the asynchronous detail request; its reply fills the views that initView
        // binds.
        getIntentParam();

        initView();
        // Runs after initView because the validator needs btnCommit and txtTitle.
        addValidator();
    }

    /**
     * commitInfo calls validate() on it, and only a passing result lets the price request go out.
     */
    private EditTextValidator editTextValidator;

    private void addValidator() {
        // Registers the title field with CommitValidation, tied to the commit button.
        editTextValidator = new EditTextValidator(this).setButton(btnCommit)
                .add(new ValidationModel(txtTitle, new CommitValidation(), 1))
                .execute();
    }

    /**
     * Binds the views and registers this activity as the click listener; the ids handled in
     * onClick are the ones registered here.
     */
    private void initView() {

        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("信息修改");
        // The back arrow finishes without setting a result.
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        layoutRow = (LinearLayout) findViewById(R.id.modifyoffline_layoutRow);
        layoutSub0 = (LinearLayout) findViewById(R.id.modifyoffline_layoutSub0);
        layoutSub1 = (LinearLayout) findViewById(R.id.modifyoffline_layoutSub1);

        rbRed = (RadioButton) findViewById(R.id.modifyoffline_rbRed);
        rbBlack = (RadioButton) findViewById(R.id.modifyoffline_rbBlack);
        rbNo = (RadioButton) findViewById(R.id.modifyoffline_rbNo);
        cBoxIstop = (CheckBox) findViewById(R.id.modifyoffline_cBoxIstop);
        btnCommit = (Button) findViewById(R.id.modifyoffline_btnCommit);
        btnCommit.setOnClickListener(this);

        titleLength = (TextView) findViewById(R.id.modifyoffline_titleLength);
        contentLength = (TextView) findViewById(R.id.modifyoffline_contentLength);

        txtPickinfo = (TextView) findViewById(R.id.modifyoffline_txtPickinfo);
        txtPickinfo.setOnClickListener(this);
        txtRownum = (EditText) findViewById(R.id.modifyoffline_txtRownum);
        // Enforces the LineNum floor whenever the user leaves the row-count field.
        txtRownum.setOnFocusChangeListener(focusChangeListener);

        txtType = (TextView) findViewById(R.id.modifyoffline_txtType);
        txtColumn = (TextView) findViewById(R.id.modifyoffline_txtColumn);
        txtColumn.setOnClickListener(this);

        txtAd = (TextView) findViewById(R.id.modifyoffline_txtAd);
        txtAd.setOnClickListener(this);

        // The title has no text watcher; its length is checked only at commit time, in
        // checkInputSize and checkInputText.
        txtTitle = (EditText) findViewById(R.id.modifyoffline_txtTitle);

        txtContent = (TextView) findViewById(R.id.modifyoffline_txtContent);
        txtContent.setOnClickListener(this);
        txtPeriods = (EditText) findViewById(R.id.modifyoffline_txtPeriods);
        imgReduce = (ImageView) findViewById(R.id.modifyoffline_imgReduce);
        imgReduce.setOnClickListener(this);
        imgAdd = (ImageView) findViewById(R.id.modifyoffline_imgAdd);
        imgAdd.setOnClickListener(this);
        txtRelease = (TextView) findViewById(R.id.modifyoffline_txtRelease);
        txtRelease.setOnClickListener(this);
        txtSpec = (TextView) findViewById(R.id.modifyoffline_txtSpec);
        txtSpec.setOnClickListener(this);

    }

    /**
     * 获取传入参数
     */
    private void getIntentParam() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // Reads the order under the key DeatilInfoModel; any exception here, such as a
                // failed cast, is swallowed, and then the form stays empty.
                _orderModel = (OrderModel) intent.getSerializableExtra("DeatilInfoModel");
                getDetailData();
            }catch (Exception e){

            }

        }
    }

    /**
     * 向接口请求数据
     */
    private void getDetailData() {
        // 远程接口   operate/offlineOrder_getdetail
        if (_orderModel == null) {
            return;
        }
        try {
            // Sends the user id and order id; the reply goes to initViewData.
            JSONObject json = new JSONObject();
            json.put("userid", spUtil.getUserID());
            json.put("orderid", _orderModel.getId());
            //启动网络请求
            OkHttpClientManager.postAsyn("operate/offlineOrder_getdetail", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    com.selsarel.dmapp.utils.T.showShort(ModifyOfflineActivity.this, "请求出错：" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    initViewData(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // Only a JSON building failure reaches here; network failures are reported by onError.
            com.selsarel.dmapp.utils.T.showShort(this, "请求出错：" + e.getMessage());
        }
    }

    /**
     * 请求数据说明界面数据
     *
     * @param result
     */
    private void initViewData(String result) {
        try {
            // Only status 0 fills the form; any other status leaves it untouched and shows
            // nothing.
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            if (status == 0) {
                JSONObject data = json.getJSONObject("data");
                _modifyDetail = (ModifyDetailOffline) JsonParserToModel.fromJsonToJava(data, ModifyDetailOffline.class);
                // A null parse result leaves the form empty.
                if (_modifyDetail == null) {

                } else {
                    // Restores the selection state before any view is filled, so the checks start
                    // from the order's own type and schedule.
                    selectedItemType=_modifyDetail.spectype;
                    selectedScheduleId = _modifyDetail.releasetimeid;
                    selectedSchedulenum = _modifyDetail.releasetime;
                    txtAd.setText(_modifyDetail.companyname);
                    txtPeriods.setText("" + _modifyDetail.getOrderperods());
                    if (_modifyDetail.getSpectype() == 1) {
                        txtType.setText("行");
                        layoutRow.setVisibility(View.VISIBLE);
                        // Seeds the row-count floor with the saved value, so the focus listener
                        // cannot push it below the original count.
                        LineNum=_modifyDetail.getRownum();
                        txtRownum.setText("" + _modifyDetail.getRownum());
                    } else if (_modifyDetail.getSpectype() == 2) {
                        txtType.setText("块");
                        layoutRow.setVisibility(View.GONE);
                    } else {
                        txtType.setText("版");
                        layoutRow.setVisibility(View.GONE);
                    }
                    txtColumn.setText(_modifyDetail.getColumnname());
                    txtTitle.setText(_modifyDetail.getTitle());
                    txtContent.setText(_modifyDetail.getContent());

                    // The option panels are shown only if the order had stick or a color setting;
                    // additionsetting 1 selects red, 2 selects black, and any other value clears
                    // all three buttons.
                    if (_modifyDetail.getStick() == 0 && _modifyDetail.getAdditionsetting() == 0) {
                        layoutSub0.setVisibility(View.GONE);
                        layoutSub1.setVisibility(View.GONE);
                    } else {
                        layoutSub0.setVisibility(View.VISIBLE);
                        layoutSub1.setVisibility(View.VISIBLE);

                        if (_modifyDetail.getStick() == 1) {
                            cBoxIstop.setChecked(true);
                        }
                        if (_modifyDetail.getAdditionsetting() == 1) {
                            rbRed.setChecked(true);
                            rbBlack.setChecked(false);
                            rbNo.setChecked(false);
                        } else if (_modifyDetail.getAdditionsetting() == 2) {
                            rbRed.setChecked(false);
                            rbBlack.setChecked(true);
                            rbNo.setChecked(false);
                        } else {
                            rbRed.setChecked(false);
                            rbBlack.setChecked(false);
                            rbNo.setChecked(false);
                        }
                    }

                    txtSpec.setText(_modifyDetail.getSpecname());

                    // Shows the saved period number until a schedule is picked from the dialog.
                    txtRelease.setText("第" + _modifyDetail.getReleasetime() + "期");

                    // Both requests run independently, and their replies can arrive in either
                    // order; getColumnSpecList restores selectedColumn and the selected spec from
                    // the order.
                    initPriods(); //带出期数列表和默认选项
                    getColumnSpecList(_modifyDetail.columnid);

                    // Added after the saved content has been set, so loading it does not recompute
                    // txtRownum over the saved row count.
                    txtContent.addTextChangedListener(mTextWatcher);
                }
            }

        } catch (Exception e) {
            // Any parse or view failure hides the commit button, so a half-filled form cannot be
            // submitted from this screen.
            e.printStackTrace();
            com.selsarel.dmapp.utils.T.showShort(this,"获取原始订单信息出错");
            btnCommit.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The advertiser is fixed for an edited order; tapping it only shows a message.
            case R.id.modifyoffline_txtAd:
                com.selsarel.dmapp.utils.T.showShort(this, "订单修改不可更换广告商");
                break;
            case R.id.modifyoffline_txtRelease:
                if (scheduleDialog != null) {
                    scheduleDialog.show();
                }
                break;
            case R.id.modifyoffline_imgAdd:
                // Re-enables the minus button, which the reduce branch disables at a count of 1.
                imgReduce.setClickable(true);
                if (txtPeriods.getText().toString().isEmpty()) {
                    break;
                }
                // No upper bound is applied; an empty field leaves the count unchanged.
                int addTxt = Integer.parseInt(txtPeriods.getText().toString()) + 1;
                txtPeriods.setText("" + addTxt);
                break;
            case R.id.modifyoffline_imgReduce:
                if (txtPeriods.getText().toString().isEmpty()) {
                    break;
                }
                int periods = Integer.valueOf(txtPeriods.getText().toString());
                // Buttons step the count down only while it is above 1; at 1 the minus button is
                // disabled and a message is shown.
                if (periods > 1) {
                    int mReduce = Integer.parseInt(txtPeriods.getText().toString()) - 1;
                    txtPeriods.setText("" + mReduce);
                } else {
                    imgReduce.setClickable(false);
                    com.selsarel.dmapp.utils.T.showShort(this, "发布期数不能小于0");
                }
                break;
            case R.id.modifyoffline_txtColumn:
                // Starts from the top column level.
                showFirstColumnDialog();
                break;
            case R.id.modifyoffline_txtSpec:
                // Uses the current specBaseModelList, which is empty until the column spec reply
                // has arrived.
                initFirstSpecDialog();
                break;
            case R.id.modifyoffline_txtContent:
                goToPageSpeech();
                break;
            case R.id.modifyoffline_txtPickinfo:
                goToPagePickInfo();
                break;
            case R.id.modifyoffline_btnCommit:
                // Runs every check before any request is made; see goToPayPage.
                goToPayPage();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates to the default key handling unchanged.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 根据上面发送过去的请求吗来区别
        try {
            // Branches on requestCode only: 2 is the speech screen, 9 is the pick-info screen and
            // 3 is the payment screen. Each branch acts only when data is non-null; resultCode is
            // not read.
            switch (requestCode) {
                case 2:
                    if (data != null) {
                        // The speech screen hands its text back through spUtil, not through the
                        // intent; goToPageSpeech clears that value first.
                        String yccontent = spUtil.getYuyinString();
                        txtContent.setText(yccontent);
                    }
                    break;
                case 9: //从个人信息栏目过来的
                    if (null != data) {
                        String oldTitle = txtTitle.getText().toString();//首行
                        String oldContent = txtContent.getText().toString();//内容
                        // Pick-info text is appended to the current title and content, and empty
                        // values are skipped. Setting the content fires the text watcher, which
                        // recounts the rows.
                        if(!spUtil.getPickinfoContentString().isEmpty()){
                            txtContent.setText(oldContent+spUtil.getPickinfoContentString());
                        }
                        if(!spUtil.getPickinfoTitleString().isEmpty()){
                            txtTitle.setText(oldTitle+spUtil.getPickinfoTitleString());
                        }
                    }
                    break;

                case 3://支付界面回调
                    if (null != data) {
                        // The revision request is sent only when the payment screen reports
                        // IsFinish true; otherwise the payment fields are stored and nothing is
                        // posted.
                        _isFinished = data.getBooleanExtra("IsFinish", false);
                        _tradeno = data.getStringExtra("Tradeno");
                        _money = data.getDoubleExtra("Money", 0);
                        _payway = data.getIntExtra("Payway", 0);
                        if(_isFinished){
                            commitGaiGao();
                        }
                    }
                    break;
            }
        } catch (Exception e) {

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 进入转到个人信息界面
     */
    private void goToPagePickInfo() {
        Intent intent = new Intent();
        intent.setClass(this, PickInfoFromOrderActivity.class);
        // The release flag is passed as false to the pick-info screen.
        intent.putExtra("release",false);
        this.startActivityForResult(intent, 9);
    }

    /**
     * 转到语音界面
     */
    private void goToPageSpeech() {
        // Clears the stored speech text before launching, so a value left from an earlier run is
        // not read back.
        spUtil.setYuyinString("");
        Intent intent = new Intent();
        intent.setClass(this, SpeechLatActivity.class);
        intent.putExtra("YuyinContent_In", txtContent.getText().toString());
        this.startActivityForResult(intent, 2);
    }


    /**
     * 发布界面内容监测
     *
     * @return
     */
    private String VerConnent() {
        // Returns "success" or the label of a missing field. Later checks overwrite earlier ones;
        // for a row order with both the column and the periods empty, the periods label is
        // returned. The period check applies to every spec type.
        String error = "success";
        if (selectedItemType == 1) {
            if (txtColumn.getText().toString().isEmpty()) {
                error = "栏目";
            } else if (txtTitle.getText().toString().isEmpty()) {
                error = "首行内容";
            }
        } else if (selectedItemType == 2) {
            if (txtColumn.getText().toString().isEmpty()) {
                error = "栏目";
            }
            if (txtContent.getText().toString().isEmpty()) {
                error = "内容";
            }
        }
        if (txtPeriods.getText().toString().isEmpty()) {
            error = "发布期数";
        }
        return error;
    }

    /**
     * 检查附件条件行数是否符合
     */
    private boolean checkSubCondition() {
        boolean canCimmit = true;
        // Applies only to row orders whose option panel is visible with red or black chosen; for
        // example, with min_row 5 a row count of 4 fails.
        if (selectedItemType == 1 && layoutSub1.getVisibility() == View.VISIBLE &&
                (rbBlack.isChecked() || rbRed.isChecked())) {
            int num = Integer.parseInt(txtRownum.getText().toString());
            if (num < min_row) {
                canCimmit = false;
            }
        }
        return canCimmit;
    }

    /**
     * Applies to the row type only. The required rows are the content's line count at
     * row_maxlinenum, plus one for a non-empty title; for example, 3 content lines with a title
     * need 4. A smaller entered count is raised to that value, and the user must press commit
     * again. Any other type passes; checkInputText measures it.
     */
    private boolean checkInputSize() {
        boolean result = true;
        if (selectedItemType == 1) {
            int realRos = AddLengthFilter.getLineCount(txtContent.getText().toString(), row_maxlinenum);
            if (!txtTitle.getText().toString().equals("")) {
                realRos = realRos + 1;
            }
            String rowsText = txtRownum.getText().toString();
            // An empty field counts as 0, so it is always raised to the required count.
            int nowRows = rowsText.isEmpty() ? 0 : Integer.parseInt(rowsText);
            if (nowRows < realRos) {
                txtRownum.setText("" + realRos);
                com.selsarel.dmapp.utils.T.showShort(this, "发布行数" + realRos);
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    /***
     * 将界面数据转存到模型中
     *  @return
     */
    private UnderreleaseModel getCommitInfo() {
        UnderreleaseModel model = new UnderreleaseModel();
        // Id, content type and company come from the loaded order, not from the form; this needs
        // _modifyDetail, selectedColumn and the spec matching selectedItemType to be set.
        model.setId(_modifyDetail.id);
        model.setType(0);
        model.setContenttype( _modifyDetail.contenttype);
        model.setCompanyid(_modifyDetail.companyid);
        model.setColumnid(selectedColumn.getId());
        model.setSpectype(selectedItemType);
        // Price and spec ids are parsed from the spec's string fields.
        if (selectedItemType == 1) {
            //行
            model.setPriceid(Integer.parseInt(selectedRowSpec.getPriceid()));
            model.setSpecid(Integer.parseInt(selectedRowSpec.getSpecid()));
        } else if (selectedItemType == 2) {
            //块
            model.setPriceid(Integer.parseInt(selectedRecSpec.getPriceid()));
            model.setSpecid(Integer.parseInt(selectedRecSpec.getSpecid()));
        } else {
            //全
            model.setPriceid(Integer.parseInt(selectedLayout.getPriceid()));
            model.setSpecid(Integer.parseInt(selectedLayout.getSpecid()));
        }

        model.setReleasetimeid(selectedScheduleId);
        model.setReleasetime(selectedSchedulenum);
        // The stored user id must parse as an int.
        model.setCustomerid(Integer.parseInt(spUtil.getUserID()));
        model.setTitle(txtTitle.getText().toString());
        model.setContent(txtContent.getText().toString());

        // Only row orders carry a row count; the other types send 0.
        if (selectedItemType == 1) {
            //行
            model.setRownum(Integer.parseInt(txtRownum.getText().toString()));
        } else {
            model.setRownum(0);
        }
        model.setOrderperods(Integer.parseInt(txtPeriods.getText().toString()));
        model.setStick(cBoxIstop.isChecked() ? 1 : 0);
        if (rbRed.isChecked()) {
            model.setAdditionsetting(1);
        } else if (rbBlack.isChecked()) {
            model.setAdditionsetting(2);
        } else {
            model.setAdditionsetting(0);
        }

        // Left blank for the price request; commitGaiGao sets the payment number, amount and pay
        // type after payment.
        model.setPaymentno("");
        model.setMoney(0);
        return model;
    }

    /**
     * 点击付款按钮事件
     */
    private void goToPayPage() {
        // Checks run in order: required fields, a selected spec for row and block types, a chosen
        // row spec (min_row not negative), row count, then the color-option minimum; only when all
        // pass is the model built and sent.
        if (VerConnent().contains("success")) {
            //检测规格信息合法性
            boolean canCommit = true;
            //判断是否规格和栏目都已正确选择
            if (selectedItemType == 1 && selectedRowSpec == null) {
                canCommit = false;
            }
            if (selectedItemType == 2 && selectedRecSpec == null) {
                canCommit = false;
            }

            if (canCommit) {
                //  对行规格的栏目限制?
                if (selectedItemType == 1 && min_row < 0) {
                    com.selsarel.dmapp.utils.T.showShort(this, "请重新选择栏目规格");
                } else {

                    // 输入字数满足规格限制检测
                    if (checkInputSize()) {
                        //行规格的数量限制
                        if (checkSubCondition()) {
                            UnderreleaseModel model = getCommitInfo();//将必须要的属性进行赋值;
                            if (model != null) {
                                commitInfo(model);
                            }
                        } else {
                            com.selsarel.dmapp.utils.T.showShort(this, "附加条件最小行数：" + min_row);
                        }
                    }
                }
            } else {
                com.selsarel.dmapp.utils.T.showShort(this, "请重新选择栏目规格");
            }
        } else {
            // VerConnent runs again here to name the missing field in the message.
            com.selsarel.dmapp.utils.T.showShort(this, VerConnent() + "不能为空,请补充完整");
        }
    }

    /**
     * //提交请求
     */
    private void commitInfo(UnderreleaseModel model) {

        // The title validator runs before the length check; if it fails nothing is sent and no
        // loading dialog appears.
        boolean validate = editTextValidator.validate();
        try {
            if(validate) {
                String error = checkInputText();
                // A non-empty string from checkInputText is the message to show; an empty string
                // means the lengths fit.
                if (!error.isEmpty()) {
                    com.selsarel.dmapp.utils.T.showShort(this, error);
                } else {
                    if (selectedItemType == 1) {
                        //行
                        model.setRownum(Integer.parseInt(txtRownum.getText().toString()));
                    } else {
                        model.setRownum(0);
                    }

                    // The dialog is created only here, so the price-request callbacks dismiss the
                    // one created just before.
                    loadDialog = LoadingDialog.createDialog(this);
                    loadDialog.show();


                    Gson gson = new Gson();
                    // Serialises the whole model; payment number and money are still blank at this
                    // stage.
                    String json = gson.toJson(model);

                    OkHttpClientManager.postAsyn("release/getOrderMoney", json, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            com.selsarel.dmapp.utils.T.showShort(ModifyOfflineActivity.this, "请求提示：" + e.getMessage());
                            loadDialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response) {
                            // The price reply is handled in mealResult, which opens the payment
                            // screen on success.
                            mealResult(response);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.selsarel.dmapp.utils.T.showShort(this, "请求提示：" + e.getMessage());
            loadDialog.dismiss();
        }
    }

    /**
     * 处理返回结果
     *
     * @param result
     */
    private void mealResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int status = json.getInt("status");
            // On status 0 the reply becomes the payment model, completed with the order's company
            // id and the current title; any other status shows the server message.
            if (status == 0) {
                JSONObject data = json.getJSONObject("data");

                loadDialog.dismiss();
                WaitResultModel wait = (WaitResultModel) JsonParserToModel.fromJsonToJava(data, WaitResultModel.class);
                wait.setCompanyid(_orderModel.getCompanyid());
                wait.setOrdertitle(txtTitle.getText().toString());
                goToPayMent(wait);
            } else {
                com.selsarel.dmapp.utils.T.showShort(this, json.getJSONObject("message").toString());
                loadDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, including a reply without data, closes the loading dialog and
            // shows a generic message.
            com.selsarel.dmapp.utils.T.showShort(this, "参数错误");
            loadDialog.dismiss();
        }

    }

    /**
     * 模型传入到付款页面
     *
     * @param wait
     */
    private void goToPayMent(WaitResultModel wait) {
        Toast.makeText(this, "正在跳转支付页面...", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The payment screen reads the model under BUNDLEKEY; its result returns with request code
        // 3 to onActivityResult.
        bundle.putSerializable("BUNDLEKEY", wait);
        intent.putExtras(bundle);
        intent.setClass(this, ModifyPaymentActivity.class);
        this.startActivityForResult(intent, 3);
    }

    /**
     * 发布前检测文字字数是否符合要求
     *
     * @return
     */
    private String checkInputText() {
        // Returns an empty string when the text fits. Row type: with toplength 20 and indent 2 the
        // title may hold 18, so a measured length of 37 halves and rounds up to 19 and fails.
        // Block type: title plus content is measured the same way against rec_totallength. Every
        // other type returns an error, so layout-type orders stop here.
        String error = "";
        if (selectedItemType == 1) {
            /**
             * 首行内容字数合法性检测
             */
            int firstCharlength = AddLengthFilter.getLength(txtTitle.getText().toString());
            int topLength = 0; // 首行字数
            if (firstCharlength % 2 == 0) {
                topLength = firstCharlength / 2;
            } else {
                topLength = (firstCharlength / 2) + 1;
            }
            if (topLength > row_toplength - row_topindet) {
                error = "首行长度超出范围请进行裁剪";
            }
        } else if (selectedItemType == 2) {//块
            // 首行加内容字数检查
            String alltext = txtContent.getText().toString() + txtTitle.getText().toString();
            int allcharlength = AddLengthFilter.getLength(alltext);
            int realLength = 0;// 模版字数
            if (allcharlength % 2 == 0) {
                realLength = allcharlength / 2;
            } else {
                realLength = (allcharlength / 2) + 1;
            }
            if (realLength > rec_totallength) {
                error = "信息字数超出规定范围请进行裁剪。";
            }
        } else {
            //全部
            error = "请选择正确信息规格。";
        }
        return error;
    }

    /**
     * 重新发布改稿
     */
    private void commitGaiGao() {
        try {
            Gson gson = new Gson();
            // Rebuilds the model from the form as it is when the payment screen returns, so edits
            // made after the price request are sent too.
            UnderreleaseModel model = getCommitInfo();
            model.setPaymentno(_tradeno);
            model.setMoney(_money);
            model.setPaytype(_payway);
            String json = gson.toJson(model);
            // Posts the revision with the payment data; the reply is handled in responseResult.
            OkHttpClientManager.postAsyn("operate/offlineOrder_gaigao", json, new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    com.selsarel.dmapp.utils.T.showShort(ModifyOfflineActivity.this, "请求提示：" + e.getMessage());
                    loadDialog.dismiss();
                }

                @Override
                public void onResponse(String response) {
                    responseResult(response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            com.selsarel.dmapp.utils.T.showShort(this, "请求提示：" + e.getMessage());
            loadDialog.dismiss();
        }


    }

    /**
     * 处理改稿请求结果
     *
     * @param response
     */
    private void responseResult(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            // The activity finishes on any parsed status, success or not; only a reply that fails
            // to parse keeps it open.
            if (status == 0) {
                com.selsarel.dmapp.utils.T.showShort(this, "改稿申请成功，等待审核");
                finish();
            } else {
                com.selsarel.dmapp.utils.T.showShort(this, json.getString("message"));
                finish();
            }


        } catch (Exception e) {
            e.printStackTrace();
            com.selsarel.dmapp.utils.T.showShort(this, "提示信息" + e.getMessage());
        }
    }


    /**
     * 初始化下拉期号列表
     */
    private void initPriods() {
        try {
            JSONObject json = new JSONObject();
            // Schedules are listed for the order's company.
            json.put("companyid", _orderModel.companyid);
            OkHttpClientManager.postAsyn("release/getlistSchedule", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    com.selsarel.dmapp.utils.T.showShort(ModifyOfflineActivity.this, "请求出错：" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    getScheduleListbycompanyid(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            com.selsarel.dmapp.utils.T.showShort(this, "请求出错：" + e.getMessage());
        }
    }

    /**
     * 根据广告主ID获取排期列表
     *
     * @param response
     */
    private void getScheduleListbycompanyid(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                JSONArray dataJSON = json.getJSONArray("data");
                for (int i = 0; i < dataJSON.length(); i++) {
                    // Each element becomes a ScheduleModel appended to scheduleModelList; the
                    // dialog is built only after the whole array has parsed.
                    ScheduleModel schedule = (ScheduleModel) JsonParserToModel.fromJsonToJava(dataJSON.getJSONObject(i), ScheduleModel.class);
                    scheduleModelList.add(schedule);
                }
                scheduleDialog = new ScheduleDialog(ModifyOfflineActivity.this, scheduleModelList);
                scheduleDialog.setOnColumnClickListenrt(new ScheduleDialog.CallBack() {
                    @Override
                    public void ItemClick(ArrayList<ScheduleModel> models, int position) {
                        // Reads from scheduleModelList at the reported position; allperiods must
                        // parse as an int, and the label shows the release time with the yearly
                        // period number.
                        selectedScheduleId = scheduleModelList.get(position).getId();
                        selectedSchedulenum = Integer.parseInt(scheduleModelList.get(position).getAllperiods());
                        txtRelease.setText(scheduleModelList.get(position).getReleasetime() + "  （第" + scheduleModelList.get(position).getYearperiods() + "期）");
                        scheduleDialog.dismiss();
                    }
                });
            } else {
                com.selsarel.dmapp.utils.T.showShort(this, json.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //──────────────↓↓获取栏目和规格的方法↓↓────────────────────────────────────────

    /**
     * 选择第一级栏目
     */
    private void showFirstColumnDialog() {
        try {
            JSONObject json = new JSONObject();
            // Column id 0 asks for the top level; this needs _modifyDetail, so it works only after
            // the detail has loaded.
            json.put("columnid", 0);
            json.put("companyid", this._modifyDetail.companyid);
            json.put("typeid", 0);
            OkHttpClientManager.postAsyn("release/getColumnsbycompanyid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    com.selsarel.dmapp.utils.T.showShort(ModifyOfflineActivity.this, "获取栏目信息失败:" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    getColumnListDeatil(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            com.selsarel.dmapp.utils.T.showShort(this, "获取栏目信息失败:" + e.getMessage());
        }
    }


    /**
     * 获取栏目下级列表
     *
     * @param response
     */
    private void getColumnListDeatil(String response) {
        // Each reply replaces the list, so the dialog shows only the level just fetched.
        columnList = new ArrayList<ColumnModel>();
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    ColumnModel column = (ColumnModel) JsonParserToModel.fromJsonToJava(data.getJSONObject(i), ColumnModel.class);
                    // Only leaf columns carry a pricesys array; it is split by type into row,
                    // block and layout spec lists on the column.
                    if (column.islast()) {
                        JSONArray priceArray = data.getJSONObject(i).getJSONArray("pricesys");//规格列表Array
                        List<RowSpecModel> rowSpecModels = new ArrayList<>();
                        List<RecSpecModel> recSpecModels = new ArrayList<>();
                        List<LayoutSpecModel> layoutSpecModels = new ArrayList<>();
                        // The base list and the typed models come from the same array, so index
                        // base addresses the same element in both.
                        List<SpecBaseModel> specBaseModels = getBaseSpecList(priceArray);
                        for (int base = 0; base < specBaseModels.size(); base++) {
                            if (specBaseModels.get(base).getType() == 1) {//行
                                RowSpecModel row = (RowSpecModel) JsonParserToModel.fromJsonToJava(priceArray.getJSONObject(base), RowSpecModel.class);
                                rowSpecModels.add(row);
                            } else if (specBaseModels.get(base).getType() == 2) {//块
                                RecSpecModel rec = (RecSpecModel) JsonParserToModel.fromJsonToJava(priceArray.getJSONObject(base), RecSpecModel.class);
                                recSpecModels.add(rec);
                            } else {//全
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
                // Closes the dialog of the previous level before opening the next.
                if (officeLineDialog != null && officeLineDialog.isShowing()) {
                    officeLineDialog.dismiss();
                }
                officeLineDialog = new OffilineColumnDialog(ModifyOfflineActivity.this, columnList);
                officeLineDialog.show();
                officeLineDialog.setOnColumnClickListenrt(new OffilineColumnDialog.CallBack() {
                    @Override
                    public void ItemClick(ArrayList<ColumnModel> columns, int position) {
                        ColumnModel selected = columns.get(position);
                        // A non-leaf pick fetches its children, and the reply comes back to this
                        // method with a new dialog. A leaf pick becomes selectedColumn and opens
                        // the spec dialog.
                        if (selected != null && !selected.islast()) {//不是末端
                            officeLineDialog.dismiss();
                            mealSelectedColumn(selected);
                        } else if (selected != null && selected.islast()) {//已不可再展开
                            officeLineDialog.dismiss();
                            selectedColumn = selected;
                            txtColumn.setText(selected.getName());
                            // The choices are rebuilt in layout, block, row order; the spec
                            // dialog's positions index this list.
                            specBaseModelList.clear();
                            specBaseModelList.addAll(selected.getLayoutSpecModelList());
                            specBaseModelList.addAll(selected.getRecSpecModelList());
                            specBaseModelList.addAll(selected.getRowSpecModelList());
                            initSpecDialog();
                        } else {
                            com.selsarel.dmapp.utils.T.showShort(ModifyOfflineActivity.this, "栏目级别设置错误！");
                        }
                    }
                });
            } else {
                com.selsarel.dmapp.utils.T.showShort(this, json.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            com.selsarel.dmapp.utils.T.showShort(this, "处理栏目信息:" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            com.selsarel.dmapp.utils.T.showShort(this, "处理栏目信息:" + e.getMessage());
        }
    }


    /**
     * 点击栏目的处理方法
     *
     * @param column
     */
    private void mealSelectedColumn(final ColumnModel column) {
        try {
            JSONObject json = new JSONObject();
            // Same endpoint as the top level, but asks for the children of the clicked column.
            json.put("columnid", column.getId());
            json.put("companyid", this._modifyDetail.companyid);
            json.put("typeid", 0);
            OkHttpClientManager.postAsyn("release/getColumnsbycompanyid", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    com.selsarel.dmapp.utils.T.showShort(ModifyOfflineActivity.this, "获取栏目信息失败:" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    getColumnListDeatil(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            com.selsarel.dmapp.utils.T.showShort(this, "获取栏目信息失败:" + e.getMessage());
        }
    }

    /**
     * 获取栏目规格
     */
    private void getColumnSpecList(int columnid) {
        try {
            JSONObject json = new JSONObject();
            // Asks for the specs of the order's saved column.
            json.put("columnid", columnid);
            json.put("companyid", this._modifyDetail.companyid);

            OkHttpClientManager.postAsyn("release/getColumnspeclist", json.toString(), new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    com.selsarel.dmapp.utils.T.showShort(ModifyOfflineActivity.this, "获取栏目规格出错" + e.getMessage());
                }

                @Override
                public void onResponse(String response) {
                    getSpecList(response);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            com.selsarel.dmapp.utils.T.showShort(this, "获取栏目规格出错" + e.getMessage());
        }
    }

    /**
     * 处理获取的栏目规格
     *
     * @param response
     */
    private void getSpecList(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int status = json.getInt("status");
            if (status == 0) {
                JSONArray data = json.getJSONArray("data");
                List<RowSpecModel> rowSpecModels = new ArrayList<>();
                List<RecSpecModel> recSpecModels = new ArrayList<>();
                List<LayoutSpecModel> layoutSpecModels = new ArrayList<>();
                List<SpecBaseModel> specBaseModels = getBaseSpecList(data);

                // Splits the specs by type as in getColumnListDeatil; any type other than 1 or 2
                // is treated as layout.
                for (int base = 0; base < specBaseModels.size(); base++) {
                    if (specBaseModels.get(base).getType() == 1) {//行
                        RowSpecModel row = (RowSpecModel) JsonParserToModel.fromJsonToJava(data.getJSONObject(base), RowSpecModel.class);
                        rowSpecModels.add(row);
                    } else if (specBaseModels.get(base).getType() == 2) {//块
                        RecSpecModel rec = (RecSpecModel) JsonParserToModel.fromJsonToJava(data.getJSONObject(base), RecSpecModel.class);
                        recSpecModels.add(rec);
                    } else {//全
                        LayoutSpecModel layout = (LayoutSpecModel) JsonParserToModel.fromJsonToJava(data.getJSONObject(base), LayoutSpecModel.class);
                        layoutSpecModels.add(layout);
                    }
                }
                //给默认的栏目和规格赋值
                selectedColumn = new ColumnModel();
                selectedColumn.setId(_modifyDetail.columnid);
                selectedColumn.setName(_modifyDetail.columnname);
                selectedColumn.setRowSpecModelList(rowSpecModels);
                selectedColumn.setRecSpecModelList(recSpecModels);
                selectedColumn.setLayoutSpecModelList(layoutSpecModels);

                //带出默认规格选项
                if (_modifyDetail.spectype == 1) {
                    //默认行
                    for (int m = 0; m < rowSpecModels.size(); m++) {
                        // The spec whose id matches the order's specid becomes the selection and
                        // sets the limits; if none matches, the selection and limits stay unset.
                        if (Integer.parseInt(rowSpecModels.get(m).getSpecid()) == _modifyDetail.specid) {
                            selectedRowSpec = rowSpecModels.get(m);
                            txtSpec.setText(selectedRowSpec.getName());
                            layoutRow.setVisibility(View.VISIBLE);

                            row_toplength = selectedRowSpec.getToplength();
                            row_topindet = selectedRowSpec.getTopindent();
                            row_maxlinenum = selectedRowSpec.getMaxlength();
                            titleLength.setText("(首行内容长度：" + (row_toplength - row_topindet) + "个字)");
                            contentLength.setText("(行最大长度：" + row_maxlinenum + "个字)");
                        }
                    }
                } else if (_modifyDetail.spectype == 2) {
                    //默认块
                    for (int m = 0; m < recSpecModels.size(); m++) {
                        if (Integer.parseInt(recSpecModels.get(m).getSpecid()) == _modifyDetail.specid) {
                            selectedRecSpec = recSpecModels.get(m);
                            txtSpec.setText(selectedRecSpec.getName());
                            layoutRow.setVisibility(View.GONE);

                            rec_totallength = selectedRecSpec.getTotallength();
                            titleLength.setText("(首行建议内容长度：" + selectedRecSpec.getTitleamount() + "个字)");
                            contentLength.setText("(内容建议内容长度：" + (selectedRecSpec.getTotallength() - selectedRecSpec.getTitleamount()) + "个字)");
                        }
                    }
                } else {
                    //默认全
                    for (int m = 0; m < layoutSpecModels.size(); m++) {
                        if (Integer.parseInt(layoutSpecModels.get(m).getSpecid()) == _modifyDetail.specid) {
                            selectedLayout = layoutSpecModels.get(m);
                            txtSpec.setText(selectedLayout.getName());
                            layoutRow.setVisibility(View.GONE);
                        }
                    }
                }

                //可选择的数据集合赋值
                specBaseModelList.clear();
                specBaseModelList.addAll(rowSpecModels);
                specBaseModelList.addAll(recSpecModels);
                specBaseModelList.addAll(layoutSpecModels);

            } else {
                com.selsarel.dmapp.utils.T.showShort(this, json.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 从首页进栏目规格的弹窗回调
     */
    private void initFirstSpecDialog() {
        // A new dialog is built on each click from the current choices.
        speclayoutDialog = new SpeclayoutDialog(ModifyOfflineActivity.this, specBaseModelList);
        speclayoutDialog.show();
        speclayoutDialog.setOnColumnClickListenrt(new SpeclayoutDialog.CallBack() {
            @Override
            public void ItemClick(ArrayList<SpecBaseModel> models, int position) {
                speclayoutDialog.dismiss();
                SpecBaseModel base = specBaseModelList.get(position);
                // cansub on the picked spec decides whether the stick and color options are
                // offered.
                if (base.cansub) {
                    layoutSub0.setVisibility(View.VISIBLE);
                    layoutSub1.setVisibility(View.VISIBLE);
                } else {
                    layoutSub0.setVisibility(View.GONE);
                    layoutSub1.setVisibility(View.GONE);
                }
                // Switching type changes which checks and which spec getCommitInfo uses from now
                // on.
                selectedItemType = base.getType();
                if (selectedItemType == 1) {
                    //行
                    selectedRowSpec = getRowFormList(base.getSpecid().toString());
                    txtSpec.setText(selectedRowSpec.getName());
                    layoutRow.setVisibility(View.VISIBLE);

                    row_toplength = selectedRowSpec.getToplength();
                    row_topindet = selectedRowSpec.getTopindent();
                    row_maxlinenum = selectedRowSpec.getMaxlength();
                    titleLength.setText("(首行内容长度：" + (row_toplength - row_topindet) + "个字)");
                    contentLength.setText("(行最大长度：" + row_maxlinenum + "个字)");

                    // With cansub the spec's minrow becomes the floor for red/black; otherwise
                    // min_row is 0, which also lets goToPayPage accept the row type.
                    if (base.isCansub()) {
                        min_row = selectedRowSpec.getMinrow();
                    } else {
                        min_row = 0;
                    }

                } else if (selectedItemType == 2) {
                    //块
                    selectedRecSpec = getRecFormList(base.getSpecid().toString());
                    txtSpec.setText(selectedRecSpec.getName());
                    layoutRow.setVisibility(View.GONE);

                    rec_totallength = selectedRecSpec.getTotallength();
                    titleLength.setText("(首行建议内容长度：" + selectedRecSpec.getTitleamount() + "个字)");
                    contentLength.setText("(内容建议内容长度：" + (selectedRecSpec.getTotallength() - selectedRecSpec.getTitleamount()) + "个字)");
                } else {
                    //全
                    selectedLayout = getlayoutFormList(base.getSpecid().toString());
                    txtSpec.setText(selectedLayout.getName());
                    layoutRow.setVisibility(View.GONE);
                }

                //记录点击的PID和名称
                txtSpec.setTag(R.id.tag_selectedid, specBaseModelList.get(position).getSpecid());
                txtSpec.setTag(R.id.tag_selectedname, specBaseModelList.get(position).getName());

            }
        });
    }




    /**
     * 层级栏目规格弹窗回调
     */
    private void initSpecDialog() {
        // Opened after a leaf column is picked; it handles a pick the same way as
        // initFirstSpecDialog.
        speclayoutDialog = new SpeclayoutDialog(ModifyOfflineActivity.this, specBaseModelList);
        speclayoutDialog.show();
        speclayoutDialog.setOnColumnClickListenrt(new SpeclayoutDialog.CallBack() {
            @Override
            public void ItemClick(ArrayList<SpecBaseModel> models, int position) {
                speclayoutDialog.dismiss();
                SpecBaseModel base = specBaseModelList.get(position);
                if (base.cansub) {
                    layoutSub0.setVisibility(View.VISIBLE);
                    layoutSub1.setVisibility(View.VISIBLE);
                } else {
                    layoutSub0.setVisibility(View.GONE);
                    layoutSub1.setVisibility(View.GONE);
                }
                selectedItemType = base.getType();
                if (selectedItemType == 1) {
                    //行
                    selectedRowSpec = getRowFormList(base.getSpecid().toString());
                    txtSpec.setText(selectedRowSpec.getName());
                    layoutRow.setVisibility(View.VISIBLE);

                    row_toplength = selectedRowSpec.getToplength();
                    row_topindet = selectedRowSpec.getTopindent();
                    row_maxlinenum = selectedRowSpec.getMaxlength();
                    titleLength.setText("(首行内容长度：" + (row_toplength - row_topindet) + "个字)");
                    contentLength.setText("(行最大长度：" + row_maxlinenum + "个字)");

                    if (base.isCansub()) {
                        min_row = selectedRowSpec.getMinrow();
                    } else {
                        min_row = 0;
                    }

                } else if (selectedItemType == 2) {
                    //块
                    selectedRecSpec = getRecFormList(base.getSpecid().toString());
                    txtSpec.setText(selectedRecSpec.getName());
                    layoutRow.setVisibility(View.GONE);

                    rec_totallength = selectedRecSpec.getTotallength();
                    titleLength.setText("(首行建议内容长度：" + selectedRecSpec.getTitleamount() + "个字)");
                    contentLength.setText("(内容建议内容长度：" + (selectedRecSpec.getTotallength() - selectedRecSpec.getTitleamount()) + "个字)");
                } else {
                    //全
                    selectedLayout = getlayoutFormList(base.getSpecid().toString());
                    txtSpec.setText(selectedLayout.getName());
                    layoutRow.setVisibility(View.GONE);
                }

                //记录点击的PID和名称
                txtSpec.setTag(R.id.tag_selectedid, specBaseModelList.get(position).getSpecid());
                txtSpec.setTag(R.id.tag_selectedname, specBaseModelList.get(position).getName());
            }
        });
    }

    /**
     * Parses each element as a SpecBaseModel only to read its type; if parsing throws, the entries
     * parsed so far are returned.
     */
    private List<SpecBaseModel> getBaseSpecList(JSONArray array) {

        List<SpecBaseModel> baseSpecs = new ArrayList<>();
        try {
            {
                for (int i = 0; i < array.length(); i++) {
                    SpecBaseModel row = (SpecBaseModel) JsonParserToModel.fromJsonToJava(array.getJSONObject(i), SpecBaseModel.class);
                    baseSpecs.add(row);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseSpecs;
    }

    /**
     * 从已选择的栏目集合中取出点击的对应 行规格
     *
     * @param id
     * @return
     */
    private RowSpecModel getRowFormList(String id) {
        // Returns null when there is no column or list, and otherwise the first row spec whose id
        // string equals id, or null if none does.
        RowSpecModel model = null;
        if (selectedColumn == null || selectedColumn.getRowSpecModelList() == null) {
            return null;
        }
        for (int i = 0; i < selectedColumn.getRowSpecModelList().size(); i++) {
            if (((RowSpecModel) selectedColumn.getRowSpecModelList().get(i)).getSpecid().toString().equals(id)) {
                model = (RowSpecModel) selectedColumn.getRowSpecModelList().get(i);
                break;
            }
        }
        return model;
    }

    /**
     * 从已选择的栏目集合中取出点击的对应 块规格
     *
     * @param id
     * @return
     */
    private RecSpecModel getRecFormList(String id) {
        // Same lookup as getRowFormList, over the block specs.
        RecSpecModel model = null;
        if (selectedColumn == null || selectedColumn.getRecSpecModelList() == null) {
            return null;
        }
        for (int i = 0; i < selectedColumn.getRecSpecModelList().size(); i++) {
            if (((RecSpecModel) selectedColumn.getRecSpecModelList().get(i)).getSpecid().toString().equals(id)) {
                model = (RecSpecModel) selectedColumn.getRecSpecModelList().get(i);
                break;
            }
        }
        return model;
    }

    /**
     * 从已选择的栏目集合中取出点击的对应 全版规格
     *
     * @param id
     * @return
     */
    private LayoutSpecModel getlayoutFormList(String id) {
        // Same lookup over the layout specs; returns null if nothing matches.
        LayoutSpecModel model = null;
        if (selectedColumn == null || selectedColumn.getRowSpecModelList() == null) {
            return null;
        }
        for (int i = 0; i < selectedColumn.getLayoutSpecModelList().size(); i++) {
            if (((LayoutSpecModel) selectedColumn.getLayoutSpecModelList().get(i)).getSpecid().toString().equals(id)) {
                model = (LayoutSpecModel) selectedColumn.getLayoutSpecModelList().get(i);
                break;
            }
        }
        return model;
    }
}
