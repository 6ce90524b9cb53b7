/*
 * Backs a list of check-box rows over OnlineBaseModel items, with a parallel mChecked list of
 * booleans, one per item, that starts all false and is rebuilt whenever the data is replaced.
 * getView inflates each row once per position and caches it in a map keyed by position, ignoring
 * convertView. A click on a row's box writes its state into mChecked at that row's position. Every
 * later getView call reapplies that state along with the item's title, time and description.
 */
package com.selsarel.dmapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.entity.onlinemodel.OnlineBaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CheckBoxAdapter<T> extends BaseAdapter{
	protected Context mContext;
	protected List<OnlineBaseModel> mDatas;
	protected LayoutInflater mInflater;
	/**
	 * Kept the same length as mDatas by the constructor and addDataList; index i holds the checked
	 * state of row i.
	 */
	public List<Boolean> mChecked;
	protected final int mItemLayoutId;
	/**
	 * Row views cached by position. addDataList does not clear this map, so after new data a
	 * cached row is reused for the same position and only its texts and box state are rebound.
	 */
	HashMap<Integer,View> map = new HashMap<Integer,View>();

	public CheckBoxAdapter(Context context, List<OnlineBaseModel> mDatas, int itemLayoutId)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
		mChecked = new ArrayList<Boolean>();
		for(int i=0;i<mDatas.size();i++)
			mChecked.add(false);
	}

	/**
	 * Resets every box to unchecked for the new list. It does not call notifyDataSetChanged, so
	 * the list redraws only when the caller asks.
	 */
	public void addDataList(List<OnlineBaseModel> mData){
		this.mDatas = mData;
		mChecked = new ArrayList<Boolean>();
		for(int i=0;i<mDatas.size();i++)
			mChecked.add(false);
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public OnlineBaseModel getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View containerView;
		final CheckboxViewHolder holder;
		if (map.get(position) == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			containerView = mInflater.inflate(mItemLayoutId, null);
			holder = new CheckboxViewHolder();
			// The listener captures the position the row was built for. A cached view is only ever
			// returned for that same position, so the index it writes stays correct.
			final int pos = position;
			holder.cbSelected = (CheckBox)containerView.findViewById(R.id.pickinfoitem_cbChecked);
			holder.txtTitle = (TextView)containerView.findViewById(R.id.pickinfoitem_txtTitle);
			holder.txtContent = (TextView)containerView.findViewById(R.id.pickinfoitem_txtContent);
			holder.txtTime = (TextView)containerView.findViewById(R.id.pickinfoitem_txtTime);
			map.put(position, containerView);
			
			holder.cbSelected.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox)v;
					mChecked.set(pos, cb.isChecked());
				}});
			
			containerView.setTag(holder);
		} else
		{
			containerView = map.get(position);
			holder = (CheckboxViewHolder) containerView.getTag();
		}
		// Skips binding when the list is empty, so mChecked.get and mDatas.get are not reached on
		// empty data.
		if(mDatas.size()>0){
			holder.cbSelected.setChecked(mChecked.get(position));
			holder.txtTitle.setText(mDatas.get(position).getTitle());
			holder.txtTime.setText(mDatas.get(position).getReleasetime());
			holder.txtContent.setText(mDatas.get(position).getDesc());
		}
		return containerView;
	
	}
	
	public static class CheckboxViewHolder {  
        TextView txtTitle;  
        TextView txtContent ;  
        CheckBox cbSelected;
        TextView txtTime;
    } 
}
