package com.cjt2325.cameralibrary.util;

import java.io.File;

/**
 * Stand-in for the cjt2325 camera library's FileUtil (not served here): the file helper the app
 * calls.
 */
public class FileUtil {

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }
}
