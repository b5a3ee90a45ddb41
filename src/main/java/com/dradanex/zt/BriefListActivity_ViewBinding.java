/*
 * Binds BriefListActivity's note container and attaches a debounced click on the toolbar done
 * button that calls save. unbind clears the container field and detaches the stored listener, and
 * it works only once.
 */
package com.dradanex.zt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.widget.ProfileLinearLayout;

public class BriefListActivity_ViewBinding implements Unbinder {
  private BriefListActivity target;

  private View view2131297311;

  @UiThread
  public BriefListActivity_ViewBinding(BriefListActivity target) {
    // Uses the window's decor view as the root, so both required ids are looked up across the
    // whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BriefListActivity_ViewBinding(final BriefListActivity target, View source) {
    this.target = target;

    View view;
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ProfileLinearLayout.class);
    // The done button is click-only, with no field on the activity, so its view is kept here for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tool_bar_done, "method 'save'");
    view2131297311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BriefListActivity target = this.target;
    // Reading and then nulling target makes unbind single-use; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;

    view2131297311.setOnClickListener(null);
    view2131297311 = null;
  }
}
