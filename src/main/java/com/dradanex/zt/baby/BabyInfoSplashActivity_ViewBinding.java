/*
 * Binds BabyInfoSplashActivity's add button and routes its clicks to addBaby through a debouncing
 * listener that collapses rapid repeat taps. The one-argument constructor searches the activity's
 * decor view.
 */
package com.dradanex.zt.baby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class BabyInfoSplashActivity_ViewBinding implements Unbinder {
  private BabyInfoSplashActivity target;

  private View view2131296302;

  @UiThread
  public BabyInfoSplashActivity_ViewBinding(BabyInfoSplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyInfoSplashActivity_ViewBinding(final BabyInfoSplashActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing; the text names both the field and the method for that error.
    view = Utils.findRequiredView(source, R.id.add_babay_info, "field 'addInfo' and method 'addBaby'");
    target.addInfo = Utils.castView(view, R.id.add_babay_info, "field 'addInfo'", TextView.class);
    view2131296302 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBaby(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyInfoSplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addInfo = null;

    view2131296302.setOnClickListener(null);
    view2131296302 = null;
  }
}
