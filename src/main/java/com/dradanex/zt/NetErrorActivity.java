/*
 * Shows a network-error screen whose ok button closes the activity.
 */
package com.dradanex.zt;

import android.view.View;

import com.dradanex.zt.widget.BaseActivity;

public class NetErrorActivity extends BaseActivity {
    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_net_error);
    }

    @Override
    protected void initView() {
        super.initView();
        findView(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
