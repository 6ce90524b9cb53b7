/*
 * Presents one listing taken from the launching Intent. Alongside the usual time, area, address,
 * type and contact rows, it shows a school name and a suitable-object field. onCreate stores the
 * model, fills the views from it, and then builds an auto-playing image carousel. This sequence
 * has to be kept, because the view filling and the carousel both read the model, and the carousel
 * also relies on the viewPager found during view setup. A single onClick dispatches the report,
 * message and phone taps by view id.
 */
package com.selsarel.dmapp.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.sys.MessageActivity;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Seven;
import com.selsarel.dmapp.utils.AsynImage.AsynImageLoader;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.msgdialog.ReportDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewpager.AbOnItemClickListener;
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import java.util.ArrayList;
import java.util.List;

public class DetailOnline_Seven extends Activity implements OnClickListener {

    /**
     * Null when the Intent lacks the DeatilInfoModel extra. The view filling, the image setup and
     * the phone tap each check for this.
     */
    private OnlineModel_Seven _onlineModel_seven;

    private TopBarView topBar;
    private AbSlidingPlayView viewPager;
    private Button btnReport;
    private ImageView imgMessage;
    private ImageView imgPhone;

    private TextView txtDesc;
    private TextView txtTitle;
    private TextView txtTime;
    private TextView txtArea;
    private TextView txtAddress;
    private TextView txtStudent;
    private TextView txtSchool;
    private LinearLayout layoutType;
    private TextView txtType;
    private TextView txtUserphone;
    private TextView txtUsername;

