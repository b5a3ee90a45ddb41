package com.netease.nim.uikit.common.ui.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the NetEase IM UI kit's SwitchButton: an on/off switch whose listener hears the
 * user's taps (setCheck changes the state quietly).
 */
public class SwitchButton extends SwitchCompat {
    public interface OnChangedListener {
        void OnChanged(View v, boolean checkState);
    }

    private OnChangedListener listener;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public void setCheck(boolean check) {
        setChecked(check);
    }

    public boolean getCheck() {
        return isChecked();
    }

    @Override
    public void toggle() {
        super.toggle();
        if (listener != null) {
            listener.OnChanged(this, isChecked());
        }
    }
}
