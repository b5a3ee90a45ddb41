/*
 * Inflates its button layout into itself, registers itself as the click listener of the four
 * buttons, and maps each tapped view id to one listener method.
 */
package com.dradanex.zt.common;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.dradanex.zt.R;

/**
 * The buttons laid over a picture in the image viewer: share to WeChat, share to the friends'
 * circle, save and close.
 */
public class ImageOverlayView extends RelativeLayout implements View.OnClickListener {

    private ImageOverlayViewListener listener;

    public ImageOverlayView(Context context, ImageOverlayViewListener listener) {
        super(context);
        this.listener = listener;
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below can find them.
        inflate(context, R.layout.view_image_overlay, this);
        findViewById(R.id.overlay_share_wechat).setOnClickListener(this);
        findViewById(R.id.overlay_share_friend).setOnClickListener(this);
        findViewById(R.id.overlay_save).setOnClickListener(this);
        findViewById(R.id.overlay_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the four buttons are ignored.
        int id = v.getId();
        if (id == R.id.overlay_share_wechat) {
            listener.didShareWechat();
        } else if (id == R.id.overlay_share_friend) {
            listener.didShareFriend();
        } else if (id == R.id.overlay_save) {
            listener.didClickSave();
        } else if (id == R.id.overlay_close) {
            listener.didClickClose();
        }
    }
}
