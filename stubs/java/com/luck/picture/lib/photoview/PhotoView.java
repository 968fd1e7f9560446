// Stand-in for PictureSelector's PhotoView (com.luck.picture.lib: only AndroidX builds are served): a plain
// ImageView (no zoom) whose click is reported as a tap at its centre.
package com.luck.picture.lib.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPhotoTapListener(final OnPhotoTapListener listener) {
        setOnClickListener(v -> listener.onPhotoTap(this, 0.5f, 0.5f));
    }
}
