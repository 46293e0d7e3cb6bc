package com.melveza.poker.util;

import android.media.MediaRecorder;
import android.os.SystemClock;

import com.melveza.poker.activity.MyApplycation;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone with android.media.MediaRecorder into a new temp file in the cache
 * directory. The time interval is the length of the last recording in whole seconds; a recording
 * that failed counts as 0.
 */
public class RecorderUtil {

    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    private long mTimeInterval;

    public void startRecording() {
        releaseRecorder();
        mTimeInterval = 0;
        try {
            File file = File.createTempFile("voice", ".amr", MyApplycation.getContext().getCacheDir());
            mFilePath = file.getAbsolutePath();
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
            mStartTime = SystemClock.elapsedRealtime();
        } catch (IOException | RuntimeException e) {
            LogUtil.e("RecorderUtil", "start failed: " + e);
            releaseRecorder();
        }
    }

    public void stopRecording() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
            mTimeInterval = (SystemClock.elapsedRealtime() - mStartTime) / 1000;
        } catch (RuntimeException e) {
            // stop() throws when nothing was recorded yet; the file is then unusable.
            LogUtil.e("RecorderUtil", "stop failed: " + e);
            mTimeInterval = 0;
        }
        releaseRecorder();
    }

    public long getTimeInterval() {
        return mTimeInterval;
    }

    public String getFilePath() {
        return mFilePath;
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}
