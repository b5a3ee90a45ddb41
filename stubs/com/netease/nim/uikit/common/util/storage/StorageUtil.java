package com.netease.nim.uikit.common.util.storage;

import android.content.Context;
import android.os.Environment;

import com.netease.nim.uikit.api.NimUIKit;

import java.io.File;

/**
 * Stand-in for the NetEase IM UI kit's StorageUtil: paths under the kit's cache folder
 * (UIKitOptions.appCacheDir) and the public pictures folder.
 */
public class StorageUtil {
    public static String getWritePath(String fileName, StorageType type) {
        return getWritePath(NimUIKit.getContext(), fileName, type);
    }

    /** The file's path in the type's folder, which is made when missing. */
    public static String getWritePath(Context context, String fileName, StorageType type) {
        String root = NimUIKit.getOptions() != null ? NimUIKit.getOptions().appCacheDir : null;
        if (root == null) {
            root = context.getCacheDir().getPath();
        }
        File dir = new File(root, type.getStoragePath());
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }

    /** The public pictures folder, ending with "/". */
    public static String getSystemImagePath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir.getPath() + "/";
    }
}
