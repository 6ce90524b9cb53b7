package com.selsarel.dmapp.view.msgdialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.adapter.CommonAdapter;
import com.selsarel.dmapp.db.bean.BrandModel;
import com.selsarel.dmapp.db.utils.DBhelper;
import com.selsarel.dmapp.view.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 选择品牌：按首字母A-Z排列，可输入文字筛选
 */
public class SortListDialog extends Dialog {
    private Context context;
    private EditText txtEdit;
    private ListView listBrand;
    private ArrayList<BrandModel> brandList;
    private ArrayList<BrandModel> showList = new ArrayList<BrandModel>();
    private CommonAdapter<BrandModel> brandAdapter;
    private CallBack callBack;

    public void setOnColumnClickListenrt(CallBack callBack) {
        this.callBack = callBack;
    }

    public SortListDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sortlist_layout);

        brandList = new DBhelper(context).getBrandList();
        if (brandList == null) {
            brandList = new ArrayList<BrandModel>();
        }
        Collections.sort(brandList, new Comparator<BrandModel>() {
            @Override
            public int compare(BrandModel a, BrandModel b) {
                return a.getFirstletter().compareTo(b.getFirstletter());
            }
        });
        showList.addAll(brandList);

        listBrand = (ListView) findViewById(R.id.dialogsortlist_list);
        brandAdapter = new CommonAdapter<BrandModel>(context, showList, R.layout.item_list_sortlist) {
            @Override
            public void convert(ViewHolder helper, BrandModel item) {
                // The letter heads only the first brand of each letter.
                int position = showList.indexOf(item);
                TextView txtCatalog = helper.getView(R.id.itemsortlist_txtCatalog);
                if (position == 0 || !showList.get(position - 1).getFirstletter().equals(item.getFirstletter())) {
                    txtCatalog.setVisibility(View.VISIBLE);
                    txtCatalog.setText(item.getFirstletter());
                } else {
                    txtCatalog.setVisibility(View.GONE);
                }
                helper.setText(R.id.itemsortlist_txtTitle, item.getName());
            }
        };
        listBrand.setAdapter(brandAdapter);
        listBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                callBack.ButtonClick(showList.get(i).getName());
            }
        });

        txtEdit = (EditText) findViewById(R.id.dialogsortlist_txtEdit);
        txtEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                showList.clear();
                for (BrandModel brand : brandList) {
                    if (brand.getName().contains(text) || brand.getFirstletter().equalsIgnoreCase(text)) {
                        showList.add(brand);
                    }
                }
                brandAdapter.notifyDataSetChanged();
            }
        });
    }

    public interface CallBack {
        void ButtonClick(String brandname);
    }
}
