package com.melveza.poker.util;

import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * Plays one audio stream at a time with android.media.MediaPlayer; a new play stops the one
 * before. The event listener hears when the playback stops.
 */
public class MediaUtil {

    private static MediaUtil instance;
    private MediaPlayer mPlayer;
    private EventListener mEventListener;

    public static synchronized MediaUtil getInstance() {
        if (instance == null) {
            instance = new MediaUtil();
        }
        return instance;
    }

    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }

    /**
     * Plays the stream from its start and closes it once the player has it.
     */
    public void play(FileInputStream inputStream) {
        stop();
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        try {
            player.setDataSource(inputStream.getFD());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stop();
                }
            });
            player.prepare();
            player.start();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            LogUtil.e("MediaUtil", "play failed: " + e);
            stop();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtil.e("MediaUtil", e.toString());
            }
        }
    }

    private void stop() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            if (mEventListener != null) {
                mEventListener.onStop();
            }
        }
    }

    public interface EventListener {
        void onStop();
    }
}
