// Stand-in for StarrySky (com.lzx.starrysky, not served): a stage of playback as the listeners get it.
// BUFFERING: a song is being loaded; PLAYING: it plays (also after a resume); PAUSE: paused; SWITCH: another
// song replaces one that was playing; IDEA: playback ended, by stopMusic (isStop) or by the song's end;
// ERROR: the song could not be loaded or played (getErrorMsg).
package com.lzx.starrysky.manager;

import com.lzx.starrysky.SongInfo;

public class PlaybackStage {
    public static final String IDEA = "IDEA";
    public static final String PLAYING = "PLAYING";
    public static final String SWITCH = "SWITCH";
    public static final String PAUSE = "PAUSE";
    public static final String BUFFERING = "BUFFERING";
    public static final String ERROR = "ERROR";

    private final String stage;
    private final SongInfo songInfo;
    private final boolean isStop;
    private final String errorMsg;

    public PlaybackStage(String stage, SongInfo songInfo, boolean isStop, String errorMsg) {
        this.stage = stage;
        this.songInfo = songInfo;
        this.isStop = isStop;
        this.errorMsg = errorMsg;
    }

    public String getStage() {
        return stage;
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    public boolean isStop() {
        return isStop;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
