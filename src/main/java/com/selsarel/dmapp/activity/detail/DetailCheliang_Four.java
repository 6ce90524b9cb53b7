/*
 * Shows the detail page of a car-service listing passed in as a serialized
 * CheliangModelOnline_Four under the extra DeatilInfoModel. onCreate reads the model first.
 * initViewByid then fills the title, time, address, description, area and contact fields, plus an
 * optional type row. initImage then builds the picture carousel from the same model, using the
 * viewPager bound earlier. One onClick switch handles the report button, the phone icon that calls
 * the listed number, and the message icon that opens MessageActivity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.sys.MessageActivity;
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline_Four;
import com.selsarel.dmapp.utils.AsynImage.AsynImageLoader;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.msgdialog.ReportDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewpager.AbOnItemClickListener;
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 汽车服务--详情
 */
public class DetailCheliang_Four extends Activity implements View.OnClickListener {
    //base
    private TopBarView topBar;
    private ReportDialog reportDialog;
    private ImageView imgPhone;
    private ImageView imgMessage;
    //layout
    private Button btnReport;

    private TextView txtTitle;
    private TextView txtTime;
    private TextView txtDesc;
    private AbSlidingPlayView viewPager;
    private AsynImageLoader asynImageLoader;
    private TextView txtUsername;
    private TextView txtUserphone;
    /**
     * Null when the launching intent carries no DeatilInfoModel extra; initViewByid, initImage and
     * the phone case each test for that before reading it.
     */
    private CheliangModelOnline_Four _cheliangModelOnline;

    private TextView txtAddress;
    private LinearLayout layoutType;
    private TextView txtType;
    private TextView txtArea;
    private TextView txtPrice;
    private TextView txtQQ;
    //end

