/*
 * Wraps an IjkVideoView so callers can play a URL, pause, resume, seek, stop and release, and
 * passes the view's prepared, completion, error and selected info events to one optional
 * PlayerStateListener. The constructor loads the native player libraries first; if that throws,
 * playerSupport stays false and play() does nothing, while the other calls still go to the view.
 * Each relayed callback reads the listener field when it fires, so the listener can be set or
 * replaced after construction.
 */
package com.melveza.poker.ijkplayer;

import android.util.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class ijkPlayerManager {

    private static final String TAG = "ijkPlayerManager";
    private IjkVideoView mIjkVideo;
    /**
     * True only when native library loading in the constructor succeeded; play() checks it before
     * touching the view.
     */
    private boolean playerSupport;
    private PlayerStateListener playerStateListener;

    public void setPlayerStateListener(PlayerStateListener playerStateListener) {
        this.playerStateListener = playerStateListener;
    }

    public ijkPlayerManager(IjkVideoView ijkVideo) {
        mIjkVideo = ijkVideo;
        // Any Throwable is caught and logged, including linkage errors from a missing native
        // library, so construction still finishes and the view listeners below are still
        // installed.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            playerSupport = true;
        } catch (Throwable e) {
            Log.e(TAG, "loadLibraries error", e);
        }
        // Each forwarding callback checks the listener for null, so events that arrive before
        // setPlayerStateListener is called are dropped.
        mIjkVideo.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                if (playerStateListener != null)
                    playerStateListener.onPrepared(iMediaPlayer);
            }
        });
        mIjkVideo.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                if (playerStateListener != null)
                    playerStateListener.onComplete(iMediaPlayer);
            }
        });
        mIjkVideo.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                if (playerStateListener != null)
                    playerStateListener.onError(iMediaPlayer, what, extra);
                return false;
            }
        });
        mIjkVideo.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                // Only rendering start, buffering start and buffering end are forwarded, as
                // onRendering, onLoading and onPlaying; every other info code is ignored.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        // 开始渲染
                        if (playerStateListener != null)
                            playerStateListener.onRendering();
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        // 开始缓冲
                        if (playerStateListener != null)
                            playerStateListener.onLoading();
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        // 结束缓冲，开始播放
                        if (playerStateListener != null)
                            playerStateListener.onPlaying();
                        break;
                }
                return false;
            }
        });
    }

    public void play(String url) {
        if (playerSupport) {
            // The source path is set before start so the view has something to prepare; without
            // native support neither call is made.
            mIjkVideo.setVideoPath(url);
            mIjkVideo.start();
        }
    }

    public void onPause() {
        if (mIjkVideo != null)
            mIjkVideo.pause();
    }

    public boolean isPlayerSupport() {
        return playerSupport;
    }

    public boolean isPlaying() {
        // Reports false instead of asking the view when no view is held.
        return (mIjkVideo != null) ? mIjkVideo.isPlaying() : false;
    }

    public void onStop() {
        if (mIjkVideo != null)
            mIjkVideo.stopPlayback();
    }

    public void release() {
        if (mIjkVideo != null) {
            // The view reference is kept after release, so later calls on this manager still go to
            // the same view.
            mIjkVideo.release(true);
        }
    }

    public int GetCurrentPosition() {
        // Position comes straight from the view, with 0 when no view is held.
        return (mIjkVideo != null) ? mIjkVideo.getCurrentPosition() : 0;
    }

    /**
     * Duration as reported by the view, or 0 when no view is attached.
     */
    public int GetDuration() {
        return (mIjkVideo != null) ? mIjkVideo.getDuration() : 0;
    }

    /**
     * The position is passed unchanged to the view, in the same units it reports from
     * getCurrentPosition.
     */
    public void seekTo(int pos) {
        if (mIjkVideo != null) {
            mIjkVideo.seekTo(pos);
        }
    }

    public void onResume() {
        if (mIjkVideo != null) {
            mIjkVideo.onResume();
        }
    }

    /**
     * Receives player events relayed from the view; what and extra in onError are the raw codes
     * from the player.
     */
    public interface PlayerStateListener {
        void onComplete(IMediaPlayer iMediaPlayer);

        void onError(IMediaPlayer iMediaPlayer, int what, int extra);

        void onPrepared(IMediaPlayer iMediaPlayer);

        void onLoading();

        void onRendering();

        void onPlaying();
    }
}
