/*
 * Queries the images and then the videos of external storage, each sorted newest first, into three
 * shared structures: a flat list of all media, a map from each item to its date added, and folder
 * albums keyed by folder name. getAllMediaPhotos then sorts the flat list by those dates across
 * both queries and puts it first. The folder albums follow in the order their folders were first
 * met, image folders before video-only ones.
 */
package com.dradanex.zt.common;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.netease.nim.uikit.common.media.picker.model.AlbumInfo;
import com.netease.nim.uikit.common.media.picker.model.PhotoInfo;
import com.netease.nim.uikit.common.media.picker.model.VideoInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's photos and videos from the system media store into albums.
 */
public class SystemImageScaner {

    /**
     * The albums, newest media first: "所有照片" with every photo and video, then one per folder.
     * Empty when the media store has nothing (or cannot be read). Runs a blocking query, so call
     * it off the main thread.
     */
    public static List<AlbumInfo> getAllMediaPhotos(Context context) {
        List<PhotoInfo> all = new ArrayList<>();
        // Dates are kept beside the items because PhotoInfo is given no date here; the sort below
        // looks them up.
        final Map<PhotoInfo, Long> dates = new HashMap<>();
        Map<String, AlbumInfo> albums = new LinkedHashMap<>();
        scan(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, all, dates, albums);
        scan(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, all, dates, albums);

        List<AlbumInfo> result = new ArrayList<>();
        // With no media at all, the folder albums are left out too and the result is empty.
        if (all.size() > 0) {
            // Photos and videos come from two queries: the album of all of them is sorted by date.
            Collections.sort(all, new Comparator<PhotoInfo>() {
                @Override
                public int compare(PhotoInfo a, PhotoInfo b) {
                    // The larger date comes first, so the newest item is on top.
                    return Long.compare(dates.get(b), dates.get(a));
                }
            });
            AlbumInfo allAlbum = new AlbumInfo();
            allAlbum.setAlbumName("所有照片");
            allAlbum.setList(all);
            result.add(allAlbum);
            result.addAll(albums.values());
        }
        return result;
    }

    private static void scan(Context context, Uri uri, boolean video, List<PhotoInfo> all, Map<PhotoInfo, Long> dates,
                             Map<String, AlbumInfo> albums) {
        // Columns are read by index below: 0 is the id, 1 the path, 2 the folder name, 3 the date
        // added, and 4 the duration, for videos only.
        String[] projection = video
                ? new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = null;
        try {
            // The MIME filter keeps each query to its own kind, image/% or video/%.
            cursor = context.getContentResolver().query(uri, projection,
                    MediaStore.MediaColumns.MIME_TYPE + " LIKE ?", new String[]{video ? "video/%" : "image/%"},
                    MediaStore.MediaColumns.DATE_ADDED + " DESC");
            // A null cursor, when the resolver cannot answer, leaves the lists unchanged.
            while (cursor != null && cursor.moveToNext()) {
                PhotoInfo info = video ? new VideoInfo() : new PhotoInfo();
                info.setImageId(cursor.getInt(0));
                info.setAbsolutePath(cursor.getString(1));
                if (video) {
                    ((VideoInfo) info).setDuration(cursor.getLong(4));
                }
                all.add(info);
                dates.put(info, cursor.getLong(3));
                // A folder album gets its items in query order, so it holds its images newest
                // first and then its videos newest first. A null folder name makes one album under
                // a null key.
                String name = cursor.getString(2);
                AlbumInfo album = albums.get(name);
                if (album == null) {
                    album = new AlbumInfo();
                    album.setAlbumName(name);
                    albums.put(name, album);
                }
                album.getList().add(info);
            }
        } catch (Exception e) {
            // Any failure during a scan is only logged; items read before it stay in the results.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
