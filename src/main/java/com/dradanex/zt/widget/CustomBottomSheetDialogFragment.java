/*
 * Builds the note actions sheet from bottom_sheet_fragment, wires each row to one listener method,
 * and forwards the dialog's own cancel and dismiss events to the same listener. Callers set
 * is_hidden and listener after constructing the fragment and before it shows, because onCreateView
 * reads is_hidden once to pick the label. No code here dismisses the sheet on a row tap, so
 * closing it is left to the listener.
 */
package com.dradanex.zt.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanex.zt.R;

/**
 * Bottom sheet for one note: show it on (or hide it from) the main page, delete it, or cancel.
 * is_hidden is the note's flag and picks the show / hide wording. Results go to the public
 * listener field, which may be null and is checked before each call.
 */
public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment {
    public CustomBottomSheetDialogListener listener;
    /**
     * A value of 1 selects the show label; any other value, including the default 0, selects the
     * hide label.
     */
    public long is_hidden;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_fragment, container, false);
        TextView showItem = view.findViewById(R.id.item_show_in_main_page);
        // This is the only read of is_hidden, so changing it after the view is created leaves the
        // label as it was.
        showItem.setText(is_hidden == 1 ? R.string.brief_show_in_main_page : R.string.brief_hide_in_main_page);
        showItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClickShowInMainPage();
                }
            }
        });

        TextView deleteItem = view.findViewById(R.id.item_delete);
        deleteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClickDelete();
                }
            }
        });

        LinearLayout cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the brief type sheet, cancel only notifies the listener.
                if (null != listener) {
                    listener.onCancel();
                }
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the fragment creates its dialog, or the custom theme is
        // not applied.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (null != listener) {
            listener.onCancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A back press or outside tap reaches the listener as onCancel and then onDismiss; a
        // dismiss made in code sends onDismiss alone.
        super.onDismiss(dialog);
        if (null != listener) {
            listener.onDismiss();
        }
    }
}
