/*
 * Binds a RecyclerView where an optional user row comes first and each later position maps to a
 * title index. Banner pictures and links come from parallel lists at that same index.
 * onBindViewHolder and getItemCount both apply the offset for the user row, so titles, images and
 * links line up.
 */
package com.melveza.poker.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melveza.poker.R;
import com.melveza.poker.activity_webview.PublicWebview_activity;
import com.melveza.poker.bean.UserInforMationBean;

import java.util.List;

/**
 * The "mine" list: when a user is given, a first row with the user's picture, name and id; then
 * one row per title with the banner picture of the same index. Tapping a row that has a banner
 * link opens the link in a web page.
 */
public class RecycleView_Adapter extends RecyclerView.Adapter<RecycleView_Adapter.ViewHolder> {

    private final Context mContext;
    private final String[] mTitles;
    private final List<String> mImages;
    private final List<String> mUrls;
    /**
     * When null there is no header row, and position equals the title index.
     */
    private final UserInforMationBean.ResultsEntity mUser;

    public RecycleView_Adapter(Context context, String[] titles, List<String> images, List<String> urls,
                               UserInforMationBean.ResultsEntity user) {
        mContext = context;
        mTitles = titles;
        mImages = images;
        mUrls = urls;
        mUser = user;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (mUser != null && position == 0) {
            Glide.with(mContext).load(mUser.getImg()).into(holder.image);
            holder.title.setText(mUser.getName());
            holder.detail.setText("ID: " + mUser.getId());
            // Listener and image are reset on every bind because holders are recycled between the
            // user row and the title rows.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // With a user, position 3 maps to row 2, so title, image and link all come from index 2;
        // without one, position 3 is row 3.
        final int row = mUser != null ? position - 1 : position;
        holder.title.setText(mTitles[row]);
        holder.detail.setText("");
        // A shorter image or link list leaves the later titles with no picture or no tap action,
        // instead of failing.
        if (mImages != null && row < mImages.size()) {
            Glide.with(mContext).load(mImages.get(row)).into(holder.image);
        } else {
            holder.image.setImageDrawable(null);
        }
        if (mUrls != null && row < mUrls.size()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PublicWebview_activity.class);
                    // row is final and captured, so each listener opens the link of the row it was
                    // bound for.
                    intent.putExtra("guanzhu", mUrls.get(row));
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // One extra item for the user row; for example, 5 titles with a user give 6 items.
        return mTitles.length + (mUser != null ? 1 : 0);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView detail;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.item_mine_img);
            title = (TextView) itemView.findViewById(R.id.item_mine_title);
            detail = (TextView) itemView.findViewById(R.id.item_mine_detail);
        }
    }
}
