/*
 * A bottom sheet for choosing a text or image brief, with a cancel button. Taps go to the public
 * listener, which the caller sets, and each call is skipped while it is null. The cancel button
 * and a cancelled dialog both report onCancel, and every dismissal reports onDismiss. Tapping an
 * item only reports the choice; this class does not close the sheet.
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

public class BriefTypeBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * Set this before the sheet is shown. It may be null, and then taps are ignored.
     */
    public BriefTypeBottomSheetDialogListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_brieftype_sheet_fragment, container, false);
        TextView textItem = view.findViewById(R.id.item_text);
        textItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClickTextItem();
                }
            }
        });

        TextView imageItem = view.findViewById(R.id.item_image);
        imageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClickImageItem();
                }
            }
        });

        LinearLayout cancelButton = view.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // This only reports the tap; the sheet stays open unless the listener closes
                    // it.
                    listener.onCancel();
                }
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, so the theme is set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A back press or a tap outside the sheet arrives here. The dismissal that follows also
        // reaches onDismiss, so the listener can get both calls.
        super.onCancel(dialog);
        if (null != listener) {
            listener.onCancel();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (null != listener) {
            listener.onDismiss();
        }
    }

}
