/*
 * Shows a profile-style detail screen for an OnlineModel_Four passed in through the launching
 * Intent. onCreate reads the serialized model and then binds every view from it. Unlike the other
 * detail screens, there is no image step. The report, call and message controls share one onClick
 * switch, and the call path uses the same model field that filled the phone text.
 */
package com.selsarel.dmapp.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.sys.MessageActivity;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Four;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.msgdialog.ReportDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;

/**
 * Detail screen for an OnlineModel_Four profile. It shows text fields, a report button and the
 * poster's phone with call and message buttons, with no image pager.
 */
public class DetailOnline_Four extends Activity implements View.OnClickListener {
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be removed before setContentView, since Android rejects window
        // features once the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_detail_online_four);

        // Reading the model first is required, because initViewByid checks the field to decide
        // whether to fill the text views.
        getIntentFromParent();
        initViewByid();
    }

    private TopBarView topBar;
    /**
     * Null when the Intent lacks a model under the expected key, and both initViewByid and the
     * call click check for that.
     */
    private OnlineModel_Four _onlineModel_four;
    private Button btnReport;
    private ReportDialog reportDialog;
    private ImageView imgPhone, imgMessage;

    private TextView txtName, txtSex, txtNation, txtBrithday, txtNative, txtAddress,
            txtMarry, txtDesc, txtQQ, txtEdu, txtBusiness, txtSalary, txtEmail, txtUserphone;

    /**
     * The top bar and the report, call and message buttons are always bound. The profile fields are
     * filled only when a model arrived; otherwise they keep the layout's defaults.
     */
    private void initViewByid() {
        // Creating the dialog here lets the report click just show it.
        reportDialog = new ReportDialog(this);
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("信息详情");
        // Tapping the top bar's back image finishes this activity.
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //控制按钮
        btnReport = (Button) findViewById(R.id.detailonlinefour_btnReport);
        btnReport.setOnClickListener(this);
        imgMessage = (ImageView) findViewById(R.id.detaillayout_btnMessage);
        imgMessage.setOnClickListener(this);
        imgPhone = (ImageView) findViewById(R.id.detaillayout_btnPhone);
        imgPhone.setOnClickListener(this);

        // Each text view is looked up and set only inside this block, so without a model the text
        // views are never assigned.
        if (_onlineModel_four != null) {
            txtName = (TextView) findViewById(R.id.detailonlinefour_txtNickname);
            txtName.setText(_onlineModel_four.getNickname());
            txtSex = (TextView) findViewById(R.id.detailonlinefour_txtSex);
            txtSex.setText(_onlineModel_four.getSex());
            txtNation = (TextView) findViewById(R.id.detailonlinefour_txtNation);
            txtNation.setText(_onlineModel_four.getNation());
            txtBrithday = (TextView) findViewById(R.id.detailonlinefour_txtBrithday);
            // The view named txtBrithday receives the model's getBirthday value.
            txtBrithday.setText(_onlineModel_four.getBirthday());
            txtNative = (TextView) findViewById(R.id.detailonlinefour_txtNative);
            txtNative.setText(_onlineModel_four.getNativeplace());
            txtAddress = (TextView) findViewById(R.id.detailonlinefour_txtAddress);
            txtAddress.setText(_onlineModel_four.getAddress());
            txtMarry = (TextView) findViewById(R.id.detailonlinefour_txtMarry);
            txtMarry.setText(_onlineModel_four.getMarry());
            txtDesc = (TextView) findViewById(R.id.detailonlinefour_txtDesc);
            txtDesc.setText(_onlineModel_four.getDesc());
            txtQQ = (TextView) findViewById(R.id.detailonlinefour_txtQQ);
            txtQQ.setText(_onlineModel_four.getQq());
            txtEdu = (TextView) findViewById(R.id.detailonlinefour_txtEdu);
            txtEdu.setText(_onlineModel_four.getEdu());

            txtBusiness = (TextView) findViewById(R.id.detailonlinefour_txtBusiness);
            txtBusiness.setText(_onlineModel_four.getBusiness());
            txtSalary = (TextView) findViewById(R.id.detailonlinefour_txtSalary);
            txtSalary.setText(_onlineModel_four.getSalary());
            txtEmail = (TextView) findViewById(R.id.detailonlinefour_txtEmail);
            txtEmail.setText(_onlineModel_four.getEmail());
            // Only the phone number is shown in the shared poster section. The call button reads
            // the same getPersonphone value.
            txtUserphone = (TextView) findViewById(R.id.detaillayout_txtUserphone);
            txtUserphone.setText(_onlineModel_four.getPersonphone());
        }
    }

    /**
     * Reads the model from the extra keyed DeatilInfoModel. An absent extra leaves the field null,
     * and a value of another type fails the cast.
     */
    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            _onlineModel_four = (OnlineModel_Four) intent
                    .getSerializableExtra("DeatilInfoModel");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detailonlinefour_btnReport:
                reportDialog.show();

                break;
            case R.id.detaillayout_btnPhone:
                // Dialing happens only for a non-null, non-empty phone number. The CALL action
                // places the call to tel:number immediately instead of opening the dialer.
                if (_onlineModel_four != null && _onlineModel_four.getPersonphone() != null
                        && !_onlineModel_four.getPersonphone().isEmpty()) {
                    String number = _onlineModel_four.getPersonphone();
                    Intent intent = new Intent("android.intent.action.CALL",
                            Uri.parse("tel:" + number));
                    startActivity(intent);
                }
                break;
            case R.id.detaillayout_btnMessage:
                // The message screen is launched with no extras, so it receives none of this
                // profile's data.
                Intent message = new Intent(this, MessageActivity.class);
                startActivity(message);
                break;
            case R.id.detaillayout_btnShare:
                // The share id only raises a short toast and starts no sharing action.
                T.showShort(this, "点了分享事件！");
                break;
        }
    }
}
