/*
 * Connects the views of an AddFriendFragment layout to the fragment's fields and click methods.
 * The constructor looks up each view by id, casting it where the field has a specific type, and
 * attaches debounced click listeners that call back into the fragment. Every view given a listener
 * is also kept in one of the numbered fields, so unbind can detach it later. unbind reverses all
 * of this and may be called only once per binding.
 */
package com.dradanex.zt.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class AddFriendFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; this is what makes a second unbind fail.
   */
  private AddFriendFragment target;

  /**
   * This and the other numbered View fields hold the views given click listeners, kept only so
   * unbind can remove those listeners.
   */
  private View view2131296605;

  private View view2131296399;

  private View view2131296601;

  private View view2131296603;

  private View view2131296602;

  private View view2131296606;

  private View view2131296300;

  /**
   * Every lookup is required: if any view id is missing from source, the constructor throws, so
   * the layout must contain all of these ids.
   */
  @UiThread
  public AddFriendFragment_ViewBinding(final AddFriendFragment target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.doctor_list, "field 'mList'", RecyclerView.class);
    target.mKeywordList = Utils.findRequiredViewAsType(source, R.id.keyword_list, "field 'mKeywordList'", RecyclerView.class);
    // filter_list is both a field and a click target, so it is fetched once as a plain View, then
    // cast to RecyclerView and given a listener.
    view = Utils.findRequiredView(source, R.id.filter_list, "field 'mFilterList' and method 'clickFilterList'");
    target.mFilterList = Utils.castView(view, R.id.filter_list, "field 'mFilterList'", RecyclerView.class);
    view2131296605 = view;
    // Debouncing drops repeated clicks that arrive in quick succession, so one tap runs the
    // fragment method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFilterList();
      }
    });
    target.mFilterTextArea = Utils.findRequiredViewAsType(source, R.id.filter_text_area, "field 'mFilterTextArea'", TextView.class);
    target.mFilterTextHospital = Utils.findRequiredViewAsType(source, R.id.filter_text_hospital, "field 'mFilterTextHospital'", TextView.class);
    target.mFilterTextDepartment = Utils.findRequiredViewAsType(source, R.id.filter_text_department, "field 'mFilterTextDepartment'", TextView.class);
    target.mFilterTextSmart = Utils.findRequiredViewAsType(source, R.id.filter_text_smart, "field 'mFilterTextSmart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'cancelSearching'");
    target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", TextView.class);
    view2131296399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, cancelSearching receives the clicked view.
        target.cancelSearching(p0);
      }
    });
    target.mSearchTv = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearchTv'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.filterRefreshLayout = Utils.findRequiredViewAsType(source, R.id.filterRefreshLayout, "field 'filterRefreshLayout'", TwinklingRefreshLayout.class);
    target.filterLayout = Utils.findRequiredViewAsType(source, R.id.filter_layout, "field 'filterLayout'", LinearLayout.class);
    // The empty view stays a plain View, so no cast is done.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    // The filter buttons and the ad view are bound only for clicks; the fragment gets no field for
    // them.
    view = Utils.findRequiredView(source, R.id.filter_area, "method 'filterArea'");
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_hospital, "method 'filterHospital'");
    view2131296603 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterHospital();
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_department, "method 'filterDepartment'");
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterDepartment();
      }
    });
    // The filter_smart view calls filterSort, not a method named after its id.
    view = Utils.findRequiredView(source, R.id.filter_smart, "method 'filterSort'");
    view2131296606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.filterSort();
      }
    });
    view = Utils.findRequiredView(source, R.id.ad_view, "method 'clickAdView'");
    view2131296300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAdView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendFragment target = this.target;
    // Because target is cleared first, a repeated call hits this check and throws instead of
    // touching the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the fragment drop its references to the old view hierarchy.
    target.mList = null;
    target.mKeywordList = null;
    target.mFilterList = null;
    target.mFilterTextArea = null;
    target.mFilterTextHospital = null;
    target.mFilterTextDepartment = null;
    target.mFilterTextSmart = null;
    target.mCancelButton = null;
    target.mSearchTv = null;
    target.refreshLayout = null;
    target.filterRefreshLayout = null;
    target.filterLayout = null;
    target.mEmptyView = null;

    // Each listener holds the fragment, so it is removed from its view before the view reference
    // is dropped.
    view2131296605.setOnClickListener(null);
    view2131296605 = null;
    view2131296399.setOnClickListener(null);
    view2131296399 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296603.setOnClickListener(null);
    view2131296603 = null;
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131296606.setOnClickListener(null);
    view2131296606 = null;
    view2131296300.setOnClickListener(null);
    view2131296300 = null;
  }
}
