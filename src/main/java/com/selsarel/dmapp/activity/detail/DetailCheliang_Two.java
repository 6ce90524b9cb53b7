/*
 * Shows the detail page for a vehicle-wanted posting. The posting model arrives serialized in the
 * launching intent; initViewByid copies its fields, such as class, displacement, mileage, brand
 * and gearbox, into text views, and initImage turns its image fields into an auto-playing
 * carousel. onCreate must call the intent reader before both, since they read the model field, and
 * initViewByid before initImage, since it assigns the viewPager. The click handler reuses the same
 * model to place a call, and it opens the report dialog or the message screen.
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
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline_Two;
import com.selsarel.dmapp.utils.AsynImage.AsynImageLoader;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.msgdialog.ReportDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewpager.AbOnItemClickListener;
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import java.util.ArrayList;
import java.util.List;

//详细信息页――→车辆求购信息
public class DetailCheliang_Two extends Activity implements OnClickListener
{
	private TopBarView topBar;
	/**
	 * Filled by initImage with one view per image path; set to GONE when the posting has no images
	 * or when building the carousel throws.
	 */
	private AbSlidingPlayView viewPager;//轮播
	private ImageView imgMessage,imgPhone;
	private TextView txtTitle,txtPrice,txtTime,txtClass,txtOutput,txtRun,txtBrand,txtDesc,txtPersonType,txtSpeed,txtUsername,txtUserphone,txtArea;
	private Button btnReport;
	/**
	 * Built once in initViewByid and shown on each report click.
	 */
	private ReportDialog reportDialog;
	
	/**
	 * Replaced by a new loader for every image, so only the last one stays referenced.
	 */
	private AsynImageLoader asynImageLoader;
	/**
	 * Null when the intent carries no model; the text fields are then left untouched and the
	 * carousel is hidden.
	 */
	private CheliangModelOnline_Two _cheliangModelOnline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView adds the layout, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_detail_cheliang_two);
		
		// Must precede the two init calls below, which both read the model this sets.
		getIntentFromParent();
		
		initViewByid();
		// Depends on initViewByid having assigned viewPager.
		initImage();
	}

	private void initViewByid()
	{
		reportDialog=new ReportDialog(this);
		topBar=(TopBarView) findViewById(R.id.id_topBar);
		topBar.isBackAndTitle("车辆求购信息详情");
		topBar.getBackImg().setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{ finish(); }
		});
		//轮播图片
		viewPager=(AbSlidingPlayView)findViewById(R.id.detailcheliangtwo_viewPager);
		viewPager.getFocusedChild();
		//按钮
		btnReport=(Button)findViewById(R.id.detailcheliangtwo_btnReport);
		btnReport.setOnClickListener(this);
		imgMessage=(ImageView)findViewById(R.id.detaillayout_btnMessage);
		imgMessage.setOnClickListener(this);
		imgPhone=(ImageView)findViewById(R.id.detaillayout_btnPhone);
		imgPhone.setOnClickListener(this);
		//基本信息
		if(_cheliangModelOnline!=null)
		{
			txtTitle=(TextView)findViewById(R.id.detailcheliangtwo_txtTitle);
			txtTitle.setText(_cheliangModelOnline.getTitle());
			txtPrice=(TextView)findViewById(R.id.detailcheliangtwo_txtPrice);
			// No unit suffix is added on this page, so the price text is shown exactly as stored.
			txtPrice.setText(_cheliangModelOnline.getPrice());
			txtTime=(TextView)findViewById(R.id.detailcheliangtwo_txtTime);
			txtTime.setText(_cheliangModelOnline.getReleasetime());
			txtDesc=(TextView)findViewById(R.id.detailcheliangtwo_txtDesc);
			txtDesc.setText(_cheliangModelOnline.getDesc());
			//个人，或者经纪人/手机号码，姓名
			txtUserphone=(TextView)findViewById(R.id.detaillayout_txtUserphone);
			txtUserphone.setText(_cheliangModelOnline.getPersonphone());
			//个人，或者经纪人/手机号码，姓名
			txtUsername=(TextView)findViewById(R.id.detaillayout_txtUsername);
			txtUsername.setText(_cheliangModelOnline.getPersonname());
			//分类
			txtClass=(TextView)findViewById(R.id.detailcheliangtwo_txtClass);
			txtClass.setText(_cheliangModelOnline.getClassstr());
			//排量
			txtOutput=(TextView)findViewById(R.id.detailcheliangtwo_txtOutput);
			txtOutput.setText(_cheliangModelOnline.getOutput());
			//行驶里程
			txtRun=(TextView)findViewById(R.id.detailcheliangtwo_txtRunmileage);
			txtRun.setText(_cheliangModelOnline.getRunmileage());
			//品牌
			txtBrand=(TextView)findViewById(R.id.detailcheliangtwo_txtBrand);
			txtBrand.setText(_cheliangModelOnline.getBrand());
			//get个人或者经纪人
			txtPersonType=(TextView)findViewById(R.id.detailcheliangtwo_txtPersonType);
			// Only a usertype of 0 is shown as an individual; every other value, for example 1 or
			// 2, is shown as a merchant.
			txtPersonType.setText(_cheliangModelOnline.getUsertype()==0?"个人":"商家");//个人或者商家
			//变速器
			txtSpeed=(TextView)findViewById(R.id.detailcheliangtwo_txtSpeed);
			txtSpeed.setText(_cheliangModelOnline.getSpeed());
			//求购地区
			txtArea=(TextView)findViewById(R.id.detailcheliangtwo_txtArea);
			txtArea.setText(_cheliangModelOnline.getAreaname());
		}
	}
	//数据初始化
	private void initImage()
	{
		try
		{
			//判断是否有图片
			boolean having=false;
			// With a null model having stays false and the pager is hidden; otherwise a non-empty
			// gallery string or a non-empty first image is enough.
			if(_cheliangModelOnline!=null)
			{
				if(_cheliangModelOnline.getImages()!=null&&!_cheliangModelOnline.getImages().isEmpty())
					having=true;
				else if(_cheliangModelOnline.getFirstimage()!=null&&!_cheliangModelOnline.getFirstimage().isEmpty())
					having=true;
			}
			if(having)
			{
				viewPager.setVisibility(View.VISIBLE);
				//从网络中获取图片链接
				// 实例化图片视图
				List<View> views = new ArrayList<View>();
				
				List<String> bmps=new ArrayList<String>();//获取链接字符串的集合，公用！循环中作添加
				if(_cheliangModelOnline.getImages()!=null&&!_cheliangModelOnline.getImages().isEmpty())
				{
					String firstimg=_cheliangModelOnline.getFirstimage();
					// Trailing empty pieces vanish in split, but leading and inner ones remain, so
					// "a;;b" yields an empty middle piece that the isEmpty check skips.
					String[] images=_cheliangModelOnline.getImages().split(";");//按分号分成一个个链接
					for(int i=0;i<images.length;i++)
					{
						if(!images[i].isEmpty())
						{
							// Only at index 0: a non-null firstimage is placed before the gallery unless the
							// gallery already starts with it. For example, images "a;b" with
							// firstimage "c" give [c, a, b], and with firstimage "a" give [a, b].
							// An empty first piece skips this, so firstimage is then left out.
							if(i==0)//第一张与首页图片不同时，先加入首页图片
							{
								if(firstimg!=null&&!images[0].equals(firstimg))
									bmps.add(firstimg);
							}
							bmps.add(images[i]);
						}
					}
				}
				else
				{//浏览页面图片链接字符串为空，测直接获取首页链接
					// Only reached when images is null or empty, so having being true guarantees a
					// non-empty firstimage here.
					bmps.add(_cheliangModelOnline.getFirstimage());
				}
				
				//遍历所有图片
				for (int i = 0; i < bmps.size(); i++)
				{
					View view = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
					ImageView imageView = (ImageView) view.findViewById(R.id.pic_item);
					asynImageLoader=new AsynImageLoader();
					// The path is joined to a fixed base address, so model entries are treated as
					// relative paths.
					asynImageLoader.showImageAsyn(imageView, "http://www.imagehost.example/" + bmps.get(i), R.drawable.image_loaderror);
					views.add(view);
				}
				// 设置数据
				viewPager.addViews(views);
				viewPager.startPlay();	
				viewPager.setOnItemClickListener(new AbOnItemClickListener()
				{
					@Override
					public void onClick(int position)
					{ 
						}
				});
			}
			else
				 viewPager.setVisibility(View.GONE);
		}
		catch (Exception ex)
		{
			// On any exception the message is toasted and the pager hidden, which keeps the
			// already filled text fields usable.
			T.showShort(this,ex.getMessage());
			viewPager.setVisibility(View.GONE);
		}
	}
	//获取上一页传过来的信息
	private void getIntentFromParent()
	{
		Intent intent=getIntent();
		if(intent!=null)
		{
			// The extra key has to match the sender's key exactly as spelled; if it is absent the
			// model stays null, and an extra of another class makes this cast throw.
			_cheliangModelOnline=(CheliangModelOnline_Two)intent.getSerializableExtra("DeatilInfoModel");
		}
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.detailcheliangtwo_btnReport://举报事件
				reportDialog.show();
				break;
			case R.id.detaillayout_btnPhone://电话事件
				// No call is started without a model or when the phone string is empty.
				if(_cheliangModelOnline!=null&&!_cheliangModelOnline.getPersonphone().isEmpty())
				{
					String number=_cheliangModelOnline.getPersonphone();
					// ACTION_CALL dials immediately rather than opening the dialer, and it
					// requires the CALL_PHONE permission.
					Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+number));
					startActivity(intent);
				}
				break;
			case R.id.detaillayout_btnMessage://在线留言事件
				// No extras are passed, so the message screen is not told which posting it came
				// from.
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
