/*
 * onClickModify is the rename row, and onDismiss follows every closing of the sheet.
 */
package com.dradanex.zt.widget;

/**
 * Callbacks from the friend group sheet. onCancel can come from the cancel button or from the
 * dialog being cancelled.
 */
public interface GroupBottomSheetDialogListener {
    void onClickModify();

    void onClickDelete();

    void onDismiss();

    void onCancel();
}
