/*
 * Runs one MediaRecorder at a time. startRecord drops any earlier recorder, starts a new
 * timestamp-named file and schedules updateStatus on the main looper. updateStatus reports the
 * level and elapsed time and reposts itself until release removes it. stopRecord stops, releases
 * and passes the duration and path to onStop. A failed start releases everything and calls onError
 * instead.
 */
package com.jalririo.yingyudiandu.iflytek.util;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 本地录音：records the microphone into an AMR file under dirPath and reports the volume (db) and
 * elapsed time every 100 ms while recording.
 */
public class AudioRecoderUtils {

    /**
     * Poll period in milliseconds.
     */
    private static final int SPACE = 100;
    private final String dirPath;
    /**
     * Bound to the main looper, so onUpdate always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder mMediaRecorder;
    /**
     * Kept after release so stopRecord can still hand the path to onStop.
     */
    private String filePath;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;

    public interface OnAudioStatusUpdateListener {
        /**
         * @param db   当前声音分贝
         * @param time 录音时长
         */
        void onUpdate(double db, long time);

        /**
         * @param time     录音时长
         * @param filePath 保存路径
         */
        void onStop(long time, String filePath);

        void onError();
    }

    public AudioRecoderUtils(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    /**
     * 开始录音
     */
    public void startRecord(Activity activity) {
        // A recorder still running from an earlier start is torn down without onStop.
        release();
        try {
            // The mkdirs result is ignored; if the folder can't be made, prepare throws and
            // onError fires.
            new File(dirPath).mkdirs();
            // No separator is added, so dirPath must end with one. For example, "/x/rec/" at 1234
            // ms gives "/x/rec/1234.amr".
            filePath = dirPath + System.currentTimeMillis() + ".amr";
            mMediaRecorder = new MediaRecorder();
            // MediaRecorder requires this order: source, format, encoder, file, prepare, start. It
            // throws IllegalStateException otherwise.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Taken after start(), so elapsed times leave out setup.
            startTime = System.currentTimeMillis();
            handler.postDelayed(updateStatus, SPACE);
        } catch (Exception e) {
            e.printStackTrace();
            release();
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onError();
            }
        }
    }

    /**
     * 停止录音
     */
    public long stopRecord() {
        // Never started, or a failed start, returns 0 and skips onStop.
        if (mMediaRecorder == null) {
            return 0L;
        }
        // Measured before stop(), so the stop's own delay is not counted.
        long time = System.currentTimeMillis() - startTime;
        try {
            // stop() throws when too little audio was captured, such as a very brief press. The
            // exception is swallowed, and onStop still fires.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        release();
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(time, filePath);
        }
        return time;
    }

    private void release() {
        // Removed first so updateStatus can't poll a recorder being torn down.
        handler.removeCallbacks(updateStatus);
        if (mMediaRecorder != null) {
            // Setting the field to null afterwards is what stopRecord and updateStatus read as
            // "not recording".
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    private final Runnable updateStatus = new Runnable() {
        @Override
        public void run() {
            if (mMediaRecorder == null) {
                return;
            }
            // The peak amplitude since the previous call, 0 to 32767.
            double ratio = mMediaRecorder.getMaxAmplitude();
            // For example, 1000 gives 60 dB and 32767 about 90.3; 0 or 1 give 0, which avoids
            // log10(0).
            double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
            }
            // Reposts every SPACE ms until release removes it.
            handler.postDelayed(this, SPACE);
        }
    };
}
