/*
 * Downloads one URL per call on a new thread through the shared OkHttp client into a new file in
 * the given folder, posting progress, the path or failure to the listener on the main thread.
 */
package com.norsaro.beauty.data.net;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：保存到指定目录，进度和结果回到主线程
 */
public class DownloadUtils {
    private static DownloadUtils instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadUtils getInstance() {
        if (instance == null) {
            instance = new DownloadUtils();
        }
        return instance;
    }

    /**
     * suffix comes without the dot; the file name is the current time in milliseconds.
     */
    public void download(String url, String dirPath, String suffix, OnDownloadListener listener) {
        new Thread(() -> {
            try {
                Response response = OKHttpSSLClient.getInstance().newCall(new Request.Builder().url(url).build()).execute();
                ResponseBody body = response.body();
                // Non-2xx or bodiless responses fail; an open body is closed first.
                if (!response.isSuccessful() || body == null) {
                    if (body != null) {
                        body.close();
                    }
                    handler.post(listener::onDownloadFailed);
                    return;
                }
                File dir = new File(dirPath);
                dir.mkdirs();
                File file = new File(dir, System.currentTimeMillis() + "." + suffix);
                // contentLength is -1 when the server sends no length, and then no progress is
                // posted at all.
                long total = body.contentLength();
                long sum = 0;
                byte[] buf = new byte[8192];
                try (InputStream is = body.byteStream(); OutputStream os = new FileOutputStream(file)) {
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            // Multiplied before dividing in long arithmetic, so 4096 of 8192 bytes
                            // gives 50 rather than 0.
                            int progress = (int) (sum * 100 / total);
                            handler.post(() -> listener.onDownloading(progress));
                        }
                    }
                }
                // Posted after the try block closes both streams, so the file is complete when the
                // path is reported.
                handler.post(() -> listener.onDownloadSuccess(file.getAbsolutePath()));
            } catch (Exception e) {
                handler.post(listener::onDownloadFailed);
            }
        }).start();
    }

    public interface OnDownloadListener {
        void onDownloading(int progress);

        void onDownloadSuccess(String path);

        void onDownloadFailed();
    }
}
