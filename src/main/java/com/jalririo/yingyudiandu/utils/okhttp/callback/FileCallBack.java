/*
 * Streams the reply body to a file in 4096-byte reads on the network thread. After each read it
 * posts a progress update to the main thread. The written File is returned as the result that
 * onResponse receives.
 */
package com.jalririo.yingyudiandu.utils.okhttp.callback;

import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

/** Saves the reply body to destFileDir/destFileName, reporting progress; answers with the File. */
public abstract class FileCallBack extends Callback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File parseNetworkResponse(Response response, final int id) throws Exception {
        // The directory and its parents are created when missing, and an existing file with the
        // same name is overwritten.
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, destFileName);
        // contentLength is -1 when the server sends no length, which makes every progress report
        // 0. With a total of 8192, a first full 4096-byte read reports 0.5.
        final long total = response.body().contentLength();
        long sum = 0;
        byte[] buf = new byte[4096];
        // try-with-resources closes both streams even when a read or write throws; the exception
        // then reaches onError through RequestCall.
        try (InputStream is = response.body().byteStream(); FileOutputStream fos = new FileOutputStream(file)) {
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                final float progress = total > 0 ? sum * 1.0f / total : 0;
                // progress and total are final per iteration, so each posted lambda reports the
                // value for its own chunk while sum keeps growing.
                OkHttpUtils.getInstance().runOnMain(() -> inProgress(progress, total, id));
            }
            fos.flush();
        }
        return file;
    }
}
