/*
 * A back press or outside tap closes the dialog without calling either method.
 */
package com.dradanex.zt.widget;

/**
 * Callbacks of the group name dialog: the name typed (trimmed, not empty) or a cancel.
 */
public interface GroupNameDialogListener {
    void onClickDone(String text);

    void onClickCancel();
}
