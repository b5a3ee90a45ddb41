/*
 * Connects ModifyPasswordActivity to its layout. The constructor looks up each required view by
 * id, casts it into the activity's fields, and attaches click listeners that call modify and back,
 * keeping those clicked views. unbind reverses this exactly once by nulling the fields and
 * detaching the listeners, and it throws if called again.
 */
package com.dradanex.zt.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class ModifyPasswordActivity_ViewBinding implements Unbinder {
  private ModifyPasswordActivity target;

  private View modifyView;
  private View backView;

  @UiThread
  public ModifyPasswordActivity_ViewBinding(ModifyPasswordActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPasswordActivity_ViewBinding(final ModifyPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.oldPasswordEditText = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'oldPasswordEditText'", EditText.class);
    target.newPasswordEditText = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPasswordEditText'", EditText.class);
    target.rePasswordEditText = Utils.findRequiredViewAsType(source, R.id.re_password, "field 'rePasswordEditText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_btn, "field 'modifyBtn' and method 'modify'");
    target.modifyBtn = Utils.castView(view, R.id.modify_btn, "field 'modifyBtn'", TextView.class);
    modifyView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap does not send two reset requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modify(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tool_bar_back, "method 'back'");
    backView = view;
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
    ModifyPasswordActivity target = this.target;
    // Clearing target first makes any later call fail here, before the listeners are touched
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oldPasswordEditText = null;
    target.newPasswordEditText = null;
    target.rePasswordEditText = null;
    target.modifyBtn = null;

    modifyView.setOnClickListener(null);
    modifyView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
