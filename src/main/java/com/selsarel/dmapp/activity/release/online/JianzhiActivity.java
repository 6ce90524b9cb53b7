/*
 * Collects a job posting for the channel passed in by the launching intent, then posts it as JSON
 * to the server. onCreate reads the channel, binds the form, fills the position spinner from local
 * channels and the year and education spinners from the local dictionary, builds the weekday grid
 * and attaches the validator, in that order. Selections live in three places that the commit step
 * reads back: spinner tags, the selectedWeek index list, and the area name and code kept in the
 * application store. After a successful post it may open the offline release screen with prefilled
 * text, and then it closes.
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
import android.widget.GridView;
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
import com.selsarel.dmapp.entity.onlinemodel.JianzhiModelOnline;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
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
 * Serves as the click listener for the area field, the description field and the commit button,
 * and onClick dispatches on the view id.
 */
public class JianzhiActivity extends Activity implements View.OnClickListener {
    /**
     * Application-wide store shared with other screens. The area chosen here is written into it
     * and read back at commit, so an area picked earlier is prefilled and reused.
     */
    LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();

    private Spinner spZhiwei, spYear, spEdu;
    private TextView txtDesc, txtArea;
    private GridView gridViewTimes;//星期
    private EditText txtTitle, txtPlace, txtNum, txtAge1, txtAge2, txtSalary, txtPersonname, txtPersonphone;
    private Button btnCommit;
    private TopBarView topBar;
    private PosDialog dialog;
    private CommonAdapter<Dictionary> mCommonAdapter;
    private CommonAdapter<selWeekDay> weekDayAdapter;
    private CommonAdapter<Channel> mChannnelAdapter;
    private AreaDialog areaDialog;
    private CheckBox cbUnderline;//线下发布
    private EditTextValidator editTextValidator;

    /**
     * Day checkboxes gathered by the grid adapter as it binds each cell, so the bulk branch of the
     * click handler can set them all at once.
     */
    final List<CheckBox> weekList = new ArrayList<CheckBox>();//星期
    /**
     * Zero-based grid positions of the chosen days, kept in click order. getWorkTime turns them
     * into the work-time text, and an empty list blocks submission.
     */
    final List<Integer> selectedWeek = new ArrayList<Integer>();//星期

    private List<Channel> channelList = new ArrayList<Channel>();
    /**
     * Channel from the launching intent. Its name titles the screen, and its root id goes into
     * both the posted model and the offline hand-off.
     */
    private Channel _channelParam = null;

