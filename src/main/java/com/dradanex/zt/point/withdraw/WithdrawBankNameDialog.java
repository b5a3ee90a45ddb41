/*
 * Collects the account holder name for the bank card and stores it in WithdrawInfo, which writes
 * it to Preferences. The field is prefilled with a saved non-empty name, with the cursor placed at
 * its end. Next refuses an empty name with a toast and a short vibration and keeps the dialog
 * open; otherwise it saves the name, calls the listener and dismisses. Previous only notifies the
 * listener and closes.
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

public class WithdrawBankNameDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private WithdrawAccountDialogListener listener;
    private EditText mAccountNameTextView;

    public WithdrawBankNameDialog(@NonNull Context context, WithdrawAccountDialogListener listener) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.dialog_withdraw_bank_name);

        mContext = context;
        this.listener = listener;

        mAccountNameTextView = findViewById(R.id.account_name);
        // The saved name may have been reset to empty by the card-number dialog after the number
        // changed, in which case the field starts blank.
        String name = WithdrawInfo.getInstance().getBankName();
        if (name != null && !name.isEmpty()) {
            mAccountNameTextView.setText(name);
            mAccountNameTextView.setSelection(name.length());
        }
        TextView previous = findViewById(R.id.item_previous);
        TextView next = findViewById(R.id.item_next);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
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
                String name = mAccountNameTextView.getText().toString();
                if (name.isEmpty()) {
                    Toast.makeText(mContext, "请输入银行卡户名", Toast.LENGTH_SHORT).show();
                    // A failure to get or use the vibrator is ignored; the empty input has already
                    // been reported by the toast.
                    try {
                        Vibrator vibrator = (Vibrator)mContext.getSystemService(mContext.VIBRATOR_SERVICE);
                        vibrator.vibrate(100);
                    } catch (Exception e) {
                    }
                    return;
                }
                WithdrawInfo.getInstance().setBankName(name);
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
