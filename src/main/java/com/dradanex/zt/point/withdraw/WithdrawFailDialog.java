/*
 * Shows the failed-withdrawal dialog with the reason passed in. The constructor wires only
 * item_ok, and a click on it calls the listener before the dialog closes.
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
 * Result step after the withdrawal failed: shows the reason the request gave, when there is one,
 * and one OK button that reports to the listener and then closes the dialog.
 */
public class WithdrawFailDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * Must not be null: the OK click calls it without a check.
     */
    private WithdrawFailDialogListener listener;

    public WithdrawFailDialog(@NonNull Context context, String error, WithdrawFailDialogListener listener) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.dialog_withdraw_fail);

        mContext = context;
        this.listener = listener;

        // Without a reason the layout's own text stays.
        TextView reason = findViewById(R.id.fail_reason);
        if (error != null && !error.isEmpty()) {
            reason.setText(error);
        }

        TextView ok = findViewById(R.id.item_ok);
        ok.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window dialogWindow = this.getWindow();
        // Clears the window background from the dialog style so only the layout's own drawing
        // shows.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_ok:
                // The listener runs while the dialog is still showing; dismiss comes after it.
                listener.onClickOk();
                dismiss();
                break;

            // Not reached by the shown wiring, since only item_ok has this click listener.
            default:
                dismiss();
                break;
        }
    }
}
