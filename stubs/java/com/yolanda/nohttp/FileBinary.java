// Stand-in for NoHttp's FileBinary (com.yolanda.nohttp, not served): a file to upload as a multipart part.
package com.yolanda.nohttp;

import java.io.File;

public class FileBinary {
    public final File file;

    public FileBinary(File file) {
        this.file = file;
    }
}
