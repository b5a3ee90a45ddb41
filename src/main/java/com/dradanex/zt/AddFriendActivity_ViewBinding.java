/*
 * Binds AddFriendActivity's lists, search box, status text and scroll view from a source view, and
 * attaches debounced click handlers for cancel, search-account and find-friend that forward to the
 * activity. unbind clears those fields, detaches the three stored listeners and drops the stored
 * views; it succeeds only once, and a second call throws.
 */
package com.dradanex.zt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  private View view2131296399;

  private View view2131297097;

  private View view2131296612;

  /**
   * Uses the window's decor view as the root, so every required id must be somewhere in the
   * activity's window or construction throws.
   */
  @UiThread
  public AddFriendActivity_ViewBinding(AddFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddFriendActivity_ViewBinding(final AddFriendActivity target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.doctor_list, "field 'mList'", RecyclerView.class);
    target.mKeywordList = Utils.findRequiredViewAsType(source, R.id.keyword_list, "field 'mKeywordList'", RecyclerView.class);
    // cancel_button is bound both as a field and as a click target, so one lookup is cast for
    // mCancelButton and also kept for detaching its listener.
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'cancelSearching'");
    target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", TextView.class);
    view2131296399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelSearching(p0);
      }
    });
    target.mStatusTV = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatusTV'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_user, "field 'scrollView'", ScrollView.class);
    target.mSearchTv = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearchTv'", EditText.class);
    // search_account and find_friend are click-only, with no field on the activity, so the stored
    // views are the only way to detach their listeners.
    view = Utils.findRequiredView(source, R.id.search_account, "method 'onSearch'");
    view2131297097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_friend, "method 'onFriend'");
    view2131296612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFriend(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddFriendActivity target = this.target;
    // Nulling target right after the check makes a repeated unbind throw instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mKeywordList = null;
    target.mCancelButton = null;
    target.mStatusTV = null;
    target.scrollView = null;
    target.mSearchTv = null;

    view2131296399.setOnClickListener(null);
    view2131296399 = null;
    view2131297097.setOnClickListener(null);
    view2131297097 = null;
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
  }
}
