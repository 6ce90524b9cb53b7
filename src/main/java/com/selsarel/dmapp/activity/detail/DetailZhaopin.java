/*
 * Displays one job posting received as a ZhaopinModelOnline in the launching Intent's
 * "DeatilInfoModel" extra. onCreate reads that extra first and then binds the views, filling the
 * text fields only when a model arrived. The back arrow has its own listener that closes the
 * screen. The report, phone and message buttons all go through the shared onClick switch: report
 * opens a ReportDialog, phone dials the contact number, and message opens MessageActivity.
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
import com.selsarel.dmapp.entity.onlinemodel.ZhaopinModelOnline;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.msgdialog.ReportDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;

public class DetailZhaopin extends Activity implements View.OnClickListener {
    private ReportDialog reportDialog;
    private Button btnReport;//举报
    private ImageView imgMessage;//聊天
    private ImageView imgPhone;//拨打电话
    private TopBarView topBar;

    /**
     * Stays null when the activity starts without the extra; each read of it in this class is
     * guarded by a null check.
     */
    private ZhaopinModelOnline zhaopinModel;

    private TextView txtTitle;//标题
    private TextView txtTime;//发布时间
    private TextView txtSalary;//薪水查询
    private TextView txtGongsi;//工司查询
    private TextView txtArea;//地区
    private TextView txtPlace;//工作地点
    private TextView txtNum;//招聘人数
    private TextView txtEdu;//学历
    private TextView txtYear;//工作年限
    private TextView txtDesc;//岗位描述
    private TextView txtUsername;//联系人
    private TextView txtUserphone;//联系电话

    private TextView txtUsernameBottom;//底部联系人

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_detail_zhaopin);
        // Must come before initViewByid, which fills the text fields from zhaopinModel; in the
        // other order every field would stay at its layout default.
        getIntentFromParent();
        initViewByid();
    }

    private void initViewByid() {
        // Built once here and reused by every report click, which only calls show on it.
        reportDialog = new ReportDialog(this);

        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("信息详情");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailZhaopin.this.finish();
            }
        });
        btnReport = (Button) findViewById(R.id.detailzhaopin_btnReport);
        btnReport.setOnClickListener(this);

        imgMessage = (ImageView) findViewById(R.id.detaillayout_btnMessage);
        imgMessage.setOnClickListener(this);
        imgPhone = (ImageView) findViewById(R.id.detaillayout_btnPhone);
        imgPhone.setOnClickListener(this);

        // Without a model the text views are not looked up or filled, but the three buttons above
        // still get listeners.
        if (zhaopinModel != null) {
            txtTitle = (TextView) findViewById(R.id.detailzhaopin_txtTitle);
            txtTitle.setText(zhaopinModel.getTitle());
            txtTime = (TextView) findViewById(R.id.detailzhaopin_txtTime);
            txtTime.setText(zhaopinModel.getReleasetime());
            txtSalary = (TextView) findViewById(R.id.detailzhaopin_txtSalary);
            txtSalary.setText(zhaopinModel.getSalary());
            txtGongsi = (TextView) findViewById(R.id.detailzhaopin_txtGongsi);
            txtGongsi.setText(zhaopinModel.getGongsi());

            txtArea = (TextView) findViewById(R.id.detailzhaopin_txtArea);
            // The area row shows the posting's channel name.
            txtArea.setText(zhaopinModel.getChannelname());
            txtPlace = (TextView) findViewById(R.id.detailzhaopin_txtPlace);
            txtPlace.setText(zhaopinModel.getPlace());
            txtNum = (TextView) findViewById(R.id.detailzhaopin_txtNum);
            // Appends the unit suffix to the count, so a count of 5 shows as "5人".
            txtNum.setText(zhaopinModel.getNum() + "人");
            txtEdu = (TextView) findViewById(R.id.detailzhaopin_txtEdu);
            txtEdu.setText(zhaopinModel.getEdu());
            txtYear = (TextView) findViewById(R.id.detailzhaopin_txtYear);
            txtYear.setText(zhaopinModel.getYear());

            txtDesc = (TextView) findViewById(R.id.detailzhaopin_txtDesc);
            txtDesc.setText(zhaopinModel.getDesc());

            txtUsername = (TextView) findViewById(R.id.detailzhaopin_txtUsername);
            txtUsername.setText(zhaopinModel.getPersonname());
            txtUserphone = (TextView) findViewById(R.id.detailzhaopin_txtUserphone);
            txtUserphone.setText(zhaopinModel.getPersonphone());

            // The bottom contact bar repeats the name and phone shown above; the same field is
            // first pointed at the name view and then at the phone view, so afterwards it refers
            // to the phone view.
            txtUsernameBottom = (TextView) findViewById(R.id.detaillayout_txtUsername);
            txtUsernameBottom.setText(zhaopinModel.getPersonname());
            txtUsernameBottom = (TextView) findViewById(R.id.detaillayout_txtUserphone);
            txtUsernameBottom.setText(zhaopinModel.getPersonphone());
        }
    }

    private void getIntentFromParent() {
        Intent _intent = getIntent();
        if (_intent != null) {
            // The key spelling must match the sender's exactly, and the cast throws
            // ClassCastException if the extra holds another Serializable type.
            zhaopinModel = (ZhaopinModelOnline) _intent.getSerializableExtra("DeatilInfoModel");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           case R.id.detailzhaopin_btnReport:{
               reportDialog.show();
           }break;
            case R.id.detaillayout_btnPhone: {
                // The call is only attempted when a model exists and its phone string is
                // non-empty, so "tel:" is never sent alone.
                if (zhaopinModel != null && !zhaopinModel.getPersonphone().isEmpty()) {
                    String number = zhaopinModel.getPersonphone();
                    // ACTION_CALL starts the call at once instead of opening the dialer with the
                    // number filled in.
                    Intent phone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +number));//直接拨打电话
                    startActivity(phone);
                }
            }break;
            case R.id.detaillayout_btnMessage: {
                // No extras are added, so MessageActivity gets neither the posting nor the
                // contact.
                Intent message = new Intent(this, MessageActivity.class);
                startActivity(message);
            }break;
            case R.id.detaillayout_btnShare: {
                // Only shows a short toast.
                T.showShort(this, "点了分享事件！");
            }break;
            default:
                break;
        }
    }


}
