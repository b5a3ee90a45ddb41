/*
 * Shows dialog_group_name with a text field and with done and cancel items, both handled by this
 * dialog's onClick. Done passes the trimmed name to the listener only when it is not empty. Either
 * choice dismisses the dialog before the listener runs, so the listener may open further dialogs
 * or screens.
 */
package com.dradanex.zt.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradanex.zt.R;

/**
 * 分组名称: asks for the name of a new or renamed friend group.
 */
public class GroupNameDialog extends Dialog implements View.OnClickListener {

    private EditText mName;
    private GroupNameDialogListener listener;

    public GroupNameDialog(Context context, GroupNameDialogListener listener) {
        super(context);
        // The content is set in the constructor, so the views already exist when onCreate looks
        // them up.
        setContentView(R.layout.dialog_group_name);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mName = findViewById(R.id.edit_name);
        TextView done = findViewById(R.id.item_done);
        TextView cancel = findViewById(R.id.item_cancel);
        done.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    /**
     * Done with an empty name keeps the dialog open; cancel closes it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_done) {
            // The text is trimmed first, so a name made only of spaces, e.g. "   ", becomes empty
            // and is refused with a short toast.
            String name = mName.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(getContext(), "请输入分组名称", Toast.LENGTH_SHORT).show();
                return;
            }
            dismiss();
            if (listener != null) {
                listener.onClickDone(name);
            }
        } else {
            dismiss();
            if (listener != null) {
                listener.onClickCancel();
            }
        }
    }
}
