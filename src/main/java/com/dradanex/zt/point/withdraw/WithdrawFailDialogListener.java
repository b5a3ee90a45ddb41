/*
 * Single-method callback, onClickOk, which the owner of its dialog implements.
 */
package com.dradanex.zt.point.withdraw;

public interface WithdrawFailDialogListener {
    void onClickOk();
}
