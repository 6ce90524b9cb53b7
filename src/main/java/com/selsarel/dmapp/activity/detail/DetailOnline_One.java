/*
 * Shows the details of one listing received through the launching Intent. The model is read first,
 * then the text and contact rows are filled, then a sliding image carousel is built and started.
 * The order in onCreate matters: initViewByid and initImage both depend on the model field, and
 * initImage also needs the viewPager that initViewByid finds. When no model arrives, the text
 * views keep their layout text and the carousel is hidden. One onClick handles the report, message
 * and phone controls by id.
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
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_One;
import com.selsarel.dmapp.utils.AsynImage.AsynImageLoader;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.msgdialog.ReportDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewpager.AbOnItemClickListener;
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import java.util.ArrayList;
import java.util.List;

public class DetailOnline_One extends Activity implements OnClickListener {

    /**
     * Set once by getIntentFromParent and left null when the extra is missing. Every later reader
     * guards against null.
     */
    private OnlineModel_One _onlineModel_one;

    private TopBarView topBar;
    private AbSlidingPlayView viewPager;
    private Button btnReport;
    private ImageView imgMessage;
    private ImageView imgPhone;

    private TextView txtDesc;
    private TextView txtTitle;
    private TextView txtTime;
    private TextView txtArea;
    private TextView txtqq;
    private TextView txtAddress;
    private LinearLayout layoutType;
    private TextView txtType;
    private TextView txtUserphone;
    private TextView txtUsername;

    private ReportDialog reportDialog;
    /**
     * A new loader replaces this one for each carousel page, so only the last page's loader stays
     * referenced.
     */
    private AsynImageLoader asynImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests made
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_detail_online_one);

        // Loads the model before the init methods that read it.
        getIntentFromParent();
        initViewByid();
        initImage();
    }

    private void initViewByid() {
        reportDialog = new ReportDialog(DetailOnline_One.this);

        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("信息详情");
        topBar.getBackImg().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (AbSlidingPlayView) findViewById(R.id.detailonlineone_viewPager);
        viewPager.getFocusedChild();

        btnReport = (Button) findViewById(R.id.detailonlineone_btnReport);
        // The report, message and phone controls all route to this activity's onClick.
        btnReport.setOnClickListener(this);
        imgMessage = (ImageView) findViewById(R.id.detaillayout_btnMessage);
        imgMessage.setOnClickListener(this);
        imgPhone = (ImageView) findViewById(R.id.detaillayout_btnPhone);
        imgPhone.setOnClickListener(this);


        // The text views are looked up and filled only when a model exists; otherwise their fields
        // remain null.
        if (_onlineModel_one != null) {
            txtTitle = (TextView) findViewById(R.id.detailonlineone_txtTitle);
            txtTitle.setText(_onlineModel_one.getTitle());
            txtArea = (TextView) findViewById(R.id.detailonlineone_txtArea);
            txtArea.setText(_onlineModel_one.getAreaname());
            txtqq = (TextView) findViewById(R.id.detailonlineone_txtQQ);
            txtqq.setText(_onlineModel_one.getQq());
            txtTime = (TextView) findViewById(R.id.detailonlineone_txtTime);
            txtTime.setText(_onlineModel_one.getReleasetime());
            txtAddress = (TextView) findViewById(R.id.detailonlineone_txtAddress);
            txtAddress.setText(_onlineModel_one.getAddress());
            layoutType = (LinearLayout) findViewById(R.id.detailonlineone_layoutType);
            // Hides the type row when the type is null or "", and otherwise shows it filled with
            // that text. Short-circuit evaluation keeps isEmpty from running on null.
            if (_onlineModel_one.getDetailtype() == null || _onlineModel_one.getDetailtype().isEmpty()) {
                layoutType.setVisibility(View.GONE);
            } else {
                layoutType.setVisibility(View.VISIBLE);
                txtType = (TextView) findViewById(R.id.detailonlineone_txtType);
                txtType.setText(_onlineModel_one.getDetailtype());
            }
            txtDesc = (TextView) findViewById(R.id.detailonlineone_txtDesc);
            txtDesc.setText(_onlineModel_one.getDesc());
            txtUserphone = (TextView) findViewById(R.id.detaillayout_txtUserphone);
            txtUserphone.setText(_onlineModel_one.getPersonphone());
            txtUsername = (TextView) findViewById(R.id.detaillayout_txtUsername);
            txtUsername.setText(_onlineModel_one.getPersonname());
        }

    }

    /**
     * The carousel is shown when either the images list or the first image is non-empty. Any
     * exception while it is built hides it and shows the message.
     */
    private void initImage() {
        try {
            boolean having = false;
            if (_onlineModel_one != null) {
                if (_onlineModel_one.getImages() != null && !_onlineModel_one.getImages().isEmpty()) {
                    having = true;
                } else if (_onlineModel_one.getFirstimage() != null && !_onlineModel_one.getFirstimage().isEmpty()) {
                    having = true;
                }
            }

            if (having) {
                viewPager.setVisibility(View.VISIBLE);
                List<View> views = new ArrayList<View>();
                List<String> bmps = new ArrayList<String>();
                if (_onlineModel_one.getImages() != null && !_onlineModel_one.getImages().isEmpty()) {
                    String firstimg = _onlineModel_one.getFirstimage();
                    // Splits the ';'-joined paths. For example, "x.png;y.png" with first image
                    // "z.png" gives [z.png, x.png, y.png], and with first image "x.png" it gives
                    // [x.png, y.png].
                    String[] images = _onlineModel_one.getImages().split(";");
                    for (int i = 0; i < images.length; i++) {
                        if (!images[i].isEmpty()) {
                            // The first image is placed in front only at index 0, only when it is
                            // non-null and non-empty, and only when it differs from the first
                            // listed path. It is skipped too when piece 0 is empty, because this
                            // test sits inside the emptiness check.
                            if (i == 0 && firstimg != null && !firstimg.isEmpty() && !images[0].equals(firstimg)) {
                                bmps.add(firstimg);
                            }
                            bmps.add(images[i]);
                        }
                    }
                } else {
                    // Only a first image exists here, and having ensures it is non-empty, so the
                    // carousel gets exactly one page.
                    bmps.add(_onlineModel_one.getFirstimage());
                }

                for (int i = 0; i < bmps.size(); i++) {
                    View view = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
                    // 初始化图片资源
                    ImageView imageView = (ImageView) view.findViewById(R.id.pic_item);
                    /**异步加载图片**/
                    asynImageLoader = new AsynImageLoader();
                    // Each path gets its own inflated pic_item page and an asynchronous load from
                    // the fixed base URL joined with that path.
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
            // A failure anywhere in the carousel build shows the exception message briefly and
            // hides the carousel, leaving the text details usable.
            T.showShort(this, ex.getMessage());
            viewPager.setVisibility(View.GONE);
        }

    }

    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            // Takes the serialized model under the key DeatilInfoModel. A missing extra yields
            // null, and an extra of another type makes the cast throw.
            _onlineModel_one = (OnlineModel_One) intent.getSerializableExtra("DeatilInfoModel");
        }
    }

    @Override
    public void onClick(View view) {
        // Report shows the prepared dialog, and message starts MessageActivity with no extras.
        switch (view.getId()) {
            case R.id.detailonlineone_btnReport:
                reportDialog.show();
                break;
            case R.id.detaillayout_btnMessage:
                Intent message = new Intent(this, MessageActivity.class);
                startActivity(message);
                break;
            case R.id.detaillayout_btnPhone:
                // Calls are made only for a present model with a non-null, non-empty phone number.
                // ACTION_CALL dials immediately instead of opening the dialer.
                if (_onlineModel_one != null && _onlineModel_one.getPersonphone() != null && !_onlineModel_one.getPersonphone().isEmpty()) {
                    String number = _onlineModel_one.getPersonphone();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    startActivity(intent);
                }
                break;
            case R.id.detaillayout_btnShare:
                // Share only shows a fixed short toast.
                T.showShort(this, "点了分享事件！");
                break;
            default:
                break;
        }
    }


}
