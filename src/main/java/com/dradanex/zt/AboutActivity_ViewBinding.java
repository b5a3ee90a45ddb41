/*
 * Finds AboutActivity's logo in the window's decor view or a given root and installs a long-click
 * listener that forwards to pastDeviceInfo. unbind removes that listener and drops both
 * references, and may run only once.
 */
package com.dradanex.zt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View logoView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;
    logoView = Utils.findRequiredView(source, R.id.logo, "method 'pastDeviceInfo'");
    logoView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.pastDeviceInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    logoView.setOnLongClickListener(null);
    logoView = null;
  }
}
