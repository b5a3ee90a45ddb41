/*
 * Static helpers for article media and timestamps. They shrink an image into a temporary JPEG
 * copy, read a video's first frame or duration with `MediaMetadataRetriever`, and turn a posted
 * time into a short label relative to now. Both video helpers release their retriever in a finally
 * block through `releaseRetriever`, whether the read succeeds or not.
 */
package com.dradanex.zt.article;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.dradanex.zt.common.FileUtils;
import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nim.uikit.common.util.media.BitmapDecoder;
import com.netease.nim.uikit.common.util.media.ImageUtil;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * BABY帖子工具类
 */

public class ArticleUtils {



    /**
     * 获取按 960 等比例缩放后的临时图片文件，失败时返回 null
     */
    public static File getSmallEnoughImage(Context context, File f) {

        // The temporary file is named `temp_image_` plus a random id and the source's extension,
        // and lives in temp storage. A null file from `create` makes the method return null.
        String path = f.getPath();
        String extension = FileUtil.getExtensionName(path);
        String targetPath = StorageUtil.getWritePath(context, "temp_image_" + StringUtil.get36UUID() + "." + extension, StorageType.TYPE_TEMP);
        File tempFile = AttachmentStore.create(targetPath);
        if (tempFile == null)
            return null;
        final int w = 960;
        // `scaleImage` writes the reduced copy into `tempFile`, given 960 and JPEG quality 80. Its
        // boolean result decides between returning the file and returning null.
        boolean success = ImageUtil.scaleImage(f, tempFile, w, Bitmap.CompressFormat.JPEG, 80);

        if(success){
            // Bounds and file sizes are read only for logging; they do not affect the returned
            // file.
            int[] bounds = BitmapDecoder.decodeBound(path);
            int[] bounds2 = BitmapDecoder.decodeBound(targetPath);

            double fileSize = FileUtils.getFileOrFilesSize(path, 2);
            double fileSize2 = FileUtils.getFileOrFilesSize(targetPath, 2);
            Log.e("kke", "getSmallEnoughImage w = "+bounds[0]+", h = "+bounds[1]);
            Log.e("kke", "getSmallEnoughImage2 w = "+bounds2[0]+", h = "+bounds2[1]);
            Log.e("kke", "fileSize = "+fileSize);
            Log.e("kke", "fileSize2 = "+fileSize2);
            return tempFile;
        }else {
            return null;
        }
    }

    /**
     * Unlike `getLocalVideoDuration`, exceptions from `setDataSource` reach the caller here, but
     * the retriever is still released. `getFrameAtTime` takes microseconds, so 0 means the very
     * start.
     */
    public static Bitmap getFirstFrameFromVideo(String dataSource) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(dataSource);
            //获得第一帧图片
            return retriever.getFrameAtTime(0);
        } finally {
            releaseRetriever(retriever);
        }
    }

    /** Frees the retriever's native decoder, whether or not it read the video. */
    private static void releaseRetriever(MediaMetadataRetriever retriever) {
        // Exceptions from `release` are logged rather than thrown, so they cannot replace the
        // result or the exception coming from the try block.
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取视频时长
     */
    public static int getLocalVideoDuration(String filePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            // The duration metadata is a millisecond count stored as a string. If it is null or
            // not a number, `parseInt` throws, and the catch returns 0.
            return Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            releaseRetriever(mmr);
        }
    }

    /**
     * 获取简短的时间格式
     * 传进来格式为2017-01-01 12:00:00
     */
    public static String getTimeForShort(String time) {
        Date date;
        try {
            // Input that does not match `yyyy-MM-dd HH:mm:ss` returns an empty string.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            date = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        Date currentDate = new Date(System.currentTimeMillis());
        // Only past times less than 10 minutes old return "刚刚": 5 minutes ago qualifies, exactly
        // 10 does not. Future times fall through to the branches below.
        if (currentDate.getTime() - date.getTime() < 10 * 60 * 1000 &&
                currentDate.getTime() > date.getTime())//10分钟以内
            return "刚刚";


        // `cal` is set to midnight today, and yesterday's start is 24 hours earlier. Today 09:15
        // gives "09:15", yesterday 23:40 gives "昨天 23:40", and anything older gives `yyyy.MM.dd
        // HH:mm`.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date todayStartTime = cal.getTime();
        Date yesterdayStartTime = new Date(todayStartTime.getTime() - 24 * 60 * 60 * 1000);
        if (!date.before(todayStartTime)) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            return format.format(date);
        } else if (!date.before(yesterdayStartTime)) {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            return "昨天 " + format.format(date);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            return format.format(date);
        }
    }
}