    private DBhelper dBhelper;
    /**
     * getIntentFromParent must run before initViewById, which reads _channelParam. initViewById
     * creates dBhelper for the spinners, and addValidator comes last because it needs btnCommit
     * and the text fields.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.release_online_jianzhi);

        getIntentFromParent();
        initViewById();
        initGridviewWeek();
        addValidator();
    }


    //获取父页面传递的参数
    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the intent carries no "ChannelModel" extra, _channelParam stays null and
            // initViewById then fails on getName.
            _channelParam = (Channel) intent.getSerializableExtra("ChannelModel");
        }
    }

    private void initViewById() {
        // Created before the spinners are bound because intZhiwei and initSpinnear query it
        // immediately.
        dBhelper = new DBhelper(this);
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle(_channelParam.getName());
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abandonRelease();
            }
        });
        spZhiwei = (Spinner) findViewById(R.id.jianzhi_spZhiwei);
        intZhiwei(spZhiwei);

        spYear = (Spinner) findViewById(R.id.jianzhi_spYear);
        initSpinnear(1, spYear);

        spEdu = (Spinner) findViewById(R.id.jianzhi_spEdu);
        initSpinnear(3, spEdu);

        txtDesc = (TextView) findViewById(R.id.jianzhi_txtDesc);
        txtDesc.setOnClickListener(this);

        txtArea = (TextView) findViewById(R.id.jianzhi_txtArea);
        txtArea.setOnClickListener(this);
        // Reuses a previously stored area name without reopening the dialog. Commit checks the
        // stored name, not this text.
        if(!spUtil.getSelectedAreaName().isEmpty()){
            txtArea.setText(spUtil.getSelectedAreaName());
        }
        gridViewTimes = (GridView) findViewById(R.id.jianzhi_gridviewTimes);
        txtAge1 = (EditText) findViewById(R.id.jianzhi_txtAge1);
        txtAge2 = (EditText) findViewById(R.id.jianzhi_txtAge2);
        txtTitle = (EditText) findViewById(R.id.jianzhi_txtTitle);
        txtNum = (EditText) findViewById(R.id.jianzhi_txtNum);
        txtSalary = (EditText) findViewById(R.id.jianzhi_txtSalary);
        txtPlace = (EditText) findViewById(R.id.jianzhi_txtPlace);
        txtPersonname = (EditText) findViewById(R.id.jianzhi_txtPerson);
        // Falls back to the account user name when the stored real name is empty.
        txtPersonname.setText(spUtil.getRealName().isEmpty() ? spUtil.getUserName() : spUtil.getRealName());//用户真实姓名
        txtPersonphone = (EditText) findViewById(R.id.jianzhi_txtPhone);
        txtPersonphone.setText(spUtil.getUserPhone());//用户手机号码
        btnCommit = (Button) findViewById(R.id.jianzhi_btnCommit);
        btnCommit.setOnClickListener(this);
        cbUnderline = (CheckBox) findViewById(R.id.jianzhi_cbUnderline);//是否同时线下发布
    }

    private void addValidator() {
        // Binds the validator to the commit button and six text fields, and commitReleaseInfo
        // proceeds only when validate() passes. The age fields and the description are not in this
        // chain, and the description is checked separately at commit.
        editTextValidator = new EditTextValidator(this).setButton(btnCommit)
                .add(new ValidationModel(txtTitle, new CommitValidation(), 2, 8, "标题"))
                .add(new ValidationModel(txtNum, new CommitValidation(), 1))
                .add(new ValidationModel(txtSalary, new CommitValidation(), 1))
                .add(new ValidationModel(txtPlace, new CommitValidation(), 1))
                .add(new ValidationModel(txtPersonname, new CommitValidation(), 1))
                .add(new ValidationModel(txtPersonphone, new CommitValidation(), 4))
                .execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.jianzhi_txtArea:
                showSelectarea();
                break;
            case R.id.jianzhi_txtDesc:
                Intent intent = new Intent();
                intent.setClass(this, SpeechLatActivity.class);
                intent.putExtra("YuyinContent_In", txtDesc.getText().toString());
                // Request code 2 routes the result back to onActivityResult, which copies the
                // returned text into txtDesc.
                startActivityForResult(intent, 2);
                break;
            case R.id.jianzhi_btnCommit:
                commitReleaseInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2:
                // A result without data keeps the current description unchanged.
                if (data != null) {
                    String desc = data.getStringExtra("YuyinDescription_Out");
                    txtDesc.setText(desc);
                }
                break;
            case 100:
                // Request 100 resubmits only on RESULT_OK; any other result leaves the form as it
                // is.
                if (resultCode == Activity.RESULT_OK) {
                    commitReleaseInfo();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    //当按下返回键时
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the confirm dialog decides whether to
        // leave instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            abandonRelease();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initGridviewWeek() {
        // Builds seven day items with ids 1 to 7, so an item's id is its grid position plus one.
        // The click handler works in positions 0–6, matching the cases in getWorkTime.
        List<selWeekDay> days = new ArrayList<selWeekDay>();
        for (int i = 1; i < 8; i++) {
            days.add(new selWeekDay(i, "星期" + i));
        }
        weekDayAdapter = new CommonAdapter<selWeekDay>(this, days, R.layout.item_week) {
            @Override
            public void convert(ViewHolder helper, selWeekDay item) {
                helper.setText(R.id.weekday_txtId, "" + item.getId());
                helper.setText(R.id.weekday_txtName, item.getName());
                if (item.id != 8) {
                    weekList.add((CheckBox) helper.getConvertView().findViewById(R.id.weekday_cbSelect));
                }
            }
        };
        gridViewTimes.setAdapter(weekDayAdapter);
        gridViewTimes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The box state is read here and flipped only at the end, so both branches see the
                // state from before this click.
                CheckBox cb = (CheckBox) view.findViewById(R.id.weekday_cbSelect);
                // For position 7 the whole selection is replaced. It becomes indices 0–6 if this
                // cell was unchecked and empty otherwise, and every collected day box is set to
                // the new state.
                if (i == 7) {
                    if (!cb.isChecked()) {
                        selectedWeek.clear();
                        for (int m = 0; m < 7; m++) {
                            selectedWeek.add(m);
                        }
                    } else {
                        selectedWeek.clear();
                    }
                    for (CheckBox item : weekList) {
                        item.setChecked(!cb.isChecked() ? true : false);
                    }
                } else {
                    // Any other position toggles its index; for example, tapping position 2 twice
                    // adds and then removes 2. Integer.valueOf makes remove drop the value 2
                    // instead of the element at index 2.
                    if (selectedWeek.contains(i)) {
                        selectedWeek.remove(Integer.valueOf(i));
                    } else {
                        selectedWeek.add(i);
                    }
                }
                cb.setChecked(!cb.isChecked() ? true : false);
            }
        });
    }


    private void intZhiwei(Spinner spinner ){
        // The listener below indexes channelList, so it must be the same list the adapter shows.
        channelList = dBhelper.getJianZhiChannel();
        mChannnelAdapter = new CommonAdapter<Channel>(this, channelList, R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, Channel item) {
                helper.setText(R.id.item_name, item.getName());
            }
        };
        spinner.setAdapter(mChannnelAdapter);
        // Each selection writes the channel id, root id and name into the spinner's tags.
        // commitReleaseInfo reads the id and name tags and mealResult reads the name. If nothing
        // was ever selected the tags are null, and the later toString throws into the caller's
        // catch, which shows a toast.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //当选择的某一项时
                spinner.setTag(R.id.tag_selectedid, channelList.get(position).getId());
                spinner.setTag(R.id.tag_channelrootid, channelList.get(position).getRootid());
                spinner.setTag(R.id.tag_selectedname, channelList.get(position).getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    private void initSpinnear(int type, Spinner spinner) {
        // The type argument picks which dictionary rows fill the spinner. The mCommonAdapter field
        // is overwritten on each call, so after onCreate it holds the adapter of the last spinner
        // set up, education.
        final List<Dictionary> dics = dBhelper.getDictionary(type);
        mCommonAdapter = new CommonAdapter<Dictionary>(this, dics, R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, Dictionary item) {
                helper.setText(R.id.item_name, item.getValue_py());
            }
        };
        spinner.setAdapter(mCommonAdapter);
        // Stores the dictionary id and value_py in tags; commit reads only the name tag for year
        // and education.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                //当选择的某一项时
                spinner.setTag(R.id.tag_selectedid, dics.get(position).getId());
                spinner.setTag(R.id.tag_selectedname, dics.get(position).getValue_py());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }
    private void showSelectarea() {
        ArrayList<AreaModle> areas;
        boolean islast = true;
        String provincename = "";
        String cityname = "";
        // Starts from the children of the stored city code. When those exist, the dialog opens as
        // the last level, headed by the province and city names. Otherwise it starts from areas of
        // type 2, with islast false and empty names.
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
                // Clicks on null entries are ignored.
                if (list.get(position) != null)
                    mealareaSelected(list, position);
            }
        });
    }
    private void mealareaSelected(ArrayList<AreaModle> areas, int position) {
        // Type 4 ends the drill-down: the full name is resolved from the code, stored with the
        // code in spUtil for commit to read, and shown in txtArea. Any other type loads the
        // children of the clicked code and redraws the dialog in place under the clicked name.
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

    private void abandonRelease(){
        // Confirm finishes the screen and discards the form; cancel only closes the dialog. The
        // dialog is kept in a field because the cancel listener dismisses it by reference.
        dialog = new PosDialog(this, "提示", "是否放弃发布信息？",
                "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Item bound by the weekday grid adapter, which reads id both as a field and through getId.
     */
    private class selWeekDay {
        public int id;
        private String name;

