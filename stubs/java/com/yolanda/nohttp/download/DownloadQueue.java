// Stand-in for NoHttp's DownloadQueue (com.yolanda.nohttp, not served): GETs each URL into its file on a
// small thread pool and posts every callback to the main thread.
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {
    private final ExecutorService pool = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "NoHttpDownload");
        thread.setDaemon(true);
        return thread;
    });

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        pool.execute(() -> {
            final Handler main = new Handler(Looper.getMainLooper());
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(30000);
                int code = conn.getResponseCode();
                if (code / 100 != 2) throw new IOException("HTTP " + code);
                final Headers headers = new Headers(conn.getHeaderFields());
                final long length = conn.getContentLength();
                File folder = new File(request.folder);
                folder.mkdirs();
                final File file = new File(folder, request.fileName);
                if (request.deleteOld) file.delete();
                // Every start is reported as fresh (isResume false, range size 0), unlike NoHttp,
                // which can report a resumed download.
                main.post(() -> listener.onStart(what, false, 0, headers, length));
                long done = 0;
                int last = -1;
                InputStream in = conn.getInputStream();
                // Opened without append, so any file already at the path is rewritten whatever
                // deleteOld says.
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        final int percent = length > 0 ? (int) (done * 100 / length) : 0;
                        if (percent != last && percent < 100) {
                            last = percent;
                            final long count = done;
                            main.post(() -> listener.onProgress(what, percent, count));
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
                final long count = done;
                main.post(() -> {
                    listener.onProgress(what, 100, count);
                    listener.onFinish(what, file.getAbsolutePath());
                });
            } catch (final Exception e) {
                main.post(() -> listener.onDownloadError(what, e));
            }
        });
    }
}
