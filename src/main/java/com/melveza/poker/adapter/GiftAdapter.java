/*
 * Binds GiftEntity items to RecyclerView rows, each with picture, name and diamond price, and
 * reports taps to one listener. The listener can be set or replaced at any time, since each click
 * reads mListener when it happens.
 */
package com.melveza.poker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melveza.poker.R;
import com.melveza.poker.bean.GiftEntity;

import java.util.List;

/**
 * The gifts of the live room: picture, name and price in diamonds; a tap tells the listener.
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final Context mContext;
    private final List<GiftEntity> mList;
    private OnItemClickListener mListener;

    public GiftAdapter(Context context, List<GiftEntity> list) {
        mContext = context;
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gift, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GiftEntity gift = mList.get(position);
        Glide.with(mContext).load(gift.getGift_img()).into(holder.image);
        holder.name.setText(gift.getGift_name());
        holder.price.setText(gift.getGift_masonry());
        // A fresh listener is set on each bind and replaces the one a recycled row had.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, so a row moved by
                // later inserts or removals reports its current index. NO_POSITION, as for a row
                // being removed, is ignored.
                int position = holder.getAdapterPosition();
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Holds the three views, found once per row, so binding does no lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;
        final TextView price;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_gift_img);
            name = (TextView) itemView.findViewById(R.id.item_gift_name);
            price = (TextView) itemView.findViewById(R.id.item_gift_price);
        }
    }
}
