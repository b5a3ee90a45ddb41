/*
 * Works out how many bytes a file or a whole folder tree takes, walking folders recursively, and
 * formats byte counts as text. It also names new picture files in the app's external pictures
 * folder.
 */
package com.dradanex.zt.common;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * File sizes and new picture files.
 */
public class FileUtils {

    /**
     * A new, not yet written JPEG file in the app's pictures folder, named by the current time.
     */
    public static File getAutoPictureFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The name is IMG_ plus the current milliseconds, then .jpg.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * The size of the file, or of all files under the folder, in the unit sizeType names
     * (1 bytes, 2 KB, 3 MB), rounded to two decimals. A missing path gives 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long size = getSize(new File(filePath));
        // Any sizeType other than 2 or 3 leaves the size in bytes. Example: 1536 bytes with
        // sizeType 2 gives 1.5.
        double unit = sizeType == 2 ? 1024 : sizeType == 3 ? 1024 * 1024 : 1;
        return new BigDecimal(size / unit).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static long getSize(File file) {
        // A missing path is not a directory and its length is 0, so it adds nothing.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles gives null for a folder that cannot be read; that folder then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * The size in the largest fitting unit, for example 1536 gives "1.50KB" and 3145728 "3.00MB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.2fKB", size / 1024.0);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.2fMB", size / (1024.0 * 1024));
        }
        return String.format("%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
