/*
 * Shared by both picker classes here: each builder makes one PickerDialog and adds its wheels, and
 * the picker view then sets what submit does; cancel only dismisses.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Part of the bigkoo picker stand-ins (not served here): a dialog at the bottom of the screen with
 * a cancel / title / submit bar over a row of wheels.
 */
class PickerDialog {

    final Dialog dialog;
    final Button cancel;
    final TextView title;
    final Button submit;
    final LinearLayout wheels;

    PickerDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        submit = new Button(context);
        submit.setText("确定");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(bar);
        root.addView(wheels);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    NumberPicker addWheel(int min, int max) {
        NumberPicker wheel = new NumberPicker(dialog.getContext());
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheels.addView(wheel);
        return wheel;
    }

    void setButtonTextSize(int sp) {
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    void setWheelTextColor(int color) {
        for (int i = 0; i < wheels.getChildCount(); i++) {
            if (wheels.getChildAt(i) instanceof NumberPicker) {
                ((NumberPicker) wheels.getChildAt(i)).setTextColor(color);
            }
        }
    }

    void setWheelTextSize(int sp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                dialog.getContext().getResources().getDisplayMetrics());
        for (int i = 0; i < wheels.getChildCount(); i++) {
            if (wheels.getChildAt(i) instanceof NumberPicker) {
                ((NumberPicker) wheels.getChildAt(i)).setTextSize(px);
            }
        }
    }
}
