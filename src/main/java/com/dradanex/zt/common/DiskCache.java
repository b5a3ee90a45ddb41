/*
 * Keeps bitmaps on disk under hashed file names, using a file's last-modified time as its last
 * use. get touches the file before reading it, and put writes through the policy and then trims.
 * Every public method is synchronized on the cache, so a put and its trim never interleave with
 * other calls on the same instance.
 */
package com.dradanex.zt.common;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Bitmaps kept in files of one directory, one file per key (named by the key's MD5). After each
 * put the least recently used files are deleted until the directory holds at most maxSize bytes
 * and, when maxCount is positive, at most maxCount files.
 */
public class DiskCache {
    private static final String TAG = "DiskCache";

    private final BitmapCachePolicy policy;
    private final long maxSize;
    private final int maxCount;
    private final File directory;

    public DiskCache(BitmapCachePolicy policy, long maxSize, int maxCount, File directory) {
        this.policy = policy;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
        this.directory = directory;
    }

    /** The bitmap kept under the key, or null. */
    public synchronized Bitmap get(String key) {
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        // Touching the file on a hit marks it as recently used, so trim keeps it longer.
        file.setLastModified(System.currentTimeMillis());
        return policy.read(file);
    }

    public synchronized void put(String key, Bitmap bitmap) {
        // A null bitmap is ignored, as is a directory that neither exists nor can be created.
        if (bitmap == null || (!directory.isDirectory() && !directory.mkdirs())) {
            return;
        }
        try {
            policy.write(bitmap, file(key));
        } catch (IOException e) {
            Log.e(TAG, "put " + key + ": " + e);
            return;
        }
        trim();
    }

    private void trim() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        // Newest first, so the running total below reaches the limits at the oldest files.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        long size = 0;
        for (int i = 0; i < files.length; i++) {
            size += files[i].length();
            // Once the total passes maxSize, every later, older file is deleted too. Example: with
            // maxSize 100 and files of 40, 50 and 30 bytes, newest first, the sums are 40, 90 and
            // 120, so only the 30-byte file goes; maxCount 2 would delete it as well. A new file
            // larger than maxSize on its own is deleted at once.
            if (size > maxSize || (maxCount > 0 && i >= maxCount)) {
                files[i].delete();
            }
        }
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // %032x keeps leading zeros, so every name has exactly 32 hex digits.
            return new File(directory, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
