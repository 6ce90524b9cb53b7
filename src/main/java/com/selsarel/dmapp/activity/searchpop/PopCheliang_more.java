/*
 * A bottom popup that collects vehicle search filters: a brand taken from a brand dialog, a
 * release-time spinner, and a detail-type spinner shown only when the constructor flag is set.
 * Reset returns the spinners to their first entry and clears the brand. Search turns each
 * non-default choice into a SearchParamModel field/value pair and passes the list to callBack from
 * BasePopupWindow. Release-time entries map to a day count, and only positive counts become a
 * "createdate" filter.
 */
package com.selsarel.dmapp.activity.searchpop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.db.bean.BrandModel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.entity.SearchParamModel;
import com.selsarel.dmapp.view.msgdialog.SortListDialog;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：底部弹出菜单-搜索车辆 <br>
 */
public class PopCheliang_more extends BasePopupWindow implements View.OnClickListener{

    private TextView txtBrand;
    private Spinner spReleasetime, spDetailtype;
    private Button btnReset, btnSearch;
    private LinearLayout layoutDetailtype;
    /**
     * Decides both whether the detail-type section is shown and whether getMoreParam adds its
     * value.
     */
    private boolean _showDetailtype=false;
    private SortListDialog sortListDialog;
    private DBhelper dBhelper;

    private CommonAdapter<BrandModel> brandModelCommonAdapter;

    public PopCheliang_more(final Context context,boolean showDetailtype) {
        super(context);
        this.context=context;
        _showDetailtype=showDetailtype;
        // Used by initSpinnear to read the brand list.
        dBhelper = new DBhelper(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then set as the popup's content view.
        conentView = inflater.inflate(
                R.layout.pop_cheliang_more, null);
        // 设置PopupWindow的View
        this.setContentView(conentView);

        initViewbyId();
    }

    private void initViewbyId(){
        layoutDetailtype=(LinearLayout) conentView.findViewById(R.id.popcheliang_layoutDetailtype);
        spReleasetime = (Spinner) conentView.findViewById(R.id.popcheliang_spReleasetime);
        spDetailtype = (Spinner) conentView.findViewById(R.id.popcheliang_spDetailtype);
        btnReset = (Button) conentView.findViewById(R.id.popcheliang_btnReset);
        btnReset.setOnClickListener(this);
        btnSearch = (Button) conentView.findViewById(R.id.popcheliang_btnSearch);
        btnSearch.setOnClickListener(this);
        txtBrand=(TextView)conentView.findViewById(R.id.popcheliang_txtBrand);
        txtBrand.setOnClickListener(this);
        // The section is made visible only when the flag is true; otherwise the layout's own
        // visibility is kept.
        if(_showDetailtype){
            layoutDetailtype.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Fills the given spinner with brands from the database and stores the selected brand's id and
     * name as tags on the spinner itself.
     */
    private void initSpinnear(final Spinner spinner) {

        final List<BrandModel> dics = dBhelper.getBrandList();
        brandModelCommonAdapter = new CommonAdapter<BrandModel>(context,
                dics,
                R.layout.item_spinner_layout) {
            @Override
            public void convert(ViewHolder helper, BrandModel item) {
                helper.setText(R.id.item_name, item.getName());
            }
        };
        spinner.setAdapter(brandModelCommonAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Tags keyed by resource ids let other code read the selection from the spinner
                // without keeping the brand list.
                spinner.setTag(R.id.tag_selectedid,dics.get(position).getId());
                spinner.setTag(R.id.tag_selectedname,dics.get(position).getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        switch (i) {
            case R.id.popcheliang_txtBrand:
                showSelectBrandDialog();
                break;
            case R.id.popcheliang_btnReset:
                // First entries count as "no filter" in getMoreParam, so reset means the search is
                // not narrowed.
                spReleasetime.setSelection(0);
                spDetailtype.setSelection(0);
                txtBrand.setText("");
                break;
            case R.id.popcheliang_btnSearch:
                getMoreParam();
                break;
        }
    }
    /**
     * A new dialog is created on every tap; the chosen brand name goes into the text view and the
     * dialog closes.
     */
    private void showSelectBrandDialog(){
        sortListDialog = new SortListDialog(context);
        sortListDialog.show();
        sortListDialog.setOnColumnClickListenrt(new SortListDialog.CallBack() {
            @Override
            public void ButtonClick(String brandname) {
                txtBrand.setText(brandname);
                sortListDialog.dismiss();
            }
        });
    }
    private void getMoreParam() {
        List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>();

        // An empty brand text adds no brand filter.
        if(!txtBrand.getText().toString().isEmpty()){
            SearchParamModel brandparam = new SearchParamModel();
            brandparam.setField("brand");
            brandparam.setValue(txtBrand.getText().toString());
            searchParamModelList.add(brandparam);
        }

        // Example: the third release-time entry maps to 30, which adds createdate "30"; 0 and -1
        // add nothing.
        int day=getReleasedate();
        if(day>0) {
            SearchParamModel dayparam = new SearchParamModel();
            dayparam.setField("createdate");
            dayparam.setValue(day+"");
            searchParamModelList.add(dayparam);
        }

        // Sent as the displayed text, and only when the section is shown and an entry other than
        // the first is chosen.
        if(_showDetailtype&&spDetailtype.getSelectedItemPosition()!=0) {
            SearchParamModel detailtypeparam = new SearchParamModel();
            detailtypeparam.setField("detailtype");
            detailtypeparam.setValue(spDetailtype.getSelectedItem().toString());
            searchParamModelList.add(detailtypeparam);
        }
        // The list is empty when every control is at its default.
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
                    // Index 4 gives -1, which getMoreParam drops just like 0.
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
