/*
 * Lists OrderModel rows (title, description, status) in a ListView, holding them in a Vector
 * filled from the constructor list or addOrderModel and emptied by clean. The two constructors set
 * up different parts. The ListView one creates a SyncImageLoader and installs a scroll listener
 * that locks the loader while the list is touched or flung, and on going idle limits loading to
 * the visible range and unlocks it. The List one initialises the global ImageLoader and the shared
 * static display options. getView tags each row with its position so image callbacks can find it
 * by tag, and hides the image view on every bind.
 */
package com.selsarel.dmapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.entity.BaseModel;
import com.selsarel.dmapp.entity.underlinemodel.OrderModel;
import com.selsarel.dmapp.utils.AsynImage.SyncImageLoader;
import com.selsarel.dmapp.utils.DebugUtil;

import java.util.List;
import java.util.Vector;

public class OrderAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private Vector<OrderModel> orderModels = new Vector<OrderModel>();

	/**
	 * Shared by all instances and rebuilt by each call to the List constructor; the same error
	 * drawable is shown while loading, for an empty URI and on failure.
	 */
	public static DisplayImageOptions options;

	public static ImageLoadingListener animateFirstListener = new ImageAdapter.AnimateFirstDisplayListener();

	private Context mContext;

	private ListView infoListView;

	SyncImageLoader syncImageLoader;

	/**
	 * Leaves orderModels empty, so rows come from addOrderModel. loadImage and the scroll listener
	 * depend on infoListView and syncImageLoader, which only this constructor sets.
	 */
	public OrderAdapter(Context context, ListView listView) {
		super();
		mInflater = LayoutInflater.from(context);

		syncImageLoader = new SyncImageLoader();
		mContext = context;
		infoListView = listView;
		infoListView.setOnScrollListener(onScrollListener);

	}

	public OrderAdapter(Context context, List<OrderModel> list) {
		super();
		mContext = context;
		orderModels.addAll(list);
		initImageLoader(context);
		mInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loaderror)
				.showImageForEmptyUri(R.drawable.image_loaderror)
				.showImageOnFail(R.drawable.image_loaderror)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	/**
	 * Configures the ImageLoader singleton. It uses lower-than-normal thread priority and keeps
	 * one cached size per image in memory. Disk files are named by the MD5 of the URI, and tasks
	 * run LIFO so the most recently requested images load first.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				context);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}

	public void addOrderModel(OrderModel model) {
		orderModels.add(model);
	}

	/**
	 * Does not notify the list; the caller must call notifyDataSetChanged for the rows to
	 * disappear.
	 */
	public void clean() {
		orderModels.clear();
	}

	/**
	 * Clamps the range to existing items. For example, with 6 orders and a last visible position
	 * of 7, end becomes 5, and the loader is limited to start..5 before it is unlocked.
	 */
	public void loadImage() {
		int start = infoListView.getFirstVisiblePosition();
		int end = infoListView.getLastVisiblePosition();
		if (end >= getCount()) {
			end = getCount() - 1;
		}
		syncImageLoader.setLoadLimit(start, end);
		syncImageLoader.unlock();
	}

	@Override
	public int getCount() {
		return orderModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions at or past the end return null instead of throwing; negative
		// positions still reach Vector.get.
		if (position >= getCount()) {
			return null;
		}
		return orderModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.layout_list_item, null);
		}
		OrderModel model = orderModels.get(position);
		// The tag is the boxed position. onImageLoad looks the row up with findViewWithTag, which
		// compares by equals, so an Integer from the loader matches it.
		convertView.setTag(position);
		ImageView iv = (ImageView) convertView.findViewById(R.id.id_img);
		TextView sItemTitle = (TextView) convertView
				.findViewById(R.id.id_tv_title);
		TextView sItemDesc = (TextView) convertView
				.findViewById(R.id.id_tv_describe);
		TextView sItemStatus = (TextView) convertView
				.findViewById(R.id.id_tv_status);
		sItemTitle.setText(model.getTitle());
		sItemDesc.setText(model.getDesc());
		sItemStatus.setText(model.getStatus());
		iv.setVisibility(View.GONE);
		return convertView;
	}

	// 滑动监听
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Touch scrolling and flinging pause the loader; only the idle state recomputes the
			// visible range and resumes loading.
			switch (scrollState) {
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				DebugUtil.debug("SCROLL_STATE_IDLE");
				loadImage();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				syncImageLoader.lock();
				break;
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				DebugUtil.debug("SCROLL_STATE_FLING");
				syncImageLoader.lock();
				break;
			default:
				break;
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	/**
	 * 图片加载回调
	 */
	SyncImageLoader.OnImageLoadListener imageLoadListener = new SyncImageLoader.OnImageLoadListener() {
		@Override
		public void onImageLoad(Integer t, Drawable drawable) {
			// The row may have scrolled off screen and been rebound, so a missing view is skipped
			// rather than treated as an error.
			View view = infoListView.findViewWithTag(t);
			if (view != null) {
				ImageView iv = (ImageView) view.findViewById(R.id.id_img);
				iv.setImageDrawable(drawable);
			}
		}

		@Override
		public void onError(Integer t) {
			BaseModel model = (BaseModel) getItem(t);
			infoListView.findViewWithTag(model);
		}
	};
}
