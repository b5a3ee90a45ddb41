/*
 * Connects the registration activity's view fields and click handlers to the inflated layout, and
 * undoes those connections on unbind. The constructor looks up each id under the root view, casts
 * the view into the matching field, and for clickable ids installs a DebouncingOnClickListener
 * that forwards to the activity method. Each clicked view is kept in a field of its own so that
 * unbind can reach it later. unbind must run only once: it nulls the activity's view fields,
 * detaches every listener and drops the stored views, and a second call throws
 * IllegalStateException.
 */
package com.dradanex.zt.registration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradanex.zt.R;

public class RegistrationAActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings; it is null after unbind, which is how a repeated unbind
   * is detected.
   */
  private RegistrationAActivity target;

  /**
   * Each view field below keeps a clicked view only so that unbind can remove its listener.
   */
  private View view2131297258;

  private View view2131296903;

  private View view2131296892;

  private View view2131296761;

  private View view2131296587;

  private View view2131296499;

  private View view2131296678;

  private View view2131297449;

  private View view2131296561;

  private View view2131296400;

  private View view2131296613;

  /**
   * Uses the window's decor view as the search root, so any id in the activity's window can be
   * found.
   */
  @UiThread
  public RegistrationAActivity_ViewBinding(RegistrationAActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view is the root searched for each id; the description strings name the field or
   * method that needed the view and appear in the error raised when a required id is missing or
   * has the wrong type.
   */
  @UiThread
  public RegistrationAActivity_ViewBinding(final RegistrationAActivity target, View source) {
    this.target = target;

    View view;
    target.mName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'mName'", EditText.class);
    target.mGenderGroup = Utils.findRequiredViewAsType(source, R.id.gendar, "field 'mGenderGroup'", RadioGroup.class);
    target.mJobTitle = Utils.findRequiredViewAsType(source, R.id.job_title, "field 'mJobTitle'", EditText.class);
    target.mExpertise = Utils.findRequiredViewAsType(source, R.id.expertise, "field 'mExpertise'", EditText.class);
    // text_department is both a field and a click target, so it is looked up once as a plain view,
    // cast to EditText for the field, and then given the clickDepartment listener.
    view = Utils.findRequiredView(source, R.id.text_department, "field 'mDepartment' and method 'clickDepartment'");
    target.mDepartment = Utils.castView(view, R.id.text_department, "field 'mDepartment'", EditText.class);
    view2131297258 = view;
    // Debouncing listeners suppress rapid repeat taps, so a quick double press does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on because clickDepartment uses it for the keyboard's window
        // token.
        target.clickDepartment(p0);
      }
    });
    target.mHospital = Utils.findRequiredViewAsType(source, R.id.text_hospital, "field 'mHospital'", EditText.class);
    target.mWorktime = Utils.findRequiredViewAsType(source, R.id.text_work_time, "field 'mWorktime'", EditText.class);
    target.mEducation = Utils.findRequiredViewAsType(source, R.id.text_education, "field 'mEducation'", EditText.class);
    target.mDepartmentSelectionLayout = Utils.findRequiredViewAsType(source, R.id.department_selection_layout, "field 'mDepartmentSelectionLayout'", LinearLayout.class);
    target.mDepartmentFirstLevelRv = Utils.findRequiredViewAsType(source, R.id.department_first_level_rv, "field 'mDepartmentFirstLevelRv'", RecyclerView.class);
    target.mDepartmentSecondLevelRv = Utils.findRequiredViewAsType(source, R.id.department_second_level_rv, "field 'mDepartmentSecondLevelRv'", RecyclerView.class);
    // Views bound only for clicks have no field in the activity; the binding's own fields are
    // their only stored reference.
    view = Utils.findRequiredView(source, R.id.next, "method 'gotoNext'");
    view2131296903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.name_linear_layout, "method 'focusName'");
    view2131296892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusName();
      }
    });
    view = Utils.findRequiredView(source, R.id.job_title_linear_layout, "method 'focusJobTitle'");
    view2131296761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusJobTitle();
      }
    });
    view = Utils.findRequiredView(source, R.id.expertise_linear_layout, "method 'focusExpertise'");
    view2131296587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusExpertise();
      }
    });
    // The department row passes its own view to focusDepartment, which opens the picker rather
    // than focusing a field.
    view = Utils.findRequiredView(source, R.id.department_linear_layout, "method 'focusDepartment'");
    view2131296499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusDepartment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hospital_linear_layout, "method 'focusHospital'");
    view2131296678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusHospital();
      }
    });
    view = Utils.findRequiredView(source, R.id.work_time_linear_layout, "method 'focusWorktime'");
    view2131297449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusWorktime();
      }
    });
    view = Utils.findRequiredView(source, R.id.education_linear_layout, "method 'focusEducation'");
    view2131296561 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.focusEducation();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_department_btn, "method 'cancelDepartment'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelDepartment();
      }
    });
    view = Utils.findRequiredView(source, R.id.finish_department_btn, "method 'finishDepartment'");
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishDepartment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistrationAActivity target = this.target;
    // target is cleared before the fields are, so this check trips on any repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the layout views.
    target.mName = null;
    target.mGenderGroup = null;
    target.mJobTitle = null;
    target.mExpertise = null;
    target.mDepartment = null;
    target.mHospital = null;
    target.mWorktime = null;
    target.mEducation = null;
    target.mDepartmentSelectionLayout = null;
    target.mDepartmentFirstLevelRv = null;
    target.mDepartmentSecondLevelRv = null;

    // Removing each listener also drops that listener's reference to the activity.
    view2131297258.setOnClickListener(null);
    view2131297258 = null;
    view2131296903.setOnClickListener(null);
    view2131296903 = null;
    view2131296892.setOnClickListener(null);
    view2131296892 = null;
    view2131296761.setOnClickListener(null);
    view2131296761 = null;
    view2131296587.setOnClickListener(null);
    view2131296587 = null;
    view2131296499.setOnClickListener(null);
    view2131296499 = null;
    view2131296678.setOnClickListener(null);
    view2131296678 = null;
    view2131297449.setOnClickListener(null);
    view2131297449 = null;
    view2131296561.setOnClickListener(null);
    view2131296561 = null;
    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
  }
}
