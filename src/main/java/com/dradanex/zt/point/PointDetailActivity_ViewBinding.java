/*
 * Binds PointDetailActivity's list, points text, cash text and exchange button from a root view.
 * It attaches debounced click handlers that call goPointExchange for the exchange button and
 * withDraw for btn_withdraw. Both clickable views are kept in fields so unbind can detach their
 * listeners after nulling the activity's fields. btn_withdraw has no field on the activity and is
 * held only here. A second unbind call throws.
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

public class PointDetailActivity_ViewBinding implements Unbinder {
  private PointDetailActivity target;

  private View view2131296386;
  private View view2131296992;

  @UiThread
  public PointDetailActivity_ViewBinding(PointDetailActivity target) {
    // With no root view given, the lookup uses the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointDetailActivity_ViewBinding(final PointDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.point_list, "field 'mList'", RecyclerView.class);
    target.pointTv = Utils.findRequiredViewAsType(source, R.id.point_tv, "field 'pointTv'", TextView.class);
    target.cointsTV = Utils.findRequiredViewAsType(source, R.id.coints, "field 'cointsTV'", TextView.class);
    // The exchange button is both a bound field and a click source, so it is looked up once and
    // then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.point_exchange_btn, "field 'pointExchangeBtn' and method 'goPointExchange'");
    target.pointExchangeBtn = Utils.castView(view, R.id.point_exchange_btn, "field 'pointExchangeBtn'", ImageView.class);
    view2131296992 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goPointExchange();
      }
    });
    // The local variable is reused here, which is why the exchange button was already saved in its
    // own field.
    view = Utils.findRequiredView(source, R.id.btn_withdraw, "method 'withDraw'");
    view2131296386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.withDraw();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PointDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so a repeated unbind call hits the check above instead of running
    // twice.
    this.target = null;

    target.mList = null;
    target.pointTv = null;
    target.cointsTV = null;
    target.pointExchangeBtn = null;

    // Each listener is detached, and its field nulled, so the stored views no longer reference the
    // activity.
    view2131296992.setOnClickListener(null);
    view2131296992 = null;
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
  }
}
