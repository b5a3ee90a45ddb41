/*
 * Appends lines to, or deletes, a named file in the external storage root, and does so only while
 * external storage is mounted; otherwise both methods do nothing. No state is shared except the
 * public file-name field.
 */
package com.dradanex.zt.common;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class WriteFileUtils {
    /**
     * Mutable public static holding a file name that callers can pass to the methods here.
     */
    public static String DEBUG_TEST_FILE_NAME = "zt_debug_log.txt";

    public static void deleteFile(String fileName){
        // Files are resolved against the external storage root, not an app-specific directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            if (file != null && file.exists()) {
                file.delete();
            }
        }
    }

    public static void writeFileData(String fileName,String message){
        BufferedWriter bw = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(Environment.getExternalStorageDirectory(), fileName);
                // The FileWriter opens in append mode, so each call adds one line after the
                // existing content.
                bw = new BufferedWriter(new FileWriter(file, true));
                bw.write(message);
                bw.newLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    // Flushed and closed in finally, so the line is written even if a later step
                    // throws.
                    bw.flush();
                    bw.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
