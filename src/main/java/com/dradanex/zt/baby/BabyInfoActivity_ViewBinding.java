/*
 * Binds BabyInfoActivity's annotated fields to views found under a given root view, routes clicks
 * on six views to its handler methods, and undoes the binding in unbind. Views that carry a
 * handler are kept in fields so that unbind can later detach their listeners; the form's plain
 * fields are only assigned. Every click goes through DebouncingOnClickListener, which collapses
 * rapid repeated clicks into one call.
 */
package com.dradanex.zt.baby;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public class BabyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private BabyInfoActivity target;

  private View view2131296350;

  private View view2131296303;

  private View view2131296492;

  private View view2131297311;

  private View view2131296366;

  private View view2131296645;

  /**
   * Searches the activity's whole window, starting from its decor view.
   */
  @UiThread
  public BabyInfoActivity_ViewBinding(BabyInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyInfoActivity_ViewBinding(final BabyInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TabLayout; the quoted text names the field
    // in that error.
    target.nameTabLayout = Utils.findRequiredViewAsType(source, R.id.name_tab, "field 'nameTabLayout'", TabLayout.class);
    // Looked up once and used for both the field and the click handler, hence the combined
    // description.
    view = Utils.findRequiredView(source, R.id.baby_pic, "field 'babyPic' and method 'pickBabyPic'");
    target.babyPic = Utils.castView(view, R.id.baby_pic, "field 'babyPic'", HeadImageView.class);
    // Kept only so that unbind can remove the listener.
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickBabyPic(p0);
      }
    });
    target.mNick = Utils.findRequiredViewAsType(source, R.id.nick, "field 'mNick'", EditText.class);
    target.mBirthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'mBirthday'", TextView.class);
    target.mHeight = Utils.findRequiredViewAsType(source, R.id.height, "field 'mHeight'", EditText.class);
    target.mWeight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'mWeight'", EditText.class);
    target.mGender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'mGender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_baby_tv, "field 'addButton' and method 'addBabyInfo'");
    target.addButton = Utils.castView(view, R.id.add_baby_tv, "field 'addButton'", TextView.class);
    view2131296303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBabyInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_baby_tv, "field 'deleteButton' and method 'delBabyInfo'");
    target.deleteButton = Utils.castView(view, R.id.del_baby_tv, "field 'deleteButton'", TextView.class);
    view2131296492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delBabyInfo(p0);
      }
    });
    // The save action has a click handler but no field, so it is looked up with findRequiredView
    // alone.
    view = Utils.findRequiredView(source, R.id.tool_bar_done, "method 'saveInfo'");
    view2131297311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveInfo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_container, "method 'birthdaySelect'");
    view2131296366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.birthdaySelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_container, "method 'genderSel'");
    view2131296645 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.genderSel(p0);
      }
    });
  }

  /**
   * Nulls the target first, so a second call throws instead of touching the views again. It then
   * clears every bound field and removes each listener, after which the views no longer refer to
   * the activity through them.
   */
  @Override
  @CallSuper
  public void unbind() {
    BabyInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTabLayout = null;
    target.babyPic = null;
    target.mNick = null;
    target.mBirthday = null;
    target.mHeight = null;
    target.mWeight = null;
    target.mGender = null;
    target.addButton = null;
    target.deleteButton = null;

    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296303.setOnClickListener(null);
    view2131296303 = null;
    view2131296492.setOnClickListener(null);
    view2131296492 = null;
    view2131297311.setOnClickListener(null);
    view2131297311 = null;
    view2131296366.setOnClickListener(null);
    view2131296366 = null;
    view2131296645.setOnClickListener(null);
    view2131296645 = null;
  }
}
