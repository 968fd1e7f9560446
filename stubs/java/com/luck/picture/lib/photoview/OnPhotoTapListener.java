// Stand-in for PictureSelector's OnPhotoTapListener (com.luck.picture.lib: only AndroidX builds are served).
package com.luck.picture.lib.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
