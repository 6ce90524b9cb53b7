/*
 * Collects a recruitment listing in a form and posts it to the server as JSON. onCreate reads the
 * Channel extra, binds views, fills the spinners from DBhelper dictionaries and child channels,
 * prefills fields from LocalStorageUtil, and only then builds the validator, because each step
 * needs what the previous one set up. Spinner choices are kept as view tags and read back at
 * submit time. commitReleaseInfo validates the fields, builds a ZhaopinModelOnline and posts it
 * asynchronously. mealResult then reads the status, optionally opens ReleaseActivity with a
 * composed title and text, and finishes. The commit button stays disabled while a request is in
 * flight.
 */
package com.selsarel.dmapp.activity.release.online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.release.underline.ReleaseActivity;
import com.selsarel.dmapp.activity.sys.SpeechLatActivity;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.AreaModle;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.bean.Dictionary;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.onlinemodel.ZhaopinModelOnline;
import com.selsarel.dmapp.utils.LocalStorageUtil;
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
import java.util.List;

import org.json.JSONObject;

/**
 * 在线发布招聘信息
 */
public class ZhaopinActivity extends Activity implements View.OnClickListener {
    private TopBarView topBar;
    private Channel _channelParam;

    private CheckBox cbUnderline;
    private EditText txtTitle;
    private EditText txtGongsi;
    private EditText txtPlace;
    private EditText txtPersonname;
    private EditText txtPersonphone;
    private TextView txtArea;
    private TextView txtDesc;
    private EditText txtAge1;
    private EditText txtAge2;
    private EditText txtNum;
    private Button btnCommit;
    private Spinner spYear;
    private Spinner spSalary;
    private Spinner spEdu;
    private Spinner spZhiwei;
    private EditText txtZhiwei;
    private LinearLayout layoutZhiwei;
    private LinearLayout layoutOther;

    private CommonAdapter<Dictionary> mCommonAdapter;
    private CommonAdapter<Channel> mChannnelAdapter;
    private DBhelper dBhelper;
    private PosDialog dialog;
    private AreaDialog areaDialog;

    private EditTextValidator editTextValidator;
    /**
     * Taken from the application singleton when the activity is constructed; it supplies prefill
     * values and the user, company and area ids sent in the model.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    /**
     * Replaced in intZhiwei by the current channel's child channels, and indexed by spinner
     * position in its listener.
     */
    private List<Channel> channelList=new ArrayList<Channel>();

    private String descParam="";

