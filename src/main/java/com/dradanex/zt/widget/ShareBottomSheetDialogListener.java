/*
 * onCancel may come from the cancel row or from a dialog cancel, and onDismiss follows either.
 */
package com.dradanex.zt.widget;

/**
 * Callbacks from the share sheet: WeChat chat, WeChat timeline, copy link, cancel and dismiss.
 */
public interface ShareBottomSheetDialogListener {
    void onClickWechat();
    void onClickTimeline();
    void onClickLink();
    void onCancel();
    void onDismiss();
}
