package com.netease.nim.uikit.common.util.file;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stand-in for the NetEase IM UI kit's AttachmentStore: creates files and saves bitmaps. */
public class AttachmentStore {
    /** Creates the file (and its folders) when missing; null when that fails. */
    public static File create(String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try {
            file.createNewFile();
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the bitmap as JPEG to the path; recycles it afterwards when asked. */
    public static boolean saveBitmap(Bitmap bitmap, String path, boolean recycle) {
        if (bitmap == null || path == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            if (recycle) {
                bitmap.recycle();
            }
            return ok;
        } catch (IOException e) {
            return false;
        }
    }
}
