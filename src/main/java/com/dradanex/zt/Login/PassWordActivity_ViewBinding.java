/*
 * Connects PassWordActivity's two password fields and its reset and toolbar back handlers to the
 * layout. The constructor looks up each view by id, failing if one is missing, and wraps clicks in
 * DebouncingOnClickListener. The clickable views are kept so unbind can remove their listeners,
 * and unbind throws IllegalStateException on a second call.
 */
package com.dradanex.zt.Login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class PassWordActivity_ViewBinding implements Unbinder {
  private PassWordActivity target;

  private View view2131297042;

  private View view2131297310;

  @UiThread
  public PassWordActivity_ViewBinding(PassWordActivity target) {
    // Binds against the window decor view, so the content view must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PassWordActivity_ViewBinding(final PassWordActivity target, View source) {
    this.target = target;

    View view;
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", EditText.class);
    target.rePasswordView = Utils.findRequiredViewAsType(source, R.id.re_password, "field 'rePasswordView'", EditText.class);
    // The reset and back buttons have handlers but no fields, so only their view references are
    // stored, for unbind.
    view = Utils.findRequiredView(source, R.id.reset, "method 'resetPassWord'");
    view2131297042 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetPassWord(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_bar_back, "method 'back'");
    view2131297310 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulls target before clearing fields and listeners, so a repeated unbind fails the null check
    // instead of clearing twice.
    PassWordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passwordView = null;
    target.rePasswordView = null;

    view2131297042.setOnClickListener(null);
    view2131297042 = null;
    view2131297310.setOnClickListener(null);
    view2131297310 = null;
  }
}
