package com.netease.nim.uikit.common.media.picker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.netease.nim.uikit.common.util.file.AttachmentStore;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.StringUtil;

import java.io.InputStream;

/**
 * Stand-in for the NetEase IM UI kit's picker screen: opens the system's image chooser, copies the
 * chosen picture into the kit's temp folder (cropped to the asked size when asked) and returns its
 * path as "file_path". A cancelled or unreadable pick returns RESULT_CANCELED.
 */
public class PickImageActivity extends Activity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CROP = "crop";
    public static final String EXTRA_WIDTH = "width";
    public static final String EXTRA_HEIGHT = "height";
    private static final int REQUEST_GALLERY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        int title = getIntent().getIntExtra(EXTRA_TITLE, 0);
        startActivityForResult(Intent.createChooser(pick, title != 0 ? getString(title) : null), REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            path = save(data);
        }
        if (path != null) {
            setResult(RESULT_OK, new Intent().putExtra("file_path", path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private String save(Intent data) {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        if (getIntent().getBooleanExtra(EXTRA_CROP, false)) {
            bitmap = crop(bitmap, getIntent().getIntExtra(EXTRA_WIDTH, 720), getIntent().getIntExtra(EXTRA_HEIGHT, 720));
        }
        String path = StorageUtil.getWritePath(this, "pick_" + StringUtil.get36UUID() + ".jpg", StorageType.TYPE_TEMP);
        AttachmentStore.create(path);
        return AttachmentStore.saveBitmap(bitmap, path, true) ? path : null;
    }

    /** The centre part with the output's aspect ratio, scaled to the output size. */
    private static Bitmap crop(Bitmap source, int width, int height) {
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = Math.min(w, h * width / height);
        int cropH = Math.min(h, w * height / width);
        Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
