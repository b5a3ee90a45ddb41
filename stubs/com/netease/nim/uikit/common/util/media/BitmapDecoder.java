package com.netease.nim.uikit.common.util.media;

import android.graphics.BitmapFactory;

/** Stand-in for the NetEase IM UI kit's BitmapDecoder: reads an image file's size. */
public class BitmapDecoder {
    /** {width, height} of the image at the path, {-1, -1} when it cannot be read. */
    public static int[] decodeBound(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }
}
