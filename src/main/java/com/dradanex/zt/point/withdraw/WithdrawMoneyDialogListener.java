/*
 * Callbacks for the amount dialog: next after all checks pass, or cancel.
 */
package com.dradanex.zt.point.withdraw;

public interface WithdrawMoneyDialogListener {
    void onClickNext();
    void onClickCancel();
}
