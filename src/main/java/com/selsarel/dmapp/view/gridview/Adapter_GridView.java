/*
 * Fills each grid cell with the drawable resource at the same index of the given array.
 */
package com.selsarel.dmapp.view.gridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selsarel.dmapp.R;

/**
 * 九宫格菜单的适配器，每格一张图片。
 */
public class Adapter_GridView extends BaseAdapter {

    private Context context;
    /**
     * Drawable resource IDs, one per cell; the cell count is the array length.
     */
    private int[] data;

    public Adapter_GridView(Context context, int[] data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the resource ID boxed as an Integer.
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell view is reused, and only its image is replaced.
        if (convertView == null) {
            // Passing the parent with false uses the grid's layout parameters without adding the
            // view to it yet.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_adapter_grid, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_adapter_grid_pic);
        imageView.setImageResource(data[position]);
        return convertView;
    }
}
