/*
 * Static helpers with no shared state: conversion between second-based timestamps and "yyyy-MM-dd"
 * text, checks on URLs and phone numbers, bitmap encoding and downscaling, asset and log file IO,
 * phone masking, and sizing a view to an image's aspect ratio. Most failures are caught and
 * printed, and a fallback value is returned instead. Image shrinking runs from getSmallEnoughImage
 * to the size-bounded decodeFile, then the options-based decodeFile, then saveBitmap. The resize
 * overloads that take a Context compute default bounds and delegate to the ones that take explicit
 * maxima.
 */
package com.dradanex.zt.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cjt2325.cameralibrary.util.ScreenUtils;
import com.dradanex.zt.baby.UnreadMsgManager;
import com.netease.nim.uikit.common.badger.Badger;
import com.netease.nim.uikit.common.util.media.BitmapDecoder;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Parses in the default time zone and returns epoch seconds, not milliseconds. Empty, null and
     * unparseable input all return 0, so callers can't tell them apart.
     */
    public static long convertStr2TimeStamp(String pattern){
        if(pattern == null || pattern.length() == 0)
            return 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(pattern);
            return date.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Inverse of convertStr2TimeStamp: ts is seconds, scaled by 1000 for Date. Zero or negative
     * gives an empty string, and any time of day is dropped.
     */
    public static String convertTimeStamp2Str(long ts) {
        if(ts <= 0)
            return "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(ts*1000);
        return sdf.format(date);
    }

	public static String convertTimeStamp2StrHour(long ts) {
		if(ts <= 0)
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date date = new Date(ts*1000);
		return sdf.format(date);
	}

	/**
	 * Only checks that java.net.URL accepts the syntax and a known protocol; no connection is
	 * made.
	 */
	public static boolean isValidURL(String link) {
        boolean valid;
        try {
            URL url = new URL(link);
            valid = true;
        } catch (MalformedURLException e) {
            valid = false;
        }

        return valid;
    }

    public static boolean isMobile(String number){
        // matches() needs the whole string to fit: a leading 1 followed by exactly ten digits,
        // eleven characters in all.
        String expression = "^1\\d{10}";
        return Pattern.compile(expression).matcher(number).matches();
    }

    //if needRecycle = true, the bmpOriginal will not be a useful bmp!!!
    public static byte[] bmpToByteArray(Bitmap bmpOriginal, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bmpOriginal.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling is safe at this point because the pixels are already encoded into output.
        if (needRecycle) {
            bmpOriginal.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void updateBadgerCount(Context context) {
        // 更新信息提示
        int count = UnreadMsgManager.getInstance().getTotalUnreadCount();
        // Pushes the unread total held by the UnreadMsgManager singleton to the launcher badge.
        Badger.updateBadgerCount(context, count);
    }

    public static String readAssetsTextFile(Context context, String filename) {
        AssetManager am = context.getAssets();
        StringBuilder text = new StringBuilder();
        // try-with-resources closes both reader and stream, including on error.
        try (InputStream is = am.open(filename);
             BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line = reader.readLine();
            while (line != null) {
                // Each line gets "\n", so CR/LF endings become LF and non-empty output always ends
                // with a newline. On IOException, whatever was read so far is returned.
                text.append(line + "\n");
                line = reader.readLine();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return text.toString();
    }

    /**
     * Files whose size is at most 400 are returned as they are. Larger ones are downscaled and
     * written to a new JPEG beside them, and the new path is returned; one that can't be decoded
     * as an image is returned as it is.
     */
    public static String getSmallEnoughImage(String imagePath){
        double fileSize = FileUtils.getFileOrFilesSize(imagePath, 2);
        Log.e("kke", "file size 1 = " + fileSize);
        if(fileSize <= 400D){
            return imagePath;
        }else{
            // Caps the decoded width at 1800 px by power-of-two sampling.
            Bitmap bitmap = decodeFile(imagePath, 1800);
            if (bitmap == null) {
                return imagePath;
            }
            // Writes next to the source in the same directory, named from the current millis. If
            // the path has no separator, lastIndexOf gives -1 and the name becomes a bare relative
            // filename.
            String rst = imagePath.substring(0, imagePath.lastIndexOf(File.separator) + 1) + System.currentTimeMillis() + "_tmp.jpg";
            saveBitmap(bitmap, new File(rst));
            // The new size is read only to be logged.
            fileSize = FileUtils.getFileOrFilesSize(rst, 2);
            Log.e("kke", "file size 2 = " + fileSize);
            return rst;
        }

    }

    public static Bitmap decodeFile(final String pathName, final int maxSize) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // First pass reads only the dimensions without allocating pixels. For an unreadable file,
        // outWidth is -1, so the loop below is skipped and scale stays 1.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, opts);
        // double the sample size until the decoded width fits maxSize
        int scale = 1;
        // Integer division. Example: width 4000, maxSize 1800: 4000 > 1800 gives scale 2, 2000 >
        // 1800 gives 4, 1000 stops, so scale is 4.
        while (opts.outWidth / scale > maxSize) {
            scale *= 2;
        }

        final BitmapFactory.Options opts2 = new BitmapFactory.Options();
        opts2.inSampleSize = scale;
        return decodeFile(pathName, opts2);
    }

    public static Bitmap decodeFile(String pathName, BitmapFactory.Options opts) {
        Bitmap bitmap = null;
        // A null opts is replaced so that callers may pass none.
        if (opts == null) {
            opts = new BitmapFactory.Options();
        }

        opts.inPurgeable = true;
        opts.inInputShareable = true;
        try {
            InputStream inputStream = new FileInputStream(pathName);
            // A missing file throws FileNotFoundException, which is an IOException, so null is
            // returned.
            bitmap = BitmapFactory.decodeStream(inputStream, null, opts);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    public static void saveBitmap(Bitmap bitmap, File outfile){
        try {
            // Delete then create, so any existing file at outfile is replaced rather than appended
            // to.
            outfile.delete();
            outfile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(outfile.getAbsolutePath());
            // JPEG at quality 80; the boolean result of compress is ignored.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }finally {
            if(fOut != null){
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void writeDebugLog(String log){
        String debugFilePath = StorageUtil.getWritePath("debug.log", StorageType.TYPE_TEMP);
        FileWriter fileWriter = null;
        try {
            // Append mode, so entries build up across calls in the temp-storage file.
            fileWriter = new FileWriter(debugFilePath, true);
            // Each entry is prefixed with Date.toString() in the default locale and time zone.
            fileWriter.write(new Date() + " " + log + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if(fileWriter != null){
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String encryptPhone(String phone){
        // Keeps the first 3 and last 4 characters of an 11-character string, e.g. "12345678901"
        // becomes "123****8901". Any other length, or null, is returned unchanged.
        if(phone != null && phone.length() == 11){
            String tmpStr = phone.substring(0, 3);
            tmpStr += "****";
            tmpStr += phone.substring(7);
            return tmpStr;
        }else{
            return phone;
        }
    }

    public static void showToast(Context context, String content){
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public static void resizeVForImgPath(Context context, View targetV, String imgPath){
        // Default bounds: screen width minus 32 dp, and 200 dp of height.
        resizeVForImgPath(targetV, imgPath, ScreenUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 32), DisplayUtils.dip2px(context, 200));
    }

    public static void resizeVForImgPath(Context context, View targetV, Bitmap bitmap){
        resizeVForImgPath(targetV, bitmap, ScreenUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 32), DisplayUtils.dip2px(context, 200));
    }

    public static void resizeVForImgPath(Context context, View targetV, int w, int h){
        resizeVForImgPath(targetV, w, h, ScreenUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 32), DisplayUtils.dip2px(context, 200));
    }

    public static void resizeVForImgPath(View targetV, String imgPath, int maxWidth, int maxHeight){
        int[] bounds = BitmapDecoder.decodeBound(imgPath);

        ViewGroup.LayoutParams vLp = targetV.getLayoutParams();
        // bounds is read as width then height, the same order the Bitmap overload builds. Only
        // wider-than-tall images take this branch; square ones fall to the else branch.
        if(bounds[0] > bounds[1]){
            vLp.width = maxWidth;
            // Integer math keeps the aspect ratio. For example, 1000x500 with maxWidth 900 gives a
            // height of 450.
            vLp.height = maxWidth * bounds[1] / bounds[0];
        }else{
            vLp.height = maxHeight;
            // Example: 600x800 with maxHeight 600 gives a width of 450.
            vLp.width = maxHeight * bounds[0] / bounds[1];
        }
        targetV.setLayoutParams(vLp);
    }

    public static void resizeVForImgPath(View targetV, Bitmap bitmap, int maxWidth, int maxHeight){
        int[] bounds = {bitmap.getWidth(), bitmap.getHeight()};

        ViewGroup.LayoutParams vLp = targetV.getLayoutParams();
        if(bounds[0] > bounds[1]){
            vLp.width = maxWidth;
            vLp.height = maxWidth * bounds[1] / bounds[0];
        }else{
            vLp.height = maxHeight;
            vLp.width = maxHeight * bounds[0] / bounds[1];
        }
        targetV.setLayoutParams(vLp);
    }

    public static void resizeVForImgPath(View targetV, int w, int h, int maxWidth, int maxHeight){

        ViewGroup.LayoutParams vLp = targetV.getLayoutParams();
        // Same rule as the overloads above, but from given dimensions instead of a file or bitmap.
        if(w > h){
            vLp.width = maxWidth;
            vLp.height = maxWidth * h / w;
        }else{
            vLp.height = maxHeight;
            vLp.width = maxHeight * w / h;
        }
        targetV.setLayoutParams(vLp);
    }

    public static String convertGender(int gender){
        // Only 1 gets the first label; every other value, including 0, gets the second.
        return gender == 1 ? "男" : "女";
    }
}
