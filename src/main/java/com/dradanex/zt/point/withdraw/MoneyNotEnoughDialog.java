/*
 * Shows a fixed notice with one OK button that only dismisses it. Only the layout is shown, with
 * no input and no listener.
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
 * Tells that the balance is below the withdrawal minimum; its OK button only closes it.
 */
public class MoneyNotEnoughDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    public MoneyNotEnoughDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.setContentView(R.layout.dialog_money_not_enough);

        mContext = context;

        TextView ok = findViewById(R.id.item_ok);
        ok.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the window background set by the dialog style, so only the layout's own drawing
        // shows.
        Window dialogWindow = this.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View view) {
        // Only item_ok is wired to this handler, and any click just closes the dialog.
        dismiss();
    }
}
