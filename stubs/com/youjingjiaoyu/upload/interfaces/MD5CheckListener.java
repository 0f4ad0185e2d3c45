// Stand-in for the app maker's update library (com.youjingjiaoyu.upload, never fetched): the result of a
// checksum check of the downloaded file. The stand-in checks no checksum, so it never calls this.
package com.youjingjiaoyu.upload.interfaces;

public interface MD5CheckListener {
    void fileMd5CheckFail(String currMd5, String md5);

    void fileMd5CheckSuccess();
}
