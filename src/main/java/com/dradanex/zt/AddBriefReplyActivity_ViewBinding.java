/*
 * Binds AddBriefReplyActivity's view fields and click handlers to views found under a source view,
 * and undoes that in unbind. The constructor looks up each required view by id and casts it where
 * the field has a narrower type. For four clickable views it keeps the view in a field and
 * attaches a debouncing listener that forwards the click to a method on the activity. unbind may
 * succeed only once after construction: it clears the activity's fields, detaches each stored
 * listener and drops the stored views, and a second call throws.
 */
package com.dradanex.zt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.netease.nim.uikit.common.ui.widget.ClearableEditTextWithIcon;

public class AddBriefReplyActivity_ViewBinding implements Unbinder {
  private AddBriefReplyActivity target;

  private View view2131296384;

  private View view2131296304;

  private View view2131296361;

  private View view2131297072;

  /**
   * Uses the activity window's decor view as the search root, so every id is looked up across the
   * whole window.
   */
  @UiThread
  public AddBriefReplyActivity_ViewBinding(AddBriefReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBriefReplyActivity_ViewBinding(final AddBriefReplyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field description, when the id is absent, so a layout
    // lacking any of these ids makes construction fail instead of leaving a null field.
    target.mCheckContainer = Utils.findRequiredView(source, R.id.container_check, "field 'mCheckContainer'");
    target.mAutoReplyTextView = Utils.findRequiredViewAsType(source, R.id.text_autoreply, "field 'mAutoReplyTextView'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_rightTv, "field 'mTitle'", TextView.class);
    target.mBriefUrl = Utils.findRequiredViewAsType(source, R.id.brief_url, "field 'mBriefUrl'", EditText.class);
    target.mBriefTitle = Utils.findRequiredViewAsType(source, R.id.brief_str, "field 'mBriefTitle'", ClearableEditTextWithIcon.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.first_time_switch, "field 'mSwitch'", Switch.class);
    target.mMainPage = Utils.findRequiredViewAsType(source, R.id.container_main_page, "field 'mMainPage'", LinearLayout.class);
    // One lookup serves both the field and the click: the view is cast for mAddButton, and the raw
    // view is kept so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.add_brief, "field 'mAddButton' and method 'addNewItem'");
    target.mAddButton = Utils.castView(view, R.id.add_brief, "field 'mAddButton'", ImageView.class);
    view2131296304 = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap reaches addNewItem
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addNewItem(p0);
      }
    });
    target.mDoctorBrievsView = Utils.findRequiredViewAsType(source, R.id.doctor_brief_list, "field 'mDoctorBrievsView'", RecyclerView.class);
    target.mAddBriefView = Utils.findRequiredViewAsType(source, R.id.add_brief_view, "field 'mAddBriefView'", ConstraintLayout.class);
    target.mMainPageSwitch = Utils.findRequiredViewAsType(source, R.id.show_on_main_page_switch, "field 'mMainPageSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.big_image_view, "field 'mBigImageView' and method 'bigImageViewClick'");
    target.mBigImageView = Utils.castView(view, R.id.big_image_view, "field 'mBigImageView'", SubsamplingScaleImageView.class);
    view2131296361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // bigImageViewClick takes no argument, unlike addNewItem, which receives the clicked view.
        target.bigImageViewClick();
      }
    });
    target.first = Utils.findRequiredViewAsType(source, R.id.first, "field 'first'", TextView.class);
    // btn_back and save_done are bound for clicks only, with no matching field on the activity, so
    // unbind can reach them only through the stored views.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'goBack'");
    view2131296384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_done, "method 'save'");
    view2131297072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBriefReplyActivity target = this.target;
    // Reading target and then nulling it makes unbind single-use; a second call throws instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckContainer = null;
    target.mAutoReplyTextView = null;
    target.mTitle = null;
    target.mBriefUrl = null;
    target.mBriefTitle = null;
    target.mSwitch = null;
    target.mMainPage = null;
    target.mAddButton = null;
    target.mDoctorBrievsView = null;
    target.mAddBriefView = null;
    target.mMainPageSwitch = null;
    target.mBigImageView = null;
    target.first = null;

    // Listeners are removed through the stored views because the activity's fields are already
    // null by now, and two of these views never had a field.
    view2131296304.setOnClickListener(null);
    view2131296304 = null;
    view2131296361.setOnClickListener(null);
    view2131296361 = null;
    view2131296384.setOnClickListener(null);
    view2131296384 = null;
    view2131297072.setOnClickListener(null);
    view2131297072 = null;
  }
}
