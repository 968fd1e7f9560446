// Stand-in for NoHttp (com.yolanda.nohttp), which no registry serves: factories for requests and the shared queues.
package com.yolanda.nohttp;

import android.content.Context;
import android.net.Uri;

import com.yolanda.nohttp.cache.DiskCacheStore;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

public class NoHttp {
    private static RequestQueue requestQueue;
    private static DownloadQueue downloadQueue;

    public static class Config {
        public Config setCacheStore(DiskCacheStore store) {
            return this;
        }
    }

    // Nothing to set up: replies are not cached.
    public static void initialize(Context context, Config config) {
    }

    public static RequestQueue newRequestQueue(int threads) {
        return new RequestQueue(threads);
    }

    public static synchronized RequestQueue getRequestQueueInstance() {
        if (requestQueue == null) requestQueue = newRequestQueue(3);
        return requestQueue;
    }

    public static synchronized DownloadQueue getDownloadQueueInstance() {
        if (downloadQueue == null) downloadQueue = new DownloadQueue();
        return downloadQueue;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }

    /**
     * NoHttp's own factory uses isRange to resume a partial file by range request; this stub drops
     * the flag, so every download starts from byte zero.
     */
    public static DownloadRequest createDownloadRequest(String url, String folder, String fileName, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, folder, fileName, isDeleteOld);
    }

    public static DownloadRequest createDownloadRequest(String url, String folder, boolean isDeleteOld) {
        return new DownloadRequest(url, folder, Uri.parse(url).getLastPathSegment(), isDeleteOld);
    }
}
