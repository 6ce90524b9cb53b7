/*
 * Shows the detail screen for an OnlineModel_Eight listing passed in through the launching Intent.
 * onCreate reads the serialized model first. It then binds the top bar, buttons and text fields
 * from that model, and last builds the sliding image pager from it, so both later steps read the
 * same model field. The pager gets one inflated page per entry of a list built from the model's
 * semicolon-separated image string and its first image, and each page loads its picture
 * asynchronously. Clicks on the report, call and message controls all go through one onClick
 * switch.
 */
package com.selsarel.dmapp.activity.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.sys.MessageActivity;
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Eight;
import com.selsarel.dmapp.utils.AsynImage.AsynImageLoader;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.msgdialog.ReportDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewpager.AbOnItemClickListener;
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import java.util.ArrayList;
import java.util.List;

public class DetailOnline_Eight extends Activity implements View.OnClickListener {
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window features once the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_detail_online_eight);

        // The order matters: the model must be read before initViewByid and initImage check it,
        // and initImage uses the viewPager that initViewByid assigns.
        getIntentFromParent();
        initViewByid();
        initImage();
    }


    private TopBarView topBar;
    private AbSlidingPlayView viewPager;
    /**
     * Null when the Intent has no model under the expected key, and each use is guarded against
     * that case.
     */
    private OnlineModel_Eight _onlineModel_eight;
    private Button btnReport;
    private ReportDialog reportDialog;
    private ImageView imgPhone, imgMessage;

    private TextView txtTitle, txtTime, txtOldPrice, txtSalePrice, txtName, txtQQ, txtDesc, txtSource,
            txtUsername, txtUserphone;

    private void initViewByid() {
        // The dialog is created once here, so a report click only has to show it.
        reportDialog = new ReportDialog(this);
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("信息详情");
        // The top bar's back image simply closes this screen.
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //最上面的ViewPager
        viewPager = (AbSlidingPlayView) findViewById(R.id.detailonlineeight_viewPager);
        viewPager.getFocusedChild();
        //控制按钮
        btnReport = (Button) findViewById(R.id.detailonlineeight_btnReport);
        btnReport.setOnClickListener(this);

        imgMessage = (ImageView) findViewById(R.id.detaillayout_btnMessage);
        imgMessage.setOnClickListener(this);

        imgPhone = (ImageView) findViewById(R.id.detaillayout_btnPhone);
        imgPhone.setOnClickListener(this);

        // Without a model the text views are never looked up, so they keep whatever the layout
        // defines.
        if (_onlineModel_eight != null) {
            txtTitle = (TextView) findViewById(R.id.detailonlineeight_txtTitle);
            txtTitle.setText(_onlineModel_eight.getTitle());
            txtTime = (TextView) findViewById(R.id.detailonlineeight_txtTime);
            txtTime.setText(_onlineModel_eight.getReleasetime());
            txtOldPrice = (TextView) findViewById(R.id.detailonlineeight_txtOldPrice);
            // A zero or negative old price shows the not-public-price label instead of a number: 0
            // gives that label, while 120 gives 120元.
            if (_onlineModel_eight.getOldprice() > 0)
                txtOldPrice.setText(_onlineModel_eight.getOldprice() + "元");
            else
                txtOldPrice.setText("未公开价格");
            txtSalePrice = (TextView) findViewById(R.id.detailonlineeight_txtSalePrice);
            // The sale price always gets the 元 suffix, even 0, which shows as 0元.
            txtSalePrice.setText(_onlineModel_eight.getSaleprice() + "元");
            txtName = (TextView) findViewById(R.id.detailonlineeight_txtName);
            txtName.setText(_onlineModel_eight.getName());
            txtQQ = (TextView) findViewById(R.id.detailonlineeight_txtQQ);
            txtQQ.setText(_onlineModel_eight.getQq());
            txtDesc = (TextView) findViewById(R.id.detailonlineeight_txtDesc);
            txtDesc.setText(_onlineModel_eight.getDesc());
            txtSource = (TextView) findViewById(R.id.detailonlineeight_txtSource);
            // A usertype of 0 shows the individual label, and any other value, such as 1 or 2,
            // shows the merchant label.
            txtSource.setText(_onlineModel_eight.getUsertype() == 0 ? "个人" : "商家");
            txtUserphone = (TextView) findViewById(R.id.detaillayout_txtUserphone);
            txtUserphone.setText(_onlineModel_eight.getPersonphone());
            txtUsername = (TextView) findViewById(R.id.detaillayout_txtUsername);
            txtUsername.setText(_onlineModel_eight.getPersonname());
        }
    }

    /**
     * Reassigned for every image page, so afterwards it holds only the loader of the last page.
     */
    private AsynImageLoader asynImageLoader;

    /**
     * Decides whether any image exists, builds the ordered list of image paths, and then fills and
     * starts the pager. With no images, or on any exception, the pager is hidden instead.
     */
    private void initImage() {
        try {
            boolean isHaveImg = false;
            if (_onlineModel_eight != null) {
                // True if either the semicolon list or the first image is non-null and non-empty.
                // A null model leaves it false, which also keeps the branch below from touching
                // the model.
                isHaveImg = ((_onlineModel_eight.getImages() != null && !_onlineModel_eight.getImages().isEmpty()) || (_onlineModel_eight
                        .getFirstimage() != null && !_onlineModel_eight
                        .getFirstimage().isEmpty()));
            }

            if (isHaveImg) {
                viewPager.setVisibility(View.VISIBLE);
                List<View> views = new ArrayList<View>();
                List<String> bmps = new ArrayList<String>();
                if (_onlineModel_eight.getImages() != null && !_onlineModel_eight.getImages().isEmpty()) {
                    String firstimg = _onlineModel_eight.getFirstimage(); // 获取第一张图片作为首选图片

                    // split drops trailing empty pieces, and the loop skips empty pieces
                    // elsewhere, so a string like a.jpg;;b.jpg; yields a.jpg and b.jpg.
                    String[] images = _onlineModel_eight.getImages().split(";"); // 判断是否有更多图片
                    for (int i = 0; i < images.length; i++) {
                        if (!images[i].isEmpty()) {
                            if (i == 0) { // 如果是第一张图片，则检测是否是首选图片
                                // The first image is compared only with entry 0. Images
                                // a.jpg;b.jpg with first image c.jpg give c.jpg, a.jpg, b.jpg,
                                // while a first image of a.jpg gives a.jpg, b.jpg. If entry 0 is
                                // empty, this check is skipped and the first image is not added.
                                if (firstimg != null && !images[0].equals(firstimg))
                                    bmps.add(firstimg); // 不是则将其加入
                            }
                            bmps.add(images[i]);
                        }
                    }
                } else {
                    // This is reached only when the list string is null or empty, so isHaveImg
                    // guarantees that the first image is non-empty here.
                    bmps.add(_onlineModel_eight.getFirstimage());
                }

                for (int i = 0; i < bmps.size(); i++) {
                    // Inflating with a null parent gives a detached page view, which is later
                    // handed to the pager through addViews.
                    View view = LayoutInflater.from(this).inflate(
                            R.layout.pic_item, null);
                    ImageView imageView = (ImageView) view
                            .findViewById(R.id.pic_item);
                    asynImageLoader = new AsynImageLoader();
                    // Each path is appended to the fixed image-server prefix, and the
                    // image_loaderror drawable is passed along with it.
                    asynImageLoader.showImageAsyn(imageView, "http://www.imageserver.example/" + bmps.get(i),
                            R.drawable.image_loaderror);
                    views.add(view);
                }
                // All pages are added before playback starts.
                viewPager.addViews(views);
                viewPager.startPlay();
                viewPager.setOnItemClickListener(new AbOnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        //点击切换的时候触发
                    }
                });
            } else {
                viewPager.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Any failure while building the pager shows its message as a short toast and hides
            // the pager.
            T.showShort(this, ex.getMessage());
            viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the model stored under the key DeatilInfoModel. A missing extra leaves the field null,
     * and an object of another type would fail the cast.
     */
    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            _onlineModel_eight = (OnlineModel_Eight) intent
                    .getSerializableExtra("DeatilInfoModel");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detailonlineeight_btnReport:
                reportDialog.show();

                break;
            case R.id.detaillayout_btnPhone:
                // A call is placed only for a non-null, non-empty phone number. The CALL action
                // dials tel:number directly instead of opening the dialer.
                if (_onlineModel_eight != null && _onlineModel_eight.getPersonphone() != null
                        && !_onlineModel_eight.getPersonphone().isEmpty()) {
                    String number = _onlineModel_eight.getPersonphone();
                    Intent intent = new Intent("android.intent.action.CALL",
                            Uri.parse("tel:" + number));
                    startActivity(intent);
                }
                break;
            case R.id.detaillayout_btnMessage:
                // The message screen opens without extras, so it receives nothing about this
                // listing.
                Intent message = new Intent(this, MessageActivity.class);
                startActivity(message);
                break;
            case R.id.detaillayout_btnShare:
                T.showShort(this, "点了分享事件！");
                break;
        }
    }
}
