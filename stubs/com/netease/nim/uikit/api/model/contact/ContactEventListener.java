package com.netease.nim.uikit.api.model.contact;

import android.content.Context;

/** Stand-in for the NetEase IM UI kit's ContactEventListener: a tap on a contact. */
public interface ContactEventListener {
    void onItemClick(Context context, String account);
}
