package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * Stand-in for the NetEase IM UI kit's HeadImageView: an avatar loaded with Glide from a URL or
 * from an account's profile, with the default avatar until one is loaded and while there is none.
 */
public class HeadImageView extends ImageView {
    public HeadImageView(Context context) {
        this(context, null);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /** Shows the default until a picture is loaded. */
    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.nim_avatar_default);
    }

    /** The account's avatar as its profile gives it. */
    public void loadBuddyAvatar(String account) {
        UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
        loadAvatar(userInfo != null ? userInfo.getAvatar() : null, true);
    }

    /** The picture at the URL, cut to a circle when asked; the default when the URL is empty. */
    public void loadAvatar(String url, boolean circle) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.nim_avatar_default)
                .error(R.drawable.nim_avatar_default)
                .fallback(R.drawable.nim_avatar_default);
        options = circle ? options.circleCrop() : options.centerCrop();
        Glide.with(getContext().getApplicationContext()).load(url == null || url.isEmpty() ? null : url).apply(options).into(this);
    }
}
