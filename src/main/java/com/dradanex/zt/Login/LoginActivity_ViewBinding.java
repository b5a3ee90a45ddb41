/*
 * Connects LoginActivity's annotated fields and click handlers to the views in its layout. The
 * constructor looks up each required view by id, casts it into the activity's field, and attaches
 * a DebouncingOnClickListener that forwards to the matching handler. Each clickable view is also
 * kept in a private field so unbind can detach its listener. unbind works once; a second call
 * throws IllegalStateException.
 */
package com.dradanex.zt.Login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131296629;

  private View view2131296803;

  private View view2131297037;

  private View view2131296311;

  private View view2131297454;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.forget, "field 'forgetTv' and method 'onForget'");
    target.forgetTv = Utils.castView(view, R.id.forget, "field 'forgetTv'", TextView.class);
    view2131296629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForget(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register, "field 'registerTv' and method 'onRegister'");
    target.registerTv = Utils.castView(view, R.id.register, "field 'registerTv'", TextView.class);
    view2131297037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRegister(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'logInTv' and method 'onLogin'");
    target.logInTv = Utils.castView(view, R.id.login, "field 'logInTv'", TextView.class);
    view2131296803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogin(p0);
      }
    });
    // These three are field bindings only, with no listener, so unbind just nulls them.
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.username, "field 'userNameView'", EditText.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordView'", EditText.class);
    target.mCheck = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheck'", CheckBox.class);
    // agree_label and xieyi have handlers but no activity field, so only the view reference is
    // kept, for use in unbind.
    view = Utils.findRequiredView(source, R.id.agree_label, "method 'onAgreeLabelClick'");
    view2131296311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreeLabelClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xieyi, "method 'handleXieyi'");
    view2131297454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.handleXieyi(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is copied and nulled first, so a repeated call hits the null check. The fields
    // are then cleared and each listener is removed, so the views stop referencing the activity.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forgetTv = null;
    target.registerTv = null;
    target.logInTv = null;
    target.userNameView = null;
    target.passwordView = null;
    target.mCheck = null;

    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131297037.setOnClickListener(null);
    view2131297037 = null;
    view2131296803.setOnClickListener(null);
    view2131296803 = null;
    view2131296311.setOnClickListener(null);
    view2131296311 = null;
    view2131297454.setOnClickListener(null);
    view2131297454 = null;
  }
}
