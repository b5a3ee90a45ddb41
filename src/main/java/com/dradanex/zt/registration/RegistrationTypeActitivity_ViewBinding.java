/*
 * Looks up RegistrationTypeActitivity's views in a given root and fills its fields. It also
 * connects the two type cards and the next button to selectNormal, selectDoctor and next through
 * Butter Knife's debouncing listener. The constructor does all the binding. unbind, valid once,
 * nulls the fields, removes the three listeners and drops the kept views.
 */
package com.dradanex.zt.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class RegistrationTypeActitivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which makes a second unbind throw.
   */
  private RegistrationTypeActitivity target;

  /**
   * These hold the views that received click listeners, kept only so unbind can detach them.
   */
  private View view2131297365;

  private View view2131297363;

  private View view2131296904;

  @UiThread
  public RegistrationTypeActitivity_ViewBinding(RegistrationTypeActitivity target) {
    // Searches the window's decor view, so the layout must already be set or the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationTypeActitivity_ViewBinding(final RegistrationTypeActitivity target,
      View source) {
    this.target = target;

    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
    // Each card is found once, cast to ConstraintLayout for its field, and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.type_normal_layout, "field 'mNormalView' and method 'selectNormal'");
    target.mNormalView = Utils.castView(view, R.id.type_normal_layout, "field 'mNormalView'", ConstraintLayout.class);
    view2131297365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectNormal(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.type_doctor_layout, "field 'mDoctorView' and method 'selectDoctor'");
    target.mDoctorView = Utils.castView(view, R.id.type_doctor_layout, "field 'mDoctorView'", ConstraintLayout.class);
    view2131297363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDoctor(p0);
      }
    });
    // The check icons need no cast because their fields are plain Views.
    target.mNormalSelectedIcon = Utils.findRequiredView(source, R.id.normal_selected_icon, "field 'mNormalSelectedIcon'");
    target.mDoctorSelectedIcon = Utils.findRequiredView(source, R.id.doctor_selected_icon, "field 'mDoctorSelectedIcon'");
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'mNextBtn' and method 'next'");
    target.mNextBtn = Utils.castView(view, R.id.next_btn, "field 'mNextBtn'", FrameLayout.class);
    view2131296904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next(p0);
      }
    });
    target.mNextBtnLabel = Utils.findRequiredViewAsType(source, R.id.next_btn_label, "field 'mNextBtnLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationTypeActitivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mNormalView = null;
    target.mDoctorView = null;
    target.mNormalSelectedIcon = null;
    target.mDoctorSelectedIcon = null;
    target.mNextBtn = null;
    target.mNextBtnLabel = null;

    // Removing the listeners drops the views' references to the activity, which the anonymous
    // listeners capture.
    view2131297365.setOnClickListener(null);
    view2131297365 = null;
    view2131297363.setOnClickListener(null);
    view2131297363 = null;
    view2131296904.setOnClickListener(null);
    view2131296904 = null;
  }
}
