/*
 * Binds the views of PublishArticleActivity's layout to its fields and routes clicks on six views
 * to its methods, then undoes both in unbind. The constructor finds each view by id inside a
 * source view, casts it to the field's type and stores it on the target. Every view that gets a
 * click listener is also kept in a private field here, so that unbind can detach the listener
 * later. Construct once and call unbind once; a second unbind throws.
 */
package com.dradanex.zt.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class PublishArticleActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards means the bindings are already cleared.
   */
  private PublishArticleActivity target;

  /**
   * These six views are kept only so unbind can remove their click listeners; the publish and
   * video-delete buttons have no field on the target at all.
   */
  private View titleNumView;
  private View contentNumView;
  private View videoLayoutView;
  private View toggleTitleBtnView;
  private View publishBtnView;
  private View videoDeleteBtnView;

  @UiThread
  public PublishArticleActivity_ViewBinding(PublishArticleActivity target) {
    // Uses the window's decor view as the source, so the whole activity window is searched; the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishArticleActivity_ViewBinding(final PublishArticleActivity target, View source) {
    this.target = target;

    // findRequiredView throws if the id is absent, and the string names the field in that error
    // message.
    target.titleLayout = Utils.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleEt = Utils.findRequiredViewAsType(source, R.id.title_et, "field 'titleEt'", EditText.class);
    View view;
    // One lookup serves both the field and the click handler; castView fails if the view is not a
    // TextView.
    view = Utils.findRequiredView(source, R.id.title_num, "field 'titleNum' and method 'onTitleNumClick'");
    target.titleNum = Utils.castView(view, R.id.title_num, "field 'titleNum'", TextView.class);
    titleNumView = view;
    // The debouncing listener keeps a rapid double tap from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleNumClick();
      }
    });
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.content_num, "field 'contentNum' and method 'onContentNumClick'");
    target.contentNum = Utils.castView(view, R.id.content_num, "field 'contentNum'", TextView.class);
    contentNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentNumClick();
      }
    });
    target.imgList = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'imgList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.video_layout, "field 'videoLayout' and method 'playVideo'");
    target.videoLayout = Utils.castView(view, R.id.video_layout, "field 'videoLayout'", FrameLayout.class);
    videoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playVideo();
      }
    });
    target.videoImg = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'videoImg'", ImageView.class);
    target.videoDuration = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'videoDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toggle_title_btn, "field 'toggleTitleBtn' and method 'toggleTitle'");
    target.toggleTitleBtn = Utils.castView(view, R.id.toggle_title_btn, "field 'toggleTitleBtn'", TextView.class);
    toggleTitleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleTitle();
      }
    });
    // Only a click method is bound here, with no target field, so the view lives solely in
    // publishBtnView.
    view = Utils.findRequiredView(source, R.id.publish_btn, "method 'publish'");
    publishBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publish();
      }
    });
    view = Utils.findRequiredView(source, R.id.video_delete_btn, "method 'deleteVideo'");
    videoDeleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteVideo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishArticleActivity target = this.target;
    // Guards against a second unbind, since the fields below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleLayout = null;
    target.titleEt = null;
    target.titleNum = null;
    target.contentEt = null;
    target.contentNum = null;
    target.imgList = null;
    target.videoLayout = null;
    target.videoImg = null;
    target.videoDuration = null;
    target.toggleTitleBtn = null;

    // Detaching the listeners drops the anonymous classes that reference the activity, so the
    // views no longer keep it reachable.
    titleNumView.setOnClickListener(null);
    titleNumView = null;
    contentNumView.setOnClickListener(null);
    contentNumView = null;
    videoLayoutView.setOnClickListener(null);
    videoLayoutView = null;
    toggleTitleBtnView.setOnClickListener(null);
    toggleTitleBtnView = null;
    publishBtnView.setOnClickListener(null);
    publishBtnView = null;
    videoDeleteBtnView.setOnClickListener(null);
    videoDeleteBtnView = null;
  }
}
