/*
 * A titleless dialog whose content is built in onCreate from dialog_relief. The constructor only
 * records whether an outside tap may cancel it, and onCreate applies that setting.
 */
package com.dradanex.zt.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dradanex.zt.R;

/**
 * Shows the relief (disclaimer) protocol with a button that closes it.
 */
public class ReliefDialog extends Dialog {
    private final boolean cancelOnTouchOutside;

    public ReliefDialog(Context context, boolean cancelOnTouchOutside) {
        super(context);
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android refuses window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_relief);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        findViewById(R.id.relief_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A back press still cancels the dialog whatever the outside-touch flag is.
                dismiss();
            }
        });
    }
}
