/*
 * Shows the amount, card number and holder name collected by the earlier steps so the user can
 * confirm a bank withdrawal. All three values are read from WithdrawInfo once, in the constructor,
 * so later changes do not reach a dialog that is already built. The withdraw button calls
 * onClickWithdraw and previous calls onClickPrevious, each followed by dismiss.
 */
package com.dradanex.zt.point.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dradanex.zt.R;

import java.text.DecimalFormat;

public class WithdrawConfirmBankDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private WithdrawConfirmDialogListener listener;
    private TextView mMoneyTV;
    private TextView mAccountTV;
    private TextView mAccountNameTV;

    public WithdrawConfirmBankDialog(@NonNull Context context, WithdrawConfirmDialogListener listener) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.dialog_withdraw_confirm_bank);

        mContext = context;
        this.listener = listener;

        TextView previous = findViewById(R.id.item_previous);
        TextView next = findViewById(R.id.item_withdraw);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);


        mMoneyTV = findViewById(R.id.tv_money);
        mAccountTV = findViewById(R.id.bank_account);
        mAccountNameTV = findViewById(R.id.bank_name);

        // A zero or negative amount leaves the layout's default text; otherwise it is shown with
        // two decimals, so 12.5 appears as 12.50.
        if (WithdrawInfo.getInstance().getMoney() > 0) {
            mMoneyTV.setText(new DecimalFormat("0.00").format(WithdrawInfo.getInstance().getMoney()));
        }

        // A missing or empty account number or name likewise keeps the layout's own text in that
        // view.
        String account = WithdrawInfo.getInstance().getBankAccount();
        if (account != null && !account.isEmpty()) {
            mAccountTV.setText(account);
        }

        String name = WithdrawInfo.getInstance().getBankName();
        if (name != null && !name.isEmpty()) {
            mAccountNameTV.setText(name);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_withdraw:
                listener.onClickWithdraw();
                dismiss();
                break;

            case R.id.item_previous:
                listener.onClickPrevious();
                dismiss();
                break;

            // Any other view closes the dialog without a callback.
            default:
                dismiss();
                break;
        }
    }
}
