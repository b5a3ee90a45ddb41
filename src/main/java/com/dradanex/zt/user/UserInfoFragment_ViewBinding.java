/*
 * Connects a UserInfoFragment to the views of its inflated layout and routes taps on them to the
 * fragment's handler methods. The constructor looks up every view under the given root and stores
 * the ones the fragment needs in its fields. For each clickable view it attaches a debouncing
 * listener that forwards to a fragment method, and keeps that view in a field here. unbind
 * reverses both steps, and it may be called only once per binding.
 */
package com.dradanex.zt.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;
import com.dradanex.zt.widget.NetWokImageView;

public class UserInfoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind clears it; a null value means the binding has already
   * been released.
   */
  private UserInfoFragment target;

  /**
   * These View fields exist only for views that got a click listener, so unbind can later remove
   * each listener.
   */
  private View view2131296526;

  private View view2131296887;

  private View view2131296882;

  private View view2131296266;

  private View view2131297039;

  private View view2131297004;

  private View view2131296889;

  private View view2131296554;

  private View view2131296993;

  private View view2131296636;

  private View view2131296583;

  private View view2131296324;

  private View view2131297130;

  private View view2131296589;

  private View view2131296590;

  @UiThread
  public UserInfoFragment_ViewBinding(final UserInfoFragment target, View source) {
    this.target = target;

    View view;
    // Looks up the id under source and casts it to the given class in one step; these three views
    // only fill fields and get no listener.
    target.photo = Utils.findRequiredViewAsType(source, R.id.person_photo, "field 'photo'", NetWokImageView.class);
    target.nick = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nick'", TextView.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", TextView.class);
    // This view serves both a field and a click handler, so it is looked up once as a plain View
    // and then cast, and the same object gets the listener.
    view = Utils.findRequiredView(source, R.id.doctor_info, "field 'mLayout' and method 'doctorInfoClick'");
    target.mLayout = Utils.castView(view, R.id.doctor_info, "field 'mLayout'", LinearLayout.class);
    view2131296526 = view;
    // The debouncing listener ignores a click that arrives before clicks are enabled again on the
    // main thread, so a fast double tap calls doctorInfoClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doctorInfoClick(p0);
      }
    });
    // Separators stay plain View with no cast, because the fragment uses them only as generic
    // views.
    target.mDoctorSeparator = Utils.findRequiredView(source, R.id.doctor_separator, "field 'mDoctorSeparator'");
    view = Utils.findRequiredView(source, R.id.my_article, "field 'mMyArticleLayout' and method 'articleClick'");
    target.mMyArticleLayout = Utils.castView(view, R.id.my_article, "field 'mMyArticleLayout'", LinearLayout.class);
    view2131296887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.articleClick(p0);
      }
    });
    target.mMyArticleSeparator = Utils.findRequiredView(source, R.id.separator_my_article, "field 'mMyArticleSeparator'");
    view = Utils.findRequiredView(source, R.id.msg_profile, "field 'mProfileLayout' and method 'msgClick'");
    target.mProfileLayout = Utils.castView(view, R.id.msg_profile, "field 'mProfileLayout'", LinearLayout.class);
    view2131296882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.msgClick(p0);
      }
    });
    target.mMsgSeparator = Utils.findRequiredView(source, R.id.separator_msg, "field 'mMsgSeparator'");
    // mMainPage and mResponsibleList are bound as fields but get no listener, so no View field
    // here keeps them.
    target.mMainPage = Utils.findRequiredViewAsType(source, R.id.layout_main_page, "field 'mMainPage'", LinearLayout.class);
    target.mMainSeparator = Utils.findRequiredView(source, R.id.separator_main_page, "field 'mMainSeparator'");
    target.mResponsibleList = Utils.findRequiredViewAsType(source, R.id.responsible_list, "field 'mResponsibleList'", LinearLayout.class);
    target.mResponsibleSeparator = Utils.findRequiredView(source, R.id.responsible_separator, "field 'mResponsibleSeparator'");
    view = Utils.findRequiredView(source, R.id.relief_protocol, "field 'mReliefProtocol' and method 'reliefProtocolClick'");
    target.mReliefProtocol = Utils.castView(view, R.id.relief_protocol, "field 'mReliefProtocol'", LinearLayout.class);
    view2131297039 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reliefProtocolClick(p0);
      }
    });
    // From here on each view is bound only to a handler: the fragment gets no field for it, and
    // only this binding's View field keeps it for unbind.
    view = Utils.findRequiredView(source, R.id.profile, "method 'editProfile'");
    view2131297004 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfile(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_qr_code, "method 'qrClick'");
    view2131296889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qrClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile, "method 'profileClick'");
    view2131296554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.profileClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.point_layout, "method 'onPoint'");
    view2131296993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPoint(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_group_list, "method 'onGroup'");
    view2131296636 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroup(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.exit_login, "method 'onExit'");
    view2131296583 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_certify, "method 'onCertify'");
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCertify(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share, "method 'onShare'");
    view2131297130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_us_layout, "method 'onAbout'");
    view2131296266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAbout(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.favourite, "method 'onFavourite'");
    view2131296589 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavourite(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'onFeedback'");
    view2131296590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedback(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInfoFragment target = this.target;
    // A second call finds target already null and throws, so callers must pair each binding with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the rest of the teardown, so even a failure further down leaves
    // this binding marked as released.
    this.target = null;

    // Nulling the fragment's view fields lets the old view tree be collected while the fragment
    // object lives on, for example between onDestroyView and a new onCreateView.
    target.photo = null;
    target.nick = null;
    target.signature = null;
    target.mLayout = null;
    target.mDoctorSeparator = null;
    target.mMyArticleLayout = null;
    target.mMyArticleSeparator = null;
    target.mProfileLayout = null;
    target.mMsgSeparator = null;
    target.mMainPage = null;
    target.mMainSeparator = null;
    target.mResponsibleList = null;
    target.mResponsibleSeparator = null;
    target.mReliefProtocol = null;

    // Each anonymous listener captured the final target parameter, so a view that kept its
    // listener would keep the fragment reachable. Removing the listener and then dropping the view
    // reference breaks both links.
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
    view2131296887.setOnClickListener(null);
    view2131296887 = null;
    view2131296882.setOnClickListener(null);
    view2131296882 = null;
    view2131297039.setOnClickListener(null);
    view2131297039 = null;
    view2131297004.setOnClickListener(null);
    view2131297004 = null;
    view2131296889.setOnClickListener(null);
    view2131296889 = null;
    view2131296554.setOnClickListener(null);
    view2131296554 = null;
    view2131296993.setOnClickListener(null);
    view2131296993 = null;
    view2131296636.setOnClickListener(null);
    view2131296636 = null;
    view2131296583.setOnClickListener(null);
    view2131296583 = null;
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131297130.setOnClickListener(null);
    view2131297130 = null;
    view2131296266.setOnClickListener(null);
    view2131296266 = null;
    view2131296589.setOnClickListener(null);
    view2131296589 = null;
    view2131296590.setOnClickListener(null);
    view2131296590 = null;
  }
}
