/*
 * Popup window that inflates sortpop_dialog_layout and exposes its four text entries through
 * getters, so the caller attaches its own click handling. The constructor runs initPop straight
 * away, so the views exist as soon as the object is built. The popup spans the full width, wraps
 * its height, has a fully transparent background and accepts touches outside its bounds.
 */
package com.selsarel.dmapp.view.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selsarel.dmapp.R;

public class SortPopup extends PopupWindow
{
    private View conentView;
    private Context context;
    private TextView timeTextView, defTextView, placeTextView, cancleTextView;

    public SortPopup(Context context)
    {
        super(context);
        this.context = context;
        initPop();
    }

    private void initPop()
    {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.sortpop_dialog_layout, null);
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 背景设为透明
        this.getBackground().setAlpha(0);

        this.setOutsideTouchable(true);

        defTextView = (TextView) conentView.findViewById(R.id.id_tv_def);
        timeTextView = (TextView) conentView.findViewById(R.id.id_tv_time);
        placeTextView = (TextView) conentView.findViewById(R.id.id_tv_place);
        cancleTextView = (TextView) conentView.findViewById(R.id.id_tv_cancle);

    }

    /**
     * The four getters return the views found in initPop. No listener is set here, so tapping an
     * entry does nothing until the caller adds one.
     */
    public TextView getTimeTextView()
    {
        return timeTextView;
    }

    public TextView getDefTextView()
    {
        return defTextView;
    }

    public TextView getPlaceTextView()
    {
        return placeTextView;
    }

    public TextView getCancleTextView()
    {
        return cancleTextView;
    }
}
