/*
 * Feeds the home headline list; each row shows the title, description, release time, first image
 * and the top and VIP marks from infotype. The constructor copies the caller's list into a Vector,
 * so later changes go through clean and addAdverModel, followed by the caller's
 * notifyDataSetChanged. It also configures the shared Universal Image Loader singleton once. The
 * static options and listener are public for any image call to use.
 */
package com.selsarel.dmapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.selsarel.dmapp.R;
import com.selsarel.dmapp.bean.StaticConatant;
import com.selsarel.dmapp.entity.onlinemodel.OnlineBaseModel;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * 首页头条列表。The rows are copied into the adapter's own list and refilled with clean and
 * addAdverModel. The static options and listener are shared by every Universal Image Loader call.
 */
public class ImageAdapter extends CommonAdapter<OnlineBaseModel> {

	/**
	 * One options object for all loads. The same error drawable stands for loading, an empty uri
	 * and failure, and images are cached in memory and on disk.
	 */
	public static DisplayImageOptions options;

	/**
	 * Shared by all instances; its list of displayed uris lives as long as the process.
	 */
	public static ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	static {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.image_loaderror)
				.showImageForEmptyUri(R.drawable.image_loaderror)
				.showImageOnFail(R.drawable.image_loaderror)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	public ImageAdapter(Context context, List<OnlineBaseModel> list) {
		// Copying means later changes to the caller's list do not reach the adapter. Unlike
		// CommonAdapter, the list must not be null here, because the Vector constructor needs a
		// collection.
		super(context, new Vector<OnlineBaseModel>(list), R.layout.item_list_image);
		initImageLoader(context);
	}

	public static void initImageLoader(Context context) {
		// Called before every use, so only the first call configures the loader.
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// Two below normal priority keeps the decoding threads behind the UI thread.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		// Only one size of each image is kept in memory.
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// 50 * 1024 * 1024 is 52,428,800 bytes.
		config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		// LIFO loads the most recently requested images first, which favours rows just scrolled
		// into view.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoader.getInstance().init(config.build());
	}

	public void addAdverModel(OnlineBaseModel model) {
		// Appends without notifying; the caller calls notifyDataSetChanged when it is done.
		mDatas.add(model);
	}

	public void clean() {
		// As with adding, the list view is not told until notifyDataSetChanged.
		mDatas.clear();
	}

	@Override
	public void convert(ViewHolder helper, OnlineBaseModel model) {
		helper.setText(R.id.itemlist_txtTitle, model.getTitle());
		helper.setText(R.id.itemlist_txtDesc, model.getDesc());
		helper.setText(R.id.itemlist_txtTime, model.getReleasetime());
		helper.setImageByUrlNew(R.id.itemlist_imgUrl, model.getFirstimage());
		// infotype: 0 普通, 1 VIP, 2 置顶, 3 置顶+VIP
		int infotype = model.getInfotype();
		// The top mark shows for OnlineInfo_Top or OnlineInfo_All, and the VIP mark for
		// OnlineInfo_Vip or OnlineInfo_All. An "all" row shows both marks and a plain row shows
		// neither.
		helper.setTopImageVisiable(R.id.itemlist_imgTop, infotype == StaticConatant.OnlineInfo_Top || infotype == StaticConatant.OnlineInfo_All);
		helper.setTopImageVisiable(R.id.itemlist_imgVip, infotype == StaticConatant.OnlineInfo_Vip || infotype == StaticConatant.OnlineInfo_All);
	}

	/**
	 * Fades an image in the first time its uri is shown.
	 */
	public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Only grows, and contains is a linear scan over every uri shown so far.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The fade runs once per uri per process; later showings of the same uri, for
				// example after scrolling back, appear at once.
				if (!displayedImages.contains(imageUri)) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
