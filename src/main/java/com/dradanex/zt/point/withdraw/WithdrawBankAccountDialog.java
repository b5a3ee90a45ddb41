/*
 * Collects the bank card number for a withdrawal and saves it through the WithdrawInfo singleton,
 * which writes it to Preferences. The field is prefilled with any saved number, and
 * BankCardTextWatcher is bound to it. On next, an empty field is refused with a toast and a short
 * vibration; otherwise the number is saved, the saved holder name is cleared if the number
 * changed, and the listener is told before the dialog closes.
 */
package com.dradanex.zt.point.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.zt.R;

public class WithdrawBankAccountDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private WithdrawAccountDialogListener listener;
    private EditText mAccountTextView;

    public WithdrawBankAccountDialog(@NonNull Context context, WithdrawAccountDialogListener listener) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.dialog_withdraw_bank_account);

        mContext = context;
        this.listener = listener;

        mAccountTextView = findViewById(R.id.account_textview);

        String account = WithdrawInfo.getInstance().getBankAccount();
        // Only a non-empty saved number is shown; the cursor goes to its end so typing continues
        // after it.
        if (account != null && !account.isEmpty()) {
            mAccountTextView.setText(account);
            mAccountTextView.setSelection(account.length());
        }
        TextView previous = findViewById(R.id.item_previous);
        TextView next = findViewById(R.id.item_next);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);

        BankCardTextWatcher.bind(mAccountTextView);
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
            case R.id.item_next:
                String bankAccount = mAccountTextView.getText().toString();
                if (bankAccount.isEmpty()) {
                    Toast.makeText(mContext, "请输入银行卡号", Toast.LENGTH_SHORT).show();
                    // Vibration is best effort: a missing or failing vibrator service is
                    // swallowed, the toast still shows and the dialog stays open.
                    try {
                        Vibrator vibrator = (Vibrator)mContext.getSystemService(mContext.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                    } catch (Exception e) {
                    }
                    return;
                }
                String account = WithdrawInfo.getInstance().getBankAccount();
                // A changed number drops the old holder name: with 6222 saved and 6223 typed, the
                // name is reset to empty, so the name dialog opens blank. When no number was saved
                // yet, the name is left as is.
                if (account != null && !bankAccount.equals(account)) {
                    WithdrawInfo.getInstance().setBankName("");
                }
                WithdrawInfo.getInstance().setBankAccount(bankAccount);
                listener.onClickNext();
                dismiss();
                break;

            case R.id.item_previous:
                listener.onClickPrevious();
                dismiss();
                break;

            default:
                dismiss();
                break;
        }
    }
}
