/*
 * Lets the signed-in user change their password. The three fields bound in onCreate are read when
 * the modify button is clicked, checked locally for emptiness and agreement, and only then sent as
 * a POST to the reset path. A successful reply stores the new password in Preferences and closes
 * the screen; an unsuccessful reply or a network failure leaves it open with a toast.
 */
package com.dradanex.zt.user;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.model.RegisterResult;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;

/**
 * 修改密码
 */
public class ModifyPasswordActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; the fields are null before that call.
     */
    @BindView(R.id.old_password)
    EditText oldPasswordEditText;
    @BindView(R.id.new_password)
    EditText newPasswordEditText;
    @BindView(R.id.re_password)
    TextView rePasswordEditText;
    @BindView(R.id.modify_btn)
    TextView modifyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // Must follow setContentView so the ids can be found in the inflated layout; this also
        // attaches the modify and back click handlers.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Clears the default activity label before the toolbar becomes the action bar, so no title
        // text shows.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onResume() {
        // Portrait is requested again on every resume, before the superclass runs its own resume
        // work.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
    }

    @OnClick(R.id.modify_btn)
    public void modify(View view) {
        String oldPassword = oldPasswordEditText.getText().toString();
        final String newPassword = newPasswordEditText.getText().toString();
        String rePassword = rePasswordEditText.getText().toString();

        // The checks run in order and return at the first failure, so only one toast is shown. For
        // example, an empty old password with mismatched new ones reports only the old password.
        if (TextUtils.isEmpty(oldPassword)) {
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(rePassword)) {
            Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Reached only when both values are non-empty; TextUtils.equals compares their characters.
        if (!TextUtils.equals(newPassword, rePassword)) {
            Toast.makeText(this, "请确保两次输入的新密码相同", Toast.LENGTH_SHORT).show();
            return;
        }

        RequestBuilder builder = new RequestBuilder(this);
        builder.addParam("oldPassword", oldPassword)
                .addParam("newPassword", newPassword)
        ;
        builder.url = "users/password/reset";

        NetWorkService.post(builder, new NetWorkHandler<RegisterResult>() {

            @Override
            public void OnSuccess(int statusCode, String failureMsg, RegisterResult instance) {
                if (instance.getSuccess()) {
                    // newPassword is final so this callback can capture it. The stored copy
                    // changes only after the server reports success.
                    Preferences.savetUserPassWord(newPassword);
                    ModifyPasswordActivity.this.finish();
                } else {
                    Toast.makeText(ModifyPasswordActivity.this, "修改密码失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void OnFailure(String failureMsg) {
                Toast.makeText(ModifyPasswordActivity.this, failureMsg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @OnClick(R.id.tool_bar_back)
    public void back(View view) {
        finish();
    }
}
