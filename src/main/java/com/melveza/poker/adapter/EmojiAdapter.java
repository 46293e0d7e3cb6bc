/*
 * Binds each EmojiEntity of one page to a grid cell and loads its picture with Glide from the
 * entity's emoticon_img URL.
 */
package com.melveza.poker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melveza.poker.R;
import com.melveza.poker.bean.EmojiEntity;

import java.util.List;

/**
 * One page of the emoji panel: each cell shows the emoji's picture, loaded from its URL.
 */
public class EmojiAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Read directly by index; getCount follows its current size.
     */
    private final List<EmojiEntity> mList;

    public EmojiAdapter(Context context, List<EmojiEntity> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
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
        // Cells are recycled, and a new Glide load into the same ImageView replaces the load it
        // had, so an old picture does not land in a reused cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_emoji, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_emoji_img);
        Glide.with(mContext).load(mList.get(position).getEmoticon_img()).into(image);
        return convertView;
    }
}
