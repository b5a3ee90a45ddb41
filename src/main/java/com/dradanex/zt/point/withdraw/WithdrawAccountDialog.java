/*
 * Shows a plain two-button step in the withdrawal flow and hands the user's choice back to its
 * owner. The constructor inflates the layout and wires both buttons to onClick, which calls the
 * matching WithdrawAccountDialogListener method and then dismisses; the dialog holds no withdrawal
 * data of its own.
 */
package com.dradanex.zt.point.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dradanex.zt.R;

public class WithdrawAccountDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private WithdrawAccountDialogListener listener;

    public WithdrawAccountDialog(@NonNull Context context, WithdrawAccountDialogListener listener) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.dialog_withdraw_account);

        mContext = context;
        this.listener = listener;

        TextView previous = findViewById(R.id.item_previous);
        TextView next = findViewById(R.id.item_next);
        previous.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the window background leaves only the layout's own drawing visible instead of
        // the theme's dialog frame.
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_next:
                listener.onClickNext();
                dismiss();
                break;

            case R.id.item_previous:
                listener.onClickPrevious();
                dismiss();
                break;

            // Any other view closes the dialog without telling the listener.
            default:
                dismiss();
                break;
        }
    }
}
