// Stand-in for PictureSelector (com.luck.picture.lib: only AndroidX builds are served, whose resources cannot be
// linked beside the support library): hands the pick to the system gallery or camera and reads back file paths.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    private static Context context;
    private static File pending;
    private final Activity activity;
    private boolean camera;
    private int maxSelectNum = 1;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        context = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelector openGallery(int mimeType) {
        camera = false;
        return this;
    }

    public PictureSelector openCamera(int mimeType) {
        camera = true;
        return this;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent;
        if (camera) {
            File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
            pending = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pending));
        } else {
            // The mime type is not read, and maxSelectNum only switches multiple picks on. Unlike
            // the library, nothing caps how many items come back.
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picked files; a camera shot when the result carries none; empty when the pick was cancelled. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) add(list, clip.getItemAt(i).getUri());
            } else {
                add(list, data.getData());
            }
        }
        if (list.isEmpty() && pending != null && pending.length() > 0) {
            list.add(new LocalMedia(pending.getAbsolutePath()));
            pending = null;
        }
        return list;
    }

    private static void add(List<LocalMedia> list, Uri uri) {
        if (uri == null) return;
        if ("file".equals(uri.getScheme())) {
            list.add(new LocalMedia(uri.getPath()));
            return;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // Content URIs are copied into the app's cache, so getPath names that copy, not the
            // chosen file.
            File file = new File(context.getCacheDir(), "pick_" + System.nanoTime() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            } finally {
                out.close();
                in.close();
            }
            list.add(new LocalMedia(file.getAbsolutePath()));
        } catch (Exception e) {
            // an unreadable item is left out
        }
    }
}
