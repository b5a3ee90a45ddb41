package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.FileCache;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Fresco's ImagePipeline (see Fresco): fetches on a background thread. An http(s)
 * image is downloaded into the disk cache once and decoded from there; any other uri is read
 * through the content resolver. The result (or failure) goes to the data source.
 */
public class ImagePipeline {

    private final Context context;
    private final FileCache fileCache;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "image-pipeline");
        thread.setDaemon(true);
        return thread;
    });

    ImagePipeline(Context context, FileCache fileCache) {
        this.context = context;
        this.fileCache = fileCache;
    }

    public DataSource fetchDecodedImage(ImageRequest imageRequest, Object callerContext) {
        DataSource dataSource = new DataSource();
        executor.execute(() -> {
            try {
                // There is no bitmap memory cache here, so each fetch decodes again from the disk
                // file. Fresco's pipeline checks its memory cache first.
                Bitmap bitmap = decode(imageRequest, callerContext);
                if (bitmap == null) {
                    throw new IOException("not an image: " + imageRequest.getSourceUri());
                }
                dataSource.setResult(bitmap);
            } catch (Exception e) {
                dataSource.setFailure(e);
            }
        });
        return dataSource;
    }

    private Bitmap decode(ImageRequest imageRequest, Object callerContext) throws IOException {
        Uri uri = imageRequest.getSourceUri();
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, callerContext);
        BinaryResource resource = fileCache.getResource(key);
        if (resource == null) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + uri);
            }
            try (InputStream in = connection.getInputStream()) {
                resource = fileCache.insert(key, in);
            }
        }
        return BitmapFactory.decodeFile(((FileBinaryResource) resource).getFile().getPath());
    }
}
