package com.netease.nim.uikit.api.model.main;

/**
 * Stand-in for the NetEase IM UI kit's OnlineStateContentProvider: the app's online-state texts.
 * The stand-in screens show no online state, so the kit only keeps it.
 */
public interface OnlineStateContentProvider {
}
