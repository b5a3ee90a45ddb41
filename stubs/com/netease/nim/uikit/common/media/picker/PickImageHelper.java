package com.netease.nim.uikit.common.media.picker;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;

/**
 * Stand-in for the NetEase IM UI kit's PickImageHelper: lets the user pick a picture from the
 * system's gallery and returns its file to the caller's onActivityResult as "file_path".
 */
public class PickImageHelper {
    public static class PickImageOption {
        /** Title of the picker. */
        public int titleResId = 0;
        public boolean multiSelect = true;
        public int multiSelectMaxCount = 9;
        /** Crop the picture to cropOutputImageWidth x cropOutputImageHeight. */
        public boolean crop = false;
        public int cropOutputImageWidth = 720;
        public int cropOutputImageHeight = 720;
    }

    /**
     * This stub ignores multiSelect and multiSelectMaxCount and opens the gallery chooser at once,
     * so only one picture comes back and there is no camera choice; the kit's helper first offers
     * taking a photo or choosing from the album, and its album can pick several pictures.
     */
    public static void pickImage(Activity activity, int requestCode, PickImageOption option) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra(PickImageActivity.EXTRA_TITLE, option.titleResId);
        intent.putExtra(PickImageActivity.EXTRA_CROP, option.crop);
        intent.putExtra(PickImageActivity.EXTRA_WIDTH, option.cropOutputImageWidth);
        intent.putExtra(PickImageActivity.EXTRA_HEIGHT, option.cropOutputImageHeight);
        activity.startActivityForResult(intent, requestCode);
    }
}
