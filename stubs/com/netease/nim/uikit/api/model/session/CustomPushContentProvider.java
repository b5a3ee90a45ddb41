package com.netease.nim.uikit.api.model.session;

/**
 * Stand-in for the NetEase IM UI kit's CustomPushContentProvider: the app's push texts. The
 * stand-in IM service sends no pushes, so the kit only keeps it.
 */
public interface CustomPushContentProvider {
}
