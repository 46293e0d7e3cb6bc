/*
 * Renders chat messages in a ListView, choosing a layout from each RecMsgBean's getType(): 0 shows
 * another user's message with that user's avatar, 1 shows the user's own message with the avatar
 * URL stored under "headimg", and 3 shows a video item with a nickname and text. getView inflates
 * a layout and attaches a matching holder as its tag on first use, pulls that holder back from
 * recycled views, then binds the message data.
 */
package com.melveza.poker.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melveza.poker.R;
import com.melveza.poker.bean.RecMsgBean;
import com.melveza.poker.httputil.BaseActivity;
import com.melveza.poker.utils.SharedUtils;
import com.melveza.poker.view.RoundImagViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Chat_ListView_Adapter extends BaseAdapter {
	private Activity context;
	private List<RecMsgBean> list_rec;
	private LayoutInflater mInflater;
	private Map<Integer, TextView> map_text_me;
	private Map<Integer,TextView> map_text_other;
	/* 区分消息类型 */
	public static final int MESSAGE_LEFT = 0;
	public static final int MESSAGE_RIGHT = 1;
	/**
	 * Value 2 is skipped, so the view type count must cover 0–3.
	 */
	public static final int MESSAGE_VIDEO = 3;
	/* 类型值最大为 MESSAGE_VIDEO，个数须大于它 */
	private static final int RETURN_TYPE_COUNT = 4;
	private String url_me;
	public Chat_ListView_Adapter(Activity context,List<RecMsgBean> list_rec) {
		this.context = context;
		this.list_rec = list_rec;
		this.map_text_me = new HashMap<>();
		this.map_text_other = new HashMap<>();
		mInflater = LayoutInflater.from(context);
		// The own avatar URL is read here and again in setList, so a change to the stored
		// "headimg" appears only after one of these runs.
		url_me = SharedUtils.getSharedUtils().getData(context, "headimg");
	}
	
	/**
	 * Only the list reference and avatar URL are replaced; this method does not refresh the
	 * ListView itself.
	 */
	public void setList(List<RecMsgBean> list_rec) {
		this.list_rec = list_rec;
		url_me = SharedUtils.getSharedUtils().getData(context, "headimg");
	}

	@Override
	public int getCount() {
		// A null list is shown as zero rows.
		return list_rec == null ? 0 : list_rec.size();
	}
	/**
	 * 返回抽象类型个数
	 */
	@Override
	public int getViewTypeCount() {
		return RETURN_TYPE_COUNT;
	}

	/**
	 * 得到抽象类型（左、右或视频）
	 */
	@Override
	public int getItemViewType(int position) {
		// A type value other than 0, 1 or 3 matches no case in getView.
		return list_rec.get(position).getType();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the message bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderRight viewHolderRight = null;
		ViewHolderLeft viewHolderLeft = null;
		ViewHolderVideo viewHolderVideo=null;
		// ListView passes back only a convertView created for the same view type, so the tag cast
		// below always matches the holder stored for that type.
		if (convertView == null) {
			switch (getItemViewType(position)) {
			case MESSAGE_LEFT:
				viewHolderLeft = new ViewHolderLeft();
				convertView = mInflater.inflate(R.layout.family_chat_list_item_rec, null);
				viewHolderLeft.textView_other = convertView.findViewById(R.id.chat_item_text_other);
				viewHolderLeft.imageView_other=convertView.findViewById(R.id.chat_item_img_other);
				convertView.setTag(viewHolderLeft);
				break;

			case MESSAGE_RIGHT:
				viewHolderRight = new ViewHolderRight();
				convertView = mInflater.inflate(R.layout.family_chat_list_item_me, null);
				viewHolderRight.textView_me = convertView.findViewById(R.id.chat_item_text_me);
				viewHolderRight.imageView_me=convertView.findViewById(R.id.chat_item_img_me);
				convertView.setTag(viewHolderRight);
				break;

			case MESSAGE_VIDEO:
				viewHolderVideo = new ViewHolderVideo();
				convertView = mInflater.inflate(R.layout.family_chat_list_item_video, null);
				viewHolderVideo.chat_item_text_name = convertView.findViewById(R.id.chat_item_text_name);
				viewHolderVideo.chat_item_text_content = convertView.findViewById(R.id.chat_item_text_content);
				viewHolderVideo.chat_item_img_video=convertView.findViewById(R.id.chat_item_img_video);
				convertView.setTag(viewHolderVideo);
				break;
			}
		}else{
			switch (getItemViewType(position)) {
			case MESSAGE_LEFT:
				viewHolderLeft=(ViewHolderLeft) convertView.getTag();
				break;
			case MESSAGE_RIGHT:
				viewHolderRight=(ViewHolderRight) convertView.getTag();
				break;
			case MESSAGE_VIDEO:
				viewHolderVideo=(ViewHolderVideo) convertView.getTag();
				break;
			}
		}
		
		switch (getItemViewType(position)) {
		case MESSAGE_LEFT:
			// Left rows load each message's own headurl, while right rows all use the single
			// url_me.
			viewHolderLeft.textView_other.setText(list_rec.get(position).getMsg());
			viewHolderLeft.textView_other.setBackgroundResource(R.drawable.other_qipao);
			/**头像*/
			BaseActivity.loadingImageLoader(context, list_rec.get(position).getHeadurl(), viewHolderLeft.imageView_other);
			break;
		case MESSAGE_RIGHT:
			viewHolderRight.textView_me.setText(list_rec.get(position).getMsg());
			viewHolderRight.textView_me.setBackgroundResource(R.drawable.wode_qipao);
			/**头像*/
			BaseActivity.loadingImageLoader(context, url_me, viewHolderRight.imageView_me);
			break;
		case MESSAGE_VIDEO:
			// Video rows set only the nickname and message text; chat_item_img_video is not bound
			// here.
			viewHolderVideo.chat_item_text_content.setText(list_rec.get(position).getMsg());
			viewHolderVideo.chat_item_text_name.setText(list_rec.get(position).getNickname());
			break;
		}
		return convertView;
	}
	
	private class ViewHolderLeft {
		private TextView textView_other;
		private RoundImagViewUtil imageView_other;
	}

	private class ViewHolderRight {
		private TextView textView_me;
		private RoundImagViewUtil imageView_me;
	}
	private class ViewHolderVideo {
		private TextView chat_item_text_name;
		private TextView chat_item_text_content;
		private ImageView chat_item_img_video;
	}
}
