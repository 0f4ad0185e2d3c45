/*
 * Keeps one static MediaPlayer that every caller shares. Each playSound resets it, so a new clip
 * cuts off the current one and replaces its completion listener. A clip starts asynchronously once
 * preparation ends.
 */
package com.jalririo.yingyudiandu.iflytek.util;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * Plays one clip at a time (a local path or a URL).
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;

    public static void playSound(String url, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            // Returning false makes MediaPlayer also call the completion listener after the reset.
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mp.reset();
                return false;
            });
        } else {
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA).build());
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.setOnPreparedListener(MediaPlayer::start);
            // Returns at once; the clip starts in the prepared callback, so isplaying() stays
            // false until then.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad path or URL is only logged, and no listener fires.
            e.printStackTrace();
        }
    }

    public static boolean isplaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public static void stop() {
        if (mMediaPlayer != null) {
            // Leaves the player idle for the next playSound; the completion listener is not
            // called.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
    }
}
