// Stand-in for NoHttp's DownloadRequest (com.yolanda.nohttp, not served): where a URL is saved.
package com.yolanda.nohttp.download;

public class DownloadRequest {
    final String url, folder, fileName;
    final boolean deleteOld;

    public DownloadRequest(String url, String folder, String fileName, boolean deleteOld) {
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
        this.deleteOld = deleteOld;
    }
}
