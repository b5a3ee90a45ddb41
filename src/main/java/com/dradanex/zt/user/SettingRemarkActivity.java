/*
 * Edits the alias the user keeps for one friend account. initView reads the account from the
 * "account" query parameter of the launching intent's data URI and prefills the box with the
 * current alias from the NimUIKit contact provider. saveRemark writes the trimmed text back
 * through the NIM FriendService, then finishes on success or toasts the error code or exception.
 */
package com.dradanex.zt.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dradanex.zt.R;
import com.dradanex.zt.widget.BaseActivity;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;

import java.util.HashMap;
import java.util.Map;

public class SettingRemarkActivity extends BaseActivity {

    @BindView(R.id.edit_remark)
    EditText mEditRemark;

    /**
     * Null when the intent has no data URI or no account parameter; in that case no prefill
     * happens.
     */
    private String account;

    @Override
    protected void setBaseContentView() {
        this.setContentView(R.layout.activity_setting_remark);
    }

    @Override
    protected void initView() {
        super.initView();
        if (getIntent().getData() != null) {
            account = getIntent().getData().getQueryParameter("account");
        }
        if (account != null) {
            updateUI();
        }
    }

    private void updateUI() {
        String remark = NimUIKit.getContactProvider().getAlias(account);
        // A null or empty alias leaves the layout's own text in the box.
        if (!TextUtils.isEmpty(remark)) {
            mEditRemark.setText(remark);
        }
    }


    @OnClick(R.id.save_remark)
    public void saveRemark(View v) {
        // After trimming, whitespace-only input becomes an empty string, and that empty string is
        // what gets sent.
        String remarkString = mEditRemark.getText().toString().trim();
        if (remarkString.isEmpty()) {
            remarkString = "";
        }
        Map<FriendFieldEnum, Object> map = new HashMap<>();
        // Only the alias key is in the map, so it is the only friend field in this update.
        map.put(FriendFieldEnum.ALIAS, remarkString);
        NIMClient.getService(FriendService.class)
                .updateFriendFields(account, map)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // The screen closes only on success; both failure paths keep it open so
                        // the user can retry.
                        SettingRemarkActivity.this.finish();
                    }

                    @Override
                    public void onFailed(int code) {
                        Toast.makeText(SettingRemarkActivity.this, "修改备注失败:" + code, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onException(Throwable exception) {
                        Toast.makeText(SettingRemarkActivity.this, "未知异常", Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
