/*
 * Turns a SystemMessage into the line shown in the notification list. Only add-friend messages
 * with an AddFriendNotify attachment get wording that depends on the event; every other message
 * shows its raw content.
 */
package com.dradanex.zt.message;

import android.text.TextUtils;

import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

/**
 * 系统消息的展示文字
 */
public class MessageHelper {

    /**
     * What a friend system message tells its receiver. A request's note is shown only when it is
     * plain text: the app's own requests carry a JSON note (is_certificated) that the list reads.
     */
    public static String getVerifyNotificationText(SystemMessage message) {
        if (message.getType() != SystemMessageType.AddFriend || !(message.getAttachObject() instanceof AddFriendNotify)) {
            return message.getContent();
        }
        switch (((AddFriendNotify) message.getAttachObject()).getEvent()) {
            case RECV_ADD_FRIEND_DIRECT:
                return "已添加您为好友";
            case RECV_AGREE_ADD_FRIEND:
                return "通过了您的好友请求";
            case RECV_REJECT_ADD_FRIEND:
                return "拒绝了您的好友请求";
            // Covers the friend request itself and any other event.
            default:
                String content = message.getContent();
                // Any '{' marks the note as JSON, so a plain note that contains a brace is hidden
                // too.
                if (!TextUtils.isEmpty(content) && !content.contains("{")) {
                    return "请求添加您为好友：" + content;
                }
                return "请求添加您为好友";
        }
    }
}
