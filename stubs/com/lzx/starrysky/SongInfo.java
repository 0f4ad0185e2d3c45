// Stand-in for StarrySky (com.lzx.starrysky, not served): one entry of the play list.
package com.lzx.starrysky;

import java.util.Map;

public class SongInfo {
    private String songId = "";
    private String songUrl = "";
    private String songName = "";
    private Map<String, String> headData;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    /** Extra data kept with the song; the player does not send it. */
    public Map<String, String> getHeadData() {
        return headData;
    }

    public void setHeadData(Map<String, String> headData) {
        this.headData = headData;
    }
}
