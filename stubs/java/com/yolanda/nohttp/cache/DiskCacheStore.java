// Stand-in for NoHttp's DiskCacheStore (com.yolanda.nohttp, not served): the stand-in caches nothing.
package com.yolanda.nohttp.cache;

import android.content.Context;

public class DiskCacheStore {
    public DiskCacheStore(Context context) {
    }
}
