/*
 * Shows the success dialog once the server accepts the withdrawal. Only item_ok is wired, and its
 * click calls the listener before closing.
 */
package com.dradanex.zt.point.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dradanex.zt.R;

/**
 * Result step after the server accepted the withdrawal: one OK button that reports to the listener
 * and then closes the dialog.
 */
public class WithdrawSuccessDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Must not be null: onClickOk is called without a check.
     */
    private WithdrawSuccessDialogListener listener;

    public WithdrawSuccessDialog(@NonNull Context context, WithdrawSuccessDialogListener listener) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.dialog_withdraw_success);

        mContext = context;
        this.listener = listener;

        TextView ok = findViewById(R.id.item_ok);
        ok.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = this.getWindow();
        // Drops the dialog style's window background so only the layout's own drawing shows.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_ok:
                // The listener runs first, so anything it does happens while this dialog is still
                // shown.
                listener.onClickOk();
                dismiss();
                break;

            default:
                dismiss();
                break;
        }
    }
}
