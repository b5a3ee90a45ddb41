package com.netease.nim.uikit.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

/**
 * Stand-in for the NetEase IM UI kit's SessionCustomization: what one chat screen shows and how
 * it behaves, as the app sets it when it opens the session.
 */
public class SessionCustomization {
    /** Icons in the chat screen's top row; a tap calls onClick with the session's id. */
    public static abstract class OptionsButton {
        public int iconId;

        public abstract void onClick(Context context, View view, String sessionId);
    }

    /** The input panel's actions, in order. */
    public ArrayList<BaseAction> actions;
    public ArrayList<OptionsButton> buttons;
    public boolean withSticker;

    /** Text put into the input box when the screen opens. */
    public String wantSendMsg;
    /** Shows the low-points notice above the messages. */
    public boolean showLowPointView;
    /** The peer is the user's assistant / the user is an assistant. */
    public boolean isYouAssistant;
    public boolean isMeAssistant;
    /** The peer's automatic replies to a first message and while busy. */
    public boolean firstAutoReply;
    public String firstReplyContent;
    public boolean busyAutoReply;
    public String busyReplyContent;

    /** Results of activities started from the chat screen that no action asked for. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /** Asked before each message is sent; false keeps it from being sent. */
    public boolean isAllowSendMessage(IMMessage message) {
        return true;
    }

    public MsgAttachment createStickerAttachment(String category, String item) {
        return null;
    }
}
