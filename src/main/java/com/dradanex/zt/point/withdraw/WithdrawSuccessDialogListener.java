/*
 * Single-method callback, onClickOk, which the owner of its dialog implements.
 */
package com.dradanex.zt.point.withdraw;

public interface WithdrawSuccessDialogListener {
    void onClickOk();
}
