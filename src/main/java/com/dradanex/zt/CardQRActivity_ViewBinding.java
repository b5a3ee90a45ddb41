/*
 * Connects CardQRActivity to its layout. It finds the two image views and the three text views and
 * routes clicks on qr_iv to changeSmallImage; unbind clears all of it.
 */
package com.dradanex.zt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.widget.NetWokImageView;

public class CardQRActivity_ViewBinding implements Unbinder {
  private CardQRActivity target;

  private View view2131297015;

  @UiThread
  public CardQRActivity_ViewBinding(CardQRActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardQRActivity_ViewBinding(final CardQRActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the qrIv field and the click handler, and the same view is kept so
    // unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.qr_iv, "field 'qrIv' and method 'changeSmallImage'");
    // The cast checks that the found view is a NetWokImageView before assigning it.
    target.qrIv = Utils.castView(view, R.id.qr_iv, "field 'qrIv'", NetWokImageView.class);
    view2131297015 = view;
    // Debounced, so a quick double tap calls changeSmallImage, and swaps the images, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeSmallImage(p0);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.qr_person, "field 'imageView'", NetWokImageView.class);
    target.mHospital = Utils.findRequiredViewAsType(source, R.id.hospital_tv, "field 'mHospital'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserName'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardQRActivity target = this.target;
    // Unbinding twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrIv = null;
    target.imageView = null;
    target.mHospital = null;
    target.mUserName = null;
    target.mTitle = null;

    // Detaching the listener drops the view's reference to the activity.
    view2131297015.setOnClickListener(null);
    view2131297015 = null;
  }
}
