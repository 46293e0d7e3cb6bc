/*
 * Wraps an IjkMediaPlayer in a FrameLayout that holds a full-size SurfaceView. setVideoPath, or
 * onResume after a release, opens a new player and prepares it in the background. Internal
 * listeners update mPrepared and mWantPlaying before passing each event on to the caller's
 * listener. The surface callbacks attach or detach the display whenever the surface comes or goes,
 * so the player and the surface can be ready in either order.
 */
package com.melveza.poker.ijkplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays a video stream through an IjkMediaPlayer onto a surface that fills this layout. As with
 * VideoView, start() and seekTo() may be called before the stream is prepared; they take effect
 * once it is, unless pause() came in between (a prepared listener may call it).
 */
public class IjkVideoView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * Holds the surface while it exists and null otherwise; openVideo attaches it to each new
     * player.
     */
    private SurfaceHolder mHolder;
    private IjkMediaPlayer mPlayer;
    private String mPath;
    /**
     * True only from the player's onPrepared until release, and it guards every call that needs a
     * prepared player.
     */
    private boolean mPrepared;
    /**
     * Whether the caller wants playback: start sets it, while pause, completion, errors and
     * release(true) clear it.
     */
    private boolean mWantPlaying;
    /**
     * A seek in milliseconds that was asked for before preparation; 0 means none, so a seek to 0
     * made before preparation is not kept.
     */
    private int mSeekWhenPrepared;

    /**
     * These are read when each event fires, so they can be set or changed even after the video is
     * opened.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setVideoPath(String path) {
        mPath = path;
        // A new path drops any pending seek left from the old one.
        mSeekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        // The old player is released without clearing mWantPlaying, so a start() asked for earlier
        // still applies to the new stream.
        release(false);
        if (mPath == null) {
            return;
        }
        mPlayer = new IjkMediaPlayer();
        mPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mp);
                }
                // The caller's listener runs before the pending seek and the start, so it sees the
                // stream at its first position.
                if (mSeekWhenPrepared != 0) {
                    mp.seekTo(mSeekWhenPrepared);
                    mSeekWhenPrepared = 0;
                }
                if (mWantPlaying) {
                    mp.start();
                }
            }
        });
        mPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                mWantPlaying = false;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mp);
                }
            }
        });
        mPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                mWantPlaying = false;
                // With no caller listener this returns false, which tells the player the error was
                // not handled.
                return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
            }
        });
        mPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
            }
        });
        // If the surface already exists the player draws onto it now; otherwise surfaceCreated
        // attaches it later.
        if (mHolder != null) {
            mPlayer.setDisplay(mHolder);
        }
        // A path that cannot be opened is reported to the error listener.
        mPlayer.setDataSource(mPath);
        // When preparation finishes, onPrepared above carries out what start and seekTo asked for
        // in the meantime.
        mPlayer.prepareAsync();
    }

    public void start() {
        mWantPlaying = true;
        // Before preparation, only the wish to play is recorded.
        if (mPrepared) {
            mPlayer.start();
        }
    }

    public void pause() {
        mWantPlaying = false;
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public void stopPlayback() {
        if (mPlayer != null) {
            // stop is followed by release(true), so no player is left; a later onResume reopens
            // the same path from the start.
            mPlayer.stop();
        }
        release(true);
    }

    /**
     * Frees the player; with clearTargetState a start() asked for before is dropped too.
     */
    public void release(boolean clearTargetState) {
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
            // mPrepared is reset only with a player present, since without one it is already
            // false.
            mPrepared = false;
        }
        if (clearTargetState) {
            mWantPlaying = false;
        }
    }

    /** Goes on playing; after stopPlayback or release it opens the last path again first. */
    public void onResume() {
        // The reopened player is not prepared yet, so start below only sets mWantPlaying and
        // onPrepared begins playback.
        if (mPlayer == null) {
            openVideo();
        }
        start();
    }

    public int getCurrentPosition() {
        // Before preparation, position and duration read as 0; the player's long millisecond
        // values are cast to int.
        return mPrepared ? (int) mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPrepared ? (int) mPlayer.getDuration() : 0;
    }

    public void seekTo(int msec) {
        if (mPrepared) {
            mPlayer.seekTo(msec);
        } else {
            // Until preparation only the latest seek is kept: seekTo(5000) and then seekTo(8000)
            // give a single seek to 8000.
            mSeekWhenPrepared = msec;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The display is detached so the player stops drawing to a surface that is gone;
        // surfaceCreated attaches the next one.
        mHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }
}
