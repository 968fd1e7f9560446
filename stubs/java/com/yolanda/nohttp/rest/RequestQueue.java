// Stand-in for NoHttp's RequestQueue (com.yolanda.nohttp, not served): runs requests on its own thread pool
// and posts every callback to the main thread.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestQueue {
    private final ThreadPoolExecutor pool;

    public RequestQueue(int threads) {
        pool = new ThreadPoolExecutor(threads, threads, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), r -> {
            Thread thread = new Thread(r, "NoHttp");
            thread.setDaemon(true);
            return thread;
        });
    }

    @SuppressWarnings("unchecked")
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        pool.execute(() -> {
            final Handler main = new Handler(Looper.getMainLooper());
            main.post(() -> listener.onStart(what));
            String body;
            try {
                body = request.execute();
            } catch (Exception e) {
                body = null;
            }
            final boolean ok = body != null;
            final Response<T> response = new Response<>((T) body);
            main.post(() -> {
                if (ok) listener.onSucceed(what, response);
                else listener.onFailed(what, response);
                listener.onFinish(what);
            });
        });
    }

    /** Drops the requests still waiting; running ones finish normally. */
    public void cancelAll() {
        pool.getQueue().clear();
    }
}
