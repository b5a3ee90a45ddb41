/*
 * Connects DoctorMainPageActivity's view fields to the views in its layout and routes clicks on
 * the two tab labels to selectMyBriefs and selectComments. The one-argument constructor searches
 * the activity window's decor view, and the two-argument one searches any root it is given. unbind
 * clears every field and detaches the two click listeners, and a second call throws
 * IllegalStateException.
 */
package com.dradanex.zt.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public class DoctorMainPageActivity_ViewBinding implements Unbinder {
  private DoctorMainPageActivity target;

  /**
   * Kept so unbind can remove the click listeners attached in the constructor.
   */
  private View myBriefsView;
  private View commentsView;

  @UiThread
  public DoctorMainPageActivity_ViewBinding(DoctorMainPageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoctorMainPageActivity_ViewBinding(final DoctorMainPageActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is absent or the view has the wrong type; the quoted text
    // names the field or method in that error.
    target.mDoctorName = Utils.findRequiredViewAsType(source, R.id.text_doctor_name, "field 'mDoctorName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_my_briefs, "field 'mMyBriefs' and method 'selectMyBriefs'");
    target.mMyBriefs = Utils.castView(view, R.id.text_my_briefs, "field 'mMyBriefs'", TextView.class);
    myBriefsView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled, then calls the activity's tab handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMyBriefs(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_comments, "field 'mComments' and method 'selectComments'");
    target.mComments = Utils.castView(view, R.id.text_comments, "field 'mComments'", TextView.class);
    commentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectComments(p0);
      }
    });
    target.mUnderLineFirst = Utils.findRequiredView(source, R.id.under_line_first, "field 'mUnderLineFirst'");
    target.mUnderLineSecond = Utils.findRequiredView(source, R.id.under_line_second, "field 'mUnderLineSecond'");
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", HeadImageView.class);
    target.mServiceTimes = Utils.findRequiredViewAsType(source, R.id.text_service_times, "field 'mServiceTimes'", TextView.class);
    target.mThumbTimes = Utils.findRequiredViewAsType(source, R.id.text_thumb_times, "field 'mThumbTimes'", TextView.class);
    target.mSignature = Utils.findRequiredViewAsType(source, R.id.text_signature, "field 'mSignature'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorMainPageActivity target = this.target;
    // Clearing target first makes a second unbind fail instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDoctorName = null;
    target.mMyBriefs = null;
    target.mComments = null;
    target.mUnderLineFirst = null;
    target.mUnderLineSecond = null;
    target.mAvatar = null;
    target.mServiceTimes = null;
    target.mThumbTimes = null;
    target.mSignature = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    myBriefsView.setOnClickListener(null);
    myBriefsView = null;
    commentsView.setOnClickListener(null);
    commentsView = null;
  }
}