        public selWeekDay(int _id, String _name) {
            this.id = _id;
            this.name = _name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    private String getWorkTime() {
        // For example, selectedWeek [2, 0] gives the case 2 label, then the case 0 label, each
        // followed by 、. The output follows click order, not weekday order, and values outside 0–6
        // add nothing. An empty list returns "", which commit rejects.
        String week = "";
        for (int i = 0; i < selectedWeek.size(); i++) {
            switch (selectedWeek.get(i)) {
                case 0:
                    week += "星期一、";
                    break;
                case 1:
                    week += "星期二、";
                    break;
                case 2:
                    week += "星期三、";
                    break;
                case 3:
                    week += "星期四、";
                    break;
                case 4:
                    week += "星期五、";
                    break;
                case 5:
                    week += "星期六、";
                    break;
                case 6:
                    week += "星期日、";
                    break;
                default:
                    break;
            }
        }
        // Drops the separator left after the last label.
        if (week.endsWith("、")) {
            week = week.substring(0, week.length() - 1);
        }
        return week;
    }

    //验证数据，提交信息
    private void commitReleaseInfo(){
        //验证数据
        if(editTextValidator.validate()) {
            // The checks run in order: validator, work time, stored area name, description. The
            // first failure shows a toast and returns without posting.
            try {
                String worktime = getWorkTime();
                if (worktime.isEmpty()) {
                    T.showShort(this, "请选择工作时间");
                    return;
                }
                if (spUtil.getSelectedAreaName().isEmpty()) {
                    T.showShort(this, "请选择区域");
                    return;
                }
                if (txtDesc.getText().toString().isEmpty()) {
                    T.showShort(this, "请填写职位描述");
                    return;
                }
                // The release time is the device's current local time in yyyy-MM-dd HH:mm:ss form.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String dateString = formatter.format(curDate);
                Gson gson = new Gson();
                JianzhiModelOnline model = new JianzhiModelOnline();
                model.setLayoutkey(1);
                model.setCompanyid(spUtil.getSelctedCompanyID());
                model.setCompanyname(spUtil.getSelctedCompanyName());
                model.setAreacode(spUtil.getSelectedAreaCode());
                model.setAreaname(spUtil.getSelectedAreaName());
                // parseInt on the stored user id here and on txtNum below throws
                // NumberFormatException for non-numeric text. The outer catch reports the message
                // as a toast instead of crashing.
                model.setUserid(Integer.parseInt(spUtil.getUserID()));
                model.setRootid(_channelParam.getRootid());
                model.setParentids("0");
                // Position id and name come from the tags set by the listener in intZhiwei.
                model.setChannelid(Integer.parseInt(spZhiwei.getTag(R.id.tag_selectedid).toString()));//职位ID
                model.setChannelname(spZhiwei.getTag(R.id.tag_selectedname).toString());
                model.setReleasetime(dateString);
                model.setTitle(txtTitle.getText().toString());
                model.setDesc(txtDesc.getText().toString());
                model.setPersonname(txtPersonname.getText().toString());
                model.setPersonphone(txtPersonphone.getText().toString());
                model.setFirstimage("");
                model.setYear(spYear.getTag(R.id.tag_selectedname).toString());
                // Salary gets a per-day unit suffix. Age joins the two age fields with unit text,
                // so 18 and 30 give "18岁到30岁", and empty age fields leave only the unit text.
                model.setSalary(txtSalary.getText().toString() + "元/天");
                model.setEdu(spEdu.getTag(R.id.tag_selectedname).toString());
                model.setNum(Integer.parseInt(txtNum.getText().toString()));  //招聘人数
                model.setAge(txtAge1.getText().toString() + "岁到" + txtAge2.getText().toString() + "岁");
                model.setPlace(txtPlace.getText().toString());
                model.setWorktime(worktime);

                String json = gson.toJson(model);
                // The post is asynchronous, so the method returns right after queuing it. Errors
                // show a toast with the exception message, and response bodies go to mealResult.
                OkHttpClientManager.postAsyn("release/commitReleaseonline", json, new OkHttpClientManager.ResultCallback<String>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        T.showShort(JianzhiActivity.this, "请求出错：" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String result) {
                        mealResult(result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                T.showShort(this, "请求出错：" + e.getMessage());
            }
        }
    }
    //处理返回结果
    private void mealResult(String result){
        // The response must be a JSON object with an integer status. 0 means success; any other
        // value shows the server's message field. An unparseable body or a missing key lands in
        // the catch and is shown as a toast.
        try{
            JSONObject json = new JSONObject(result);
            int status=json.getInt("status");
            if(status==0)
            {
                //发布成功,如果线下发布选择框被选中，到线下发布页面
                T.showShort(this,"发布成功");
                // When the offline box is checked, opens ReleaseActivity with a title built from
                // the place, and content stitched from position name, count, salary, description
                // and phone. For example, "X", 3, "150", "D", "P" gives "X3名，日薪150，D。P". The
                // salary here is the raw text without the per-day suffix, and the root id is
                // passed as a string.
                if(cbUnderline.isChecked()){
                    Intent intent=new Intent();
                    String titleParam = txtPlace.getText().toString()+"招聘";
                    String contentParam=spZhiwei.getTag(R.id.tag_selectedname).toString()+txtNum.getText().toString()+"名，日薪"+txtSalary.getText().toString()+"，"+txtDesc.getText().toString()+"。"+txtPersonphone.getText().toString();
                    intent.putExtra("TitleParam", titleParam);
                    intent.putExtra("ContentParam", contentParam);
                    intent.putExtra("RootIdParam", "" + _channelParam.getRootid());
                    intent.setClass(this,ReleaseActivity.class);
                    startActivity(intent);
                }
                // Closes on every success, whether or not the offline screen was opened; on
                // failure the form stays open for editing.
                finish();
            }
            else{
                T.showShort(this,"提示信息："+json.getString("message"));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            T.showShort(this,"提示信息："+e.getMessage());
        }
    }
}
