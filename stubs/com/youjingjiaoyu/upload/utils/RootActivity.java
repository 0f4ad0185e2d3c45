// Stand-in for the app maker's update library (com.youjingjiaoyu.upload, never fetched): the base of the
// app's update screen, written from its calls. downloadInfo is the update info AppUpdateUtils started it
// with. download() acts by state: it fetches the info's apkUrl into the app's files dir, reporting
// downloadStart, downloading(percent) and downloadComplete(path) or downloadFail(msg) to
// obtainDownloadListener() on the main thread (after a failure it first reports reDownload); during a
// download it pauses it (pause; the next download() starts over). A completed download is handed to the
// system installer at once (install), and again on each later download(). cancelTask() stops a running
// download. No checksum is checked.
package com.youjingjiaoyu.upload.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.youjingjiaoyu.upload.bean.DownloadInfo;
import com.youjingjiaoyu.upload.interfaces.AppDownloadListener;
import com.youjingjiaoyu.upload.interfaces.AppUpdateInfoListener;
import com.youjingjiaoyu.upload.interfaces.MD5CheckListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class RootActivity extends AppCompatActivity {
    private enum State { IDLE, DOWNLOADING, FAILED, COMPLETE }

    protected DownloadInfo downloadInfo;
    private final Handler main = new Handler(Looper.getMainLooper());
    private State state = State.IDLE;
    private Call call;
    private File apkFile;

    public abstract MD5CheckListener obtainMd5CheckListener();

    public abstract AppDownloadListener obtainDownloadListener();

    public abstract AppUpdateInfoListener obtainAppUpdateInfoListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadInfo = (DownloadInfo) getIntent().getSerializableExtra(AppUpdateUtils.EXTRA_DOWNLOAD_INFO);
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
        }
    }

    public void download() {
        AppDownloadListener listener = obtainDownloadListener();
        switch (state) {
            case DOWNLOADING:
                cancelTask();
                listener.pause();
                return;
            case COMPLETE:
                listener.install();
                install();
                return;
            case FAILED:
                listener.reDownload();
                break;
            default:
                break;
        }
        start(listener);
    }

    /** Stops a running download; a later download() starts it over. */
    public void cancelTask() {
        if (call != null) {
            call.cancel();
            call = null;
        }
        if (state == State.DOWNLOADING) {
            state = State.IDLE;
        }
    }

    private void start(AppDownloadListener listener) {
        String url = downloadInfo.getApkUrl();
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(getFilesDir(), name != null && !name.isEmpty() ? name : "update.apk");
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            state = State.FAILED;
            listener.downloadFail("bad apk address: " + url);
            return;
        }
        state = State.DOWNLOADING;
        listener.downloadStart();
        Call thisCall = AppUpdateUtils.getInstance().client().newCall(request);
        call = thisCall;
        thisCall.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call c, @NonNull IOException e) {
                done(thisCall, listener, null, e.toString());
            }

            @Override
            public void onResponse(@NonNull Call c, @NonNull Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    save(body, file, thisCall, listener);
                    done(thisCall, listener, file, null);
                } catch (IOException e) {
                    done(thisCall, listener, null, e.toString());
                }
            }
        });
    }

    /** Writes the body to the file, telling the listener each new whole percent (when the length is known). */
    private void save(ResponseBody body, File file, Call thisCall, AppDownloadListener listener) throws IOException {
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    main.post(() -> {
                        if (call == thisCall) {
                            listener.downloading(percent);
                        }
                    });
                }
            }
        }
    }

    /** Reports the end of a download on the main thread, unless it was cancelled meanwhile. */
    private void done(Call thisCall, AppDownloadListener listener, File file, String error) {
        main.post(() -> {
            if (call != thisCall) {
                return;
            }
            call = null;
            if (file != null) {
                apkFile = file;
                state = State.COMPLETE;
                listener.downloadComplete(file.getAbsolutePath());
                listener.install();
                install();
            } else {
                state = State.FAILED;
                listener.downloadFail(error);
            }
        });
    }

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            LogUtils.log("install: " + e);
        }
    }
}
