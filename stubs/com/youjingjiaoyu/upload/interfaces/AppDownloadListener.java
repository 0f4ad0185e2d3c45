// Stand-in for the app maker's update library (com.youjingjiaoyu.upload, never fetched): what a download
// reports to the update screen, see utils.RootActivity.download().
package com.youjingjiaoyu.upload.interfaces;

public interface AppDownloadListener {
    void downloadStart();

    /** Progress in percent, 0..100. */
    void downloading(int progress);

    void downloadFail(String msg);

    /** The path of the downloaded file. */
    void downloadComplete(String path);

    /** A download starts again after a failed one. */
    void reDownload();

    /** A running download was paused. */
    void pause();

    /** The downloaded file is handed to the system installer. */
    void install();
}
