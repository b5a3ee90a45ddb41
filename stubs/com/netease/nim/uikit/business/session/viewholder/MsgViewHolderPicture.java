package com.netease.nim.uikit.business.session.viewholder;

import android.view.View;

import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.business.session.activity.WatchVideoActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

/**
 * Stand-in for the NetEase IM UI kit's picture and video view holders: the thumbnail; a tap opens
 * the picture or video viewer.
 */
public class MsgViewHolderPicture extends MsgViewHolderThumbBase {
    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String thumbUrl() {
        if (message.getAttachment() instanceof ImageAttachment) {
            ImageAttachment image = (ImageAttachment) message.getAttachment();
            return image.getThumbUrl() != null ? image.getThumbUrl() : image.getUrl();
        } else if (message.getAttachment() instanceof VideoAttachment) {
            return ((VideoAttachment) message.getAttachment()).getThumbUrl();
        }
        return null;
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message.getMsgType() == MsgTypeEnum.video) {
                    WatchVideoActivity.start(context, message);
                } else {
                    WatchMessagePictureActivity.start(context, message);
                }
            }
        });
    }
}
