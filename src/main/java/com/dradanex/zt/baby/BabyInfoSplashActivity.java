/*
 * Shows a prompt with one button; tapping it opens the baby info screen through StartActivityUtil
 * and finishes this screen, so going back does not return to it.
 */
package com.dradanex.zt.baby;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradanex.zt.R;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.widget.BaseActivity;

public class BabyInfoSplashActivity extends BaseActivity{
    @BindView(R.id.add_babay_info)
    TextView addInfo;
    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_baby_info_splash);
    }

    @OnClick(R.id.add_babay_info)
    public void addBaby(View v) {
        StartActivityUtil.openActivity(this, "helfy://babyinfo");
        finish();
    }
}
