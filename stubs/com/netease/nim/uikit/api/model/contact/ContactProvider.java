package com.netease.nim.uikit.api.model.contact;

/** Stand-in for the NetEase IM UI kit's ContactProvider: the friends' aliases. */
public interface ContactProvider {
    /** The alias given to the friend, or null. */
    String getAlias(String account);
}
