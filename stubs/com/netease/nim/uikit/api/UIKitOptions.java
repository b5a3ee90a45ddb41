package com.netease.nim.uikit.api;

import com.netease.nim.uikit.R;

/** Stand-in for the NetEase IM UI kit's UIKitOptions: the kit's settings. */
public class UIKitOptions {
    /** Folder for the kit's files (temp pictures and the like). */
    public String appCacheDir;

    /** Bubble drawables of received and sent messages, and of sent business cards. */
    public int messageLeftBackground = R.drawable.nim_message_left_bg;
    public int messageRightBackground = R.drawable.nim_message_right_bg;
    public int messageRightBusinessCardBackground = R.drawable.nim_message_right_card_bg;
}
