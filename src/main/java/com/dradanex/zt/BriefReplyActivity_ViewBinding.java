/*
 * Connects BriefReplyActivity to its layout by finding both row containers and making the
 * add_brief view call addBrief; unbind undoes both.
 */
package com.dradanex.zt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.widget.ProfileLinearLayout;

public class BriefReplyActivity_ViewBinding implements Unbinder {
  private BriefReplyActivity target;

  private View view2131296304;

  @UiThread
  public BriefReplyActivity_ViewBinding(BriefReplyActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BriefReplyActivity_ViewBinding(final BriefReplyActivity target, View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'mContainer'", ProfileLinearLayout.class);
    target.mNewContainer = Utils.findRequiredViewAsType(source, R.id.item_container_new, "field 'mNewContainer'", ProfileLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.add_brief, "method 'addBrief'");
    view2131296304 = view;
    // The debouncing listener drops a click that follows right after another, so one tap opens the
    // add screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBrief(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BriefReplyActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mNewContainer = null;

    // Removing the listener stops the button from keeping a reference to the activity after
    // unbinding.
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
  }
}