    private ReportDialog reportDialog;
    /**
     * Overwritten with a fresh loader for every page built in initImage, so only the last page's
     * loader stays referenced.
     */
    private AsynImageLoader asynImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_detail_online_seven);

        // Must run before the two init calls, which both read the model it loads.
        getIntentFromParent();
        initViewByid();
        initImage();
    }

    private void initViewByid() {
        reportDialog = new ReportDialog(DetailOnline_Seven.this);
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("信息详情");
        topBar.getBackImg().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (AbSlidingPlayView) findViewById(R.id.detailonlineseven_viewPager);
        viewPager.getFocusedChild();

        btnReport = (Button) findViewById(R.id.detailonlineseven_btnReport);
        // These controls send their clicks to this activity's onClick, where the view id picks the
        // action.
        btnReport.setOnClickListener(this);
        imgMessage = (ImageView) findViewById(R.id.detaillayout_btnMessage);
        imgMessage.setOnClickListener(this);
        imgPhone = (ImageView) findViewById(R.id.detaillayout_btnPhone);
        imgPhone.setOnClickListener(this);

        // Without a model, none of the detail text views are looked up or filled, and those fields
        // stay null.
        if (_onlineModel_seven != null) {
            txtTitle = (TextView) findViewById(R.id.detailonlineseven_txtTitle);
            txtTitle.setText(_onlineModel_seven.getTitle());
            txtTime = (TextView) findViewById(R.id.detailonlineseven_txtTime);
            txtTime.setText(_onlineModel_seven.getReleasetime());
            txtSchool = (TextView) findViewById(R.id.detailonlineseven_txtSchool);
            txtSchool.setText(_onlineModel_seven.getSchoolname());
            txtArea = (TextView) findViewById(R.id.detailonlineseven_txtArea);
            txtArea.setText(_onlineModel_seven.getAreaname());
            txtAddress = (TextView) findViewById(R.id.detailonlineseven_txtAddress);
            txtAddress.setText(_onlineModel_seven.getAddress());
            txtStudent = (TextView) findViewById(R.id.detailonlineseven_txtStudent);
            // Shows the listing's suitable-object text in the student row.
            txtStudent.setText(_onlineModel_seven.getSuitableobject());
            txtDesc = (TextView) findViewById(R.id.detailonlineseven_txtDesc);
            txtDesc.setText(_onlineModel_seven.getDesc());
            layoutType = (LinearLayout) findViewById(R.id.detailonlineseven_layoutType);
            // The type row appears only for a non-null, non-empty type; for example, a null type
            // or "" gives GONE. Checking null first keeps toString from being called on null.
            if (_onlineModel_seven.getDetailtype() == null || _onlineModel_seven.getDetailtype().toString().isEmpty()) {
                layoutType.setVisibility(View.GONE);
            } else {
                layoutType.setVisibility(View.VISIBLE);
                txtType = (TextView) findViewById(R.id.detailonlineseven_txtType);
                txtType.setText(_onlineModel_seven.getDetailtype());
            }
            txtUserphone = (TextView) findViewById(R.id.detaillayout_txtUserphone);
            txtUserphone.setText(_onlineModel_seven.getPersonphone());
            txtUsername = (TextView) findViewById(R.id.detaillayout_txtUsername);
            txtUsername.setText(_onlineModel_seven.getPersonname());
        }
    }

    /**
     * Builds the carousel only when an images list or a first image is present. Otherwise, or on
     * any exception during the build, it is hidden.
     */
    private void initImage() {
        try {
            boolean having = false;
            if (_onlineModel_seven != null) {
                if (_onlineModel_seven.getImages() != null && !_onlineModel_seven.getImages().isEmpty()) {
                    having = true;
                } else if (_onlineModel_seven.getFirstimage() != null && !_onlineModel_seven.getFirstimage().isEmpty()) {
                    having = true;
                }
            }

            if (having) {
                viewPager.setVisibility(View.VISIBLE);
                List<View> views = new ArrayList<View>();
                List<String> bmps = new ArrayList<String>();
                if (_onlineModel_seven.getImages() != null && !_onlineModel_seven.getImages().isEmpty()) {
                    String firstimg = _onlineModel_seven.getFirstimage();
                    // Paths are ';'-joined. For example, "p1.jpg;p2.jpg" with first image "p0.jpg"
                    // becomes [p0.jpg, p1.jpg, p2.jpg], and with first image "p1.jpg" it becomes
                    // [p1.jpg, p2.jpg].
                    String[] images = _onlineModel_seven.getImages().split(";");
                    for (int i = 0; i < images.length; i++) {
                        // Skips empty pieces, such as the middle one in "p1.jpg;;p2.jpg". The
                        // first image is added only alongside a non-empty piece 0, and only when
                        // it is non-empty and differs from that piece.
                        if (!images[i].isEmpty()) {
                            if (i == 0 && firstimg != null && !firstimg.isEmpty() && !images[0].equals(firstimg)) {
                                bmps.add(firstimg);
                            }
                            bmps.add(images[i]);
                        }
                    }
                } else {
                    // Here only the first image exists, and having ensures it is non-empty, so the
                    // carousel shows one page.
                    bmps.add(_onlineModel_seven.getFirstimage());
                }

                for (int i = 0; i < bmps.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
                    // 初始化图片资源
                    ImageView imageView = (ImageView) view.findViewById(R.id.pic_item);
                    /**异步加载图片**/
                    asynImageLoader = new AsynImageLoader();
                    // Each page inflates pic_item and starts an asynchronous load of the fixed
                    // base URL followed by the stored path.
                    asynImageLoader.showImageAsyn(imageView, "http://www.site.example/" + bmps.get(i), R.drawable.image_loaderror);
                    views.add(view);
                }
                /**需要添加视图**/
                viewPager.addViews(views);
                /**开始播放动画**/
                viewPager.startPlay();
                viewPager.setOnItemClickListener(new AbOnItemClickListener() {
                    @Override
                    public void onClick(int position) {

                    }
                });
            } else {
                viewPager.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Shows the exception message as a short toast and hides the carousel, so a bad image
            // list never blocks the text details.
            T.showShort(this, ex.getMessage());
            viewPager.setVisibility(View.GONE);
        }

    }

    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra leaves the model null, and a value of another type makes this cast
            // throw ClassCastException.
            _onlineModel_seven = (OnlineModel_Seven) intent.getSerializableExtra("DeatilInfoModel");
        }
    }

    @Override
    public void onClick(View view) {
        // Report shows the dialog created in initViewByid, and message starts MessageActivity
        // without extras.
        switch (view.getId()) {
            case R.id.detailonlineseven_btnReport:
                reportDialog.show();
                break;
            case R.id.detaillayout_btnMessage:
                Intent message = new Intent(this, MessageActivity.class);
                startActivity(message);
                break;
            case R.id.detaillayout_btnPhone:
                // Calls only when the model and its phone number are non-null and the number is
                // non-empty. ACTION_CALL dials at once rather than opening the dialer.
                if (_onlineModel_seven != null && _onlineModel_seven.getPersonphone() != null && !_onlineModel_seven.getPersonphone().isEmpty()) {
                    String number = _onlineModel_seven.getPersonphone();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    startActivity(intent);
                }
                break;
            case R.id.detaillayout_btnShare:
                // Share shows only a fixed short toast.
                T.showShort(this, "点了分享事件！");
                break;
            default:
                break;
        }
    }


}
