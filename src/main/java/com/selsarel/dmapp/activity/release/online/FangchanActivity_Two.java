/*
 * Builds a property listing form: a per-month or total price label, a sub-type spinner, an area
 * picker and a grid of up to seven photos, then posts the listing as JSON to the server. Setup
 * runs in a fixed order: the channel comes from the intent, then the views, then validation, then
 * the image grid. Later steps rely on the channel and views already existing. The photo grid is
 * backed by imageItem, a list whose slot 0 always holds the add-image icon, so real photos sit at
 * index 1 and above. On a successful post the form can hand a summary to the offline release
 * screen, and then it closes.
 */
package com.selsarel.dmapp.activity.release.online;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.activity.release.underline.ReleaseActivity;
import com.selsarel.dmapp.activity.sys.SpeechLatActivity;
import com.selsarel.dmapp.activity.sys.SysCameraActivity;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.AreaModle;
import com.selsarel.dmapp.db.bean.Channel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.onlinemodel.FangchanModelOnline;
import com.selsarel.dmapp.utils.ImageUtils;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.utils.T;
import com.selsarel.dmapp.utils.UriToPath;
import com.selsarel.dmapp.utils.http.OkHttpClientManager;
import com.selsarel.dmapp.utils.http.OkHttpClientManager.ResultCallback;
import com.selsarel.dmapp.utils.validations.CommitValidation;
import com.selsarel.dmapp.utils.validations.EditTextValidator;
import com.selsarel.dmapp.utils.validations.ValidationModel;
import com.selsarel.dmapp.view.msgdialog.AreaDialog;
import com.selsarel.dmapp.view.msgdialog.AreaDialog.CallBack;
import com.selsarel.dmapp.view.msgdialog.PosDialog;
import com.selsarel.dmapp.view.topbar.TopBarView;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class FangchanActivity_Two extends Activity implements OnClickListener
{
	private TopBarView topBar; 
	private DBhelper dBhelper;
	/**
	 * Read once, when the activity instance is built, from the application singleton; the area,
	 * user and company values saved through it are reused across screens.
	 */
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
	private TextView txtArea;
	private EditText txtPrice;
	private EditText txtTitle;
	private EditText txtMeasure;
	private EditText txtLocation;
	private TextView txtDesc;
	private EditText txtPerson;
	private EditText txtPhone;
	private RadioButton rbtnPerson;
	private CheckBox cbUnderline;
	private Button btnCommit;
	private Spinner spType;
	private CommonAdapter<Channel> commonAdapter;
	private TextView txtUnit;
	/**
	 * Channel passed in by the caller; it supplies the title, the rent-or-sale wording, the
	 * spinner's sub-channels and the ids sent on commit.
	 */
	private Channel _channelParam=null;
	private RadioButton rbtnOne;
	private RadioButton rbtnTwo;
	private EditTextValidator editTextValidator;
	private LinearLayout layoutImages;
	private AreaDialog areaDialog;
	private PosDialog dialog;
	
	private Bitmap bmp;
	private GridView gridViewImage;
	private Dialog imgDialog;
	/**
	 * Set by the dialog buttons before launching request 8, because gallery and camera both use
	 * that request code and onActivityResult needs this flag to tell them apart.
	 */
	private boolean isCamera;
	private SimpleAdapter imageAdapter;
	/**
	 * Each map holds one Bitmap under the _itemImage key; index 0 is the add-image placeholder and
	 * is never uploaded.
	 */
	private ArrayList<HashMap<String, Object>> imageItem;
	private String _itemImage="itemImage";

	
	@SuppressWarnings("unchecked")
	private void addValidator()
	{
		// Binds each input to a CommitValidation rule and links btnCommit to the validator;
		// commitReleaseInfo later calls validate() on this object before building the request.
		editTextValidator=new EditTextValidator(this).setButton(btnCommit)
			.add(new ValidationModel(txtMeasure,new CommitValidation(),1))
			.add(new ValidationModel(txtLocation,new CommitValidation(),1))
			.add(new ValidationModel(txtPrice,new CommitValidation(),1))
			.add(new ValidationModel(txtTitle,new CommitValidation(),2,8,"标题"))
			.add(new ValidationModel(txtPerson,new CommitValidation(),1))
			.add(new ValidationModel(txtPhone,new CommitValidation(),4))
			.execute();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.release_fangchan_two);
		
		// Must run before initView, which reads _channelParam's name for the top bar and the
		// rent-or-sale labels.
		getIntentFromParent();
		initView();
		addValidator();
		// Placed after initView; the grid's placeholder and the photo dialog it creates are needed
		// by the click handlers set up earlier.
		initUploadImage();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	/***
	 * 获取父页面传入的参数值
	 */
	private void getIntentFromParent()
	{
		Intent getIntent=getIntent();
		if(getIntent!=null)
			//取出栏目实体
			_channelParam=(Channel) getIntent.getSerializableExtra("ChannelModel");
	}
	
	private void initView()
	{
		dBhelper=new DBhelper(this);
		topBar=(TopBarView) findViewById(R.id.id_topBar);
		topBar.isBackAndTitle(_channelParam.getName());
		// The top bar's back icon goes through the same confirmation as the hardware back key, so
		// leaving never skips the abandon prompt.
		topBar.getBackImg().setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				abandonReleaseInfo();
			}
		});
		
		txtArea=(TextView) findViewById(R.id.fangchantwo_txtArea);
		txtArea.setOnClickListener(this);
		// Prefills the area with the last choice saved by mealareaSelected, so a user posting
		// again does not have to pick it again.
		if(!spUtil.getSelectedAreaName().isEmpty())
			txtArea.setText(spUtil.getSelectedAreaName());
				
		txtPrice=(EditText) findViewById(R.id.fangchantwo_txtPrice);
		txtTitle=(EditText) findViewById(R.id.fangchantwo_txtTitle);
		txtMeasure=(EditText) findViewById(R.id.fangchantwo_txtMeasure);
		txtLocation=(EditText) findViewById(R.id.fangchantwo_txtLocation);
		txtDesc=(TextView) findViewById(R.id.fangchantwo_txtDesc);
		txtDesc.setOnClickListener(this);
		txtPerson=(EditText) findViewById(R.id.fangchantwo_txtPerson);
		// Uses the real name when one is saved, otherwise the account user name.
		txtPerson.setText(spUtil.getRealName().isEmpty()?spUtil.getUserName():spUtil.getRealName());
		txtPhone=(EditText) findViewById(R.id.fangchantwo_txtPhone);
		txtPhone.setText(spUtil.getUserPhone());
		rbtnPerson=(RadioButton) findViewById(R.id.fangchantwo_rbtnPersonal);
		cbUnderline=(CheckBox) findViewById(R.id.fangchantwo_cbUnderline);
		btnCommit=(Button) findViewById(R.id.fangchantwo_btnCommit);
		btnCommit.setOnClickListener(this);
		txtUnit=(TextView) findViewById(R.id.fangchantwo_txtUnit);
		layoutImages=(LinearLayout) findViewById(R.id.fangchantwo_layoutImages);
		
		rbtnOne=(RadioButton) findViewById(R.id.fangchantwo_rbtnOne);
		rbtnTwo=(RadioButton) findViewById(R.id.fangchantwo_rbtnTwo);
		// With the second option checked the photo section is hidden; commitReleaseInfo also
		// uploads photos only when rbtnOne is checked, so photos chosen before switching are not
		// sent.
		rbtnTwo.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked)
					layoutImages.setVisibility(View.GONE);
				else
					layoutImages.setVisibility(View.VISIBLE);
			}
		});
		//根据栏目名称判断是出租还是出售，显示相关单选按钮
		if(_channelParam!=null&&_channelParam.getName().contains("租"))
		{
			rbtnOne.setText("出租");
			rbtnTwo.setText("求租");
			txtUnit.setText("元/月");
		}
		else
		{
			rbtnOne.setText("出售");
			rbtnTwo.setText("求购");
			txtUnit.setText("万元");
		}
		
		spType=(Spinner) findViewById(R.id.fangchantwo_spType);
		initSpinnear(spType);
		
	}
	
	/**
	 * Builds the bottom-sheet photo dialog once; its three buttons route to this activity's
	 * onClick.
	 */
	private void initCameraDialog()
	{
		View view=getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		imgDialog=new Dialog(this,
				R.style.transparentFrameWindowStyle);
		imgDialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window=imgDialog.getWindow();
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl=window.getAttributes();
		wl.x=0;
		// Using the full screen height as y places the dialog at the bottom edge of the window.
		wl.y=getWindowManager().getDefaultDisplay().getHeight();
		wl.width=ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		
		Button openPhones=(Button) view.findViewById(R.id.photo_openPhones);
		openPhones.setOnClickListener(this);
		Button openCamera=(Button) view.findViewById(R.id.photo_openCamera);
		openCamera.setOnClickListener(this);
		Button cancel=(Button) view.findViewById(R.id.photo_cancel);
		cancel.setOnClickListener(this);
		
		// Applies the edited layout params to the dialog's window; without it the x, y and size
		// changes above are not used.
		imgDialog.onWindowAttributesChanged(wl);
		imgDialog.setCanceledOnTouchOutside(true);
	}
	
	/**
	 * 初始化上传照片
	 */
	private void initUploadImage()
	{
		initCameraDialog();
		
		gridViewImage=(GridView) findViewById(R.id.fangchantwo_gridImage);
		bmp=BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addimage);
		
		imageItem=new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> map=new HashMap<String, Object>();
		// The add-image icon is inserted first and is never removed, which keeps real photos at
		// positions 1 and up.
		map.put(_itemImage, bmp);
		imageItem.add(map);
		
		imageAdapter=new SimpleAdapter(FangchanActivity_Two.this,
				imageItem, R.layout.item_addimage,
				new String[] { _itemImage }, new int[] {R.id.addimage_itemsrc });
		// SimpleAdapter cannot show a Bitmap on its own, so this binder sets ImageView bitmaps
		// itself and returns false for any other pairing, leaving those to the default binding.
		imageAdapter.setViewBinder(new ViewBinder()
		{
			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation)
			{
				boolean isNeedReturn=false;
				if(view instanceof ImageView&&data instanceof Bitmap)
				{
					ImageView i = (ImageView) view;
					i.setImageBitmap((Bitmap) data);
					isNeedReturn=true;
				}
				return isNeedReturn;
			}
		});
		gridViewImage.setAdapter(imageAdapter);
		//给gridView添加点击事件
		gridViewImage.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id)
			{
				//判断最多可添加7张照片
				if(imageItem.size()==8&&position==0)//已添加达到7张
					T.showShort(FangchanActivity_Two.this, "最多上传7张照片！");
				else if(position==0)//第一张为添加图片
					imgDialog.show();
				else
					//显示操作Dialog
					showOperateDialog(position);
			}
		});
		
	}
	
	/**
	 * Appends a photo after the existing ones, closes the chooser and refreshes the grid.
	 */
	private void addImageToList(Bitmap bitMap)
	{
		HashMap<String, Object> map=new HashMap<String, Object>();
		map.put(_itemImage, bitMap);
		imageItem.add(map);
		
		imgDialog.dismiss();
		imageAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Decodes a file in two passes: first only the size, then the pixels at a reduced sample size
	 * so large photos do not load at full resolution.
	 */
	private Bitmap decodeBitmap(String path)
	{
		Bitmap bmp = null;
		
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call only fills outWidth and outHeight; no bitmap is
		// kept from it.
		bmp = BitmapFactory.decodeFile(path, op);
		
		// Ratios against a 360 by 230 target. A 1440 by 920 photo gives 4 and 4, so it is decoded
		// at a quarter size. A 720 by 1000 photo gives 2 and 5, so it uses 5.
		int wRatio = (int) Math.ceil(op.outWidth / 360f);
		int hRatio = (int) Math.ceil(op.outHeight / 230f);
		// Sampling happens only when both ratios exceed 1; for example 300 by 1000 gives 1 and 5,
		// and that image loads at full size.
		if (wRatio > 1 && hRatio > 1)
		{
			if (wRatio > hRatio)
				op.inSampleSize = wRatio;
			else
				op.inSampleSize = hRatio;
		}
		//按采样率读取图片到内存
		op.inJustDecodeBounds = false;
		bmp = BitmapFactory.decodeFile(path, op);
		return bmp;
	}
	
	/***
	 * 图片操作的Dialog
	 */
	protected void showOperateDialog(final int position)
	{
		Builder builder=new AlertDialog.Builder(this);
		builder.setMessage("确认删除图片吗？");
		builder.setTitle("询问");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				imageItem.remove(position);
				imageAdapter.notifyDataSetChanged();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// The chooser dialog stays open here; onActivityResult dismisses it when the gallery
			// returns.
			case R.id.photo_openPhones:
				isCamera=false;
				Intent intent=new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, 8);
				break;
			// The camera screen does not return the picture in the intent; onActivityResult reads
			// it as Base64 from spUtil.
			case R.id.photo_openCamera:
				isCamera=true;
				imgDialog.dismiss();
				Intent intentCamera=new Intent();
				intentCamera.setClass(FangchanActivity_Two.this,
						SysCameraActivity.class);
				startActivityForResult(intentCamera, 8);
				break;
			case R.id.photo_cancel:
				imgDialog.dismiss();
				break;
			case R.id.fangchantwo_txtArea:
				showSelectAreaDialog();
				break;
			case R.id.fangchantwo_txtDesc:
				Intent intentYuyin=new Intent();
				intentYuyin.setClass(FangchanActivity_Two.this, SpeechLatActivity.class);
				intentYuyin.putExtra("YuyinContent_In", txtDesc.getText().toString());
				// Request code 2 marks a speech result; the current description is passed in so
				// the speech screen can continue from it.
				startActivityForResult(intentYuyin, 2);
				break;
			case R.id.fangchantwo_btnCommit:
				commitReleaseInfo();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			// Codes 2 and 8 match the startActivityForResult calls in onClick.
			case 2://接收语音返回值
				if(data!=null)
				{
					String desc = data.getStringExtra("YuyinDescription_Out");  
					txtDesc.setText(desc);
				}
				break;
			case 8:
				// A null intent means the user backed out of the picker or camera, so only the
				// dialog is closed.
				if(data!=null)
				{
					if(isCamera)
					{
						// The camera screen stores the photo as a Base64 string in local storage;
						// an empty string means no photo was saved and nothing is added.
						String basestr=spUtil.getImageBitmap();
						if(!basestr.isEmpty())
						{
							Bitmap bitmap=ImageUtils.base64ToBitmap(basestr);
							addImageToList(bitmap);
						}
					}
					else
					{
						if(data!=null)
						{
							Uri uri=data.getData();
							// Converts the gallery URI to a file path so decodeBitmap can
							// downsample the file.
							String pathImage=UriToPath.getImageAbsolutePath(this,uri);
								 
							if(!TextUtils.isEmpty(pathImage))
							{
								Bitmap addbmp=decodeBitmap(pathImage);
								if(addbmp!=null)
								{
									// Does the same as addImageToList, but inline.
									HashMap<String, Object> map=new HashMap<String, Object>();
									map.put("itemImage", addbmp);
									imageItem.add(map);
									
									imgDialog.dismiss();
									imageAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
				else
					imgDialog.dismiss();
				break;
			default:
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Consumes the back key and shows the abandon prompt; the activity closes only if the user
		// confirms.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			abandonReleaseInfo();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//弹出选择地区的Dialog
	private void showSelectAreaDialog()
	{
		String provincename="";
		String cityname="";
		
		boolean islast=true;
		//先查当前城市下的区县，若没有则加载类型为2的地区
		ArrayList<AreaModle> areas=(ArrayList<AreaModle>) dBhelper.getAreasByParentcode(spUtil.getCityCode());
		if(areas==null||areas.size()==0)
		{
			areas=(ArrayList<AreaModle>) dBhelper.getAreasByType(2);
			// islast false tells AreaDialog the list does not start at the district level; the
			// province and city names are then left empty.
			islast=false;
		}
		else//弹出选择的是区县
		{
			provincename=dBhelper.getAreaNameByCode(spUtil.getProvinceCode());
			cityname=dBhelper.getAreaNameByCode(spUtil.getCityCode());
		}
	    areaDialog = new AreaDialog(this,areas,islast,provincename,cityname);
		areaDialog.show();
		
		areaDialog.setOnColumnClickListenrt(new CallBack()
		{
			
			@Override
			public void ItemClick(ArrayList<AreaModle> list, int position)
			{
				// Null entries are skipped, so tapping them does nothing.
				if(list.get(position)!=null)
				mealareaSelected(list,position);
			}
		});
	}
	/**
	 * 处理地区选中的dialog
	 */
	private void mealareaSelected (ArrayList<AreaModle> areas,int position)
	{
		// Type 4 is treated as the final level: choosing it saves and shows the area. Any other
		// type reloads the dialog with that area's children.
		int type=areas.get(position).getType();
		if(type== 4){
			//选择的是区县
			areaDialog.dismiss();
			//当前选择的地区保存到缓存中并显示
			AreaModle area=areas.get(position);
			// The display name comes from getSelecteAareaname rather than the entry's own name;
			// both the name and the code are saved, and commit sends them to the server.
			String selctedarea=dBhelper.getSelecteAareaname(area.getCode());
			spUtil.setSelectedAreaName(selctedarea);
			spUtil.setSelectedAreaCode(area.getCode());
			
			//设置地区
			txtArea.setText(selctedarea);
			
		}
		else
		{
			String  parentCode =areas.get(position).getCode();

			ArrayList<AreaModle> list = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(parentCode);
			areaDialog.notifyView(list, areas.get(position).getName());
		}
	}
	
	
	
	/**
	 * Fills the sub-type spinner with the channel's child channels and records the chosen one as
	 * tags on the spinner, which commitReleaseInfo and mealResult read.
	 */
	private void initSpinnear(final Spinner spinner)
	{
		final List<Channel> channelList =  dBhelper.getLastChannel(_channelParam.getId());
		// With no sub-channels no item is selected, and an empty name is sent.
		spinner.setTag(R.id.tag_selectedname, "");
		if(channelList!=null&&channelList.size()>0)
		{
			commonAdapter = new CommonAdapter<Channel>(this,channelList, R.layout.item_spinner_layout)
			{
				@Override
				public void convert(ViewHolder helper, Channel item)
				{
					helper.setText(R.id.item_name, item.getName());
				}
			};
			spinner.setAdapter(commonAdapter);
			spinner.setOnItemSelectedListener(new OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
				{
					// Selection is stored on the view, not in fields, so later code reads it back
					// by tag id.
					spinner.setTag(R.id.tag_selectedid,  channelList.get(position).getId());
					spinner.setTag(R.id.tag_selectedname, channelList.get(position).getName());
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent)
				{
				}
			});
		}
	}
	
	private void abandonReleaseInfo()
	{
		 // The confirm button finishes the activity without saving anything; cancel only closes
		 // the prompt.
		 dialog=new PosDialog(this, "提示", "是否放弃发布信息？", "确定","取消", new android.view.View.OnClickListener()
		 {
			@Override
			public void onClick(View v)
			{
			  FangchanActivity_Two.this.finish();
			}
		 }, new android.view.View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	private void commitReleaseInfo()
	{
		// Photos are split into a cover image, the first real photo, and a list of the rest, each
		// turned to Base64 before validation runs.
		String firstimage="";
		ArrayList<String> imagelist=new ArrayList<String>();
		
		if(rbtnOne.isChecked())
		{
			if(imageItem.size()>1)
			{
				// Starts at 1 to skip the add-image placeholder. With three photos, index 1
				// becomes firstimage and indexes 2 and 3 go to imagelist.
				for(int i=1;i<imageItem.size();i++)
				{
					Object data = imageItem.get(i).get(_itemImage);
					Bitmap bitmap=(Bitmap)data;
				
					if(i==1)
						firstimage=ImageUtils.bitmapToBase64(bitmap);
					else
						imagelist.add(ImageUtils.bitmapToBase64(bitmap));
				}
			}
		}
		
		if(editTextValidator.validate())
		{
			try
			{
				
				double meassure=Double.parseDouble(txtMeasure.getText().toString());
				// The validator does not enforce this; a zero or negative area stops the commit
				// here with a message.
				if(meassure<=0)
				{
					T.showShort(this, "面积必须大于0");
					return;
				}
				
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());//获取当前时间 
				String dateString = formatter.format(curDate);
				
				// Disabled before the async post so the listing cannot be sent twice. Every error
				// path below, and a failed response in mealResult, turns it back on.
				this.btnCommit.setEnabled(false);
				Gson gson=new Gson();
				FangchanModelOnline model=new FangchanModelOnline();
				// A fixed layout key for this form, sent as is.
				model.setLayoutkey(21);
				model.setCompanyid(spUtil.getSelctedCompanyID());
				model.setCompanyname(spUtil.getSelctedCompanyName());
				model.setAreacode(spUtil.getSelectedAreaCode());
				model.setAreaname(spUtil.getSelectedAreaName());
				model.setUserid(Integer.parseInt(spUtil.getUserID()));
				model.setRootid(_channelParam.getRootid());
				model.setParentids("");
				model.setChannelid(_channelParam.getId());
				model.setChannelname(_channelParam.getName());
				model.setReleasetime(dateString);
				model.setTitle(txtTitle.getText().toString());
				model.setDesc(txtDesc.getText().toString());
				model.setPersonname(txtPerson.getText().toString());
				model.setPersonphone(txtPhone.getText().toString());
				// Safe to call toString on because initSpinnear sets this tag to an empty string
				// when there are no sub-channels.
				model.setDetailtype(spType.getTag(R.id.tag_selectedname).toString());
				// A price that does not parse throws NumberFormatException; the catch below shows
				// the message and turns the button back on.
				model.setPrice(Double.parseDouble(txtPrice.getText().toString()));
				model.setUnit(txtUnit.getText().toString());
				model.setMeasure(Double.parseDouble(txtMeasure.getText().toString()));
				model.setLocation(txtLocation.getText().toString());
				// 0 when the personal option is checked, otherwise 1.
				model.setUsertype(rbtnPerson.isChecked()?0:1);
				// Category is the visible label of whichever option is checked, so it follows the
				// rent or sale wording set in initView.
				model.setCategory(rbtnOne.isChecked()?rbtnOne.getText().toString():rbtnTwo.getText().toString());
				model.setFirstimage(firstimage);
				model.setImagesList(imagelist);
				
				String json=gson.toJson(model);
				
				OkHttpClientManager.postAsyn("release/commitReleaseonline", json,
						new ResultCallback<String>()
						{
							@Override
							public void onError(Request request, Exception e)
							{
								T.showShort(FangchanActivity_Two.this, "请求出错："+e.getMessage());
								

								FangchanActivity_Two.this.btnCommit.setEnabled(true);
							}

							@Override
							public void onResponse(String result)
							{
								mealResult(result);
							}
						});
			}
			catch (Exception e)
			{
				e.printStackTrace();
				T.showShort(this, "请求出错："+e.getMessage());
				
				this.btnCommit.setEnabled(true);
			}
			
		}
	}
	
	
	
	
	/**
	 * Reads the server reply: status 0 means the post succeeded, and any other status shows the
	 * server's message and lets the user retry.
	 */
	private void mealResult(String result)
	{
		try
		{
			JSONObject json=new JSONObject(result);
			int status=json.getInt("status");
			if(status==0)
			{
				T.showShort(FangchanActivity_Two.this, "发布成功");
				
				// When asked, starts the offline release screen with a summary. For a sale of 90
				// square metres the title is the sale label, then the sub-type name, then 90 and
				// the square-metre unit. The content is the location, the price with its unit, and
				// the phone number.
				if(cbUnderline.isChecked())
				{
					Intent intent=new Intent();
					String titleParam=(rbtnOne.isChecked()?rbtnOne.getText().toString():rbtnTwo.getText().toString())+
							spType.getTag(R.id.tag_selectedname).toString()+
							txtMeasure.getText().toString()+"平方米";
					String contentParam=txtLocation.getText().toString()+"，"+
							txtPrice.getText().toString()+txtUnit.getText().toString()+"。"+
							txtPhone.getText().toString();
					intent.putExtra("TitleParam", titleParam);
					intent.putExtra("ContentParam",contentParam);
					intent.putExtra("RootIdParam", _channelParam.getRootid()+"");
					
					intent.setClass(this, ReleaseActivity.class);
					startActivity(intent);
				}
				// Runs after the optional launch, so this form closes on every successful post.
				finish();
			}
			else
			{
				T.showShort(FangchanActivity_Two.this, json.getString("message"));
				btnCommit.setEnabled(true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			T.showShort(FangchanActivity_Two.this, "参数错误"+e.getMessage());
			btnCommit.setEnabled(true);
		}
	}
}
