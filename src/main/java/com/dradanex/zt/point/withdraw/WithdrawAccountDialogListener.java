/*
 * Next and previous callbacks shared by the account dialog and both bank-entry dialogs.
 */
package com.dradanex.zt.point.withdraw;

public interface WithdrawAccountDialogListener {
    void onClickNext();
    void onClickPrevious();
}
