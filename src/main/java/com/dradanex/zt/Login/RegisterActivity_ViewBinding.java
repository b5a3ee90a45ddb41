/*
 * Binds the register screen's views to the activity's fields by id and routes clicks on the
 * register, code and back views to registerUser, getVerify and back. The three clicked views are
 * kept so that unbind can remove their listeners and clear every field, which can be done only
 * once per binding.
 */
package com.dradanex.zt.Login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view2131297037;

  private View view2131296646;

  private View view2131297310;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the window's decor view, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type fails with the quoted description naming the field.
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phonenumber, "field 'phoneEditText'", EditText.class);
    target.verifyEditText = Utils.findRequiredViewAsType(source, R.id.verifynum, "field 'verifyEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.register, "field 'registerTv' and method 'registerUser'");
    target.registerTv = Utils.castView(view, R.id.register, "field 'registerTv'", TextView.class);
    view2131297037 = view;
    // Clicks go through a debouncing listener, which drops a click that follows right after
    // another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerUser(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_rightTv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.getverify, "field 'mVerify' and method 'getVerify'");
    target.mVerify = Utils.castView(view, R.id.getverify, "field 'mVerify'", TextView.class);
    view2131296646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerify(p0);
      }
    });
    target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", TextView.class);
    target.mSeparatorThird = Utils.findRequiredView(source, R.id.separator_third, "field 'mSeparatorThird'");
    // The back view is looked up only for its click handler and is not stored on the activity.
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
    RegisterActivity target = this.target;
    // A second call throws, because target is cleared on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEditText = null;
    target.verifyEditText = null;
    target.registerTv = null;
    target.titleTv = null;
    target.mVerify = null;
    target.mTvNickname = null;
    target.mNickname = null;
    target.mSeparatorThird = null;

    // Detaching the listeners stops the views from holding the released activity through their
    // anonymous handlers.
    view2131297037.setOnClickListener(null);
    view2131297037 = null;
    view2131296646.setOnClickListener(null);
    view2131296646 = null;
    view2131297310.setOnClickListener(null);
    view2131297310 = null;
  }
}
