/*
 * Lets the user pick photos, or a single video, from the device's albums and passes the result on.
 * initView reads the launch extras, builds the adapter and a four-column grid with spacing, then
 * starts a background scan; when the scan finishes, the first album is shown, and tapping the
 * title switches albums through a dialog. Photo picks are capped at maxSelectNum and can be
 * previewed or confirmed. A video is accepted only while no photo is selected, and its first frame
 * is saved as a cover image. When launched with a request code, the result goes back to the caller
 * through setResult; otherwise PublishArticleActivity is started. Either way this screen then
 * finishes.
 */
package com.dradanex.zt.article;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradanex.zt.R;
import com.dradanex.zt.adapters.AlbumAdapter;
import com.dradanex.zt.adapters.AlbumListener;
import com.dradanex.zt.common.DisplayUtils;
import com.dradanex.zt.common.FileUtils;
import com.dradanex.zt.common.SystemImageScaner;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.widget.BaseActivity;
import com.netease.nim.uikit.common.media.picker.model.AlbumInfo;
import com.netease.nim.uikit.common.media.picker.model.PhotoInfo;
import com.netease.nim.uikit.common.media.picker.model.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {
    @BindView(R.id.album_title)
    TextView albumTitle;
    @BindView(R.id.img_list)
    RecyclerView imgList;
    @BindView(R.id.preview_btn)
    TextView previewBtn;
    @BindView(R.id.ok_btn)
    TextView okBtn;

    /**
     * Defaults to 9; initView overwrites it from the intent extra.
     */
    private int maxSelectNum = 9;
    /**
     * True only when launched through the request-code start; this decides between returning a
     * result and opening the publish screen.
     */
    private boolean hasRequestCode = false;
    /**
     * Null until the scan finishes; changeAlbum does nothing while it is null or empty.
     */
    private List<AlbumInfo> albumInfoList;
    private AlbumAdapter adapter;

    /**
     * Pixel spacing computed in initView from 2 dp; the half width is used on the inner edges of
     * the grid columns.
     */
    public int LIST_DIVIDER_WIDTH;
    public int LIST_DIVIDER_HALF_WIDTH;

    /**
     * Only checks and never requests the permission. Below API 23 it is always true; from API 23
     * it is true only if write access to external storage has already been granted.
     */
    public static boolean hasPermissions(AppCompatActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED) {//权限已申请
                return true;
            }
        } else {//6.0以下不需要动态申请权限
            return true;
        }
        return false;
    }

    /**
     * Started without a request code, so confirming opens PublishArticleActivity instead of
     * returning a result.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Sets has_request_code so that ok and okByVideo return their data through setResult to the
     * caller.
     */
    public static void start(Activity activity, int maxSelectNum, int requestCodeAlbum) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("max_select_num", maxSelectNum);
        intent.putExtra("has_request_code", true);
        activity.startActivityForResult(intent, requestCodeAlbum);
    }


    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_album);
    }

    @Override
    protected void initView() {
        super.initView();

        // A plain start passes no extras, so the cap falls back to 9 and hasRequestCode to false.
        maxSelectNum = getIntent().getIntExtra("max_select_num", 9);
        hasRequestCode = getIntent().getBooleanExtra("has_request_code", false);

        LIST_DIVIDER_WIDTH = DisplayUtils.dip2px(this, 2);
        LIST_DIVIDER_HALF_WIDTH = LIST_DIVIDER_WIDTH / 2;

        // onItemClick only acts on videos; photo selection goes through selectItem, which only
        // refreshes the buttons.
        adapter = new AlbumAdapter(this, maxSelectNum, new AlbumListener() {
            @Override
            public void onItemClick(PhotoInfo info) {
                if (info instanceof VideoInfo) {
                    // Any photo already selected blocks picking a video; the user gets a toast
                    // instead.
                    if (isVideoDisable()) {
                        Utils.showToast(AlbumActivity.this, "选择照片时不能选择视频");
                    } else {
                        okByVideo((VideoInfo) info);
                    }
                }
            }

            @Override
            public void selectItem(PhotoInfo info) {
                updateBtnStatus();
            }

            @Override
            public boolean isVideoDisable() {
                // Reads the adapter field, which is assigned before any callback can run.
                return adapter.getSelectList().size() > 0;
            }
        });

        GridLayoutManager manager = new GridLayoutManager(this, 4);
        imgList.setLayoutManager(manager);
        imgList.setAdapter(adapter);
        // Splits spacing by column so the gaps between cells match. Column 0 gets half the width
        // on its right, columns 1 and 2 get half on both sides, column 3 gets half on its left,
        // and every cell gets the full width below it. If the full width is 6 px, each gap between
        // neighbours is 3 + 3 = 6 px.
        imgList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                int position = params.getViewLayoutPosition();
                int nItemCountPerRow = 4;
                // For example, position 7 gives column 3, so that cell gets only a left offset.
                int column = position % nItemCountPerRow;
                if (column == 0) {
                    outRect.set(0, 0, LIST_DIVIDER_HALF_WIDTH, LIST_DIVIDER_WIDTH);
                } else if (column == 1 || column == 2) {
                    outRect.set(LIST_DIVIDER_HALF_WIDTH, 0, LIST_DIVIDER_HALF_WIDTH, LIST_DIVIDER_WIDTH);
                } else {
                    outRect.set(LIST_DIVIDER_HALF_WIDTH, 0, 0, LIST_DIVIDER_WIDTH);
                }
            }
        });

        // Runs before any data arrives, so both buttons start disabled and the label shows 0 of
        // the cap.
        updateBtnStatus();
        // The scan starts last, after the adapter is attached, because its result is fed into that
        // adapter.
        startImageScanTask();
    }

    @OnClick(R.id.album_title)
    public void changeAlbum(View view) {
        if (albumInfoList == null || albumInfoList.size() == 0) {
            return;
        }
        // Names are kept in albumInfoList order, so the dialog's index which maps straight back to
        // the album.
        String[] list = new String[albumInfoList.size()];
        for (int i = 0; i < list.length; i++) {
            list[i] = albumInfoList.get(i).getAlbumName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setItems(list, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                updateList(albumInfoList.get(which));
            }
        });
        builder.show();
    }

    @OnClick(R.id.preview_btn)
    public void preview(View view) {
        // Collects the selected paths in getSelectList order and opens the image viewer at the
        // first one.
        List<PhotoInfo> list = adapter.getSelectList();
        String[] imgs = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            imgs[i] = list.get(i).getAbsolutePath();
        }
        ArticleImagesActivity.start(this, imgs, 0);
    }

    @OnClick(R.id.ok_btn)
    public void ok(View view) {
        List<PhotoInfo> list = adapter.getSelectList();
        ArrayList<String> imgs = new ArrayList<>();
        for (PhotoInfo item : list) {
            imgs.add(item.getAbsolutePath());
        }

        // With a request code, the paths go back as an ArrayList extra named "imgs"; otherwise
        // they open the publish screen.
        if (hasRequestCode) {
            Intent i = new Intent();
            i.putExtra("imgs", imgs);
            setResult(Activity.RESULT_OK, i);
        } else {
            PublishArticleActivity.start(this, imgs);
        }
        finish();
    }

    public void okByVideo(VideoInfo info) {
        // If the first frame cannot be read, a toast is shown and the method returns without
        // finishing, so the user stays on this screen.
        Bitmap bitmap = ArticleUtils.getFirstFrameFromVideo(info.getAbsolutePath());

        if (bitmap == null) {
            Utils.showToast(this, "获取视频封面图失败");
            return;
        } else {
            // Writes the frame to a new picture file. Its path is sent as "firstImg", and the
            // video path as "video", or both are passed to the publish screen.
            File file = FileUtils.getAutoPictureFile(this);
            Utils.saveBitmap(bitmap, file);

            if (hasRequestCode) {
                Intent i = new Intent();
                i.putExtra("video", info.getAbsolutePath());
                i.putExtra("firstImg", file.getAbsolutePath());
                setResult(Activity.RESULT_OK, i);
            } else {
                PublishArticleActivity.start(this, info.getAbsolutePath(), file.getAbsolutePath());
            }

        }

        // Only reached after the cover image has been saved.
        finish();
    }

    private void startImageScanTask() {
        new ImageScanAsyncTask().execute();
    }

    /**
     * doInBackground fills albumInfoList off the main thread. AsyncTask runs onPostExecute on the
     * main thread after that, so the list is complete when the first album is shown.
     */
    private class ImageScanAsyncTask extends AsyncTask<Void, Void, Object> {

        @Override
        protected Object doInBackground(Void... voids) {
            albumInfoList = SystemImageScaner.getAllMediaPhotos(AlbumActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // With no albums found, the grid stays empty and the title is left unchanged.
            if (albumInfoList.size() > 0) {
                updateList(albumInfoList.get(0));
            }
        }
    }

    /**
     * Sets the title, swaps the grid data, redraws it, and then has the adapter rebuild its
     * selection indices against the new album.
     */
    private void updateList(AlbumInfo info) {
        albumTitle.setText(info.getAlbumName());
        adapter.setData(info.getList());
        adapter.notifyDataSetChanged();
        adapter.updateSelectIndexList();
    }

    /**
     * The label shows the selected count over the cap, for example 2/9. Preview and confirm are
     * both disabled while nothing is selected.
     */
    private void updateBtnStatus() {
        okBtn.setText("完成(" + adapter.getSelectList().size() + "/" + maxSelectNum + ")");
        if (adapter.getSelectList().size() == 0) {
            previewBtn.setEnabled(false);
            okBtn.setEnabled(false);
        } else {
            previewBtn.setEnabled(true);
            okBtn.setEnabled(true);
        }
    }

}
