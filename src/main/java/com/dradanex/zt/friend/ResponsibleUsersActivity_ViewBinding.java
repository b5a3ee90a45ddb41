/*
 * Connects ResponsibleUsersActivity's annotated fields to views in a layout and routes cancel
 * button clicks to cancelSearching. The one-argument constructor looks the views up under the
 * activity's decor view, and each lookup fails if a view is missing or of another type. unbind
 * nulls the fields and detaches the click listener, so it may run only once; a second call throws
 * IllegalStateException.
 */
package com.dradanex.zt.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class ResponsibleUsersActivity_ViewBinding implements Unbinder {
    private ResponsibleUsersActivity target;

    /**
     * Keeps the cancel button so unbind can remove its listener.
     */
    private View view2131296399;

    @UiThread
    public ResponsibleUsersActivity_ViewBinding(ResponsibleUsersActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ResponsibleUsersActivity_ViewBinding(final ResponsibleUsersActivity target, View source) {
        this.target = target;

        View view;
        target.mList = Utils.findRequiredViewAsType(source, R.id.doctor_list, "field 'mList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.cancel_button, "field 'mCancelButton' and method 'cancelSearching'");
        target.mCancelButton = Utils.castView(view, R.id.cancel_button, "field 'mCancelButton'", TextView.class);
        view2131296399 = view;
        // DebouncingOnClickListener drops clicks that arrive too close together before calling
        // cancelSearching.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.cancelSearching(clicked);
            }
        });
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_user, "field 'scrollView'", ScrollView.class);
        target.mStatusTV = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mStatusTV'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResponsibleUsersActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mCancelButton = null;
        target.scrollView = null;
        target.mStatusTV = null;

        view2131296399.setOnClickListener(null);
        view2131296399 = null;
    }
}
