/*
 * Shows one listing of the OnlineModel_Two kind, read from the launching Intent, with QQ, brand,
 * type, amount, money, description and poster contact. onCreate reads the model, then fills the
 * text views and wires clicks, then builds an image carousel from the model's ';'-separated image
 * names. The filling steps share the _onlineModel_two field and do nothing when it is null.
 * Report, phone and message taps go to this activity's onClick, which opens the ReportDialog,
 * dials the poster, or opens MessageActivity.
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
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Two;
import com.selsarel.dmapp.utils.AsynImage.AsynImageLoader;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.msgdialog.ReportDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewpager.AbOnItemClickListener;
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import java.util.ArrayList;
import java.util.List;

public class DetailOnline_Two extends Activity implements View.OnClickListener {
    /**
     * 信息实体类
     */
    private OnlineModel_Two _onlineModel_two;
    /**
     * Top bar whose back image finishes the activity; wired in initViewByid.
     */
    private TopBarView topBar;

    private TextView txtTitle;
    private TextView txtqq;
    private TextView txtTime;
    private TextView txtBrand;
    private TextView txtType;
    private TextView txtDesc;
    private TextView txtUsername;
    private TextView txtAmount;
    private TextView txtMoney;
    private TextView txtUserphone;

    /*图片轮播*/
    private AbSlidingPlayView viewPager;
    /**
     * Replaced by a new loader for each image in initImage, so afterwards it refers only to the
     * last one.
     */
    private AsynImageLoader asynImageLoader;

    /*投诉*/
    private Button btnReport;
    /**
     * Created once in initViewByid and shown on each report click.
     */
    private ReportDialog reportDialog;

    private ImageView imgPhone;
    private ImageView imgMessage;
    /**
     * 首次进入
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView installs the layout, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_detail_online_two);

        // The model must be read before the other two steps, which both read it; initViewByid also
        // assigns the viewPager that initImage needs.
        getIntentFromParent();
        initViewByid();
        initImage();

    }
    /**
     * 布局控件绑定
     */
    private void initViewByid(){
        // Created outside the model check, so the report button works without a model.
        reportDialog = new ReportDialog(this);
        topBar=(TopBarView)findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("信息详情");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        viewPager=(AbSlidingPlayView)findViewById(R.id.detailonlinetwo_viewPager);
        viewPager.getFocusedChild();

        btnReport=(Button) findViewById(R.id.detailonlinetwo_btnReport);
        // The report button and both icons share this activity's onClick.
        btnReport.setOnClickListener(this);
        imgMessage=(ImageView)findViewById(R.id.detaillayout_btnMessage);
        imgMessage.setOnClickListener(this);
        imgPhone=(ImageView)findViewById(R.id.detaillayout_btnPhone);
        imgPhone.setOnClickListener(this);


        // Text views are looked up and filled only in this branch; with no model they stay null
        // and the labels keep their layout defaults.
        if(_onlineModel_two!=null){

            txtTitle=(TextView)findViewById(R.id.detailonlinetwo_txtTitle);
            txtTitle.setText(_onlineModel_two.getTitle());

            txtqq=(TextView)findViewById(R.id.detailonlinetwo_txtQQ);
            txtqq.setText(_onlineModel_two.getQq());

            txtTime=(TextView)findViewById(R.id.detailonlinetwo_txtTime);
            txtTime.setText(_onlineModel_two.getReleasetime());

            txtBrand=(TextView)findViewById(R.id.detailonlinetwo_txtBrand);
            txtBrand.setText(_onlineModel_two.getBrand());

            txtType=(TextView)findViewById(R.id.detailonlinetwo_txtType);
            txtType.setText(_onlineModel_two.getDetailtype());

            txtAmount=(TextView)findViewById(R.id.detailonlinetwo_txtAmount);
            txtAmount.setText(_onlineModel_two.getAmount());

            txtMoney=(TextView)findViewById(R.id.detailonlinetwo_txtMoney);
            // The money value is joined with 元 by string concatenation. Example: a money of 300
            // shows as 300元.
            txtMoney.setText(_onlineModel_two.getMoney()+"元");

            txtDesc=(TextView)findViewById(R.id.detailonlinetwo_txtDesc);
            txtDesc.setText(_onlineModel_two.getDesc());

            txtUserphone=(TextView)findViewById(R.id.detaillayout_txtUserphone);
            txtUserphone.setText(_onlineModel_two.getPersonphone());

            txtUsername=(TextView)findViewById(R.id.detaillayout_txtUsername);
            txtUsername.setText(_onlineModel_two.getPersonname());
        }
    }

    /**
     * 初始化图片
     */
    private void initImage() {
        // Any exception while splitting names or building pages is caught below, so the carousel
        // is hidden instead of onCreate failing.
        try {
            // havePics ends false with no model, or when the image list and the first image are
            // both null or empty; one non-empty source shows the carousel.
            boolean havePics=true;
            if (_onlineModel_two != null) {
                if (_onlineModel_two.getImages() == null || _onlineModel_two.getImages().isEmpty()) {
                    if (_onlineModel_two.getFirstimage() == null || _onlineModel_two.getFirstimage().isEmpty())
                    havePics=false;
                }
            }
            else{
                havePics=false;
            }
            if (havePics) {
                viewPager.setVisibility(View.VISIBLE);
                List<View> list = new ArrayList<View>();
                List<String> testUrl = new ArrayList<String>();
                // A non-empty list supplies the pages; the first image alone is used only in the
                // else branch.
                if (_onlineModel_two.getImages() != null && !_onlineModel_two.getImages().isEmpty()) {
                    String firstimg = _onlineModel_two.getFirstimage();
                    // Empty middle entries are skipped by isEmpty and trailing ones are dropped by
                    // String.split. Example: "a.jpg;;b.jpg;" gives two pages.
                    String[] images = _onlineModel_two.getImages().split(";");
                    for (int i = 0; i < images.length; i++) {
                        if (!images[i].isEmpty()) {
                            if (i == 0) {
                                // The first image is prepended only when it is non-null, non-empty
                                // and differs from the list's non-empty first entry. Example:
                                // first image "" with list "a.jpg" gives a alone; "c.jpg" with
                                // "a.jpg;b.jpg" gives c, a, b.
                                if (firstimg != null && !firstimg.isEmpty() && !images[0].equals(firstimg))
                                    testUrl.add(firstimg);
                            }
                            testUrl.add(images[i]);
                        }
                    }
                } else {
                    // Reached only when the list is null or empty, where havePics has ensured the
                    // first image is non-empty.
                    testUrl.add(_onlineModel_two.getFirstimage());
                }

                for (int i = 0; i < testUrl.size(); i++) {
                    // Each name gets its own inflated pic_item page, unattached until the carousel
                    // adds it.
                    View view = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
                    ImageView mpiv = (ImageView) view.findViewById(R.id.pic_item);
                    asynImageLoader = new AsynImageLoader();
                    // Each name is joined to one fixed host prefix, so names are relative paths;
                    // the image_loaderror drawable id goes with every request.
                    asynImageLoader.showImageAsyn(mpiv, "http://www.photohost.example/" + testUrl.get(i), R.drawable.image_loaderror);
                    list.add(view);
                }

                // All pages are added in one call before startPlay begins cycling them.
                viewPager.addViews(list);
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
            // The exception message is passed to T.showShort and the carousel is hidden.
            T.showShort(this, ex.getMessage());
            viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the model stored under the "DeatilInfoModel" key; a missing extra leaves the field
     * null, which the other methods check.
     */
    private void getIntentFromParent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            _onlineModel_two = (OnlineModel_Two)intent.getSerializableExtra("DeatilInfoModel");
        }
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View view) {
        // Dispatches on view id; ids with no case do nothing.
        switch(view.getId()){
            case R.id.detailonlinetwo_btnReport:
                reportDialog.show();
                break;
            case R.id.detaillayout_btnPhone:
                if(_onlineModel_two!=null) {
                    // Dialing happens only when a model exists and its phone is non-null and
                    // non-empty.
                    if(_onlineModel_two.getPersonphone() != null && !_onlineModel_two.getPersonphone().isEmpty()) {
                        String number = _onlineModel_two.getPersonphone();
                        // ACTION_CALL dials the tel: URI directly instead of opening the dialer
                        // and needs the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.detaillayout_btnMessage:
                // Starts MessageActivity with no extras, so it receives nothing about this
                // listing.
                Intent message =new Intent(this, MessageActivity.class);
                startActivity(message);
                break;
            case R.id.detaillayout_btnShare:
                T.showShort(this,"点了分享事件！");
                break;
        }
    }
}
