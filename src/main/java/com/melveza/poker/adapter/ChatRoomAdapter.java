/*
 * Binds a list of ChatEntity messages to rows of an adapter-backed list. Each message is drawn on
 * the right (chat type 1) or the left (chat type 2) as text, a voice clip or an emoji image.
 * getView inflates a row only when no recycled view is offered and keeps its subviews in a
 * ViewHolder stored as the view's tag; it then resets the parts of the row that a previous message
 * may have changed. Voice rows get a click listener from one of two messageClick overloads: one
 * fetches the clip through Tencent IM's TIMSoundElem callback, and the other uses bytes the entity
 * already holds. Both write the clip to a temporary file, play it through the shared MediaUtil
 * instance and run the bubble's frame animation until playback stops.
 */
package com.melveza.poker.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.TIMSoundElem;
import com.tencent.TIMValueCallBack;
import com.melveza.poker.R;
import com.melveza.poker.bean.ChatEntity;
import com.melveza.poker.util.FileUtil;
import com.melveza.poker.util.LogUtil;
import com.melveza.poker.util.MediaUtil;
import com.melveza.poker.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ChatRoomAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the caller's list, kept by reference and read on every call. getCount, getItem and
     * getView all index into it, so it must not be null, and changes to it appear once the adapter
     * is notified.
     */
    private List<ChatEntity> mRoomList;

    public ChatRoomAdapter(Context context, List<ChatEntity> list){
        this.mContext = context;
        this.mRoomList = list;
    }
    @Override
    public int getCount() {
        return mRoomList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRoomList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id means an item's id shifts when a message is inserted before
        // it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder ;

        // Finding the subviews once at inflation spares a findViewById per child each time the row
        // is reused.
        if (convertView == null){
            convertView = View.inflate(mContext, R.layout.item_chat_room, null);

            viewHolder = new ViewHolder();
            viewHolder.leftPanel = convertView.findViewById(R.id.chat_rl_left);
            viewHolder.rightPanel = convertView.findViewById(R.id.chat_rl_right);
            viewHolder.leftImg = convertView.findViewById(R.id.chat_img_left);
            viewHolder.leftAduioImg = convertView.findViewById(R.id.chat_room_audio_l);
            viewHolder.rightImg = convertView.findViewById(R.id.chat_img_right);
            viewHolder.rightAduioImg = convertView.findViewById(R.id.chat_room_audio_r);
            viewHolder.leftMessage = convertView.findViewById(R.id.chat_message_left);
            viewHolder.RightMessage = convertView.findViewById(R.id.chat_message_right);
            viewHolder.leftMsgLL = convertView.findViewById(R.id.msg_ll_left);
            viewHolder.rightMsgLL = convertView.findViewById(R.id.msg_ll_right);
            viewHolder.leftEmoji = convertView.findViewById(R.id.chat_emoji_l);
            viewHolder.rightEmoji = convertView.findViewById(R.id.chat_emoji_r);


            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Chat type 1 draws the message on the right and type 2 on the left. Each branch hides the
        // other side's panel because a recycled row may last have shown a message from that side.
        if (mRoomList.get(position).getChatType() == 1){
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);

            // A null avatar throws here, so only an empty string selects the default icon. The
            // default is set as the background, while Glide loads into the image, so the empty
            // case clears the image (and any load still under way) that a recycled row holds.
            String url = mRoomList.get(position).getAvatar();
            if (url.isEmpty()){
              Glide.clear(viewHolder.rightImg);
              viewHolder.rightImg.setBackgroundResource(R.mipmap.icon_b);
            }else {
             Glide.with(mContext).load(url).into(viewHolder.rightImg);
            }

                // 2: text, 3: audio, 5: emoji
                if (mRoomList.get(position).getType() == 2){
                    // Each content branch sets the visibility of both the bubble and the emoji
                    // view and resets the voice icon, since the recycled row may last have shown
                    // another kind of message.
                    viewHolder.rightMsgLL.setVisibility(View.VISIBLE);
                    viewHolder.rightEmoji.setVisibility(View.GONE);
                    viewHolder.rightAduioImg.setBackground(null);
                    viewHolder.rightMsgLL.setOnClickListener(null);
                    // The order matters: setOnClickListener makes a view clickable even when given
                    // null, so clickability has to be switched off after it. That leaves a text
                    // bubble that neither reacts to taps nor keeps an earlier voice row's
                    // listener.
                    viewHolder.rightMsgLL.setClickable(false);
                    // For text rows the entity's getContext holds the message text; for emoji rows
                    // the same value is passed to Glide as the image source.
                    viewHolder.RightMessage.setText(mRoomList.get(position).getContext());
                }else if (mRoomList.get(position).getType() == 3){
                    // A sound element takes precedence: the entity's raw bytes are used only when
                    // getSoundElem returns null.
                    if (mRoomList.get(position).getSoundElem() != null){
                        viewHolder.rightMsgLL.setVisibility(View.VISIBLE);
                        viewHolder.rightEmoji.setVisibility(View.GONE);
                        // The duration is shown with a trailing mark, so a clip of 5 reads 5’.
                        viewHolder.RightMessage.setText(mRoomList.get(position).getSoundElem().getDuration()+"’");
                        viewHolder.rightAduioImg.setBackgroundResource(R.drawable.animation_right_voice);
                        // getBackground returns the drawable just set from the voice animation
                        // resource, and the cast relies on that resource being a frame animation.
                        // Each bind gets its own AnimationDrawable for the click handler to start
                        // and stop.
                        final AnimationDrawable mAudioAnimation = (AnimationDrawable) viewHolder.rightAduioImg.getBackground();
                        // The listener is set again on every bind, so a recycled row plays this
                        // message and not an earlier one. Text rows clear it; emoji rows hide the
                        // bubble it is on.
                        messageClick(viewHolder.rightMsgLL,mRoomList.get(position).getSoundElem(),mAudioAnimation);
                    }else if (mRoomList.get(position).getBytes() != null){
                        viewHolder.rightMsgLL.setVisibility(View.VISIBLE);
                        viewHolder.rightEmoji.setVisibility(View.GONE);
                        viewHolder.RightMessage.setText(mRoomList.get(position).getDuration()+"’");
                        viewHolder.rightAduioImg.setBackgroundResource(R.drawable.animation_right_voice);
                        final AnimationDrawable mAudioAnimation = (AnimationDrawable) viewHolder.rightAduioImg.getBackground();
                        messageClick(viewHolder.rightMsgLL,mRoomList.get(position).getBytes(),mAudioAnimation);
                    }

                }else if (mRoomList.get(position).getType() == 5){
                    viewHolder.rightMsgLL.setVisibility(View.GONE);
                    viewHolder.rightEmoji.setVisibility(View.VISIBLE);
                    viewHolder.rightAduioImg.setBackground(null);
                    Glide.with(mContext).load(mRoomList.get(position).getContext()).into(viewHolder.rightEmoji);
                }
        }else if (mRoomList.get(position).getChatType() == 2){
            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);

            String url = mRoomList.get(position).getAvatar();
            if (url.isEmpty()){
                Glide.clear(viewHolder.leftImg);
                viewHolder.leftImg.setBackgroundResource(R.mipmap.icon_b);
            }else {
                Glide.with(mContext).load(url).into(viewHolder.leftImg);
            }

            if (mRoomList.get(position).getType() == 2){
                viewHolder.leftMsgLL.setVisibility(View.VISIBLE);
                viewHolder.leftEmoji.setVisibility(View.GONE);
                viewHolder.leftAduioImg.setBackground(null);
                viewHolder.leftMsgLL.setOnClickListener(null);
                viewHolder.leftMsgLL.setClickable(false);
                viewHolder.leftMessage.setText(mRoomList.get(position).getContext());
            }else if (mRoomList.get(position).getType() == 3){
                if (mRoomList.get(position).getSoundElem() != null){
                    viewHolder.leftMsgLL.setVisibility(View.VISIBLE);
                    viewHolder.leftEmoji.setVisibility(View.GONE);
                    viewHolder.leftMessage.setText(mRoomList.get(position).getSoundElem().getDuration()+"’");
                    // The left side uses its own voice animation resource but otherwise mirrors
                    // the right-hand voice handling.
                    viewHolder.leftAduioImg.setBackgroundResource(R.drawable.animation_left_voice);
                    final AnimationDrawable mAudioAnimation = (AnimationDrawable) viewHolder.leftAduioImg.getBackground();
                    messageClick(viewHolder.leftMsgLL,mRoomList.get(position).getSoundElem(),mAudioAnimation);
                }else if (mRoomList.get(position).getBytes() != null){
                    viewHolder.leftMsgLL.setVisibility(View.VISIBLE);
                    viewHolder.leftEmoji.setVisibility(View.GONE);
                    viewHolder.leftMessage.setText(mRoomList.get(position).getDuration()+"’");
                    viewHolder.leftAduioImg.setBackgroundResource(R.drawable.animation_left_voice);
                    final AnimationDrawable mAudioAnimation = (AnimationDrawable) viewHolder.leftAduioImg.getBackground();
                    messageClick(viewHolder.leftMsgLL,mRoomList.get(position).getBytes(),mAudioAnimation);
                }

            }else if (mRoomList.get(position).getType() == 5){
                viewHolder.leftAduioImg.setBackground(null);
                viewHolder.leftMsgLL.setVisibility(View.GONE);
                viewHolder.leftEmoji.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(mRoomList.get(position).getContext()).into(viewHolder.leftEmoji);
            }
        }
        return convertView;
    }

    /**
     * Gives a voice bubble a click handler that fetches the clip from the IM SDK only when tapped,
     * so a voice row costs nothing to show until someone plays it; each tap fetches again. The
     * bubble's animation runs from the start of playback until MediaUtil reports a stop.
     */
    private void messageClick(LinearLayout MsgLL, final TIMSoundElem soundElem, final AnimationDrawable mAudioAnimation) {
        MsgLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getSound delivers its result through this callback rather than returning it. The
                // playback steps therefore live in onSuccess, and a failed fetch only reaches
                // onError.
                soundElem.getSound(new TIMValueCallBack<byte[]>() {
                    @Override
                    public void onError(int i, String s) {
                        // On failure a toast is shown and nothing is played or animated.
                        ToastUtil.show(mContext,"获取语音失败");
                    }

                    @Override
                    public void onSuccess(byte[] bytes) {
                        try {
                            LogUtil.d("sound message :", "load audio success");
                            // MediaUtil's play is given a FileInputStream here, so the bytes are
                            // first written to a temporary audio file from FileUtil and then read
                            // back.
                            File tempAudio = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
                            // If the write throws, the stream is still closed; a failure to write
                            // or open the file shows a message.
                            try (FileOutputStream fos = new FileOutputStream(tempAudio)) {
                                fos.write(bytes);
                            }
                            // The stream is handed to play still open; this method does not close
                            // it.
                            FileInputStream fis = new FileInputStream(tempAudio);//播放音频
                            MediaUtil.getInstance().play(fis);
                            // The animation starts only once play has returned without an
                            // IOException.
                            mAudioAnimation.start();
                            MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                                @Override
                                public void onStop() {
                                    // On stop the animation halts and selectDrawable(0) returns
                                    // the icon to its first frame, so it does not freeze on
                                    // whichever frame was showing.
                                    mAudioAnimation.stop();
                                    mAudioAnimation.selectDrawable(0);
                                }
                            });
                        } catch (IOException e) {
                            // An IOException from writing or opening the temporary file lands
                            // here, before the animation starts, and shows a failure toast.
                            ToastUtil.show(mContext,"播放语音失败");
                        }
                    }
                });
            }
        });
    }
    /**
     * This overload handles a clip whose bytes the entity already holds. The same file, play and
     * animation steps as the fetched case run synchronously in the click, with no network step and
     * no onError path.
     */
    private void messageClick(LinearLayout MsgLL, final byte[] bytes, final AnimationDrawable mAudioAnimation) {
        MsgLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        try {
                            LogUtil.d("sound message :", "load audio success");
                            File tempAudio = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
                            try (FileOutputStream fos = new FileOutputStream(tempAudio)) {
                                fos.write(bytes);
                            }
                            FileInputStream fis = new FileInputStream(tempAudio);//播放音频
                            MediaUtil.getInstance().play(fis);
                            mAudioAnimation.start();
                            MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
                                @Override
                                public void onStop() {
                                    mAudioAnimation.stop();
                                    mAudioAnimation.selectDrawable(0);
                                }
                            });
                        } catch (IOException e) {
                            ToastUtil.show(mContext,"播放语音失败");
                        }
            }
        });
    }


    /**
     * There is one holder per inflated row. It caches the views of both sides so a recycled row
     * can switch sides without inflating again.
     */
    public class ViewHolder{
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ImageView leftImg;
        public ImageView leftAduioImg;
        public ImageView rightAduioImg;
        public ImageView rightImg;
        public TextView leftMessage;
        public TextView RightMessage;
        public LinearLayout leftMsgLL;
        public LinearLayout rightMsgLL;
        public ImageView leftEmoji;
        public ImageView rightEmoji;
    }
}
