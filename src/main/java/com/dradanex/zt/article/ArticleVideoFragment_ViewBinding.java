/*
 * Connects an ArticleVideoFragment to its inflated layout. The constructor looks up each required
 * view under the source root, stores it in the fragment's fields, and attaches touch and click
 * listeners that forward to the fragment's handler methods. The views that carry listeners are
 * also kept in this object's own fields so unbind can detach them later. Construct once per layout
 * and call unbind once: unbind clears the fragment's view fields and the listeners, and a second
 * call throws.
 */
package com.dradanex.zt.article;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class ArticleVideoFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null here means the bindings were already
     * released.
     */
    private ArticleVideoFragment target;

    /**
     * Holds a view that received a listener, so unbind can still remove the listener after the
     * fragment's own field has been nulled.
     */
    private View videoCoverTouchView;

    private View centerPlayBtnClickView;

    private View noWifiPlayBtnClickView;

    private View playBtnClickView;

    private View fullScreenBtnClickView;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public ArticleVideoFragment_ViewBinding(final ArticleVideoFragment target, View source) {
        this.target = target;

        // Each required lookup fails with the quoted description if the id is missing from source
        // or the view is not of the given class, so a layout change shows up here at bind time.
        target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", FrameLayout.class);
        target.surfaceViewLayout = Utils.findRequiredViewAsType(source, R.id.surface_view_layout, "field 'surfaceViewLayout'", FrameLayout.class);
        target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
        View view;
        // A view that is both a field and a handler target is found once, then cast for the field
        // and kept for unbind.
        view = Utils.findRequiredView(source, R.id.video_cover, "field 'videoCoverView' and method 'onVideoCoverTouch'");
        target.videoCoverView = Utils.castView(view, R.id.video_cover, "field 'videoCoverView'", ImageView.class);
        videoCoverTouchView = view;
        // The fragment's return value is passed straight back, so when onVideoCoverTouch returns
        // true the cover consumes the gesture and views beneath it do not receive it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                return target.onVideoCoverTouch(event);
            }
        });
        view = Utils.findRequiredView(source, R.id.center_play_btn, "field 'centerPlayBtn' and method 'onCenterPlayBtnClick'");
        target.centerPlayBtn = Utils.castView(view, R.id.center_play_btn, "field 'centerPlayBtn'", ImageView.class);
        centerPlayBtnClickView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick double tap does not call
        // the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCenterPlayBtnClick();
            }
        });
        target.noWifiLayout = Utils.findRequiredViewAsType(source, R.id.no_wifi_layout, "field 'noWifiLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.no_wifi_play_btn, "field 'noWifiPlayBtn' and method 'onNoWifiPlayBtnClick'");
        target.noWifiPlayBtn = Utils.castView(view, R.id.no_wifi_play_btn, "field 'noWifiPlayBtn'", TextView.class);
        noWifiPlayBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNoWifiPlayBtnClick();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.playActionBar = Utils.findRequiredView(source, R.id.play_action_bar, "field 'playActionBar'");
        view = Utils.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'onPlayBtnClick'");
        // playBtn is stored as a plain View with no cast, so any widget type with this id binds.
        target.playBtn = view;
        playBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onPlayBtnClick();
            }
        });
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
        target.curTimeView = Utils.findRequiredViewAsType(source, R.id.cur_time, "field 'curTimeView'", TextView.class);
        target.durationView = Utils.findRequiredViewAsType(source, R.id.duration, "field 'durationView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.full_screen_btn, "field 'fullScreenBtn' and method 'onFullScreenBtnClick'");
        target.fullScreenBtn = Utils.castView(view, R.id.full_screen_btn, "field 'fullScreenBtn'", ImageView.class);
        fullScreenBtnClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFullScreenBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ArticleVideoFragment target = this.target;
        // A second unbind fails here instead of dereferencing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.videoLayout = null;
        target.surfaceViewLayout = null;
        target.surfaceView = null;
        target.videoCoverView = null;
        target.centerPlayBtn = null;
        target.noWifiLayout = null;
        target.noWifiPlayBtn = null;
        target.progressBar = null;
        target.playActionBar = null;
        target.playBtn = null;
        target.seekBar = null;
        target.curTimeView = null;
        target.durationView = null;
        target.fullScreenBtn = null;

        // Listeners are detached as well as fields nulled, because the views may outlive the
        // binding and their anonymous listeners hold the fragment.
        videoCoverTouchView.setOnTouchListener(null);
        videoCoverTouchView = null;
        centerPlayBtnClickView.setOnClickListener(null);
        centerPlayBtnClickView = null;
        noWifiPlayBtnClickView.setOnClickListener(null);
        noWifiPlayBtnClickView = null;
        playBtnClickView.setOnClickListener(null);
        playBtnClickView = null;
        fullScreenBtnClickView.setOnClickListener(null);
        fullScreenBtnClickView = null;

        this.target = null;
    }
}
