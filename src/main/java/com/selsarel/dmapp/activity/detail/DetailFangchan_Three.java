/*
 * Shows the details of one property listing that the starting activity passes in. The screen has a
 * title bar, text fields, an auto-playing image carousel, and buttons for reporting, messaging and
 * calling. onCreate sets the layout, reads the listing from the intent with getIntentFromParent,
 * and then lets initViewByid bind the views and fill them from it. That order matters because
 * initViewByid reads fangchanModel. initImage turns the listing's image paths into carousel pages,
 * and onClick handles the report, message and phone views that initViewByid registers.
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

public class DetailFangchan_Three extends Activity implements
		View.OnClickListener {
	/**
	 * Listing read from the "DeatilInfoModel" extra. It stays null when the extra is absent; then
	 * the text views keep their layout contents and the phone button does nothing.
	 */
	private FangchanModelOnline fangchanModel;

	private AbSlidingPlayView viewPager;
	private TopBarView topBar;
	private Button btnReport;

	private TextView txtTitle;
	private TextView txtPrice;
	private TextView txtDesc;
	private TextView txtArea;
	private TextView txtSupply;
	private TextView txtPersonType;
	private TextView txtTime;
	private TextView txtUsername;
	private TextView txtUserphone;
	private TextView txtMeasure;
	private TextView txtType;
	private TextView txtLocation;
	private ReportDialog reportDialog;
	private ImageView imgMessage;
	private ImageView imgPhone;
    /**
     * Replaced by a new loader for each carousel page in initImage, so it holds only the last one
     * created.
     */
    private AsynImageLoader asynImageLoader;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once the
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ac_detail_fangchan_three);
		getIntentFromParent();
		initViewByid();
	}

	private void initViewByid() {
		topBar = (TopBarView) findViewById(R.id.id_topBar);
		topBar.isBackAndTitle("信息详情");
		topBar.getBackImg().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Built once here and shown only later, when the report button is clicked.
		reportDialog = new ReportDialog(this);
		viewPager = (AbSlidingPlayView) findViewById(R.id.detailfangchanthree_viewPager);
		viewPager.getFocusedChild();

		btnReport = (Button) findViewById(R.id.detailfangchanthree_btnReport);
		btnReport.setOnClickListener(this);
		imgMessage = (ImageView) findViewById(R.id.detaillayout_btnMessage);
		imgMessage.setOnClickListener(this);
		imgPhone = (ImageView) findViewById(R.id.detaillayout_btnPhone);
		imgPhone.setOnClickListener(this);

		// Every listing field below is bound only inside this check, so with no model the matching
		// TextView fields stay null.
		if (fangchanModel != null) {
            txtUserphone=(TextView)findViewById(R.id.detaillayout_txtUserphone);
            txtUserphone.setText(fangchanModel.getPersonphone());
            txtUsername=(TextView)findViewById(R.id.detaillayout_txtUsername);
            txtUsername.setText(fangchanModel.getPersonname());
            txtTitle = (TextView) findViewById(R.id.detailfangchanthree_txtTitle);
            txtTitle.setText(fangchanModel.getTitle());

			txtPrice = (TextView) findViewById(R.id.detailfangchanthree_txtPrice);
			txtPrice.setText(fangchanModel.getPrice() + fangchanModel.getUnit());

			txtTime = (TextView) findViewById(R.id.detailfangchanthree_txtTime);
			txtTime.setText(fangchanModel.getReleasetime());

			txtDesc = (TextView) findViewById(R.id.detailfangchanthree_txtDesc);
			txtDesc.setText(fangchanModel.getDesc());

			txtArea = (TextView) findViewById(R.id.detailfangchanthree_txtArea);
			txtArea.setText(fangchanModel.getAreaname());

			txtMeasure = (TextView) findViewById(R.id.detailfangchanthree_txtMeasure);
			// Appends the square-metre unit, so a measure of 85 shows "85m²".
			txtMeasure.setText(fangchanModel.getMeasure() + "m²");

			txtSupply = (TextView) findViewById(R.id.detailfangchanthree_txtSupply);
			txtSupply.setText(fangchanModel.getCategory());

			txtPersonType = (TextView) findViewById(R.id.detailfangchanthree_txPersonType);
			// A user type of 0 shows "个人"; any other value shows "中介".
			txtPersonType.setText((fangchanModel.getUsertype() == 0 ? "个人"
					: "中介"));

			// The carousel is built only when the listing has a non-empty first image. Without one
			// it is hidden, even if the image list has entries.
			if (fangchanModel.getFirstimage() != null
					&& !fangchanModel.getFirstimage().isEmpty()) {
				viewPager.setVisibility(View.VISIBLE);
				initImage();
			} else {
				viewPager.setVisibility(View.GONE);
			}
            txtType = (TextView) findViewById(R.id.detailfangchanthree_txtType);
            txtType.setText(fangchanModel.getDetailtype());
            txtLocation = (TextView) findViewById(R.id.detailfangchanthree_txtLocation);
            txtLocation.setText(fangchanModel.getLocation());

        }
	}

	/**
	 * Builds one page per image path and hands the pages to the carousel. From initViewByid it is
	 * reached only with a non-empty first image, so the ishave check passes there. The
	 * ";"-separated image list takes priority, and the first image is used alone only when that
	 * list is null or empty.
	 */
	private void initImage() {
		try {
			boolean ishave = false;
			if (fangchanModel != null) {
				if (fangchanModel.getImages() != null
						&& !fangchanModel.getImages().isEmpty())
					ishave = true;
				else if (fangchanModel.getFirstimage() != null
						&& !fangchanModel.getFirstimage().isEmpty())
					ishave = true;
			}
			if (ishave) {
				viewPager.setVisibility(View.VISIBLE);
				List<View> views = new ArrayList<View>();
				List<String> bmps=new ArrayList<String>();
				if (fangchanModel.getImages() != null
						&& !fangchanModel.getImages().isEmpty()) {
					String firstimg = fangchanModel.getFirstimage();
					String[] imgs = fangchanModel.getImages().split(";");
					for (int j = 0; j < imgs.length; j++) {
						if (!imgs[j].isEmpty()) {

							// With images "a.jpg;b.jpg" and first image "c.jpg", the pages are
							// c.jpg, a.jpg, b.jpg. With first image "a.jpg" it is not repeated,
							// giving a.jpg, b.jpg. Empty pieces from doubled semicolons are
							// skipped. If the list starts with ";", piece 0 is empty, so the first
							// image is not prepended.
							if (j == 0 && !imgs[0].equals(firstimg))
								bmps.add(firstimg);
							bmps.add(imgs[j]);
						}
					}
				} else {
					bmps.add(fangchanModel.getFirstimage());
				}
				for (int j = 0; j < bmps.size(); j++) {
					// Inflated with no parent, so the root layout parameters in pic_item are not
					// applied here.
					View view = LayoutInflater.from(this).inflate(
							R.layout.pic_item, null);
					ImageView imageView = (ImageView) view
							.findViewById(R.id.pic_item);
                    asynImageLoader = new AsynImageLoader();
                    // Each stored path is joined to the fixed server prefix before loading into
                    // its page's ImageView.
                    asynImageLoader.showImageAsyn(imageView,
                            "http://www.dmapp.example/" + bmps.get(j), R.drawable.image_loaderror);
					views.add(view);
				}
				// Pages are added only after all of them are built, and playback starts
				// afterwards.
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
		} catch (Exception e) {
			// Any failure while building pages passes its message to T.showShort and hides the
			// carousel, so the rest of the screen still shows.
			T.showShort(this, e.getMessage());
			viewPager.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the listing serialized into the starting intent; the caller has to use the same
	 * "DeatilInfoModel" key and a FangchanModelOnline value, or the cast fails.
	 */
	private void getIntentFromParent() {
		Intent intent = getIntent();
		if (intent != null) {
			this.fangchanModel = (FangchanModelOnline) intent
					.getSerializableExtra("DeatilInfoModel");
		}
	}

	@Override
	public void onClick(View v) {
		// Only the report, message and phone views get this listener in initViewByid.
		switch (v.getId()) {
		case R.id.detailfangchanthree_btnReport:
			reportDialog.show();
			break;
		case R.id.detaillayout_btnMessage:
			// Opens MessageActivity with no extras, so it receives nothing about this listing.
			Intent message = new Intent(this, MessageActivity.class);
			this.startActivity(message);
			break;
		case R.id.detaillayout_btnShare:
			T.showShort(this, "点了分享事件！");
			break;
		case R.id.detaillayout_btnPhone:
			// A call is placed only when the listing has a non-empty phone number; otherwise the
			// click is ignored.
			if (fangchanModel != null && fangchanModel.getPersonphone() != null
					&& !fangchanModel.getPersonphone().isEmpty()) {
				String number = fangchanModel.getPersonphone();
				// ACTION_CALL dials at once instead of opening the dialer, which Android allows
				// only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + number));
				startActivity(intent);
			}
			break;
		default:
			;
		}
	}
}
