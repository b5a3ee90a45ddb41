package com.netease.nim.uikit.common.util.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stand-in for the NetEase IM UI kit's ImageUtil: scales an image file into another. */
public class ImageUtil {
    /**
     * Writes src into dest so that its longer side is at most maxEdge pixels, in the given format
     * and quality. False when src cannot be decoded or dest cannot be written.
     */
    public static boolean scaleImage(File src, File dest, int maxEdge, Bitmap.CompressFormat format, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(src.getPath());
        if (bitmap == null) {
            return false;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int longer = Math.max(w, h);
        if (longer > maxEdge) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w * maxEdge / longer, h * maxEdge / longer, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        try (FileOutputStream out = new FileOutputStream(dest)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
