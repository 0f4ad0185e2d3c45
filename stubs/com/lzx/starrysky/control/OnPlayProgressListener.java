// Stand-in for StarrySky (com.lzx.starrysky, not served): told the position and length (ms) each second of play.
package com.lzx.starrysky.control;

public interface OnPlayProgressListener {
    void onPlayProgress(long currPos, long duration);
}