    //输入控件监听判断
    private void addValidator() {
        // The validator is tied to btnCommit and must be built after initViewById, because every
        // field it registers has to be bound already. commitReleaseInfo proceeds only when
        // validate() returns true. txtZhiwei, txtArea and txtDesc are not registered here.
        editTextValidator = new EditTextValidator(this)
                .setButton(btnCommit)
                .add(new ValidationModel(txtNum, new CommitValidation(),1))
                .add(new ValidationModel(txtTitle, new CommitValidation(),2,8,"标题"))
                .add(new ValidationModel(txtGongsi, new CommitValidation(),1))
                .add(new ValidationModel(txtPlace, new CommitValidation(),1))
                .add(new ValidationModel(txtPersonname, new CommitValidation(),1))
                .add(new ValidationModel(txtPersonphone, new CommitValidation(),4))
                .add(new ValidationModel(txtAge1, new CommitValidation(),1))
                .add(new ValidationModel(txtAge2, new CommitValidation(),1))
                .execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.release_online_zhaopin);
        // Must run before initViewById, which dereferences _channelParam for the title and the
        // child channel lookup; callers are expected to pass ChannelModel.
        getIntentFromParent();
        initViewById();
        addValidator();
    }

    //获取上级页面传递过来的参数
    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    //initial控件
    private void initViewById() {
        //初始化数据库
        dBhelper = new DBhelper(this);

        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(_channelParam.getName());
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abandonRelease();
            }
        });

        // These two layouts are bound before intZhiwei because it switches their visibility.
        layoutZhiwei = (LinearLayout) findViewById(R.id.zhaopin_layoutZhiwei);
        layoutOther = (LinearLayout) findViewById(R.id.zhaopin_layoutOther);
        txtZhiwei = (EditText) findViewById(R.id.zhaopin_txtZhiwei);

        cbUnderline = (CheckBox) findViewById(R.id.zhaopin_cbUnderline);
        spZhiwei = (Spinner) findViewById(R.id.zhaopin_spZhiwei);
        intZhiwei(spZhiwei);
        spYear = (Spinner) findViewById(R.id.zhaopin_spYear);
        // Each spinner gets its own dictionary list, chosen by the type argument.
        initSpinnear(1, spYear);
        spSalary = (Spinner) findViewById(R.id.zhaopin_spSalary);
        initSpinnear(2, spSalary);
        spEdu = (Spinner) findViewById(R.id.zhaopin_spEdu);
        initSpinnear(3, spEdu);

        txtTitle = (EditText) findViewById(R.id.zhaopin_txtTitle);
        txtNum = (EditText) findViewById(R.id.zhaopin_txtNum);
        txtGongsi = (EditText) findViewById(R.id.zhaopin_txtGongsi);
        // The stored company name is written only when it is non-empty, so the layout's own text
        // is otherwise kept.
        if(!spUtil.getUserCompanyName().isEmpty()){
            txtGongsi.setText(spUtil.getUserCompanyName());
        }
        txtPlace = (EditText) findViewById(R.id.zhaopin_txtPlace);
        txtPersonname = (EditText) findViewById(R.id.zhaopin_txtPersonname);
        // The real name is preferred, and the user name is used when the stored real name is
        // empty.
        txtPersonname.setText(spUtil.getRealName().isEmpty()?spUtil.getUserName():spUtil.getRealName());
        txtPersonphone = (EditText) findViewById(R.id.zhaopin_txtPersonphone);
        txtPersonphone.setText(spUtil.getUserPhone());
        txtAge1 = (EditText) findViewById(R.id.zhaopin_txtAge1);
        txtAge2 = (EditText) findViewById(R.id.zhaopin_txtAge2);
        txtArea = (TextView) findViewById(R.id.zhaopin_txtArea);
        txtArea.setOnClickListener(this);
        // mealareaSelected saves the chosen area name, so a previous choice is shown again on the
        // next post.
        if(!spUtil.getSelectedAreaName().isEmpty()){
            txtArea.setText(spUtil.getSelectedAreaName());
        }
        txtDesc = (TextView) findViewById(R.id.zhaopin_txtDesc);
        txtDesc.setOnClickListener(this);
        btnCommit = (Button) findViewById(R.id.zhaopin_btnCommit);
        btnCommit.setOnClickListener(this);
    }

    /**
     * 招聘职位信息选中事件
     * @param spinner
     */
    private void intZhiwei(final Spinner spinner) {
        // With child channels, the position spinner is shown and the free-text position is hidden;
        // with none, the reverse. commitReleaseInfo and mealResult later choose their source from
        // these visibilities.
        channelList=dBhelper.getLastChannel(_channelParam.getId());
        if(channelList != null && channelList.size()>0) {
            layoutZhiwei.setVisibility(View.VISIBLE);
            layoutOther.setVisibility(View.GONE);
            mChannnelAdapter = new CommonAdapter<Channel>(ZhaopinActivity.this, channelList,
                    R.layout.item_spinner_layout) {
                @Override
                public void convert(ViewHolder helper, Channel item) {
                    helper.setText(R.id.item_name, item.getName());
                }
            };
            spinner.setAdapter(mChannnelAdapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen id and name are kept as view tags because commitReleaseInfo reads
                    // them back with toString. A tag that was never set would throw there and land
                    // in its catch block.
                    spinner.setTag(R.id.tag_selectedid, channelList.get(position).getId());
                    spinner.setTag(R.id.tag_channelrootid, channelList.get(position).getRootid());
                    spinner.setTag(R.id.tag_selectedname, channelList.get(position).getName());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }else{
            layoutZhiwei.setVisibility(View.GONE);
            layoutOther.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 招聘资料初始化
     * @param type
     * @param spinner
     */
    private void initSpinnear(int type, final Spinner spinner) {
        // The list is captured by the listener, so a selected position indexes the same entries
        // shown; value_py serves as both the display text and the value sent to the server.
        final List<Dictionary> dics = dBhelper.getDictionary(type);

        // The field is reassigned on every call, but each spinner keeps the adapter it was given
        // here.
        mCommonAdapter = new CommonAdapter<Dictionary>(ZhaopinActivity.this, dics,
                R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, Dictionary item) {
                helper.setText(R.id.item_name, item.getValue_py());
            }
        };
        spinner.setAdapter(mCommonAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner.setTag(R.id.tag_selectedid, dics.get(position).getId());
                spinner.setTag(R.id.tag_selectedname, dics.get(position).getValue_py());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // One listener serves the area picker, the speech description and the commit button, told
        // apart by view id.
        switch (v.getId()) {
            case R.id.zhaopin_txtArea:
                //所属市区
                showSelectarea();
                break;
            case R.id.zhaopin_txtDesc:
                //语音描述内容
                Intent intent = new Intent();
                // The current description is passed along so the speech page can start from it;
                // its answer returns under request code 2.
                intent.putExtra("YuyinContent_In",txtDesc.getText().toString());
                intent.setClass(ZhaopinActivity.this,
                        SpeechLatActivity.class);
                startActivityForResult(intent,2);
                break;
            case R.id.zhaopin_btnCommit:
                //提交
                commitReleaseInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // The result code is not checked: any returned data replaces the description, and
                // null data leaves it unchanged.
                if (data != null) {
                    String desc = data.getStringExtra("YuyinDescription_Out");
                    txtDesc.setText(desc);
                }
                break;
            case 100:
                // When request 100 comes back with RESULT_OK, the submit is simply run again.
                if(resultCode == RESULT_OK) {
                    commitReleaseInfo();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //点击返回按钮将取消发布
            abandonRelease();
            // Returning true consumes back, so the activity closes only if the user confirms in
            // the abandon dialog.
            return true;
        }
        // Keys other than back still reach super.
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 选择所属地区View
     */
    private void showSelectarea() {
        boolean islast = true;
        String provincename = "";
        String cityname = "";
        // If the stored city has child areas, the picker starts at that level, headed by the
        // stored province and city names. Otherwise it starts from the type-2 areas with islast
        // false.
        ArrayList<AreaModle> areas = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(spUtil.getCityCode());
        if(areas == null || areas.size() == 0){
            areas = (ArrayList<AreaModle>) dBhelper.getAreasByType(2);
            islast=false;
        }else{
            provincename = dBhelper.getAreaNameByCode(spUtil.getProvinceCode());
            cityname = dBhelper.getAreaNameByCode(spUtil.getCityCode());
        }

        areaDialog = new AreaDialog(ZhaopinActivity.this,areas,islast,provincename,cityname);
        areaDialog.show();
        areaDialog.setOnColumnClickListenrt(new AreaDialog.CallBack() {
            @Override
            public void ItemClick(ArrayList<AreaModle> list, int Position) {
                // Taps on null entries are ignored.
                if (list.get(Position) != null) {
                    mealareaSelected(list,Position);
                }
            }
        });

    }

    /**
     * 选择地区面板点击处理
     * @param areas
     * @param position
     */
    private void mealareaSelected(ArrayList<AreaModle> areas, int position) {
        // A type-4 entry ends the walk: the dialog closes and the area is saved and shown. Any
        // other type drills down: the children whose parent code equals the tapped entry's code
        // are loaded, and the dialog is refreshed under that entry's name.
        if(areas.get(position).getType()==4)
        {
            areaDialog.dismiss();
            AreaModle area = areas.get(position);
            String selctedarea = dBhelper.getSelecteAareaname(area.getCode());
            spUtil.setSelectedAreaName(selctedarea);
            // The stored code is what commitReleaseInfo later sends as areacode, while the stored
            // name prefills the next form.
            spUtil.setSelectedAreaCode(area.getCode());
            txtArea.setText(selctedarea);
            txtArea.setTag(areas.get(position).getId());
        }else{
            String parentCode=areas.get(position).getCode();
            ArrayList<AreaModle> list = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(parentCode);
            areaDialog.notifyView(list,areas.get(position).getName());
        }
    }

    /**
     * 取消发布，结束activity
     */
    private void abandonRelease() {
        // The dialog is kept in a field so its second listener can dismiss it; the first button
        // finishes without sending anything.
        dialog = new PosDialog(ZhaopinActivity.this,"提示","是否放弃发布信息？","确定", "取消", new View.OnClickListener() {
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
     * 提交发布招聘信息
     */
    private void commitReleaseInfo() {
        // If validation fails, the method returns without building or sending anything.
        if(editTextValidator.validate()){
            //判断是否可以发帖
            if(canRelease()) {
                try {
                    // Disabled before the request so a second tap cannot post twice. onError, the
                    // catch block and a non-zero status re-enable it; on success the activity
                    // finishes instead.
                    btnCommit.setEnabled(false);
                    //获取发布日期
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    String dateString = formatter.format(curDate);
                    Gson gson = new Gson();
                    ZhaopinModelOnline model = new ZhaopinModelOnline();
                    model.setLayoutkey(1);
                    model.setCompanyid(spUtil.getSelctedCompanyID());
                    model.setCompanyname(spUtil.getSelctedCompanyName());
                    model.setAreacode(spUtil.getSelectedAreaCode());
                    model.setAreaname(txtArea.getText().toString());
                    // The stored user id must parse as an int; a NumberFormatException is caught
                    // below and re-enables the button.
                    model.setUserid(Integer.parseInt(spUtil.getUserID()));
                    // This parent channel id is the default; the branch below overwrites it with
                    // the spinner's tag when the position spinner is visible.
                    model.setChannelid(_channelParam.getId());
                    model.setRootid(_channelParam.getRootid());
                    model.setParentids("");
                    // The visibility set in intZhiwei picks the source: free text with the parent
                    // id, or the selected child channel's id and name.
                    if(layoutZhiwei.getVisibility() ==View.GONE){
                        model.setChannelid(_channelParam.getId());
                        model.setChannelname(txtZhiwei.getText().toString());
                    }else{
                        model.setChannelid(Integer.parseInt(spZhiwei.getTag(R.id.tag_selectedid).toString()));
                        model.setChannelname(spZhiwei.getTag(R.id.tag_selectedname).toString());
                    }
                    model.setReleasetime(dateString);
                    model.setGongsi(txtGongsi.getText().toString());
                    model.setTitle(txtTitle.getText().toString());
                    model.setDesc(txtDesc.getText().toString());
                    model.setPersonname(txtPersonname.getText().toString());
                    model.setPersonphone(txtPersonphone.getText().toString());
                    model.setFirstimage("");
                    model.setYear(spYear.getTag(R.id.tag_selectedname).toString());
                    model.setSalary(spSalary.getTag(R.id.tag_selectedname).toString());
                    model.setEdu(spEdu.getTag(R.id.tag_selectedname).toString());
                    // An empty or non-numeric count throws here and is handled by the catch block.
                    model.setNum(Integer.parseInt(txtNum.getText().toString()));
                    // The age range is built from the two fields; for example, 18 and 35 give
                    // "18岁到35岁".
                    model.setAge(txtAge1.getText().toString() + "岁到" + txtAge2.getText().toString() + "岁");
                    model.setPlace(txtPlace.getText().toString());
                    String json = gson.toJson(model);

                    // Sent to a relative path; the result reaches mealResult, and transport
                    // failures reach onError.
                    OkHttpClientManager.postAsyn("release/commitReleaseonline", json, new OkHttpClientManager.ResultCallback<String>() {
                        @Override
                        public void onError(Request request, Exception e) {
                            // The message is null-checked first; one naming the server host gets a
                            // fixed connection text, and anything else shows the raw message.
                            if (e.getMessage() != null && e.getMessage().contains("www.server.example")) {
                                com.selsarel.dmapp.utils.T.showLong(ZhaopinActivity.this, "无法连接到服务器");
                            } else {
                                com.selsarel.dmapp.utils.T.showLong(ZhaopinActivity.this, "提示信息：" + e.getMessage());
                            }
                            btnCommit.setEnabled(true);
                        }

                        @Override
                        public void onResponse(String result) {
                            mealResult(result);
                        }
                    });
                } catch (Exception ee) {
                    ee.printStackTrace();
                    com.selsarel.dmapp.utils.T.showShort(ZhaopinActivity.this, "提示信息：" + ee.getMessage());
                    btnCommit.setEnabled(true);
                }
            }else{
                com.selsarel.dmapp.utils.T.showShort(ZhaopinActivity.this,"请先完善企业信息");
            }
        }
    }

    /**
     * Gate checked by commitReleaseInfo after validation; a false result leads to the prompt to
     * complete company information.
     */
    private boolean canRelease()
    {

        return true;
    }

    /**
     * 提交结果处理
     * @param result
     */
    private void mealResult(String result) {
        try {
            // Expects a JSON object with an int status, where 0 means success; any other status
            // shows the message field. Missing keys or invalid JSON throw into the catch below.
            JSONObject json = new JSONObject(result);
            int status=json.getInt("status");
            if(status==0){
                com.selsarel.dmapp.utils.T.showShort(ZhaopinActivity.this,"发布成功");
                //如果选择线下发布则同时打开转入线下发布页面
                if(cbUnderline.isChecked()){
                    Intent intent = new Intent();
                    // The offline title is the company name followed by 招聘.
                    String titleParam=txtGongsi.getText().toString()+"招聘";
                    String position = "";
                    // This checks layoutOther rather than layoutZhiwei, but intZhiwei always sets
                    // the two opposite ways, so the choice matches the one made at submit.
                    if(layoutOther.getVisibility() ==View.GONE){
                        position = spZhiwei.getTag(R.id.tag_selectedname).toString();
                    }else{
                        position = txtZhiwei.getText().toString();
                    }
                    // The text joins position, count, salary, description and contact phone; for
                    // example, 司机, 2 and 3000 start it as "司机2名，月薪3000，" before the description
                    // and phone.
                    String contentParam = position +
                            txtNum.getText().toString() + "名，月薪" +
                            spSalary.getTag(R.id.tag_selectedname).toString() + "，" +
                            txtDesc.getText().toString() + "。" +
                            txtPersonphone.getText().toString();
                    intent.putExtra("TitleParam",titleParam);
                    intent.putExtra("ContentParam",contentParam);
                    intent.putExtra("RootIdParam",""+_channelParam.getRootid());
                    intent.setClass(ZhaopinActivity.this,
                            ReleaseActivity.class);
                    startActivity(intent);
                }
                // Runs whether or not the offline page was opened, so this form closes after any
                // successful post.
                finish();
            }else{
                com.selsarel.dmapp.utils.T.showShort(ZhaopinActivity.this,json.getString("message"));
                btnCommit.setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            com.selsarel.dmapp.utils.T.showShort(ZhaopinActivity.this,"提示信息"+e.getMessage());
            btnCommit.setEnabled(true);
        }
    }

}
