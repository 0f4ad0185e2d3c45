// Stand-in for StarrySky (com.lzx.starrysky, not served): told each stage of playback, see PlayerControl.
package com.lzx.starrysky;

import com.lzx.starrysky.manager.PlaybackStage;

public interface OnPlayerEventListener {
    void onPlaybackStageChange(PlaybackStage stage);
}
