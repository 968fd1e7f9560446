// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib: only AndroidX builds are served).
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
