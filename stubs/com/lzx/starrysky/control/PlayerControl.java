// Stand-in for StarrySky's player (com.lzx.starrysky, not served), written from the app's calls: a play list
// played over android.media.MediaPlayer on the main thread. Listeners (one per tag) get PlaybackStage
// events: BUFFERING when a song starts loading, PLAYING when it plays or resumes, PAUSE, SWITCH when another
// song replaces a playing one, IDEA when it ends (isStop for stopMusic, not for the song's own end), ERROR.
// At a song's end the player does not move on by itself: the app calls skipToNext. Only repeat mode 200
// (one song) with loop on plays the same song again, after the IDEA listeners ran, unless they started or
// stopped a song themselves. skipToNext wraps from the last song to the first only with loop on. The
// speed (onDerailleur) applies from the next start. The song's head data is not sent. Listeners hear of
// each stage in a later main-thread message, not inside the call that caused it (the reading adapters
// call pauseMusic from their PLAYING listener and only then set the flag their PAUSE listener reads).
package com.lzx.starrysky.control;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import com.lzx.starrysky.OnPlayerEventListener;
import com.lzx.starrysky.SongInfo;
import com.lzx.starrysky.manager.PlaybackStage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlayerControl {
    /**
     * Only these two modes exist here, so any other value given to setRepeatMode acts like 100,
     * while StarrySky also defines shuffle (300) and reverse (400) modes.
     */
    public static final int REPEAT_MODE_NONE = 100;
    public static final int REPEAT_MODE_ONE = 200;

    private enum State { IDLE, BUFFERING, PLAYING, PAUSED, ERROR }

    private final Map<String, OnPlayerEventListener> listeners = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SongInfo> playList = new ArrayList<>();
    private MediaPlayer player;
    private State state = State.IDLE;
    private SongInfo current;
    private int repeatMode = REPEAT_MODE_NONE;
    private boolean loop;
    private float speed = 1f;
    private long pendingSeek = -1;
    private int bufferedPercent;
    private int generation;
    private OnPlayProgressListener progressListener;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (state == State.PLAYING && progressListener != null) {
                progressListener.onPlayProgress(getPlayingPosition(), getDuration());
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void addPlayerEventListener(OnPlayerEventListener listener, String tag) {
        listeners.put(tag, listener);
    }

    public void removePlayerEventListener(String tag) {
        listeners.remove(tag);
    }

    public void setOnPlayProgressListener(OnPlayProgressListener listener) {
        progressListener = listener;
    }

    public void updatePlayList(List<SongInfo> songs) {
        List<SongInfo> copy = new ArrayList<>(songs);
        playList.clear();
        playList.addAll(copy);
    }

    public List<SongInfo> getPlayList() {
        return playList;
    }

    public void playMusic(List<SongInfo> songs, int index) {
        updatePlayList(songs);
        if (index >= 0 && index < playList.size()) {
            play(playList.get(index));
        }
    }

    public void playMusicById(String songId) {
        for (SongInfo song : playList) {
            if (song.getSongId().equals(songId)) {
                play(song);
                return;
            }
        }
    }

    public boolean isSkipToNextEnabled() {
        int index = playList.indexOf(current);
        return !playList.isEmpty() && (loop || (index >= 0 && index < playList.size() - 1));
    }

    public void skipToNext() {
        if (isSkipToNextEnabled()) {
            play(playList.get((playList.indexOf(current) + 1) % playList.size()));
        }
    }

    public void pauseMusic() {
        if (state == State.PLAYING) {
            player.pause();
            setState(State.PAUSED, PlaybackStage.PAUSE, false, null);
        }
    }

    public void restoreMusic() {
        if (state == State.PAUSED) {
            start();
        }
    }

    public void stopMusic() {
        if (state == State.BUFFERING || state == State.PLAYING || state == State.PAUSED) {
            release();
            generation++;
            setState(State.IDLE, PlaybackStage.IDEA, true, null);
        }
    }

    /** Mode 200 repeats one song: with loop on it plays again at its end. */
    public void setRepeatMode(int repeatMode, boolean isLoop) {
        this.repeatMode = repeatMode;
        this.loop = isLoop;
    }

    /** Sets the playing speed (1 = normal), used from the next start of a song. */
    public void onDerailleur(boolean refer, float multiple) {
        speed = refer ? speed * multiple : multiple;
    }

    public void seekTo(long pos, boolean isPlayWhenPaused) {
        if (state == State.PLAYING || state == State.PAUSED) {
            player.seekTo((int) pos);
            if (isPlayWhenPaused && state == State.PAUSED) {
                start();
            }
        } else if (state == State.BUFFERING) {
            pendingSeek = pos;
        }
    }

    public boolean isPlaying() {
        return state == State.PLAYING;
    }

    public boolean isPaused() {
        return state == State.PAUSED;
    }

    public long getPlayingPosition() {
        return state == State.PLAYING || state == State.PAUSED ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return state == State.PLAYING || state == State.PAUSED ? player.getDuration() : 0;
    }

    public long getBufferedPosition() {
        return getDuration() * bufferedPercent / 100;
    }

    public SongInfo getNowPlayingSongInfo() {
        return current;
    }

    public String getNowPlayingSongId() {
        return current != null ? current.getSongId() : "";
    }

    public String getNowPlayingSongUrl() {
        return current != null ? current.getSongUrl() : "";
    }

    private void play(SongInfo song) {
        boolean switching = state == State.PLAYING && current != null && !song.getSongId().equals(current.getSongId());
        release();
        final int playGeneration = ++generation;
        current = song;
        if (switching) {
            setState(State.IDLE, PlaybackStage.SWITCH, false, null);
        }
        pendingSeek = -1;
        bufferedPercent = 0;
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            if (playGeneration == generation) {
                if (pendingSeek >= 0) {
                    mp.seekTo((int) pendingSeek);
                }
                start();
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> bufferedPercent = percent);
        player.setOnCompletionListener(mp -> {
            if (playGeneration == generation) {
                onSongEnd();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (playGeneration == generation) {
                fail("MediaPlayer error " + what + "/" + extra);
            }
            return true;
        });
        setState(State.BUFFERING, PlaybackStage.BUFFERING, false, null);
        try {
            player.setDataSource(song.getSongUrl());
            player.prepareAsync();
        } catch (Exception e) {
            fail(e.toString());
        }
    }

    private void start() {
        player.start();
        if (speed != 1f) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
        setState(State.PLAYING, PlaybackStage.PLAYING, false, null);
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    private void onSongEnd() {
        int endGeneration = ++generation;
        release();
        setState(State.IDLE, PlaybackStage.IDEA, false, null, () -> {
            if (endGeneration == generation && repeatMode == REPEAT_MODE_ONE && loop && current != null) {
                play(current);
            }
        });
    }

    private void fail(String message) {
        release();
        generation++;
        setState(State.ERROR, PlaybackStage.ERROR, false, message);
    }

    private void release() {
        handler.removeCallbacks(progressTick);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void setState(State newState, String stage, boolean isStop, String errorMsg) {
        setState(newState, stage, isStop, errorMsg, null);
    }

    /** Listeners hear of the change in a later main-thread message, as the player reports it; then after runs. */
    private void setState(State newState, String stage, boolean isStop, String errorMsg, Runnable after) {
        state = newState;
        PlaybackStage event = new PlaybackStage(stage, current, isStop, errorMsg);
        handler.post(() -> {
            for (OnPlayerEventListener listener : new ArrayList<>(listeners.values())) {
                listener.onPlaybackStageChange(event);
            }
            if (after != null) {
                after.run();
            }
        });
    }
}
