package com.selsarel.dmapp.adapter;

import android.content.Context;
import android.view.View;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.entity.CheckInfoHistory;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.List;

/**
 * 审核记录时间轴。Keeps the caller's list, which is filled after the adapter is set.
 */
public class TimelineAdapter extends CommonAdapter<CheckInfoHistory> {

	public TimelineAdapter(Context context, List<CheckInfoHistory> list) {
		super(context, list, R.layout.item_list_checkinfo);
	}

	@Override
	public void convert(ViewHolder helper, CheckInfoHistory item) {
		// The line above the first dot is hidden, so the time line starts at the first record.
		helper.getView(R.id.itemcheckinfo_view_1).setVisibility(helper.getPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
		helper.setText(R.id.itemcheckinfo_time, item.getChecktime());
		String name = item.getUsername();
		if (item.getDeptname() != null && !item.getDeptname().isEmpty()) {
			name = item.getDeptname() + "  " + name;
		}
		helper.setText(R.id.itemcheckinfo_txtName, name);
		helper.setText(R.id.itemcheckinfo_title, item.getOpinion());
		// 修改意见 only when the check asked for changes.
		helper.getView(R.id.itemcheckinfo_layoutmodify).setVisibility(item.isModifyflag() ? View.VISIBLE : View.GONE);
		helper.setText(R.id.itemcheckinfo_modifyinfo, item.getModifyinfo());
	}
}
