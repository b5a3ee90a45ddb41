/*
 * Binds ContactSearchActivity's annotated fields to their views by id and routes cancel-button
 * clicks to onCancel through a debouncing listener. unbind reverses this, nulling the fields and
 * detaching the listener, and may run only once per binding.
 */
package com.dradanex.zt.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class ContactSearchActivity_ViewBinding implements Unbinder {
  private ContactSearchActivity target;

  /**
   * Kept so unbind can detach the click listener from the cancel view.
   */
  private View view2131296399;

  @UiThread
  public ContactSearchActivity_ViewBinding(ContactSearchActivity target) {
    // Searches for views under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactSearchActivity_ViewBinding(final ContactSearchActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail with an error naming the field when the id is missing or the view has
    // the wrong type.
    target.mList = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'mList'", RecyclerView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'mSearchView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "field 'cancel_button' and method 'onCancel'");
    target.cancel_button = Utils.castView(view, R.id.cancel_button, "field 'cancel_button'", TextView.class);
    view2131296399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancel(clicked);
      }
    });
    target.noUserLabel = Utils.findRequiredViewAsType(source, R.id.no_user_label, "field 'noUserLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSearchActivity target = this.target;
    // Nulling target first makes a second unbind call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mSearchView = null;
    target.cancel_button = null;
    target.noUserLabel = null;

    view2131296399.setOnClickListener(null);
    view2131296399 = null;
  }
}
