/*
 * Confirmation dialog for sending an image. It shows the recipient's avatar and name above a
 * preview loaded from imageUrl, and reports the user's choice through CommonDialogListener. Fields
 * set in the constructor are read in onCreate, which finds the views and fills them. A click on
 * either button dismisses the dialog.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 自定义Dialog样式（包含确认和取消两个按钮）
 */

public class SendImageDialog extends Dialog implements View.OnClickListener {

    private HeadImageView mAvatar;
    private TextView mName;
    private ImageView mImage;
    private Context mContext;
    private String toAccount;
    private String imageUrl;

    public CommonDialogListener listener;

    /**
     * The layout is set here, before onCreate, so findViewById there can resolve the views;
     * imageUrl is later passed straight to Glide.
     */
    public SendImageDialog(Context context, String imageUrl, String toAccount, CommonDialogListener listener) {
        super(context);
        setContentView(R.layout.dialog_image);
        mContext = context;
        this.imageUrl = imageUrl;
        this.toAccount = toAccount;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView cancel = findViewById(R.id.item_cancel);
        TextView done = findViewById(R.id.item_done);
        mAvatar = findViewById(R.id.avatar);
        mName = findViewById(R.id.name);
        mImage = findViewById(R.id.image);
        done.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // A null imageUrl skips both the recipient lookup and the preview, so the dialog shows
        // only its layout defaults.
        if (imageUrl != null) {
            // 对方信息
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(toAccount);
            if (userInfo != null) {
                mAvatar.loadBuddyAvatar(toAccount);
                mName.setText(userInfo.getName());
            }

            // 图片
            Glide.with(mContext).load(imageUrl).into(mImage);
        }
    }

    @Override
    public void onClick(View v) {
        // Done calls the listener and then dismisses, while cancel dismisses and then calls it;
        // the trailing dismiss runs after either branch.
        int id = v.getId();
        if (id == R.id.item_done) {
            if (listener != null) {
                listener.onClickDone();
            }
            dismiss();
        } else if (id == R.id.item_cancel) {
            dismiss();
            if (listener != null) {
                listener.onClickCancel();
            }
        }
        dismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

}
