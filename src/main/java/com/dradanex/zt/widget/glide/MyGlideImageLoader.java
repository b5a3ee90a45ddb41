/*
 * Static helpers that each start one Glide request into the given ImageView, differing only in the
 * transformation they apply; radii are converted from dp to pixels with DisplayUtils.dip2px before
 * use. The corner-selective overload uses the private CornersTransformation, which center-crops
 * the bitmap and clips it to a rounded rectangle with a radius per corner. Glide caches results
 * under each transformation's key, so equals, hashCode and updateDiskCacheKey all cover both the
 * radius and the corner flags.
 */
package com.dradanex.zt.widget.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.RequestOptions;
import com.dradanex.zt.common.DisplayUtils;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Glide loads of the article pictures: center-cropped, with rounded corners (radii in dp, 4dp
 * unless given), or sized to the picture's own height. path is a URL or a local file path.
 */
public class MyGlideImageLoader {
    /**
     * Every overload that takes no radius uses this value.
     */
    private static final int DEFAULT_RADIUS = 4;

    public static void loadImgWithCenterCrop(Context context, ImageView imageView, String path) {
        // centerCropTransform scales the picture to fill the view and cuts off whatever overflows.
        Glide.with(context).load(path).apply(RequestOptions.centerCropTransform()).into(imageView);
    }

    public static void loadImgWithRoundCorner(Context context, ImageView imageView, String path) {
        // Only the corners are transformed here, so the picture keeps its proportions and is not
        // cropped to the view.
        Glide.with(context).load(path)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtils.dip2px(context, DEFAULT_RADIUS))))
                .into(imageView);
    }

    public static void loadImgWithRoundCornerAndCenterCrop(Context context, ImageView imageView, String path) {
        loadImgWithRoundCornerAndCenterCrop(context, imageView, path, DEFAULT_RADIUS);
    }

    public static void loadImgWithRoundCornerAndCenterCrop(Context context, ImageView imageView, String path,
                                                           int radius) {
        // MultiTransformation runs its parts in order. The crop comes first, so the rounding lands
        // on the corners of the cropped picture rather than on corners that a later crop would cut
        // away.
        Glide.with(context).load(path)
                .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new CenterCrop(),
                        new RoundedCorners(DisplayUtils.dip2px(context, radius)))))
                .into(imageView);
    }

    /**
     * Rounds only the corners whose flag is true, e.g. (8, true, true, false, false) rounds the
     * top two.
     */
    public static void loadImgWithRoundCornerAndCenterCrop(Context context, ImageView imageView, String path,
                                                           int radius, boolean leftTop, boolean rightTop,
                                                           boolean leftBottom, boolean rightBottom) {
        // The flags are passed on as leftTop, rightTop, rightBottom, leftBottom. This reorders the
        // parameter list into the clockwise order that CornersTransformation and the Path radii
        // expect.
        Glide.with(context).load(path)
                .apply(RequestOptions.bitmapTransform(new CornersTransformation(DisplayUtils.dip2px(context, radius),
                        leftTop, rightTop, rightBottom, leftBottom)))
                .into(imageView);
    }

    /**
     * Keeps the view's width and lets its height follow the picture's aspect ratio.
     */
    public static void loadImgWithAutoHeightRoundCorner(Context context, ImageView imageView, String path) {
        // This is set before the load, so it is already in effect when Glide sets the drawable.
        imageView.setAdjustViewBounds(true);
        loadImgWithRoundCorner(context, imageView, path);
    }

    /**
     * Center crop, then rounds the chosen corners (clockwise from the top left).
     */
    private static class CornersTransformation extends BitmapTransformation {
        private final int radius;
        /**
         * The flags run clockwise from the top left: top left, top right, bottom right, bottom
         * left. At least four are needed, because transform reads indexes 0 to 3.
         */
        private final boolean[] corners;

        CornersTransformation(int radius, boolean... corners) {
            this.radius = radius;
            this.corners = corners;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Cropping first makes the picture exactly outWidth by outHeight, so the rounded
            // rectangle below matches the target size.
            Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
            // The pooled bitmap has the size of the cropped source and uses ARGB_8888 with alpha,
            // so the clipped corners stay transparent instead of turning opaque.
            Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader paints the source's pixels at their own positions, so drawing the path
            // copies the picture only inside the rounded shape.
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float[] radii = new float[8];
            // Each corner takes an x radius and a y radius. For example, radius 8 with flags true,
            // true, false, false gives {8, 8, 8, 8, 0, 0, 0, 0}: rounded at the top and square at
            // the bottom.
            for (int i = 0; i < 4; i++) {
                radii[2 * i] = radii[2 * i + 1] = corners[i] ? radius : 0;
            }
            Path path = new Path();
            path.addRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radii, Path.Direction.CW);
            new Canvas(result).drawPath(path, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key text, e.g. corners8[true, true, false, false], changes with any change of
            // radius or flag, so results of different shapes are cached apart.
            messageDigest.update(("corners" + radius + Arrays.toString(corners)).getBytes(CHARSET));
        }

        @Override
        public boolean equals(Object o) {
            // Equality compares the same fields the cache key uses, so Glide reuses a cached
            // result only for an identical shape.
            return o instanceof CornersTransformation && ((CornersTransformation) o).radius == radius
                    && Arrays.equals(((CornersTransformation) o).corners, corners);
        }

        @Override
        public int hashCode() {
            return radius * 31 + Arrays.hashCode(corners);
        }
    }
}
