/*
 * Callbacks the send dialogs call when their confirm or cancel button is clicked.
 */
package com.netease.nim.uikit.common.ui.dialog;

public interface CommonDialogListener {
    void onClickDone();
    void onClickCancel();
}
