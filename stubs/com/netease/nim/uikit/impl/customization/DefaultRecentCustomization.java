package com.netease.nim.uikit.impl.customization;

import android.text.TextUtils;

import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * Stand-in for the NetEase IM UI kit's DefaultRecentCustomization: a message's text, or a
 * bracketed name of its kind when it has none to show.
 */
public class DefaultRecentCustomization implements RecentCustomization {
    @Override
    public String getDefaultDigest(RecentContact recent) {
        return digestOf(recent.getMsgType(), recent.getContent());
    }

    /** The digest of a message of the type with the content. */
    public static String digestOf(MsgTypeEnum type, String content) {
        if (type == MsgTypeEnum.image) {
            return "[图片]";
        } else if (type == MsgTypeEnum.video) {
            return "[视频]";
        } else if (type == MsgTypeEnum.audio) {
            return "[语音消息]";
        } else if (!TextUtils.isEmpty(content)) {
            return content;
        } else if (type == MsgTypeEnum.custom) {
            return "[自定义消息]";
        }
        // A location message with no text gets an empty digest here, while the kit's class gives
        // it a bracketed name.
        return "";
    }
}
