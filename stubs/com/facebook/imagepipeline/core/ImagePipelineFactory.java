package com.facebook.imagepipeline.core;

import android.content.Context;

import com.facebook.cache.disk.FileCache;

import java.io.File;

/**
 * Stand-in for Fresco's ImagePipelineFactory (see Fresco): holds the one pipeline and its disk
 * cache of fetched images, in the app's cache directory.
 */
public class ImagePipelineFactory {

    private static ImagePipelineFactory instance;

    private final FileCache mainFileCache;
    private final ImagePipeline imagePipeline;

    private ImagePipelineFactory(Context context) {
        mainFileCache = new FileCache(new File(context.getCacheDir(), "image_cache"));
        imagePipeline = new ImagePipeline(context, mainFileCache);
    }

    public static void initialize(Context context) {
        instance = new ImagePipelineFactory(context);
    }

    /**
     * Before initialize this gives null, where Fresco's throws.
     */
    public static ImagePipelineFactory getInstance() {
        return instance;
    }

    public ImagePipeline getImagePipeline() {
        return imagePipeline;
    }

    public FileCache getMainFileCache() {
        return mainFileCache;
    }
}
