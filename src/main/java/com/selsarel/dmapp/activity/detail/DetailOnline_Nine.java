/*
 * Displays one listing passed in through the launching Intent. onCreate reads the serialized
 * model, fills the detail text and contact rows from it, and then builds an auto-playing image
 * carousel. The three setup calls must stay in this order. Both init methods read the model that
 * getIntentFromParent stores, and initImage uses the viewPager that initViewByid looks up. Report,
 * message and phone taps all go to one onClick that switches on the view id.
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
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Nine;
import com.selsarel.dmapp.utils.AsynImage.AsynImageLoader;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.msgdialog.ReportDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewpager.AbOnItemClickListener;
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import java.util.ArrayList;
import java.util.List;

public class DetailOnline_Nine extends Activity implements OnClickListener {

    /**
     * The listing shown on this screen, or null when the Intent has no extra under the key. The
     * view setup, the carousel and the phone tap each check for null before reading it.
     */
    private OnlineModel_Nine _onlineModel_nine;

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
    private TextView txtQQ;
    private LinearLayout layoutType;
    private TextView txtType;
    private TextView txtUserphone;
    private TextView txtUsername;

    private ReportDialog reportDialog;
    /**
     * Reassigned for every carousel page in initImage, so after setup it holds only the loader of
     * the last page.
     */
    private AsynImageLoader asynImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView or Android throws, so this line
        // has to stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_detail_online_nine);

        // Runs first because both init methods read the model that it stores.
        getIntentFromParent();
        initViewByid();
        initImage();
    }

    private void initViewByid() {
        reportDialog = new ReportDialog(DetailOnline_Nine.this);

        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("信息详情");
        topBar.getBackImg().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (AbSlidingPlayView) findViewById(R.id.detailonlinenine_viewPager);
        viewPager.getFocusedChild();

        btnReport = (Button) findViewById(R.id.detailonlinenine_btnReport);
        // These three controls share this activity's onClick, which tells them apart by view id.
        btnReport.setOnClickListener(this);
        imgMessage = (ImageView) findViewById(R.id.detaillayout_btnMessage);
        imgMessage.setOnClickListener(this);
        imgPhone = (ImageView) findViewById(R.id.detaillayout_btnPhone);
        imgPhone.setOnClickListener(this);

        // With no model, the detail text views are never looked up, so their fields stay null and
        // the layout's own text remains.
        if (_onlineModel_nine != null) {
            txtTitle = (TextView) findViewById(R.id.detailonlinenine_txtTitle);
            txtTitle.setText(_onlineModel_nine.getTitle());
            txtTime = (TextView) findViewById(R.id.detailonlinenine_txtTime);
            txtTime.setText(_onlineModel_nine.getReleasetime());
            txtArea = (TextView) findViewById(R.id.detailonlinenine_txtArea);
            txtArea.setText(_onlineModel_nine.getAreaname());
            txtAddress = (TextView) findViewById(R.id.detailonlinenine_txtAddress);
            txtAddress.setText(_onlineModel_nine.getAddress());
            txtQQ = (TextView) findViewById(R.id.detailonlinenine_txtQQ);
            txtQQ.setText(_onlineModel_nine.getQq());
            txtDesc = (TextView) findViewById(R.id.detailonlinenine_txtDesc);
            txtDesc.setText(_onlineModel_nine.getDesc());
            layoutType = (LinearLayout) findViewById(R.id.detailonlinenine_layoutType);
            // The type row is hidden for a null or empty type and shown with the text otherwise;
            // for example, "" gives GONE. The null test must come first so toString is never
            // called on null.
            if (_onlineModel_nine.getDetailtype() == null || _onlineModel_nine.getDetailtype().toString().isEmpty()) {
                layoutType.setVisibility(View.GONE);
            } else {
                layoutType.setVisibility(View.VISIBLE);
                txtType = (TextView) findViewById(R.id.detailonlinenine_txtType);
                txtType.setText(_onlineModel_nine.getDetailtype());
            }
            txtUserphone = (TextView) findViewById(R.id.detaillayout_txtUserphone);
            txtUserphone.setText(_onlineModel_nine.getPersonphone());
            txtUsername = (TextView) findViewById(R.id.detaillayout_txtUsername);
            txtUsername.setText(_onlineModel_nine.getPersonname());
        }

    }

    /**
     * Shows the carousel only when the model has an images list or a first image. An exception
     * during the build hides the carousel instead.
     */
    private void initImage() {
        try {
            boolean having = false;
            if (_onlineModel_nine != null) {
                if (_onlineModel_nine.getImages() != null && !_onlineModel_nine.getImages().isEmpty()) {
                    having = true;
                } else if (_onlineModel_nine.getFirstimage() != null && !_onlineModel_nine.getFirstimage().isEmpty()) {
                    having = true;
                }
            }

            if (having) {
                viewPager.setVisibility(View.VISIBLE);
                List<View> views = new ArrayList<View>();
                List<String> bmps = new ArrayList<String>();
                if (_onlineModel_nine.getImages() != null && !_onlineModel_nine.getImages().isEmpty()) {
                    String firstimg = _onlineModel_nine.getFirstimage();
                    // images holds paths joined by ';'. For example, images "a.jpg;b.jpg" with
                    // first image "c.jpg" yields [c.jpg, a.jpg, b.jpg], while first image "a.jpg"
                    // yields [a.jpg, b.jpg], so a first image equal to the first listed path is
                    // not added twice.
                    String[] images = _onlineModel_nine.getImages().split(";");
                    for (int i = 0; i < images.length; i++) {
                        // Empty pieces, as in "a.jpg;;b.jpg", are skipped. The first-image insert
                        // sits inside this test, so a list that starts with ';' gets no first
                        // image.
                        if (!images[i].isEmpty()) {
                            if (i == 0 && firstimg != null && !images[0].equals(firstimg)) {
                                bmps.add(firstimg);
                            }
                            bmps.add(images[i]);
                        }
                    }
                } else {
                    // Reached only when images is null or empty, and having then ensures the first
                    // image is non-empty, giving a single page.
                    bmps.add(_onlineModel_nine.getFirstimage());
                }

                for (int i = 0; i < bmps.size(); i++) {
                    // One page per path: each page inflates its own pic_item view and starts an
                    // asynchronous load of the fixed base URL plus the stored path.
                    View view = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
                    // 初始化图片资源
                    ImageView imageView = (ImageView) view.findViewById(R.id.pic_item);
                    /**异步加载图片**/
                    asynImageLoader = new AsynImageLoader();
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
            // Any failure while building the carousel becomes a short toast of the exception
            // message, and the carousel is hidden so the text details still show.
            T.showShort(this, ex.getMessage());
            viewPager.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the model stored under the key DeatilInfoModel. The cast throws ClassCastException if
     * the extra holds another type, and a missing extra leaves the field null.
     */
    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            _onlineModel_nine = (OnlineModel_Nine) intent.getSerializableExtra("DeatilInfoModel");
        }
    }

    @Override
    public void onClick(View view) {
        // Report shows the dialog created in initViewByid, and message opens MessageActivity with
        // no extras.
        switch (view.getId()) {
            case R.id.detailonlinenine_btnReport:
                reportDialog.show();
                break;
            case R.id.detaillayout_btnMessage:
                Intent message = new Intent(this, MessageActivity.class);
                startActivity(message);
                break;
            case R.id.detaillayout_btnPhone:
                // ACTION_CALL places the call directly rather than opening the dialer. It is sent
                // only when a model is present and its phone number is non-empty.
                if (_onlineModel_nine != null && !_onlineModel_nine.getPersonphone().isEmpty()) {
                    String number = _onlineModel_nine.getPersonphone();
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                    startActivity(intent);
                }
                break;
            // The share id shows only a fixed short toast.
            case R.id.detaillayout_btnShare:
                T.showShort(this, "点了分享事件！");
                break;
            default:
                break;
        }
    }


}
