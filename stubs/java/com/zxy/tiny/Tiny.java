// Stand-in for the Tiny image compressor (com.zxy.tiny, not served): decodes the file off the main thread and
// writes a JPEG copy (quality 80) into java.io.tmpdir (the app's cache dir on Android).
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    public static Tiny getInstance() {
        return INSTANCE;
    }

    public FileCompressor source(String path) {
        return new FileCompressor(path);
    }

    public static class FileCompressOptions {
    }

    public static class FileCompressor {
        private final String path;

        FileCompressor(String path) {
            this.path = path;
        }

        public FileCompressor asFile() {
            return this;
        }

        public FileCompressor withOptions(FileCompressOptions options) {
            return this;
        }

        public void compress(final FileCallback callback) {
            new Thread(() -> {
                String outfile = null;
                Throwable error = null;
                try {
                    outfile = write();
                } catch (Exception e) {
                    error = e;
                }
                final String result = outfile;
                final Throwable t = error;
                new Handler(Looper.getMainLooper()).post(() -> callback.callback(result != null, result, t));
            }).start();
        }

        private String write() throws IOException {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) throw new IOException("cannot decode " + path);
            File file = File.createTempFile("tiny", ".jpg");
            OutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) throw new IOException("cannot encode " + path);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        }
    }
}
