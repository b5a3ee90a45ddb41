/*
 * ButterKnife view binding: the constructor finds `video_layout` under the given root and assigns
 * it to the target's field, throwing if the view is missing. `unbind` clears the field and forgets
 * the target, so a second call throws `IllegalStateException`.
 */
package com.dradanex.zt.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class ArticleVideoActivity_ViewBinding implements Unbinder {
  private ArticleVideoActivity target;

  @UiThread
  public ArticleVideoActivity_ViewBinding(ArticleVideoActivity target) {
    // Uses the window's decor view as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleVideoActivity_ViewBinding(ArticleVideoActivity target, View source) {
    this.target = target;

    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoLayout = null;
  }
}
