/*
 * Fills each grid cell from a GridViewBean, using its image value as a drawable resource id and
 * its title as the label.
 */
package com.melveza.poker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveza.poker.R;
import com.melveza.poker.bean.GridViewBean;

import java.util.List;

/**
 * The "mine" page's function grid: each cell an icon over its title.
 */
public class GridAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<GridViewBean> mList;

    public GridAdapter(Context context, List<GridViewBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; its size is the cell count.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and both icon and title are set on each bind, so no old cell content
        // stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid, parent, false);
        }
        GridViewBean bean = mList.get(position);
        ((ImageView) convertView.findViewById(R.id.item_grid_img)).setImageResource(bean.getImage());
        ((TextView) convertView.findViewById(R.id.item_grid_title)).setText(bean.getTitle());
        return convertView;
    }
}
