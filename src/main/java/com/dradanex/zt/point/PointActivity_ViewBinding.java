/*
 * Binds PointActivity's views from a root view and wires the detail image's click, then undoes
 * this in unbind. The constructor finds point_detail, point_list and point_tv and stores them in
 * the activity's fields. It keeps the point_detail view so unbind can detach its listener. unbind
 * may run only once; a second call throws because target is already null.
 */
package com.dradanex.zt.point;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class PointActivity_ViewBinding implements Unbinder {
  private PointActivity target;

  private View view2131296991;

  @UiThread
  public PointActivity_ViewBinding(PointActivity target) {
    // With no root view given, the lookup uses the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointActivity_ViewBinding(final PointActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.point_detail, "field 'mPointDetail' and method 'onDetailClick'");
    target.mPointDetail = Utils.castView(view, R.id.point_detail, "field 'mPointDetail'", ImageView.class);
    view2131296991 = view;
    // Repeated quick taps are filtered out by the debouncing listener; the tapped view is then
    // passed on to onDetailClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetailClick(p0);
      }
    });
    target.mList = Utils.findRequiredViewAsType(source, R.id.point_list, "field 'mList'", RecyclerView.class);
    target.point_tv = Utils.findRequiredViewAsType(source, R.id.point_tv, "field 'point_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call detectable by the null check
    // above.
    this.target = null;

    target.mPointDetail = null;
    target.mList = null;
    target.point_tv = null;

    view2131296991.setOnClickListener(null);
    view2131296991 = null;
  }
}
