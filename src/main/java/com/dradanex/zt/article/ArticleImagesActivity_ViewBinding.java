/*
 * Binds the image viewer's pager and dot row into the activity. Clicks on the save button go
 * through a debouncing listener to onSaveBtnClick. Construction throws if any of the three ids is
 * missing. unbind clears the two fields, detaches the listener, and throws if called a second
 * time.
 */
package com.dradanex.zt.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class ArticleImagesActivity_ViewBinding implements Unbinder {
  private ArticleImagesActivity target;

  /**
   * The save button has no activity field; this reference exists so unbind can remove its
   * listener.
   */
  private View saveBtnView;

  @UiThread
  public ArticleImagesActivity_ViewBinding(ArticleImagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleImagesActivity_ViewBinding(final ArticleImagesActivity target, View source) {
    this.target = target;

    target.imagesVp = Utils.findRequiredViewAsType(source, R.id.images_vp, "field 'imagesVp'", ViewPager.class);
    target.imagesPointLayout = Utils.findRequiredViewAsType(source, R.id.images_point_layout, "field 'imagesPointLayout'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.save_btn, "method 'onSaveBtnClick'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleImagesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated unbind is caught by the check above.
    this.target = null;

    target.imagesVp = null;
    target.imagesPointLayout = null;

    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
  }
}
