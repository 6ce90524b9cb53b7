/*
 * Shows one listing of the OnlineModel_Three kind, read from the launching Intent, with location,
 * type, area, measure, category, price, rent and whether the poster is a person or a business.
 * onCreate reads the model, then fills the text views and wires clicks, then builds an image
 * carousel from the model's ';'-separated image names. All three steps share the
 * _onlineModel_three field, and the filling steps do nothing when it is null. Report, phone and
 * message taps all arrive at this activity's onClick, which tells them apart by view id.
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
import com.selsarel.dmapp.entity.onlinemodel.OnlineModel_Three;
import com.selsarel.dmapp.utils.AsynImage.AsynImageLoader;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.msgdialog.ReportDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewpager.AbOnItemClickListener;
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import java.util.ArrayList;
import java.util.List;

public class DetailOnline_Three extends Activity implements View.OnClickListener {

    /**
     * 信息实体类
     */
    private OnlineModel_Three _onlineModel_three;
    /**
     * Top bar whose back image finishes the activity; wired in initViewByid.
     */
    private TopBarView topBar;

    private TextView txtTitle;
    private TextView txtTime;
    private TextView txtLocation;
    private TextView txtType;
    private TextView txtArea;
    private TextView txtMeasure;
    private TextView txtCategory;
    private TextView txtPrice;
    private TextView txtRent;
    private TextView txtDesc;
    private TextView txtUsername;
    private TextView txtUsertype;
    private TextView txtUserphone;

    /*图片轮播*/
    private AbSlidingPlayView viewPager;
    /**
     * Replaced by a new loader for each image in initImage, so afterwards it holds only the last
     * one.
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

        // Window features have to be requested before setContentView, otherwise Android throws, so
        // this order is fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_detail_online_three);

        // The model is read first because both later steps read it, and initViewByid must precede
        // initImage because it assigns the viewPager that initImage uses.
        getIntentFromParent();
        initViewByid();
        initImage();

    }
    /**
     * 布局控件绑定
     */
    private void initViewByid(){
        // Built before the model check so reporting works even when no model was passed.
        reportDialog = new ReportDialog(this);
        topBar=(TopBarView)findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("信息详情");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        viewPager=(AbSlidingPlayView)findViewById(R.id.detailonlinethree_viewPager);
        viewPager.getFocusedChild();

        btnReport=(Button) findViewById(R.id.detailonlinethree_btnReport);
        // The report button and both icons send their clicks to this activity's onClick.
        btnReport.setOnClickListener(this);
        imgMessage=(ImageView)findViewById(R.id.detaillayout_btnMessage);
        imgMessage.setOnClickListener(this);
        imgPhone=(ImageView)findViewById(R.id.detaillayout_btnPhone);
        imgPhone.setOnClickListener(this);


        // Text views are looked up and filled only inside this branch; no row is hidden here, so
        // an empty value leaves an empty label.
        if(_onlineModel_three!=null){

            txtTitle=(TextView)findViewById(R.id.detailonlinethree_txtTitle);
            txtTitle.setText(_onlineModel_three.getTitle());

            txtTime=(TextView)findViewById(R.id.detailonlinethree_txtTime);
            txtTime.setText(_onlineModel_three.getReleasetime());

            txtLocation=(TextView)findViewById(R.id.detailonlinethree_txtLocation);
            txtLocation.setText(_onlineModel_three.getLocation());

            txtType=(TextView)findViewById(R.id.detailonlinethree_txtType);
            txtType.setText(_onlineModel_three.getDetailtype());

            txtArea=(TextView)findViewById(R.id.detailonlinethree_txtArea);
            txtArea.setText(_onlineModel_three.getAreaname());

            txtMeasure=(TextView)findViewById(R.id.detailonlinethree_txtMeasure);
            // Units are added by string concatenation, so each getter's value is shown as it is.
            // Example: a measure of 120 shows as 120m², a price of 35 as 35万元, and a rent of 2000
            // as 2000元/月.
            txtMeasure.setText(_onlineModel_three.getMeasure()+"m²");

            txtCategory=(TextView)findViewById(R.id.detailonlinethree_txtCategory);
            txtCategory.setText(_onlineModel_three.getCategory());

            txtPrice=(TextView)findViewById(R.id.detailonlinethree_txtPrice);
            txtPrice.setText(_onlineModel_three.getPrice()+"万元");

            txtRent=(TextView)findViewById(R.id.detailonlinethree_txtRent);
            txtRent.setText(_onlineModel_three.getRent()+"元/月");

            txtDesc=(TextView)findViewById(R.id.detailonlinethree_txtDesc);
            txtDesc.setText(_onlineModel_three.getDesc());

            txtUserphone=(TextView)findViewById(R.id.detaillayout_txtUserphone);
            txtUserphone.setText(_onlineModel_three.getPersonphone());

            txtUsername=(TextView)findViewById(R.id.detaillayout_txtUsername);
            txtUsername.setText(_onlineModel_three.getPersonname());

            txtUsertype=(TextView)findViewById(R.id.detailonlinethree_txtUsertype);
            // Example: a user type of 0 shows 个人; 1, or any other non-zero value, shows 商家.
            txtUsertype.setText(_onlineModel_three.getUsertype()==0?"个人":"商家");
        }
    }

    /**
     * 初始化图片
     */
    private void initImage() {
        // Any exception while splitting names or building pages is caught below, which hides the
        // carousel instead of ending onCreate.
        try {
            // havePics is false when there is no model, or when the image list and the first image
            // are both null or empty; either one being non-empty shows the carousel.
            boolean havePics=true;
            if (_onlineModel_three != null) {
                if (_onlineModel_three.getImages() == null || _onlineModel_three.getImages().isEmpty()) {
                    if (_onlineModel_three.getFirstimage() == null || _onlineModel_three.getFirstimage().isEmpty())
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
                if (_onlineModel_three.getImages() != null && !_onlineModel_three.getImages().isEmpty()) {
                    String firstimg = _onlineModel_three.getFirstimage();
                    // Empty middle entries are skipped by the isEmpty check and trailing ones are
                    // dropped by String.split. Example: "a.jpg;;b.jpg;" gives two pages.
                    String[] images = _onlineModel_three.getImages().split(";");
                    for (int i = 0; i < images.length; i++) {
                        if (!images[i].isEmpty()) {
                            // The first image is prepended only when the list's first entry is
                            // non-empty and not equal to it. Example: list "a.jpg;b.jpg" with
                            // first image "c.jpg" gives c, a, b; with "a.jpg" it gives a, b.
                            if (i == 0) {
                                if (!images[0].equals(firstimg))
                                    testUrl.add(firstimg);
                            }
                            testUrl.add(images[i]);
                        }
                    }
                } else {
                    // Reached only when the list is null or empty, where havePics has ensured the
                    // first image is non-empty.
                    testUrl.add(_onlineModel_three.getFirstimage());
                }

                for (int i = 0; i < testUrl.size(); i++) {
                    // Each name is shown in its own freshly inflated pic_item page, left
                    // unattached until the carousel adds it.
                    View view = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
                    ImageView mpiv = (ImageView) view.findViewById(R.id.pic_item);
                    asynImageLoader = new AsynImageLoader();
                    // Each name is joined to one fixed host prefix, so names are relative paths;
                    // the image_loaderror drawable id goes with every request.
                    asynImageLoader.showImageAsyn(mpiv, "http://www.photohost.example/" + testUrl.get(i), R.drawable.image_loaderror);
                    list.add(view);
                }

                // All pages are added in one call before startPlay starts cycling them.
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
     * Reads the model stored under the "DeatilInfoModel" key; senders must use that exact key, and
     * a missing extra leaves the field null.
     */
    private void getIntentFromParent() {
        Intent intent = this.getIntent();
        if (intent != null) {
            _onlineModel_three = (OnlineModel_Three)intent.getSerializableExtra("DeatilInfoModel");
        }
    }

    /**
     * 点击监听
     */
    @Override
    public void onClick(View view) {
        // Dispatches on view id; ids without a case are ignored.
        switch(view.getId()){
            case R.id.detailonlinethree_btnReport:
                reportDialog.show();
                break;
            case R.id.detaillayout_btnPhone:
                if(_onlineModel_three!=null) {
                    // A call is placed only when a model exists and its phone string is non-empty.
                    if(!_onlineModel_three.getPersonphone().isEmpty()) {
                        String number = _onlineModel_three.getPersonphone();
                        // ACTION_CALL dials the tel: URI directly rather than opening the dialer
                        // and needs the CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
                        startActivity(intent);
                    }
                }
                break;
            case R.id.detaillayout_btnMessage:
                // Starts MessageActivity with no extras, so it gets nothing about this listing.
                Intent message =new Intent(this, MessageActivity.class);
                startActivity(message);
                break;
            case R.id.detaillayout_btnShare:
                T.showShort(this,"点了分享事件！");
                break;
        }
    }
}
