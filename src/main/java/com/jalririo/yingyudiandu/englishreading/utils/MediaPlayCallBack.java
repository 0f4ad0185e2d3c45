/*
 * Callback contract of MediaPlay; the three states are plain int constants, compared by value.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

/**
 * Progress of a MediaPlay clip list.
 */
public interface MediaPlayCallBack {

    /**
     * Interface fields are implicitly public static final, so implementers can read them
     * unqualified.
     */
    int STATE_PLAYING = 1;
    int STATE_ERROR = 2;
    int STATE_COMPLETE = 3;

    /**
     * @param index  position in the list of the clip this report is about
     * @param state  STATE_PLAYING when a clip starts, STATE_ERROR when it cannot play,
     *               STATE_COMPLETE once the whole list has played
     * @param played number of clips played so far; with STATE_COMPLETE, the list's length
     */
    void mediaPlayCallBack(int index, int state, int played);
}
