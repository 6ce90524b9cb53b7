/*
 * Displays one listing's details, which arrive as a serialized FangchanModelOnline in the
 * launching Intent. onCreate sets the layout, then getIntentFromParent stores the model in
 * fangchanModel, and only after that initViewByid wires the top bar and buttons and fills the text
 * views, but only when a model was received. initViewByid hands off to initImage to build an
 * autoplaying image carousel from the model's image paths. onClick routes the report, phone,
 * message and share buttons by view id.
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
import com.selsarel.dmapp.entity.onlinemodel.FangchanModelOnline;
import com.selsarel.dmapp.utils.AsynImage.AsynImageLoader;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.msgdialog.ReportDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewpager.AbOnItemClickListener;
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房产详细界面
 */
public class DetailFangchan extends Activity implements View.OnClickListener {
    private TopBarView topBar;
    private AbSlidingPlayView viewPager;
    private TextView txtUsername, txtUserphone;
    private Button btnReport;
    private TextView txtTitle, txtPrice, txtArea, txtDesc, txtTime, txtTing, txtMeasure, txtLouceng, txtSupply,txtEstate, txtSheshi, txtPersonType;
    private ImageView btnMessage, btnPhone;

    /**
     * Set once by getIntentFromParent before any view is bound; it stays null when the Intent
     * carries no model, and every text view then keeps its layout default.
     */
    private FangchanModelOnline fangchanModel;
    private AsynImageLoader asynImageLoader;//异步加载图片
    /**
     * Created in initViewByid before the report button gets its listener, so onClick can show it
     * without a null check.
     */
    private ReportDialog reportDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        this.setContentView(R.layout.ac_detail_fangchan);
        // Must run before initViewByid, which reads fangchanModel to fill the text views and to
        // decide whether the carousel is shown.
        getIntentFromParent();
        initViewByid();
    }

    private void initViewByid(){
        topBar = (TopBarView) findViewById(R.id.id_topBar);
        topBar.isBackAndTitle("信息详情");
        topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailFangchan.this.finish();
            }
        });

        reportDialog = new ReportDialog(this);

        viewPager = (AbSlidingPlayView) findViewById(R.id.detailfangchan_viewPager);
        viewPager.getFocusedChild();

        btnReport = (Button)findViewById(R.id.detailfangchan_btnReport);
        // The report, message and phone buttons all share this activity as their listener; onClick
        // tells them apart by view id.
        btnReport.setOnClickListener(this);

        btnMessage = (ImageView)findViewById(R.id.detaillayout_btnMessage);
        btnMessage.setOnClickListener(this);
        btnPhone = (ImageView)findViewById(R.id.detaillayout_btnPhone);
        btnPhone.setOnClickListener(this);

        // The listener wiring above happens whether or not a model exists; only the displayed data
        // depends on it.
        if(fangchanModel != null){
            txtUserphone = (TextView)findViewById(R.id.detaillayout_txtUserphone);
            txtUserphone.setText(fangchanModel.getPersonphone());

            txtUsername = (TextView)findViewById(R.id.detaillayout_txtUsername);
            txtUsername.setText(fangchanModel.getPersonname());
            //房产的信息
            txtTitle = (TextView)findViewById(R.id.detailfangchan_txtTitle);
            txtTitle.setText(fangchanModel.getTitle());
            txtPrice = (TextView)findViewById(R.id.detailfangchan_txtPrice);
            txtPrice.setText(fangchanModel.getPrice() + fangchanModel.getUnit());
            txtTime = (TextView)findViewById(R.id.detailfangchan_txtTime);
            txtTime.setText(fangchanModel.getReleasetime());
            txtDesc = (TextView)findViewById(R.id.detailfangchan_txtDesc);
            txtDesc.setText(fangchanModel.getDesc());
            txtArea = (TextView)findViewById(R.id.detailfangchan_txtArea);
            txtArea.setText(fangchanModel.getAreaname());

            // The carousel is built only when a first image path is present, so a listing with a
            // non-empty image list but no first image still has the carousel hidden.
            if(fangchanModel.getFirstimage() !=null && !fangchanModel.getFirstimage().isEmpty()){
                viewPager.setVisibility(View.VISIBLE);
                initImage();
            }
            else {
                viewPager.setVisibility(View.GONE);
            }

            txtTing = (TextView)findViewById(R.id.detailfangchan_txtTing);
            // Joins three counts with their unit characters: for example, 3, 2 and 1 give
            // "3室2厅1卫".
            txtTing.setText(fangchanModel.getNumshi()+"室"+fangchanModel.getNumting()+"厅"+fangchanModel.getNumwei()+"卫");
            txtMeasure = (TextView)findViewById(R.id.detailfangchan_txtMeasure);
            txtMeasure.setText(fangchanModel.getMeasure()+"m\u00B2");//上标

            txtLouceng = (TextView)findViewById(R.id.detailfangchan_txtLouceng);
            // For example, floor 5 of 18 reads "5层,共18层".
            txtLouceng.setText(fangchanModel.getNumlou() + "层,共"+ fangchanModel.getNumall() +"层");
            txtSupply = (TextView)findViewById(R.id.detailfangchan_txtSupply);
            txtSupply.setText(fangchanModel.getCategory());

            txtEstate = (TextView)findViewById(R.id.detailfangchan_txtEstate);
            txtEstate.setText(fangchanModel.getEstate());
            txtSheshi = (TextView)findViewById(R.id.detailfangchan_txtSheshi);
            txtSheshi.setText(fangchanModel.getSheshi());

            txtPersonType = (TextView)findViewById(R.id.detailfangchan_txtPersonType);
            // Only a usertype of exactly 0 shows "个人"; any other value shows "中介".
            txtPersonType.setText(fangchanModel.getUsertype()==0 ? "个人" : "中介");
        }
    }

    /**
     * Turns the model's image paths into carousel pages that each load their picture
     * asynchronously from the remote host, then starts autoplay. An exception while building the
     * pages is shown as a short toast and hides the carousel, so the activity does not close.
     */
    private void initImage(){
        try{
            // Re-checks the model on its own, so the carousel is also hidden when neither an image
            // list nor a first image exists.
            boolean isImage = false;
            if(fangchanModel!=null)
            {
                if(fangchanModel.getImages()!=null && !fangchanModel.getImages().isEmpty()){
                    isImage = true;
                }
                else if(fangchanModel.getFirstimage()!=null && !fangchanModel.getFirstimage().isEmpty()){
                    isImage = true;
                }
            }
            if(isImage){
                viewPager.setVisibility(View.VISIBLE);
                List<View> views = new ArrayList<View>();
                List<String> bmps = new ArrayList<String>();
                //加载图片
                //测试是否有多个图片
                if(fangchanModel.getImages()!=null && !fangchanModel.getImages().isEmpty()){
                    String firstImage = fangchanModel.getFirstimage();//获取首张图片
                    String []imgs = fangchanModel.getImages().split(";");//得到全部图片
                    for(int i=0; i<imgs.length; i++){
                        if(!imgs[i].isEmpty()){
                            if(i==0 && !imgs[0].equals(firstImage))//如果第一张图片并没有firstimage中的图片, 则加入进去
                            {
                                bmps.add(firstImage);
                            }
                            bmps.add(imgs[i]);
                        }
                    }
                }
                else {
                    bmps.add(fangchanModel.getFirstimage());//只有第一张图片
                }

                for (int i = 0; i < bmps.size(); i++) {
                    // Each page is inflated fresh from pic_item with no parent, and pages keep the
                    // order of bmps.
                    View view = LayoutInflater.from(this).inflate(R.layout.pic_item,null);
                    ImageView imageView = (ImageView) view.findViewById(R.id.pic_item);
                    asynImageLoader = new AsynImageLoader();
                    // The stored paths are relative and get appended to the fixed host prefix;
                    // image_loaderror is shown when a load fails.
                    asynImageLoader.showImageAsyn(imageView, "http://www.host.example/" + bmps.get(i), R.drawable.image_loaderror);
                    views.add(view);
                }
                viewPager.addViews(views);
                //开始自动播放
                viewPager.startPlay();
                //添加监听
                viewPager.setOnItemClickListener(new AbOnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        //可以实现轮播图的点击事件
                    }
                });
            }
            else{
                viewPager.setVisibility(View.GONE);
            }

        }catch (Exception ex){
            // Any failure while splitting paths or building pages lands here; the exception
            // message is toasted and the carousel hidden.
            T.showShort(this,ex.getMessage());
            viewPager.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the model under the key "DeatilInfoModel", spelled exactly as the sender must use it;
     * a missing extra leaves fangchanModel null.
     */
    private void getIntentFromParent(){
        Intent intent = getIntent();
        if(intent!=null)
        {
            fangchanModel = (FangchanModelOnline) intent.getSerializableExtra("DeatilInfoModel");
        }
    }

    /**
     * Dispatches on the clicked view's id; ids not listed here are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.detailfangchan_btnReport:
                reportDialog.show();
                break;
            case R.id.detaillayout_btnPhone:
                // Calls only when a model exists and its phone is non-empty; ACTION_CALL places
                // the call directly instead of opening the dialer.
                if(fangchanModel!=null && !fangchanModel.getPersonphone().isEmpty())
                {
                    String number = fangchanModel.getPersonphone();
                    Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+number));
                    startActivity(intent);
                }
                break;
            case R.id.detaillayout_btnMessage:
                // Opens the message screen without passing any listing data.
                Intent message = new Intent(DetailFangchan.this,MessageActivity.class);
                startActivity(message);
                break;
            case R.id.detaillayout_btnShare:
                // Share only shows a toast.
                T.showShort(this,"点了分享事件！");
                break;
        }
    }

}
