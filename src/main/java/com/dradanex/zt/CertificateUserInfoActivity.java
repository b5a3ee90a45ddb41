/*
 * Fills a read-only profile screen. Avatar and name come from Preferences; job title, department,
 * education, description, hospital, expertise, work time and a gender icon come from the cached
 * UserInfoResult. Department and education go through initItem, which colors the label and hides
 * the row when the value is empty.
 */
package com.dradanex.zt;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dradanex.zt.model.UserInfoResult;
import com.dradanex.zt.widget.BaseActivity;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

public class CertificateUserInfoActivity extends BaseActivity {


    @BindView(R.id.person_photo)
    HeadImageView photo;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.department)
    TextView department;
    @BindView(R.id.job_title)
    TextView jobTitle;
    @BindView(R.id.education)
    TextView education;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.skill)
    TextView skill;
    @BindView(R.id.brief_des)
    TextView brief_des;

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_certificate_layout);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void initView() {
        UserInfoResult userInfo = UserInfoInstance.getInstance().getUserInfo();
        photo.loadAvatar(Preferences.getPhotoUrl(), false);
        userName.setText(Preferences.getUserName());

        // With no cached user info, only avatar and name are filled and the other views keep the
        // layout's text.
        if (userInfo != null) {
            jobTitle.setText("职称 - " + userInfo.getJob_title());

            initItem(department, "科室：", userInfo.getDepartment());
            initItem(education, "学历：", userInfo.getEdu_title());
            brief_des.setText(userInfo.getDescription());

            location.setText(userInfo.getHospital());
            skill.setText(userInfo.getExpertise());
            time.setText(userInfo.getWork_time());

            // Gender 1 selects the male icon; any other value, including 0, selects the female
            // one.
            int resid = userInfo.getGender() == 1 ? R.drawable.male_icon : R.drawable.female_icon;
            Drawable mDrawable = getResources().getDrawable(resid);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            userName.setCompoundDrawables(null, null, mDrawable, null);

        }
    }

    /**
     * The span always covers characters 0 to 3, which matches the label only when it is three
     * characters long, as both callers' labels are, e.g. "学历：" followed by the value. A null or
     * empty value hides the view instead.
     */
    private void initItem(TextView view, String str, String value) {
        if (!TextUtils.isEmpty(value)) {
            SpannableString mSpan = new SpannableString(str + value);
            mSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#EF8A73")), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            view.setText(mSpan);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
