/*
 * Looks up RegistrationBActivity's views in a given root, stores them in the activity's fields,
 * and connects five views to its click handlers through Butter Knife's debouncing listener. The
 * constructor does all the binding. unbind reverses it: it nulls the fields, removes each listener
 * and drops the kept view references. Binding has to happen after the layout is inflated, and
 * unbind is valid only once per binding.
 */
package com.dradanex.zt.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class RegistrationBActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null and uses that as the sign that the bindings are
   * already cleared.
   */
  private RegistrationBActivity target;

  /**
   * Each of these five fields holds a view that was given a click listener, kept only so unbind
   * can detach that listener later.
   */
  private View view2131296647;

  private View view2131296704;

  private View view2131296476;

  private View view2131296384;

  private View view2131296530;

  @UiThread
  public RegistrationBActivity_ViewBinding(RegistrationBActivity target) {
    // Uses the window's decor view as the search root, so every required id must already be in the
    // activity's inflated content or the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistrationBActivity_ViewBinding(final RegistrationBActivity target, View source) {
    this.target = target;

    View view;
    // Finds and casts in one step; a missing id or a view of another type throws, with the quoted
    // description in the message.
    target.phoneEditText = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneEditText'", EditText.class);
    // This view is both a field and a click target, so it is found once as a plain View, then cast
    // for the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.getverifycode, "field 'mVerify' and method 'getVerify'");
    target.mVerify = Utils.castView(view, R.id.getverifycode, "field 'mVerify'", TextView.class);
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVerify(p0);
      }
    });
    target.mGraduateSchool = Utils.findRequiredViewAsType(source, R.id.text_school, "field 'mGraduateSchool'", EditText.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.text_description, "field 'mDescription'", EditText.class);
    target.mVerifycode = Utils.findRequiredViewAsType(source, R.id.text_verifycode, "field 'mVerifycode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.image_card, "field 'mCard' and method 'addCard'");
    target.mCard = Utils.castView(view, R.id.image_card, "field 'mCard'", ImageView.class);
    view2131296704 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCard(p0);
      }
    });
    // The cover view is stored as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.cover_view, "field 'mCoverView' and method 'resetCard'");
    target.mCoverView = view;
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resetCard(p0);
      }
    });
    target.mPickAgainBtn = Utils.findRequiredViewAsType(source, R.id.pick_again_iv, "field 'mPickAgainBtn'", ImageView.class);
    target.mDescCount = Utils.findRequiredViewAsType(source, R.id.desc_count, "field 'mDescCount'", TextView.class);
    // The back and done buttons have only handlers, so no activity field is set and the view is
    // kept just in this binding.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'goBack'");
    view2131296384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "method 'regist'");
    view2131296530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regist(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationBActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneEditText = null;
    target.mVerify = null;
    target.mGraduateSchool = null;
    target.mDescription = null;
    target.mVerifycode = null;
    target.mCard = null;
    target.mCoverView = null;
    target.mPickAgainBtn = null;
    target.mDescCount = null;

    // The anonymous listeners capture the activity, so detaching them stops the views from holding
    // on to it.
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
    view2131296704.setOnClickListener(null);
    view2131296704 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
    view2131296530.setOnClickListener(null);
    view2131296530 = null;
  }
}
