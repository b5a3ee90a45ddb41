package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

/**
 * Stand-in for Fresco's Fresco entry point: the served Fresco needs its native library
 * (libimagepipeline.so, built for Android only) and its initialize throws under Robolectric, so a
 * plain pipeline stands in (see ImagePipeline).
 */
public class Fresco {

    public static void initialize(Context context) {
        ImagePipelineFactory.initialize(context.getApplicationContext());
    }

    public static ImagePipeline getImagePipeline() {
        return ImagePipelineFactory.getInstance().getImagePipeline();
    }
}
