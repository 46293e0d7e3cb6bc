/*
 * Binds GiftBean.ResultsEntity items to the same item_gift row layout that GiftAdapter uses. Glide
 * loads the picture and gift_pay is the price text.
 */
package com.melveza.poker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melveza.poker.R;
import com.melveza.poker.bean.GiftBean;

import java.util.List;

/**
 * The gifts of the gift screen's row: picture, name and price.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<GiftBean.ResultsEntity> mList;

    public HorizontalListViewAdapter(Context context, List<GiftBean.ResultsEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows nothing instead of failing.
        return mList == null ? 0 : mList.size();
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
        if (convertView == null) {
            // Views are looked up by id on every bind because no holder is kept; picture, name and
            // price are all reset for recycled rows.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_gift, parent, false);
        }
        GiftBean.ResultsEntity gift = mList.get(position);
        Glide.with(mContext).load(gift.getGift_img()).into((ImageView) convertView.findViewById(R.id.item_gift_img));
        ((TextView) convertView.findViewById(R.id.item_gift_name)).setText(gift.getGift_name());
        ((TextView) convertView.findViewById(R.id.item_gift_price)).setText(gift.getGift_pay());
        return convertView;
    }
}
