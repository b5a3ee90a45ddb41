/*
 * One callback per overlay button, called by ImageOverlayView.onClick.
 */
package com.dradanex.zt.common;

/**
 * Taps on the buttons of ImageOverlayView.
 */
public interface ImageOverlayViewListener {
    void didShareWechat();

    void didShareFriend();

    void didClickSave();

    void didClickClose();
}
