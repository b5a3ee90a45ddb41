/*
 * Binds TextInfoActivity to its layout. The constructor fills the four view fields and makes the
 * save view call saveUserInfo and the back view call goBack, both through debouncing listeners. It
 * keeps those two views so unbind can detach their listeners. unbind may run only once; a second
 * call throws IllegalStateException.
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

public class TextInfoActivity_ViewBinding implements Unbinder {
  private TextInfoActivity target;

  private View saveDoneView;
  private View backView;

  @UiThread
  public TextInfoActivity_ViewBinding(TextInfoActivity target) {
    // Searches from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextInfoActivity_ViewBinding(final TextInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'mEditText'", EditText.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'mTextCount'", TextView.class);
    // save_done is both the mSaveDone field and a click target, so it is found once and cast
    // separately.
    view = Utils.findRequiredView(source, R.id.save_done, "field 'mSaveDone' and method 'saveUserInfo'");
    target.mSaveDone = Utils.castView(view, R.id.save_done, "field 'mSaveDone'", TextView.class);
    saveDoneView = view;
    // The debounce stops a quick double tap from starting two saves, each with its own progress
    // HUD.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveUserInfo();
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'goBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TextInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the views means a repeated unbind fails at the check above.
    this.target = null;

    target.mEditText = null;
    target.mTextCount = null;
    target.mSaveDone = null;
    target.mTitle = null;

    saveDoneView.setOnClickListener(null);
    saveDoneView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
