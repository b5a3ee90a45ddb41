/*
 * Writes a bitmap to a file as PNG and reads it back by decoding the file; DiskCache calls write
 * on put and read on get.
 */
package com.dradanex.zt.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * How DiskCache keeps a bitmap in a file: as a lossless PNG.
 */
public class BitmapCachePolicy {

    public void write(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    /** The bitmap in the file, or null when it cannot be decoded. */
    public Bitmap read(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
