/*
 * Builds each chat row as one spanned string with the name prefix coloured. On every
 * notifyDataSetChanged it jumps the ListView it was given to the last row.
 */
package com.melveza.poker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melveza.poker.R;
import com.melveza.poker.bean.ChatEntity;

import java.util.List;

/**
 * The live room's chat lines: the sender's name in colour, then the text. Type 2 lines (someone
 * leaving) are grey. Each change scrolls the list to its newest line.
 */
public class ChatMsgListAdapter extends BaseAdapter {

    private static final int NAME_COLOR = Color.rgb(0xff, 0xc8, 0x3d);

    private final Context mContext;
    private final ListView mListView;
    /**
     * The caller's list is read directly; changes show after notifyDataSetChanged.
     */
    private final List<ChatEntity> mList;

    public ChatMsgListAdapter(Context context, ListView listView, List<ChatEntity> list) {
        mContext = context;
        mListView = listView;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_msg, parent, false);
        }
        ChatEntity entity = mList.get(position);
        // A null sender gives no prefix and a zero-length span. Sender "abc" with text "hi" gives
        // "abc: hi", with its first five characters coloured.
        String name = entity.getSenderName() == null ? "" : entity.getSenderName() + ": ";
        SpannableStringBuilder text = new SpannableStringBuilder(name);
        text.setSpan(new ForegroundColorSpan(NAME_COLOR), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(entity.getContext() == null ? "" : entity.getContext());
        TextView textView = (TextView) convertView.findViewById(R.id.item_chat_msg_text);
        // The colour is set on every bind because rows are recycled; otherwise a grey row could
        // stay grey for a later line.
        textView.setTextColor(entity.getType() == 2 ? Color.LTGRAY : Color.WHITE);
        textView.setText(text);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // setSelection(count - 1) shows the newest line; an empty list is skipped so that no -1
        // position is passed.
        if (mListView != null && getCount() > 0) {
            mListView.setSelection(getCount() - 1);
        }
    }
}
