/*
 * Lets the user choose between a normal-member and a doctor registration path. initView sizes two
 * type cards from the screen width and hides their check icons. A tap on either card calls
 * setMemberType, which records the choice in mMemberType, hides the other card, restyles the next
 * button and slides the chosen card toward the scroll view's middle. When the slide ends,
 * showNextBtn reveals the button with a short scale pulse. next reads mMemberType to open one of
 * two routes for a result, and any returned result finishes this screen.
 */
package com.dradanex.zt.registration;

import android.content.Intent;
import android.graphics.Point;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradanex.zt.R;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.widget.BaseActivity;

public class RegistrationTypeActitivity extends BaseActivity {
    @BindView(R.id.type_normal_layout)
    ConstraintLayout mNormalView;
    @BindView(R.id.type_doctor_layout)
    ConstraintLayout mDoctorView;
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;
    @BindView(R.id.normal_selected_icon)
    View mNormalSelectedIcon;
    @BindView(R.id.doctor_selected_icon)
    View mDoctorSelectedIcon;
    @BindView(R.id.next_btn)
    FrameLayout mNextBtn;
    @BindView(R.id.next_btn_label)
    TextView mNextBtnLabel;

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_registration_type);
    }

    @Override
    protected void initView() {
        super.initView();
        // The scroll view is only used for positioning; user scrolling is blocked.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        WindowManager wm = this.getWindowManager();
        Point point = new Point();
        // getSize gives the display size in pixels; only the width is used below.
        wm.getDefaultDisplay().getSize(point);
        // Size both type cards from the screen width, keeping the 375x297 design ratio.
        RelativeLayout.LayoutParams doctorLp = (RelativeLayout.LayoutParams) mDoctorView.getLayoutParams();
        RelativeLayout.LayoutParams normalLp = (RelativeLayout.LayoutParams) mNormalView.getLayoutParams();
        // The maths is integer: on a 1080 px wide screen the height is 1080*297/375 = 855, and the
        // top margin is -17100/297 = -57, which pulls the doctor card up.
        doctorLp.height = point.x * 297 / 375;
        doctorLp.topMargin = -doctorLp.height * 20 / 297;
        normalLp.height = doctorLp.height;
        // With a height of 855, the normal card's top margin is 855*220/297 = 633 px.
        normalLp.topMargin = normalLp.height * 220 / 297;
        mDoctorView.setLayoutParams(doctorLp);
        mNormalView.setLayoutParams(normalLp);
        // Both check icons stay hidden until a card is chosen.
        mNormalSelectedIcon.setVisibility(View.GONE);
        mDoctorSelectedIcon.setVisibility(View.GONE);
    }

    /**
     * The chosen type. It is null until a card is tapped, and next reads it to pick the route.
     */
    private MemberType mMemberType;

    @OnClick(R.id.type_normal_layout)
    public void selectNormal(View v) {
        setMemberType(MemberType.Normal);
    }

    @OnClick(R.id.type_doctor_layout)
    public void selectDoctor(View v) {
        setMemberType(MemberType.Doctor);
    }

    @OnClick(R.id.next_btn)
    public void next(View v) {
        // Anything other than Normal, including null when no card was tapped, takes the second
        // route. Both routes use request code 0, and the result comes back to onActivityResult.
        if (mMemberType == MemberType.Normal) {
            StartActivityUtil.openActivityForResult(this, "helfy://phoneverify?type=0", 0);
        } else {
            StartActivityUtil.openActivityForResult(this, "helfy://registrationa", 0);
        }
    }

    public void setMemberType(MemberType type) {
        Log.e("kke", "mDoctorView.h = " + mDoctorView.getHeight());
        Log.e("kke", "mNormalView.h = " + mNormalView.getHeight());
        mMemberType = type;
        TranslateAnimation translateAnimation = null;
        if (type == MemberType.Normal) {
            mNormalView.setBackgroundResource(R.mipmap.new_bg_normal_type_selected);
            // INVISIBLE rather than GONE keeps the other card's space, so the chosen card's
            // position and margin stay as computed.
            mDoctorView.setVisibility(View.INVISIBLE);
            mNextBtnLabel.setText("我是用户，下一步");
            mNextBtn.setBackgroundResource(R.drawable.registeration_type_normal_btn);
            mNormalSelectedIcon.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mNormalView.getLayoutParams();
            // This is the shift that centres the card in the scroll view, less its top margin and
            // the next button's height. With scroll 1600, card 855, margin 633 and button 150 it
            // is 800-427-633-150 = -410, so the card moves up. It needs measured views, since
            // heights are 0 before layout.
            int to = mScrollView.getHeight() / 2 - mNormalView.getHeight() / 2 - lp.topMargin - mNextBtn.getHeight();
            // All deltas are pixels and only Y moves.
            translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, to);
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            translateAnimation.setDuration(200);
            // Fill-after keeps the card drawn at its end point; view animations move only the
            // drawing, not the layout bounds.
            translateAnimation.setFillAfter(true);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The next button only appears once the slide has finished.
                    showNextBtn();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mNormalView.startAnimation(translateAnimation);
        } else {
            mDoctorView.setBackgroundResource(R.mipmap.new_bg_doctor_type_selected);
            mNormalView.setVisibility(View.INVISIBLE);
            mNextBtnLabel.setText("我是医生，下一步");
            mNextBtn.setBackgroundResource(R.drawable.registeration_type_doctor_btn);
            mDoctorSelectedIcon.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mDoctorView.getLayoutParams();
            // For the doctor card the negative margin adds to the shift: with the same sizes and
            // margin -57 it is 800-427+57-150 = 280, a move down.
            int to = mScrollView.getHeight() / 2 - mDoctorView.getHeight() / 2 - lp.topMargin - mNextBtn.getHeight();
            translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, to);
            translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            translateAnimation.setDuration(200);
            translateAnimation.setFillAfter(true);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    showNextBtn();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mDoctorView.startAnimation(translateAnimation);
        }
        // Both cards are disabled so that no further tap can start another selection or animation.
        mNormalView.setEnabled(false);
        mDoctorView.setEnabled(false);
    }

    public void showNextBtn() {
        mNextBtn.setVisibility(View.VISIBLE);
        // Grows the button to 120% around its centre over 500 ms; without fill-after it snaps back
        // to full size at the end.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        mNextBtn.startAnimation(scaleAnimation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result closes this screen, including a cancelled one, whatever the request code.
        finish();
    }
}
