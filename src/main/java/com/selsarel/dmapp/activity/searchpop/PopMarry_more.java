/*
 * A bottom popup that collects personal-listing search filters from four spinners: channel,
 * position, marital status and salary. Reset puts every spinner back on its first entry. Search
 * adds a SearchParamModel for each spinner not on its first entry and passes the list to callBack
 * from BasePopupWindow. The channel is sent as a fixed id, while the other three send the
 * displayed text.
 */
package com.selsarel.dmapp.activity.searchpop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.entity.SearchParamModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：底部弹出菜单-搜索征婚 <br>
 */
public class PopMarry_more extends BasePopupWindow implements View.OnClickListener{
    private Spinner spChannel, spPosition, spMarry, spMoney;
    private Button btnReset, btnSearch;

    public PopMarry_more(final Context context) {
        super(context);
        this.context=context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then set as the popup's content view.
        conentView = inflater.inflate(
                R.layout.pop_marry_more, null);
        // 设置PopupWindow的View
        this.setContentView(conentView);
        initViewbyId();
    }

    private void initViewbyId(){
        spChannel=(Spinner)conentView.findViewById(R.id.popmarry_spChannel);
        spPosition = (Spinner) conentView.findViewById(R.id.popmarry_spPosition);
        spMarry = (Spinner) conentView.findViewById(R.id.popmarry_spMarry);
        spMoney = (Spinner) conentView.findViewById(R.id.popmarry_spMoney);
        btnReset = (Button) conentView.findViewById(R.id.popmarry_btnReset);
        btnReset.setOnClickListener(this);
        btnSearch = (Button) conentView.findViewById(R.id.popmarry_btnSearch);
        btnSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        switch (i) {
            case R.id.popmarry_btnReset:
                // First entries count as "no filter" in getMoreParam, so reset clears every
                // filter.
                spPosition.setSelection(0);
                spMarry.setSelection(0);
                spMoney.setSelection(0);
                spChannel.setSelection(0);
                break;
            case R.id.popmarry_btnSearch:
                getMoreParam();
                break;
        }
    }

    private void getMoreParam() {
        List<SearchParamModel> searchParamModelList = new ArrayList<SearchParamModel>();

        // The first channel entry adds no channel filter.
        if(spChannel.getSelectedItemPosition()!=0) {
            SearchParamModel channelparam = new SearchParamModel();
            channelparam.setField("channelid");
            // "征婚" is sent as channelid "2770"; any other non-first entry is sent as "2771".
            if (spChannel.getSelectedItem().toString().equals("征婚"))
                channelparam.setValue("2770");
            else
                channelparam.setValue("2771");
            searchParamModelList.add(channelparam);
        }


        if(spMarry.getSelectedItemPosition()!=0) {
            SearchParamModel marryparam = new SearchParamModel();
            marryparam.setField("marry");
            // Sent as the spinner's displayed text, so the server must accept these labels as
            // values.
            marryparam.setValue(spMarry.getSelectedItem().toString());
            searchParamModelList.add(marryparam);
        }
        if(spPosition.getSelectedItemPosition()!=0) {
            SearchParamModel positionparam = new SearchParamModel();
            // Sent under the field name "business", with the displayed text as the value.
            positionparam.setField("business");
            positionparam.setValue(spPosition.getSelectedItem().toString());
            searchParamModelList.add(positionparam);
        }
        if(spMoney.getSelectedItemPosition()!=0) {
            SearchParamModel moneyparam = new SearchParamModel();
            // Sent under the field name "salary", with the displayed text as the value.
            moneyparam.setField("salary");
            moneyparam.setValue(spMoney.getSelectedItem().toString());
            searchParamModelList.add(moneyparam);
        }

        // The list is empty when every spinner is on its first entry.
        callBack.ButtonClick(searchParamModelList);
    }
}
