/*
 * Callbacks for the brief-type sheet's choices, cancel and dismissal.
 */
package com.dradanex.zt.widget;

public interface BriefTypeBottomSheetDialogListener {
    void onCancel();
    void onClickTextItem();
    void onClickImageItem();
    void onDismiss();
}
