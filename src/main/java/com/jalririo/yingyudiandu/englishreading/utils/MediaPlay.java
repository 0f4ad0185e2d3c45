/*
 * Plays a list of raw resources back to back on a single static MediaPlayer and reports each
 * start, each failure and the end through a MediaPlayCallBack. Each clip's completion or error
 * calls playAt for the next index, so control moves forward through player callbacks rather than a
 * loop. A static generation counter ties every such chain to the start that created it; stopMedia
 * and each new start bump it, and playAt quits once its captured value no longer matches.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Plays a list of raw clips one after another over MediaPlayer (the reader's silent gaps between
 * sentences). Only one list plays at a time: starting a list or stopMedia() ends the one playing.
 */
public class MediaPlay {

    private static MediaPlayer mediaPlayer;
    /** Bumped on every start and stop, so a stale completion does not go on with an old list. */
    private static int generation;

    public static void startMediaPlayList(Context context, MediaPlayCallBack callBack, ArrayList<Integer> rawResIds, int startIndex) {
        stopMedia();
        // The chained lambdas keep the application context, not the caller's context.
        playAt(context.getApplicationContext(), callBack, rawResIds, startIndex, generation);
    }

    private static void playAt(final Context context, final MediaPlayCallBack callBack, final ArrayList<Integer> rawResIds, final int index, final int gen) {
        if (gen != generation) {
            return;
        }
        // End of list: three clips from index 0 report PLAYING for 0, 1 and 2, then COMPLETE(2,
        // 3); an empty list reports COMPLETE(-1, 0) at once.
        if (index >= rawResIds.size()) {
            release();
            callBack.mediaPlayCallBack(index - 1, MediaPlayCallBack.STATE_COMPLETE, rawResIds.size());
            return;
        }
        release();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + rawResIds.get(index)));
            player.setOnCompletionListener(mp -> playAt(context, callBack, rawResIds, index + 1, gen));
            player.setOnErrorListener((mp, what, extra) -> {
                callBack.mediaPlayCallBack(index, MediaPlayCallBack.STATE_ERROR, index);
                playAt(context, callBack, rawResIds, index + 1, gen);
                return true;
            });
            player.prepare();
            player.start();
            callBack.mediaPlayCallBack(index, MediaPlayCallBack.STATE_PLAYING, index + 1);
        } catch (Exception e) {
            // A clip that cannot be opened is skipped, so the gap still ends.
            callBack.mediaPlayCallBack(index, MediaPlayCallBack.STATE_ERROR, index);
            playAt(context, callBack, rawResIds, index + 1, gen);
        }
    }

    public static void stopMedia() {
        generation++;
        release();
    }

    private static void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
