/*
 * Shows the detail page for a general classified listing. The listing is taken from the launching
 * intent, its text fields are copied into the layout, and its first image and semicolon-separated
 * gallery are loaded as full URLs into an auto-playing carousel whose slides open DetailTop.
 * onCreate reads the intent before initViewByid and initImage, since both use the model field, and
 * initViewByid must come before initImage, which needs its viewPager.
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
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.sys.MessageActivity;
import com.selsarel.dmapp.entity.onlinemodel.CommonModelOnline;
import com.selsarel.dmapp.utils.AsynImage.AsynImageLoader;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.msgdialog.ReportDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewpager.AbOnItemClickListener;
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import java.util.ArrayList;
import java.util.List;

//详细信息页――→常用分类信息
public class DetailCommon extends Activity implements OnClickListener 
{
	private TopBarView topBar;
	private AbSlidingPlayView viewPager;//轮播
	private ImageView imgMessage,imgPhone;
	/**
	 * The address view is filled from the model's area name.
	 */
	private TextView txtTitle,txtPrice,txtTime,txtAddress,txtDesc,txtUsername,txtUserphone;
	private Button btnReport;
	private ReportDialog reportDialog;
	
	/**
	 * A fresh loader is created per image, so this field ends up holding only the last one.
	 */
	private AsynImageLoader asynImageLoader;
	/**
	 * Null when the intent has no model extra; the page then keeps its layout defaults and no
	 * carousel is built.
	 */
	private CommonModelOnline commonModelOnline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, since Android refuses window features once content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_detail_common);
		
		// Runs before both init calls because they read the model it stores.
		getIntentFromParent();
		
		initViewByid();
		initImage();
	}

	private void initViewByid()
	{
		reportDialog=new ReportDialog(this);
		topBar=(TopBarView) findViewById(R.id.id_topBar);
		topBar.isBackAndTitle("信息详情");
		topBar.getBackImg().setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{ finish(); }
		});
		//轮播图片
		viewPager=(AbSlidingPlayView)findViewById(R.id.detailcommon_viewPager);
		viewPager.getFocusedChild();
		//按钮
		btnReport=(Button)findViewById(R.id.detailcommon_btnReport);
		btnReport.setOnClickListener(this);
		imgMessage=(ImageView)findViewById(R.id.detaillayout_btnMessage);
		imgMessage.setOnClickListener(this);
		imgPhone=(ImageView)findViewById(R.id.detaillayout_btnPhone);
		imgPhone.setOnClickListener(this);
		//基本信息
		if(commonModelOnline!=null)
		{
			txtTitle=(TextView)findViewById(R.id.detailcommon_txtTitle);
			txtTitle.setText(commonModelOnline.getTitle());
			txtPrice=(TextView)findViewById(R.id.detailcommon_txtPrice);
			// The unit suffix is appended to the raw price, so 300 is shown as 300 followed by the
			// suffix.
			txtPrice.setText(commonModelOnline.getPrice()+"元");
			txtTime=(TextView)findViewById(R.id.detailcommon_txtTime);
			txtTime.setText(commonModelOnline.getReleasetime());
			txtAddress=(TextView)findViewById(R.id.detailcommon_txtAddress);
			txtAddress.setText(commonModelOnline.getAreaname());
			txtDesc=(TextView)findViewById(R.id.detailcommon_txtDesc);
			txtDesc.setText(commonModelOnline.getDesc());
			//个人，或者经纪人/手机号码，姓名
			txtUserphone=(TextView)findViewById(R.id.detaillayout_txtUserphone);
			txtUserphone.setText(commonModelOnline.getPersonphone());
			//个人，或者经纪人/手机号码，姓名
			txtUsername=(TextView)findViewById(R.id.detaillayout_txtUsername);
			txtUsername.setText(commonModelOnline.getPersonname());
		}
	}
	//数据初始化
	private void initImage()
	{
		try
		{
			// The carousel is built only when the model exists and at least one image field is
			// non-empty; otherwise, and on an exception, the pager keeps the visibility the layout
			// gives it.
			if(commonModelOnline != null && (commonModelOnline.getFirstimage()!=null&&!commonModelOnline.getFirstimage().isEmpty() || commonModelOnline.getImages()!=null&&!commonModelOnline.getImages().isEmpty()))
		{
			//从网络中获取图片链接
			// 实例化图片视图
			List<View> views = new ArrayList<View>();
			
			List<String> bmps=new ArrayList<String>();//获取链接字符串的集合，公用！循环中作添加
			// firstimage is added with no comparison to the gallery, so first "a" with images
			// "a;b" gives [a, a, b] and that picture appears twice.
			if(commonModelOnline.getFirstimage()!=null&&!commonModelOnline.getFirstimage().isEmpty())
			{
				bmps.add(commonModelOnline.getFirstimage());//直接添加首页链接
			}
			if(commonModelOnline.getImages()!=null)
			{
				// Empty pieces are skipped, including those in the middle. For example, first "x"
				// with images "a;;b;" gives [x, a, b].
				String[] images=commonModelOnline.getImages().split(";");//按分号分成一个个链接
				//将链接直接添加进集合中
				for(int i=0;i<images.length;i++)
					if(!images[i].isEmpty())
						bmps.add(images[i]);
			}
			//遍历所有图片
			for (int i = 0; i < bmps.size(); i++)
			{
				View view = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
				ImageView imageView = (ImageView) view.findViewById(R.id.pic_item);
				asynImageLoader=new AsynImageLoader();
				// Paths are passed as stored, with no base address added, so these fields have to
				// hold full URLs.
				asynImageLoader.showImageAsyn(imageView, bmps.get(i), R.drawable.image_loaderror);
				views.add(view);
			}
			// 设置数据
			viewPager.addViews(views);
			viewPager.startPlay();	
			// Tapping any slide opens DetailTop without extras; the position is not used.
			viewPager.setOnItemClickListener(new AbOnItemClickListener()
			{
				@Override
				public void onClick(int position)
				{ startActivity(new Intent(DetailCommon.this,DetailTop.class)); }
			});
		}
		}
		catch (Exception ex)
		{
			// Unlike the car detail pages, a failure here only shows the message and does not hide
			// the pager.
			T.showShort(this,ex.getMessage());
		}
	}
	//获取上一页传过来的信息
	private void getIntentFromParent()
	{
		Intent intent=getIntent();
		if(intent!=null)
		{
			// The key must match the sender's spelling; a missing extra leaves the field null, and
			// an extra of another class makes the cast throw.
			commonModelOnline=(CommonModelOnline)intent.getSerializableExtra("DeatilInfoModel");
		}
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.detailcommon_btnReport://举报事件
				reportDialog.show();
				break;
			case R.id.detaillayout_btnPhone://电话事件
				// A call is made only when a model exists and its phone string is non-empty.
				if(commonModelOnline!=null&&!commonModelOnline.getPersonphone().isEmpty())
				{
					String number=commonModelOnline.getPersonphone();
					// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
					Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+number));
					startActivity(intent);
				}
				break;
			case R.id.detaillayout_btnMessage://在线留言事件
				// Started without extras, so the message screen does not know which listing it
				// came from.
				Intent message=new Intent(this,MessageActivity.class);
				startActivity(message);
				break;
			case R.id.detaillayout_btnShare://分享事件
				T.showShort(this, "点了分享事件！");
				break;
			default:
				break;
		}
	}

}
