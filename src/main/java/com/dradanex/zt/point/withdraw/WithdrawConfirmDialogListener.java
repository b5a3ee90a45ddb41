/*
 * Withdraw and previous callbacks used by both confirmation dialogs.
 */
package com.dradanex.zt.point.withdraw;

public interface WithdrawConfirmDialogListener {
    void onClickWithdraw();
    void onClickPrevious();
}
