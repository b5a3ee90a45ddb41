package com.netease.nim.uikit.api.model.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/** Stand-in for the NetEase IM UI kit's RecentCustomization: the digest a recent contact shows. */
public interface RecentCustomization {
    String getDefaultDigest(RecentContact recent);
}
