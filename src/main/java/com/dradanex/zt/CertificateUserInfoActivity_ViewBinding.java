/*
 * Connects CertificateUserInfoActivity to its layout by finding its nine views by id; no click
 * handlers are set, and unbind clears the fields.
 */
package com.dradanex.zt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public class CertificateUserInfoActivity_ViewBinding implements Unbinder {
  private CertificateUserInfoActivity target;

  @UiThread
  public CertificateUserInfoActivity_ViewBinding(CertificateUserInfoActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificateUserInfoActivity_ViewBinding(CertificateUserInfoActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the view is missing or of another
    // type, so a layout change shows up at bind time.
    target.photo = Utils.findRequiredViewAsType(source, R.id.person_photo, "field 'photo'", HeadImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.department = Utils.findRequiredViewAsType(source, R.id.department, "field 'department'", TextView.class);
    target.jobTitle = Utils.findRequiredViewAsType(source, R.id.job_title, "field 'jobTitle'", TextView.class);
    target.education = Utils.findRequiredViewAsType(source, R.id.education, "field 'education'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.skill = Utils.findRequiredViewAsType(source, R.id.skill, "field 'skill'", TextView.class);
    target.brief_des = Utils.findRequiredViewAsType(source, R.id.brief_des, "field 'brief_des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificateUserInfoActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once bindings are cleared.
    target.photo = null;
    target.userName = null;
    target.department = null;
    target.jobTitle = null;
    target.education = null;
    target.time = null;
    target.location = null;
    target.skill = null;
    target.brief_des = null;
  }
}
