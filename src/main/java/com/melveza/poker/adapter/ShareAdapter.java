/*
 * Shows share targets as rows of an icon over a title, taken from two arrays matched by index. The
 * row count follows the titles, so an images array shorter than the titles makes getView throw an
 * ArrayIndexOutOfBoundsException for the later rows.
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

/**
 * The share targets: an icon over its name; icons and names are parallel arrays.
 */
public class ShareAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final int[] mImages;
    private final String[] mTitles;

    public ShareAdapter(Context context, int[] images, String[] titles) {
        mInflater = LayoutInflater.from(context);
        mImages = images;
        mTitles = titles;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public Object getItem(int position) {
        // The title stands in for the item, and its position serves as its id.
        return mTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has no recycled view to offer; a reused view just
        // has its image and text overwritten.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_share, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.item_share_img)).setImageResource(mImages[position]);
        ((TextView) convertView.findViewById(R.id.item_share_title)).setText(mTitles[position]);
        return convertView;
    }
}
