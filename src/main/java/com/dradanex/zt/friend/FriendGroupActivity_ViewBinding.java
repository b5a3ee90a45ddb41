/*
 * Wires clicks on FriendGroupActivity's search_account and find_friend views to onSearch and
 * onFriend through debouncing listeners. unbind clears both listeners and releases the views and
 * the activity, and it may run only once.
 */
package com.dradanex.zt.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class FriendGroupActivity_ViewBinding implements Unbinder {
  private FriendGroupActivity target;

  private View view2131297097;

  private View view2131296612;

  @UiThread
  public FriendGroupActivity_ViewBinding(FriendGroupActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendGroupActivity_ViewBinding(final FriendGroupActivity target, View source) {
    this.target = target;

    View view;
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
    // target is nulled on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297097.setOnClickListener(null);
    view2131297097 = null;
    view2131296612.setOnClickListener(null);
    view2131296612 = null;
  }
}
