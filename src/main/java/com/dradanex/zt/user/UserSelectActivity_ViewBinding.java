/*
 * Connects UserSelectActivity's search_account and find_friend views to its onSearch and onFriend
 * methods through debounced click listeners. It keeps the views so that unbind can detach the
 * listeners and drop the references.
 */
package com.dradanex.zt.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class UserSelectActivity_ViewBinding implements Unbinder {
    private UserSelectActivity target;

    private View view2131297097;
    private View view2131296612;

    @UiThread
    public UserSelectActivity_ViewBinding(UserSelectActivity target) {
        // Uses the window's decor view as the root, so views anywhere in the activity's window can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserSelectActivity_ViewBinding(final UserSelectActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the view is missing, and the text names the method in the error message.
        view = Utils.findRequiredView(source, R.id.search_account, "method 'onSearch'");
        view2131297097 = view;
        // Debouncing drops a second click that comes right after the first, so one tap calls the
        // method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSearch(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.find_friend, "method 'onFriend'");
        view2131296612 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFriend(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind fails here instead of hitting the cleared fields below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131297097.setOnClickListener(null);
        view2131297097 = null;
        view2131296612.setOnClickListener(null);
        view2131296612 = null;
    }
}
