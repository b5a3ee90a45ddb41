/*
 * Connects AlbumActivity's annotated fields and click handlers to its layout. The constructor
 * finds each required view under the source view, casts it and stores it on the target. The album
 * title, preview button and ok button also get debouncing listeners that call changeAlbum, preview
 * and ok. The one-argument form uses the window's decor view as the source. unbind clears the
 * fields and listeners and can run only once.
 */
package com.dradanex.zt.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class AlbumActivity_ViewBinding implements Unbinder {
    private AlbumActivity target;

    /**
     * Kept so that unbind can detach the click listeners from these views.
     */
    private View view2131296314;
    private View view2131297002;
    private View view2131296932;

    @UiThread
    public AlbumActivity_ViewBinding(AlbumActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with a message naming the field and method if the id is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.album_title, "field 'albumTitle' and method 'changeAlbum'");
        target.albumTitle = Utils.castView(view, R.id.album_title, "field 'albumTitle'", TextView.class);
        view2131296314 = view;
        // The debouncing listener drops rapid repeat clicks before it calls the target method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeAlbum(p0);
            }
        });
        target.imgList = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'imgList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.preview_btn, "field 'previewBtn' and method 'preview'");
        target.previewBtn = Utils.castView(view, R.id.preview_btn, "field 'previewBtn'", TextView.class);
        view2131297002 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.preview(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ok_btn, "field 'okBtn' and method 'ok'");
        target.okBtn = Utils.castView(view, R.id.ok_btn, "field 'okBtn'", TextView.class);
        view2131296932 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ok(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumActivity target = this.target;
        // The target is nulled straight after this check, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.albumTitle = null;
        target.imgList = null;
        target.previewBtn = null;
        target.okBtn = null;

        // Detaching the listeners stops the views from keeping a reference to the activity.
        view2131296314.setOnClickListener(null);
        view2131296314 = null;
        view2131297002.setOnClickListener(null);
        view2131297002 = null;
        view2131296932.setOnClickListener(null);
        view2131296932 = null;
    }
}
