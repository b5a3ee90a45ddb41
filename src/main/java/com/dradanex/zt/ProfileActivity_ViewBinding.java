/*
 * Looks up the profile screen's widgets in a view tree, stores them in the target activity's
 * fields, and routes clicks on fifteen views to the activity's handler methods. The constructor
 * does every lookup in one pass. Each click-bound view is also kept in a private field of this
 * object so that unbind can later detach its listener. unbind may run only once; afterwards the
 * activity's bound fields are null and none of the fifteen views keeps a listener set here.
 */
package com.dradanex.zt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private ProfileActivity target;

  /**
   * Each viewNNNN field keeps one click-bound view only so unbind can remove its listener. For
   * views bound solely for a click, this is the only reference kept here.
   */
  private View view2131297340;

  private View view2131297334;

  private View view2131296526;

  private View view2131297448;

  private View view2131297151;

  private View view2131296504;

  private View view2131296347;

  private View view2131296415;

  private View view2131296349;

  private View view2131296414;

  private View view2131296910;

  private View view2131297144;

  private View view2131296743;

  private View view2131296736;

  private View view2131297072;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException if the id is absent. The AsType variant also
    // throws if the view is not of the given class, and the quoted text names the field in that
    // error message.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.avatar_iv, "field 'userHead'", HeadImageView.class);
    target.nickText = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'nickText'", EditText.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", EditText.class);
    // One lookup serves both a field and a click handler, so the description names both. castView
    // then checks the type before the field is assigned.
    view = Utils.findRequiredView(source, R.id.tv_gender, "field 'genderText' and method 'changeGender'");
    target.genderText = Utils.castView(view, R.id.tv_gender, "field 'genderText'", TextView.class);
    view2131297340 = view;
    // DebouncingOnClickListener drops a click that follows an earlier debounced click too quickly,
    // so a rapid double tap calls changeGender only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeGender(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'birthText' and method 'changeBirth'");
    target.birthText = Utils.castView(view, R.id.tv_birthday, "field 'birthText'", TextView.class);
    view2131297334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBirth(p0);
      }
    });
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'phoneText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.doctor_info, "field 'mDoctorInfo' and method 'showDoctorInfo'");
    target.mDoctorInfo = Utils.castView(view, R.id.doctor_info, "field 'mDoctorInfo'", LinearLayout.class);
    view2131296526 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike changeGender, this handler takes no argument, so the clicked view is not passed
        // on.
        target.showDoctorInfo();
      }
    });
    target.mSeparator = Utils.findRequiredView(source, R.id.doctor_separator, "field 'mSeparator'");
    view = Utils.findRequiredView(source, R.id.work_time_layout, "field 'mWorkTimeLayout' and method 'editWorkTime'");
    // Assigned without castView, so no type check is made for this field.
    target.mWorkTimeLayout = view;
    view2131297448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editWorkTime();
      }
    });
    target.mWorkTime = Utils.findRequiredViewAsType(source, R.id.tv_work_time, "field 'mWorkTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.skills_layout, "field 'mSkillLayout' and method 'editSkills'");
    target.mSkillLayout = view;
    view2131297151 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editSkills();
      }
    });
    target.mSkill = Utils.findRequiredViewAsType(source, R.id.skills, "field 'mSkill'", TextView.class);
    view = Utils.findRequiredView(source, R.id.desc_layout, "field 'mDescLayout' and method 'editDesc'");
    target.mDescLayout = view;
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editDesc();
      }
    });
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", TextView.class);
    // avatar_view is bound only for its click. Nothing is written to the activity, and this
    // private field is its only reference here.
    view = Utils.findRequiredView(source, R.id.avatar_view, "method 'changeAvatar'");
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeAvatar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_phone, "method 'changePhone'");
    view2131296415 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePhone(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.baby_manager, "method 'babayManager'");
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.babayManager(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.change_password, "method 'changePassword'");
    view2131296414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nickname_cell, "method 'fosucNickname'");
    view2131296910 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fosucNickname();
      }
    });
    view = Utils.findRequiredView(source, R.id.signature_cell, "method 'focusSignature'");
    view2131297144 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusSignature();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_first, "method 'clickFirstReply'");
    view2131296743 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFirstReply();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_busy, "method 'clickBusytReply'");
    view2131296736 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBusytReply();
      }
    });
    // Adding another click binding needs a matching private field here and a matching clear in
    // unbind.
    view = Utils.findRequiredView(source, R.id.save_done, "method 'saveUserInfo'");
    view2131297072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveUserInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the activity.
    this.target = null;

    // Only the fourteen field-bound views are nulled on the activity. Views bound just for clicks
    // never had activity fields.
    target.userHead = null;
    target.nickText = null;
    target.signature = null;
    target.genderText = null;
    target.birthText = null;
    target.phoneText = null;
    target.mDoctorInfo = null;
    target.mSeparator = null;
    target.mWorkTimeLayout = null;
    target.mWorkTime = null;
    target.mSkillLayout = null;
    target.mSkill = null;
    target.mDescLayout = null;
    target.mDescription = null;

    // Removing each listener drops the view's reference to the anonymous listener, which holds the
    // activity. The field is then nulled so this object keeps no view.
    view2131297340.setOnClickListener(null);
    view2131297340 = null;
    view2131297334.setOnClickListener(null);
    view2131297334 = null;
    view2131296526.setOnClickListener(null);
    view2131296526 = null;
    view2131297448.setOnClickListener(null);
    view2131297448 = null;
    view2131297151.setOnClickListener(null);
    view2131297151 = null;
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
    view2131296415.setOnClickListener(null);
    view2131296415 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296414.setOnClickListener(null);
    view2131296414 = null;
    view2131296910.setOnClickListener(null);
    view2131296910 = null;
    view2131297144.setOnClickListener(null);
    view2131297144 = null;
    view2131296743.setOnClickListener(null);
    view2131296743 = null;
    view2131296736.setOnClickListener(null);
    view2131296736 = null;
    view2131297072.setOnClickListener(null);
    view2131297072 = null;
  }
}
