/*
 * Inflates bottom_share_sheet_fragment, maps its four rows to the listener's WeChat, timeline,
 * link and cancel methods, and forwards the dialog's cancel and dismiss events too. No code here
 * shares content or dismisses the sheet, so the listener does both. The listener must be set
 * before the sheet shows, or taps have no effect.
 */
package com.dradanex.zt.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradanex.zt.R;

/**
 * Bottom sheet offering WeChat chat, WeChat timeline, copy link and cancel. Results go to the
 * public listener field, which may be null and is checked before each call.
 */
public class ShareBottomSheetDialogFragment extends BottomSheetDialogFragment {
    /**
     * This is a plain public field rather than a fragment argument, so it is lost when the system
     * recreates the fragment and must be reassigned.
     */
    public ShareBottomSheetDialogListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_share_sheet_fragment, container, false);
        view.findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClickWechat();
                }
            }
        });
        view.findViewById(R.id.share_timeline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClickTimeline();
                }
            }
        });
        view.findViewById(R.id.share_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClickLink();
                }
            }
        });
        // This shares onCancel with the dialog's own cancel path, so the listener cannot tell a
        // button tap from a back press.
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onCancel();
                }
            }
        });
        return view;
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
        // This runs after onCancel when the sheet is cancelled, and alone when the sheet is
        // dismissed in code.
        super.onDismiss(dialog);
        if (null != listener) {
            listener.onDismiss();
        }
    }
}
