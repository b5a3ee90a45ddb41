/*
 * Confirmation step with a withdraw and a previous button and no data of its own. Each button
 * reports through WithdrawConfirmDialogListener and then dismisses; unlike the bank variant, it
 * reads nothing from WithdrawInfo.
 */
package com.dradanex.zt.point.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dradanex.zt.R;

public class WithdrawConfirmDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private WithdrawConfirmDialogListener listener;

    public WithdrawConfirmDialog(@NonNull Context context, WithdrawConfirmDialogListener listener) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.dialog_withdraw_confirm);

        mContext = context;
        this.listener = listener;

        TextView previous = findViewById(R.id.item_previous);
        TextView next = findViewById(R.id.item_withdraw);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A transparent window background lets the layout's own shape define the dialog's edges.
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The listener is called before dismiss, so it can open the next step while this one
            // closes.
            case R.id.item_withdraw:
                listener.onClickWithdraw();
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
