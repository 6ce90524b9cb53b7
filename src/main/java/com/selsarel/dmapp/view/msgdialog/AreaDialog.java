/*
 * Shows a dialog listing area records so the user can drill down through region levels and step
 * back up. The constructor keeps the caller's list, and onCreate sizes the window, sets the header
 * and binds that list to the adapter. Row taps go to the CallBack together with the shared list.
 * notifyView refills the same list when moving down a level. backSup either reloads a higher level
 * from DBhelper or dismisses the dialog, depending on the back button's current text.
 */
package com.selsarel.dmapp.view.msgdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.app.MyApplication;
import com.selsarel.dmapp.db.bean.AreaModle;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.utils.LocalStorageUtil;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;

public class AreaDialog extends Dialog {
	/**
	 * Dialog弹出框 树状结构
	 */
	private CallBack callBack;
	/**
	 * Supplies the stored province code that backSup uses when stepping up from type 4 rows.
	 */
	LocalStorageUtil spUtil = MyApplication.getInstance().getSpUtil();
	private Context context;
	private DBhelper dBhelper;
	private ListView listColumn;
	private TextView txtTitle;
	private TextView txtBack;
	CommonAdapter<AreaModle> mCommonAdapter;
	/**
	 * The caller's own list object, also bound to the adapter. notifyView and backSup change it in
	 * place, so the adapter sees every update.
	 */
	private ArrayList<AreaModle> areas;
	private String _provincename = "";
	private String _cityname = "";
	private String _areaname = "";
	/**
	 * Picks the header mode in onCreate. True shows the back label and a "province-city" title;
	 * false shows cancel and a prompt.
	 */
	private boolean _islast = true;

	public AreaDialog(Context context, ArrayList<AreaModle> list,
					  boolean islast, String provicename, String cityname) {
		super(context);
		dBhelper = new DBhelper(context);
		this.context = context;
		this.areas = list;

		addList(areas);
		this._islast = islast;
		// The names are stored only when islast is true; otherwise they stay "".
		if (islast) {
			this._provincename = provicename;
			this._cityname = cityname;

		}

	}

	public interface CallBack {// 定义接口
		public void ItemClick(ArrayList<AreaModle> list, int position);

	}

	/**
	 * Must be called before any row is tapped, because onItemClick calls callBack without a check.
	 */
	public void setOnColumnClickListenrt(CallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_column_layout);
		Window dialogWindow = getWindow();
		WindowManager m = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE); // 获取屏幕宽、高用
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		// For example, a 1080x1920 display gives a height of 1536 and a width of 918.
		p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
		p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
		dialogWindow.setAttributes(p);

		txtTitle = (TextView) findViewById(R.id.column_txtTitle);
		txtBack = (TextView) findViewById(R.id.column_txtBack);
		if (_islast) {
			txtBack.setText(context.getString(R.string.column_back));
			txtTitle.setText(_provincename
					+ "-"
					+_cityname);
		} else {
			txtBack.setText(context.getString(R.string.column_cancle));
			txtTitle.setText("请选择区域");
		}

		txtBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backSup();
			}
		});
		listColumn = (ListView) findViewById(R.id.column_listColumn);
		mCommonAdapter = new CommonAdapter<AreaModle>(context, areas,
				R.layout.item_column_dialog) {

			@Override
			public void convert(ViewHolder helper, AreaModle item) {
				helper.setText(R.id.item_column_txtName, item.getName());
			}
		};
		listColumn.setAdapter(mCommonAdapter);
		listColumn.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The position indexes areas as currently shown, so after notifyView or backSup
				// the callback sees the refreshed rows.
				callBack.ItemClick(areas, position);
			}
		});
	}

	/**
	 * The list must be non-empty, since get(0) reads its type. Type 2 rows are the top level, so
	 * the button becomes cancel; any other type gets back.
	 */
	public void notifyView(ArrayList<AreaModle> list, String name) {
		addList(list);
		areas.clear();
		areas.addAll(list);
		mCommonAdapter.notifyDataSetChanged();
		if(areas.get(0).getType() == 2){
			txtBack.setText(context.getString(R.string.cancel));
		}else{
			txtBack.setText(context.getString(R.string.column_back));
		}
	}

	public void backSup() {
		// The button text acts as navigation state: column_back means a level above exists.
		if (txtBack.getText().toString()
				.equals(context.getResources().getString(R.string.column_back))) {
			int level = 2;
			String  parentcode = "370000";
			if(areas != null && areas.size() > 0){
				AreaModle position = areas.get(0);
				// Type 3 keeps level 2, the default, so type 3 and any other type reload every
				// type 2 row.
				if(position.getType() == 3){//向上级跳转
					level = 2;
				}
				// Type 4 rows step up to the rows whose parent is the stored province code,
				// replacing the default parentcode.
				if(position.getType() == 4){//向上级区县跳转
					level = 3;
					parentcode = spUtil.getProvinceCode();
				}
			}
			ArrayList<AreaModle> modelList = new ArrayList<>();
			if(level == 3){
				modelList = (ArrayList<AreaModle>) dBhelper.getAreasByParentcode(parentcode);
			}else {
				modelList = (ArrayList<AreaModle>) dBhelper.getAreasByType(2);
			}
			// Clearing and refilling, rather than reassigning, keeps the list the adapter holds.
			areas.clear();
			areas.addAll(modelList);
			mCommonAdapter.notifyDataSetChanged();
			if(areas.get(0).getType() == 2){
				txtBack.setText(context.getResources().getString(R.string.cancel));
			}else{
				txtBack.setText(context.getResources().getString(R.string.column_back));
			}
		} else {
			// Any other label, such as cancel or column_cancle, closes the dialog.
			dismiss();
		}
	}

	private void addList(ArrayList<AreaModle> list) {
		ArrayList<AreaModle> temp = new ArrayList<AreaModle>();
		temp.addAll(list);
	}
}
