/*
 * Binds the detail screen's views from an inflated hierarchy into the activity's fields and wires
 * seven click handlers. Each handler is a debouncing listener that forwards to a method on the
 * activity. The constructor does every lookup at once, so each referenced id must exist in the
 * layout with a compatible type or construction fails. The binding keeps the activity and the
 * clickable views so that unbind can later clear the activity's fields and detach the listeners.
 * unbind may be called only once.
 */
package com.dradanex.zt.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views; unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private ArticleDetailActivity target;

  /**
   * Kept only so unbind can remove the click listener set on the avatar view; the other view
   * fields below serve the same purpose for their buttons.
   */
  private View avatarClickView;

  private View commentBtnClickView;

  private View upBtnClickView;

  private View shareBtnClickView;

  private View sendBtnClickView;

  private View videoBackBtnView;

  private View readWholeBtnView;

  @UiThread
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    // Uses the window's decor view as the root, so lookups cover the whole activity layout;
    // setContentView must already have run or the required views are not found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a click listener, so the same instance can
    // be cast into the field, remembered for unbind and given its listener.
    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has the wrong class, instead of leaving a null field.
    target.titleInfoLayout = Utils.findRequiredViewAsType(source, R.id.title_info_layout, "field 'titleInfoLayout'", LinearLayout.class);
    target.titleAvatar = Utils.findRequiredViewAsType(source, R.id.title_avatar, "field 'titleAvatar'", HeadImageView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title_name, "field 'titleName'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.videoOuterLayout = Utils.findRequiredViewAsType(source, R.id.video_outer_layout, "field 'videoOuterLayout'", FrameLayout.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", FrameLayout.class);
    target.videoTitle = Utils.findRequiredViewAsType(source, R.id.video_title, "field 'videoTitle'", TextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", RelativeLayout.class);
    // Looked up untyped first because this view serves two roles; the description names both the
    // field and the handler so an error message points at either.
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onAvatarClick'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", HeadImageView.class);
    avatarClickView = view;
    // The debouncing base class drops rapid repeat clicks, so a double tap on the avatar results
    // in a single onAvatarClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.imageTitle = Utils.findRequiredViewAsType(source, R.id.image_title, "field 'imageTitle'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.imgLayout = Utils.findRequiredViewAsType(source, R.id.img_layout, "field 'imgLayout'", FrameLayout.class);
    target.imgList = Utils.findRequiredViewAsType(source, R.id.img_list, "field 'imgList'", RecyclerView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'commentList'", RecyclerView.class);
    target.maskLayout = Utils.findRequiredViewAsType(source, R.id.mask_layout, "field 'maskLayout'", LinearLayout.class);
    target.totalCommentNum = Utils.findRequiredViewAsType(source, R.id.total_comment_num, "field 'totalCommentNum'", TextView.class);
    target.commentEt = Utils.findRequiredViewAsType(source, R.id.comment_et, "field 'commentEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.comment_btn, "field 'commentBtn' and method 'onCommentBtnClick'");
    target.commentBtn = Utils.castView(view, R.id.comment_btn, "field 'commentBtn'", LinearLayout.class);
    commentBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentBtnClick();
      }
    });
    target.commentLabel = Utils.findRequiredViewAsType(source, R.id.comment_label, "field 'commentLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.up_btn, "field 'upBtn' and method 'onUpBtnClick'");
    target.upBtn = Utils.castView(view, R.id.up_btn, "field 'upBtn'", LinearLayout.class);
    upBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpBtnClick();
      }
    });
    target.upLabel = Utils.findRequiredViewAsType(source, R.id.up_label, "field 'upLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'onShareBtnClick'");
    target.shareBtn = Utils.castView(view, R.id.share_btn, "field 'shareBtn'", LinearLayout.class);
    shareBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onSendBtnClick'");
    target.sendBtn = Utils.castView(view, R.id.send_btn, "field 'sendBtn'", TextView.class);
    sendBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendBtnClick();
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", FrameLayout.class);
    target.emptyToastView = Utils.findRequiredViewAsType(source, R.id.empty_toast_view, "field 'emptyToastView'", TextView.class);
    // The video back button and the read-whole button get handlers only; no activity field holds
    // them, so this binding's reference is the only one kept for cleanup.
    view = Utils.findRequiredView(source, R.id.video_back_btn, "method 'onVideoBackBtnClick'");
    videoBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.read_whole_btn, "method 'readWholeBtn'");
    readWholeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.readWholeBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is nulled, so the remaining cleanup can still reach the
    // activity.
    ArticleDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field means the activity no longer holds references into the view
    // hierarchy after unbinding.
    target.titleInfoLayout = null;
    target.titleAvatar = null;
    target.titleName = null;
    target.scrollView = null;
    target.videoOuterLayout = null;
    target.videoLayout = null;
    target.videoTitle = null;
    target.infoLayout = null;
    target.avatar = null;
    target.name = null;
    target.time = null;
    target.imageTitle = null;
    target.content = null;
    target.imgLayout = null;
    target.imgList = null;
    target.commentList = null;
    target.maskLayout = null;
    target.totalCommentNum = null;
    target.commentEt = null;
    target.commentBtn = null;
    target.commentLabel = null;
    target.upBtn = null;
    target.upLabel = null;
    target.shareBtn = null;
    target.sendBtn = null;
    target.emptyLayout = null;
    target.emptyToastView = null;

    // Removing each listener breaks the link from the view back to the activity through its
    // anonymous handler; the view reference is then dropped from this binding.
    avatarClickView.setOnClickListener(null);
    avatarClickView = null;
    commentBtnClickView.setOnClickListener(null);
    commentBtnClickView = null;
    upBtnClickView.setOnClickListener(null);
    upBtnClickView = null;
    shareBtnClickView.setOnClickListener(null);
    shareBtnClickView = null;
    sendBtnClickView.setOnClickListener(null);
    sendBtnClickView = null;
    videoBackBtnView.setOnClickListener(null);
    videoBackBtnView = null;
    readWholeBtnView.setOnClickListener(null);
    readWholeBtnView = null;
  }
}