    /**********************************************************************************
     * 重写方法
     **********************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ac_detail_cheliang_four);

        // Must run before the two init calls, because both read _cheliangModelOnline.
        getIntentFromParent();
        //初始化控件
        initViewByid();
        //设置图片
        initImage();
    }

    private void initViewByid() {
        //base
        reportDialog = new ReportDialog(this);
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("汽车服务信息详情");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //layout
        viewPager = (AbSlidingPlayView) findViewById(R.id.detailcheliangfour_viewPager);
        viewPager.getFocusedChild();
        btnReport = (Button) findViewById(R.id.detailcheliangfour_btnReport);
        btnReport.setOnClickListener(this);

        imgMessage = (ImageView) findViewById(R.id.detaillayout_btnMessage);
        imgMessage.setOnClickListener(this);
        imgPhone = (ImageView) findViewById(R.id.detaillayout_btnPhone);
        imgPhone.setOnClickListener(this);
        //赋值
        if (_cheliangModelOnline != null) {
            txtTitle = (TextView) findViewById(R.id.detailcheliangfour_txtTitle);
            txtTitle.setText(_cheliangModelOnline.getTitle());
            txtTime = (TextView) findViewById(R.id.detailcheliangfour_txtTime);
            txtTime.setText(_cheliangModelOnline.getReleasetime());
            txtAddress = (TextView) findViewById(R.id.detailcheliangfour_txtAddress);
            txtAddress.setText(_cheliangModelOnline.getAddress());
            txtDesc = (TextView) findViewById(R.id.detailcheliangfour_txtDesc);
            txtDesc.setText(_cheliangModelOnline.getDesc());
            txtArea = (TextView) findViewById(R.id.detailcheliangfour_txtArea);
            txtArea.setText(_cheliangModelOnline.getAreaname());

            layoutType= (LinearLayout) findViewById(R.id.detailcheliangfour_layoutType);
            // The type row is shown only for a non-null, non-empty detail type; an empty string
            // hides the whole row, so no blank label is left on screen.
            if(_cheliangModelOnline.getDetailtype()!=null&&!_cheliangModelOnline.getDetailtype().toString().isEmpty()) {
                layoutType.setVisibility(View.VISIBLE);
                txtType = (TextView) findViewById(R.id.detailcheliangfour_txtType);
                txtType.setText(_cheliangModelOnline.getDetailtype());
            }else{
                layoutType.setVisibility(View.GONE);
            }
            txtUserphone= (TextView) findViewById(R.id.detaillayout_txtUserphone);
            txtUserphone.setText(_cheliangModelOnline.getPersonphone());
            txtUsername = (TextView) findViewById(R.id.detaillayout_txtUsername);
            txtUsername.setText(_cheliangModelOnline.getPersonname());
        }
    }

    //获取，设置图片
    private void initImage() {
        try {
            // have is true when either the images string or the first image is non-empty;
            // otherwise the carousel is hidden.
            boolean have = false;
            if (_cheliangModelOnline != null) {
                if (_cheliangModelOnline.getImages() != null && !_cheliangModelOnline.getImages().isEmpty())
                    have = true;
                else if (_cheliangModelOnline.getFirstimage() != null && !_cheliangModelOnline.getFirstimage().isEmpty())
                    have = true;
            }

            if (have) {
                viewPager.setVisibility(View.VISIBLE);
                List<View> views = new ArrayList<View>();
                List<String> bmps = new ArrayList<String>();

                if (_cheliangModelOnline.getImages()!=null && !_cheliangModelOnline.getImages().isEmpty()) {
                    String firstimg = _cheliangModelOnline.getFirstimage();
                    // Splitting on ';' keeps empty entries between separators, which the check
                    // below skips, while String.split removes trailing empty entries.
                    String images[] = _cheliangModelOnline.getImages().split(";");
                    for (int i = 0; i < images.length; i++) {
                        if(!images[i].isEmpty()) {
                            // The first image is prepended only at index 0 and only if it is not
                            // already the first entry: a.jpg;b.jpg with first image c.jpg gives
                            // c.jpg, a.jpg, b.jpg, while c.jpg;b.jpg gives c.jpg, b.jpg. A leading
                            // empty entry, as in ;a.jpg, skips index 0, so the first image is not
                            // added.
                            if(i==0&&!images[0].equals(firstimg))
                                bmps.add(firstimg);
                            bmps.add(images[i]);
                        }
                    }
                } else {
                    // Without an images string the carousel shows the first image alone.
                    bmps.add(_cheliangModelOnline.getFirstimage());
                }

                //数据获取完毕！！！！
                for (int i = 0; i < bmps.size(); i++) {
                    // One pic_item view is made per name, and each image loads asynchronously from
                    // a fixed site root followed by the name.
                    View mPicView = LayoutInflater.from(DetailCheliang_Four.this).inflate(R.layout.pic_item, null);
                    ImageView mImageView = (ImageView) mPicView.findViewById(R.id.pic_item);
                    // A fresh loader is created per picture, so the field ends up referring only
                    // to the last one.
                    asynImageLoader = new AsynImageLoader();
                    asynImageLoader.showImageAsyn(mImageView, "http://www.classifieds.example/" + bmps.get(i), R.drawable.image_loaderror);
                    views.add(mPicView);
                }

                // All pictures are handed to the carousel in one call before autoplay starts.
                viewPager.addViews(views);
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
            // Any exception while building the carousel hides it and passes its message to
            // T.showShort.
            T.showShort(this, ex.getMessage());
            viewPager.setVisibility(View.GONE);
        }
    }

    //接收父窗体传过来的值
    private void getIntentFromParent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The cast expects a CheliangModelOnline_Four in the extra; if the intent lacks the
            // extra, the field stays null.
            _cheliangModelOnline = (CheliangModelOnline_Four) intent.getSerializableExtra("DeatilInfoModel");
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.detailcheliangfour_btnReport:
                // The dialog object is created once in initViewByid and reused on every tap.
                reportDialog.show();
                break;
            case R.id.detaillayout_btnPhone:
                // The call starts only when a model exists and its phone string is non-null and
                // non-empty; ACTION_CALL dials straight away rather than opening the dialer.
                if(_cheliangModelOnline!=null&&_cheliangModelOnline.getPersonphone()!=null&&!_cheliangModelOnline.getPersonphone().isEmpty()) {
                    String number=_cheliangModelOnline.getPersonphone();
                    intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
                    startActivity(intent);
                }
                break;
            case R.id.detaillayout_btnMessage:
                intent = new Intent(this, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.detaillayout_btnShare:
                T.showShort(DetailCheliang_Four.this,"点了分享事件！");
                break;
            default:
                break;
        }
    }//end
}
