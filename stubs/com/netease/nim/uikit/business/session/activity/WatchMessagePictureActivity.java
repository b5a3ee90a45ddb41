package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.imageview.BaseZoomableImageView;
import com.netease.nim.uikit.common.ui.imageview.ImageGestureListener;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the NetEase IM UI kit's picture viewer: an image message's picture, full screen and
 * zoomable; a tap or a fling down closes it.
 */
public class WatchMessagePictureActivity extends UI {
    private static final String EXTRA_UUID = "uuid";

    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        intent.putExtra(EXTRA_UUID, message.getUuid());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseZoomableImageView image = new BaseZoomableImageView(this);
        image.setBackgroundColor(Color.BLACK);
        setContentView(image);
        image.setImageGestureListener(new ImageGestureListener() {
            @Override
            public void onImageGestureSingleTapConfirmed() {
                finish();
            }

            // A long press does nothing in this stub, while the kit's viewer opens a menu for
            // saving the picture.
            @Override
            public void onImageGestureLongPress() {
            }

            @Override
            public void onImageGestureFlingDown() {
                finish();
            }
        });
        List<IMMessage> found = NIMClient.getService(MsgService.class)
                .queryMessageListByUuidBlock(Collections.singletonList(getIntent().getStringExtra(EXTRA_UUID)));
        if (found != null && !found.isEmpty() && found.get(0).getAttachment() instanceof ImageAttachment) {
            // The picture is loaded straight from its remote URL with Glide; the kit downloads the
            // attachment through the SDK first.
            Glide.with(this).load(((ImageAttachment) found.get(0).getAttachment()).getUrl()).into(image);
        }
    }
}
