/*
 * A bottom popup that collects property search filters from a user-type spinner and a release-time
 * spinner. Reset puts both back on their first entry. Search turns non-default choices into
 * "createdate" and "usertype" SearchParamModel pairs and passes the list to callBack from
 * BasePopupWindow.
 */
package com.selsarel.dmapp.activity.searchpop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：底部弹出菜单-搜索房产 <br>
 */
public class PopFangchan_more extends BasePopupWindow implements View.OnClickListener{
    private Spinner spUserType, spReleasetime;
    private Button btnReset, btnSearch;
    private DBhelper dBhelper;

    public PopFangchan_more(final Context context) {
        super(context);
        this.context=context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then set as the popup's content view.
        conentView = inflater.inflate(
                R.layout.pop_fangchan_more, null);
        // 设置PopupWindow的View
        this.setContentView(conentView);
        initViewbyId();
    }

    private void initViewbyId(){
        spUserType = (Spinner)conentView.findViewById(R.id.popfangchan_spUserType);
        spReleasetime = (Spinner) conentView.findViewById(R.id.popfangchan_spReleasetime);
        btnReset = (Button) conentView.findViewById(R.id.popfangchan_btnReset);
        btnReset.setOnClickListener(this);
        btnSearch = (Button) conentView.findViewById(R.id.popfangchan_btnSearch);
        btnSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        switch (i) {
            case R.id.popfangchan_btnReset:
                // First entries count as "no filter" in getMoreParam.
                spReleasetime.setSelection(0);
                spUserType.setSelection(0);
                break;
            case R.id.popfangchan_btnSearch:
                getMoreParam();
                break;
        }
    }

    private void getMoreParam() {
        List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>();

        int day=getReleasedate();
        // Only positive day counts (7, 30 or 90) become a filter; 0 and -1 add nothing.
        if(day>0) {
            SearchParamModel dayparam = new SearchParamModel();
            dayparam.setField("createdate");
            dayparam.setValue(day+"");
            searchParamModelList.add(dayparam);
        }

        // The first user-type entry means any type and adds no filter.
        if(spUserType.getSelectedItemPosition()!=0) {
            SearchParamModel channelparam = new SearchParamModel();
            channelparam.setField("usertype");
            String val = "0";
            // "中介" is sent as "1" and any other non-first entry as "0".
            if (spUserType.getSelectedItem().toString().equals("中介"))
                val = "1";
            channelparam.setValue(val);
            searchParamModelList.add(channelparam);
        }

        // The list is empty when both spinners are at their first entry.
        callBack.ButtonClick(searchParamModelList);
    }
    /**
     * 获取日期
     * @return
     */
    private int getReleasedate(){
        try {
            // Finds the index of the selected text in the release-time array; with duplicates the
            // last match wins, and no match leaves 0.
            String[] date = context.getResources().getStringArray(R.array.searchparam_releasetime);
            int i = 0;
            for (int i1 = 0; i1 < date.length; i1++) {
                if (date[i1].equals(spReleasetime.getSelectedItem().toString()))
                    i = i1;
            }
            // Indexes 1 to 3 map to 7, 30 and 90 days; index 4 gives -1 and any other index gives
            // 0, neither of which filters.
            switch (i) {
                case 0:
                    return 0;
                case 1:
                    return 7;
                case 2:
                    return 30;
                case 3:
                    return 90;
                case 4:
                    return -1;
            }
            return 0;
        }
        catch (Exception e)
        {
            // Any failure, such as no selected item, counts as "no time filter".
            return 0;
        }
    }
}
