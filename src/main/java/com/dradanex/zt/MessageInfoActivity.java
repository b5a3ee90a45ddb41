package com.dradanex.zt;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dradanex.zt.user.UserProfileActivity;
import com.dradanex.zt.widget.BaseActivity;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.widget.SwitchButton;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

/**
 * 聊天信息: the account of a P2P chat (a tap opens its profile) and whether its messages are
 * notified.
 */
public class MessageInfoActivity extends BaseActivity {

    private static final String EXTRA_ACCOUNT = "account";

    private String account;

    public static void startActivity(Context context, String account) {
        Intent intent = new Intent(context, MessageInfoActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        context.startActivity(intent);
    }

    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_message_info);
    }

    @Override
    protected void initView() {
        super.initView();
        account = getIntent().getStringExtra(EXTRA_ACCOUNT);

        HeadImageView avatar = findView(R.id.info_avatar);
        avatar.loadBuddyAvatar(account);
        TextView name = findView(R.id.info_name);
        name.setText(NimUIKitImpl.getDisplayName(account));
        findView(R.id.info_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserProfileActivity.start(MessageInfoActivity.this, account);
            }
        });

        SwitchButton notify = findView(R.id.info_notify);
        notify.setCheck(NIMClient.getService(FriendService.class).isNeedMessageNotify(account));
        notify.setOnChangedListener(new SwitchButton.OnChangedListener() {
            @Override
            public void OnChanged(View v, boolean checkState) {
                NIMClient.getService(FriendService.class).setMessageNotify(account, checkState);
            }
        });
    }
}
