/*
 * A titled grid menu: a text header above a GridView filled from a list of maps, inflated from a
 * layout resource by the full constructor. Each cell shows its map's "name" and "id" through the
 * ViewHolder helper. A tap on a cell's text goes to one shared click listener, while taps on the
 * grid cells go to the item listener.
 */
package com.selsarel.dmapp.view.type;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.utils.Utility;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.List;
import java.util.Map;

//由GridView实现的类型菜单
public class TypeLayout extends LinearLayout{
	private TextView txtTypeName; //文字标题
	private GridView gridType; //类型网格
	private Context context;	//上下文
	private List<Map<String, Object>> datas; //数据参数
	private String typeName; //类型名称
	private AdapterView.OnItemClickListener onItemClickListener; //条目点击监听
	private View.OnClickListener onClickListener;//文字点击监听
	
	/**
	 * Inflates nothing and leaves every field null.
	 */
	public TypeLayout(Context context) {
		super(context);
	}
	public TypeLayout(Context context, List<Map<String, Object>> datas,
			String typeName, AdapterView.OnItemClickListener onItemClickListener,
			View.OnClickListener ocl) {
		super(context);
		this.context = context;
		this.datas = datas;
		this.typeName = typeName;
		this.onItemClickListener = onItemClickListener; 
		this.onClickListener = ocl;
		// Must run after the fields are assigned, since it reads context, datas and typeName.
		initLayout();
	}
	
	private void initLayout(){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated views as children, which is why
		// findViewById on this finds them.
		inflater.inflate(R.layout.layout_type, this);
		txtTypeName = (TextView) findViewById(R.id.type_txtTypeName);
		gridType = (GridView) findViewById(R.id.type_gridType);
		txtTypeName.setText(typeName);
		CommonAdapter<Map<String, Object>> mCommonAdapter = new CommonAdapter<Map<String,Object>>(context, datas, R.layout.item_gridtype) {
			@Override
			public void convert(ViewHolder helper, Map<String, Object> item) {
				// Each map must hold non-null "name" and "id" entries, or toString throws
				// NullPointerException while the item is bound.
				helper.setText(R.id.gridType_txtName,item.get("name").toString(),item.get("id").toString());
				TextView txtType = helper.getView(R.id.gridType_txtName);
				if(txtType !=null){
					// The same listener goes on every item's text, so it must tell the items apart
					// by the view it receives.
					txtType.setOnClickListener(onClickListener);
				}
			}
		};
		gridType.setAdapter(mCommonAdapter);
		gridType.setOnItemClickListener(onItemClickListener);
		Utility.setListViewHeightBasedOnChildren(gridType);
	}
	
	
}
