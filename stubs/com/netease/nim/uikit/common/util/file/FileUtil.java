package com.netease.nim.uikit.common.util.file;

import java.io.File;

/** Stand-in for the NetEase IM UI kit's FileUtil: file name and deletion helpers. */
public class FileUtil {
    /** The part after the last dot of the name, or "" when there is none. */
    public static String getExtensionName(String filename) {
        if (filename == null) {
            return "";
        }
        int slash = filename.lastIndexOf('/');
        int dot = filename.lastIndexOf('.');
        return dot > slash && dot < filename.length() - 1 ? filename.substring(dot + 1) : "";
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
