/*
 * Shows the detail page for a car listing from a dealer. It reads a serialized listing model from
 * the launching intent, fills the text views from it and builds a sliding image carousel from its
 * image fields. onCreate fixes the order: the model is read first, then initViewByid wires the
 * buttons and fills the text, then initImage uses the viewPager field that initViewByid looked up.
 * The model field is the state shared by all three steps and by the click handler, which opens the
 * report dialog, places a phone call or opens the message screen.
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
import com.selsarel.dmapp.entity.onlinemodel.CheliangModelOnline_Three;
import com.selsarel.dmapp.utils.AsynImage.AsynImageLoader;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.view.msgdialog.ReportDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewpager.AbOnItemClickListener;
import com.selsarel.dmapp.view.viewpager.AbSlidingPlayView;

import java.util.ArrayList;
import java.util.List;

//详细信息页――→车辆销售信息（4s店）
public class DetailCheliang_Three extends Activity implements OnClickListener
{
	private TopBarView topBar;
	/**
	 * Carousel that holds one inflated image view per path collected in initImage; it is hidden
	 * when there is nothing to show or when building it throws.
	 */
	private AbSlidingPlayView viewPager;//轮播
	private ImageView imgMessage,imgPhone;
	private TextView txtTitle,txtPrice,txtTime,txtBrand,txtType,txtDesc,txtArea,txtQQ,txtUsername,txtUserphone,txtLevel;
	private LinearLayout layoutType;
	private Button btnReport;
	/**
	 * Created in initViewByid, the same step that registers the report button, and shown from
	 * onClick.
	 */
	private ReportDialog reportDialog;
	
	/**
	 * Reassigned for every image in initImage, so after the loop it refers only to the loader of
	 * the last image.
	 */
	private AsynImageLoader asynImageLoader;
	/**
	 * Listing read from the intent; when it is null the text views keep their layout defaults and
	 * the carousel is hidden.
	 */
	private CheliangModelOnline_Three _cheliangModelOnline;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_detail_cheliang_three);
		
		// Runs first because both initViewByid and initImage read the model it stores.
		getIntentFromParent();
		initViewByid();
		// Runs after initViewByid, which assigns the viewPager field this method shows or hides.
		initImage();
	}

	private void initViewByid()
	{
		reportDialog=new ReportDialog(this);
		topBar=(TopBarView) findViewById(R.id.id_topBar);
		topBar.isBackAndTitle("4S/经销商信息详情");
		topBar.getBackImg().setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{ finish(); }
		});
		//轮播图片
		viewPager=(AbSlidingPlayView)findViewById(R.id.detailcheliangthree_viewPager);
		viewPager.getFocusedChild();
		//按钮
		btnReport=(Button)findViewById(R.id.detailcheliangthree_btnReport);
		btnReport.setOnClickListener(this);
		imgMessage=(ImageView)findViewById(R.id.detaillayout_btnMessage);
		imgMessage.setOnClickListener(this);
		imgPhone=(ImageView)findViewById(R.id.detaillayout_btnPhone);
		imgPhone.setOnClickListener(this);
		//基本信息
		if(_cheliangModelOnline!=null)
		{
			txtTitle=(TextView)findViewById(R.id.detailcheliangthree_txtTitle);
			txtTitle.setText(_cheliangModelOnline.getTitle());
			txtPrice=(TextView)findViewById(R.id.detailcheliangthree_txtPrice);
			// The unit suffix is appended to whatever getPrice returns, so a price of 120000 is
			// shown as 120000 followed by the suffix.
			txtPrice.setText(_cheliangModelOnline.getPrice()+"元");
			txtTime=(TextView)findViewById(R.id.detailcheliangthree_txtTime);
			txtTime.setText(_cheliangModelOnline.getReleasetime());
			txtBrand=(TextView)findViewById(R.id.detailcheliangthree_txtBrand);
			txtBrand.setText(_cheliangModelOnline.getBrand());
			txtDesc=(TextView)findViewById(R.id.detailcheliangthree_txtDesc);
			txtDesc.setText(_cheliangModelOnline.getDesc());
			txtArea=(TextView)findViewById(R.id.detailcheliangthree_txtArea);
			txtArea.setText(_cheliangModelOnline.getAreaname());
			txtQQ=(TextView)findViewById(R.id.detailcheliangthree_txtQQ);
			txtQQ.setText(_cheliangModelOnline.getQq());
			//商家还是个人，若为空的话，则隐藏
			layoutType=(LinearLayout)findViewById(R.id.detailcheliangthree_layoutType);
			// An empty string hides the row just as null does; any other text, including a single
			// space, shows it.
			if(_cheliangModelOnline.getDetailtype()!=null&&!_cheliangModelOnline.getDetailtype().toString().isEmpty())
			{
				layoutType.setVisibility(View.VISIBLE);
				txtType=(TextView)findViewById(R.id.detailcheliangthree_txtType);
				txtType.setText(_cheliangModelOnline.getDetailtype());
			}else
				layoutType.setVisibility(View.GONE);
			//个人，或者经纪人/手机号码，姓名
			txtUserphone=(TextView)findViewById(R.id.detaillayout_txtUserphone);
			txtUserphone.setText(_cheliangModelOnline.getPersonphone());
			//个人，或者经纪人/手机号码，姓名
			txtUsername=(TextView)findViewById(R.id.detaillayout_txtUsername);
			txtUsername.setText(_cheliangModelOnline.getPersonname());
		}
	}
	//数据初始化
	private void initImage()
	{
		try
		{
			//判断是否有图片
			boolean having=false;
			// having stays false for a null model, and becomes true when either the gallery string
			// or the first image is non-empty.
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
					// String.split drops trailing empty pieces but keeps leading and inner ones,
					// so "a;b;" gives two pieces and ";a" gives an empty first piece, which the
					// check below skips.
					String[] images=_cheliangModelOnline.getImages().split(";");//按分号分成一个个链接
					for(int i=0;i<images.length;i++)
					{
						if(!images[i].isEmpty())
						{
							// Only the first slot gets this check, which puts firstimage ahead of
							// the gallery unless it is null or already opens it. Images "a;b" with firstimage
							// "c" give [c, a, b]; with firstimage "a" they give [a, b]. If the
							// first piece is empty, the check never runs and firstimage is not
							// added.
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
					// Reached only when images is null or empty, so having being true means
					// firstimage is non-empty here.
					bmps.add(_cheliangModelOnline.getFirstimage());
				}
				
				//遍历所有图片
				for (int i = 0; i < bmps.size(); i++)
				{
					View view = LayoutInflater.from(this).inflate(R.layout.pic_item, null);
					ImageView imageView = (ImageView) view.findViewById(R.id.pic_item);
					asynImageLoader=new AsynImageLoader();
					// Each stored path is appended to a fixed base address, so entries are treated
					// as paths relative to that base.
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
			// Any exception while building the carousel is shown as a short toast of its message
			// and the carousel is hidden, so the text part of the page still displays.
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
			// The key must match the one used by the launching screen, spelling included; a
			// missing extra leaves the field null, and an extra of another type makes the cast
			// throw.
			_cheliangModelOnline=(CheliangModelOnline_Three)intent.getSerializableExtra("DeatilInfoModel");
		}
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.detailcheliangthree_btnReport://举报事件
				reportDialog.show();
				break;
			case R.id.detaillayout_btnPhone://电话事件
				// The call is attempted only when a model exists and its phone string is
				// non-empty.
				if(_cheliangModelOnline!=null&&!_cheliangModelOnline.getPersonphone().isEmpty())
				{
					String number=_cheliangModelOnline.getPersonphone();
					// ACTION_CALL dials at once without a confirmation screen and needs the
					// CALL_PHONE permission to start.
					Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+number));
					startActivity(intent);
				}
				break;
			case R.id.detaillayout_btnMessage://在线留言事件
				// The message screen is started without extras, so it gets no reference to this
				// listing.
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
