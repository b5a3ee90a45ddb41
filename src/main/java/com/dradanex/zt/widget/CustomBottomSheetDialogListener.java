/*
 * Row taps call the click methods, and onDismiss follows every closing of the sheet.
 */
package com.dradanex.zt.widget;

/**
 * Callbacks from the note actions sheet. onCancel can come from the cancel button or from the
 * dialog being cancelled.
 */
public interface CustomBottomSheetDialogListener {
    void onCancel();
    void onClickDelete();
    void onClickShowInMainPage();
    void onDismiss();
}
