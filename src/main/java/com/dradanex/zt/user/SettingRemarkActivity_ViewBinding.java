/*
 * Binds SettingRemarkActivity to its layout. The constructor stores the remark field and routes
 * clicks on the save view to saveRemark through a debouncing listener. unbind may run once: it
 * clears the field and detaches the listener.
 */
package com.dradanex.zt.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class SettingRemarkActivity_ViewBinding implements Unbinder {
  private SettingRemarkActivity target;

  private View saveRemarkView;

  @UiThread
  public SettingRemarkActivity_ViewBinding(SettingRemarkActivity target) {
    // Searches from the decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingRemarkActivity_ViewBinding(final SettingRemarkActivity target, View source) {
    this.target = target;

    View view;
    target.mEditRemark = Utils.findRequiredViewAsType(source, R.id.edit_remark, "field 'mEditRemark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save_remark, "method 'saveRemark'");
    saveRemarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveRemark(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingRemarkActivity target = this.target;
    // A second unbind throws here instead of dereferencing the already-cleared save view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditRemark = null;

    saveRemarkView.setOnClickListener(null);
    saveRemarkView = null;
  }
}
