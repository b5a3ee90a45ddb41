/*
 * Wires FeedbackActivity's views and click handlers from its layout. The one-argument constructor
 * looks the views up under the window's decor view. The two-argument constructor finds each
 * required view by id, casts it into the activity's fields and installs debouncing click listeners
 * that call addImage, chatWithServer and submit. Each clicked view is also kept in a field of its
 * own, so unbind can later remove its listener.
 */
package com.dradanex.zt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View view2131296591;

  private View view2131297314;

  private View view2131297177;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // One view serves both as the imageView field and as the addImage click target, so it is
    // looked up once and used for both.
    view = Utils.findRequiredView(source, R.id.feedback_addimage, "field 'imageView' and method 'addImage'");
    target.imageView = Utils.castView(view, R.id.feedback_addimage, "field 'imageView'", ImageView.class);
    view2131296591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addImage(p0);
      }
    });
    target.editText = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toolbar_service, "field 'mServiceBtn' and method 'chatWithServer'");
    target.mServiceBtn = Utils.castView(view, R.id.toolbar_service, "field 'mServiceBtn'", TextView.class);
    view2131297314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chatWithServer();
      }
    });
    // submit has no field, only a click handler, so this view is kept solely in view2131297177 for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
    view2131297177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.editText = null;
    target.mServiceBtn = null;

    view2131296591.setOnClickListener(null);
    view2131296591 = null;
    view2131297314.setOnClickListener(null);
    view2131297314 = null;
    view2131297177.setOnClickListener(null);
    view2131297177 = null;
  }
}
