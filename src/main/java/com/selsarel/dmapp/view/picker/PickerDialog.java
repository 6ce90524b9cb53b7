/*
 * Dialog that builds one titled picker column for each entry in titles and fills each PickerView
 * with the list at the same index in datas. onCreate sets the layout and the title, then calls
 * initView. initView inflates layout_picker once per title and appends it to the picker_layoutMain
 * container. Picking a value passes its text, with the dialog's context, to T.showShort.
 */
package com.selsarel.dmapp.view.picker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsarel.dmapp.R;
import com.selsarel.dmapp.utils.T;

import java.util.Collections;
import java.util.List;

public class PickerDialog extends Dialog
{
    private TextView txtVal;
    private List<List<String>> datas;
    private List<String> titles;
    private Context context;
    private String title;
    /**
     * With this constructor titles is an empty list and datas stays null, so initView adds no
     * columns and never reads datas.
     */
    public PickerDialog(Context context)
    {
        super(context);
        this.context = context;
        this.titles = Collections.emptyList();
    }
    /**
     * datas must hold at least titles.size() lists, since both are read by the same index. With
     * two titles, datas.get(0) feeds the first column and datas.get(1) the second.
     */
    public PickerDialog(Context context,String title,List<List<String>> datas,List<String> titles)
    {
        super(context);
        this.context = context;
        this.title = title;
        this.datas = datas;
        this.titles = titles;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_dialog_layout);
        LinearLayout mView = (LinearLayout) findViewById(R.id.picker_layoutMain);
        Button btnCancle  = (Button) findViewById(R.id.id_dialog_positiveButton);
        Button btnSubmit = (Button) findViewById(R.id.id_dialog_positiveButton);
        // title is null when the one-argument constructor was used.
        setTitle(title);

        initView(mView);


    }


    private void  initView(LinearLayout mView){
        //取得系统的LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        for(int i=0;i<titles.size();i++)
        {
            //通过inflate方法将XML文件转换为LinearLayout，每项一个
            LinearLayout viewItem = (LinearLayout) inflater.inflate(R.layout.layout_picker,null);
            TextView itemTxt =(TextView) viewItem.findViewById(R.id.picker_item_title);
            PickerView itemPicker =(PickerView) viewItem.findViewById(R.id.picker_item_picker);
            itemTxt.setText(titles.get(i));
            itemPicker.setData(datas.get(i));
            itemPicker.setOnSelectListener(new PickerView.onSelectListener()
            {
                @Override
                public void onSelect(String text)
                {
                    T.showShort(context, text);
                }
            });
            // Columns are appended in title order, so the first title ends up topmost or leftmost,
            // depending on the container's orientation.
            mView.addView(viewItem);
        }
    }


}
