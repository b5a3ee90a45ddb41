/*
 * Fills one wheel with the list items' string values and, on submit, reports that wheel's index as
 * options1 with options2 and options3 always 0, where the library's picker can link up to three
 * wheels.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Stand-in for the bigkoo OptionsPickerView (not served here): a plain one-wheel picker dialog
 * that hands the chosen option's index to the listener on submit.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final PickerDialog picker;
    private final NumberPicker wheel;

    private OptionsPickerView(Builder builder) {
        picker = builder.picker;
        wheel = builder.wheel;
        picker.submit.setOnClickListener(v -> {
            picker.dialog.dismiss();
            builder.listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
        });
    }

    public void setPicker(List<T> options) {
        String[] names = new String[options.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(options.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(0);
    }

    public void show() {
        picker.dialog.show();
    }

    public static class Builder {
        private final PickerDialog picker;
        private final NumberPicker wheel;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.listener = listener;
            picker = new PickerDialog(context);
            wheel = picker.addWheel(0, 0);
        }

        public Builder setSubCalSize(int sp) {
            picker.setButtonTextSize(sp);
            return this;
        }

        public Builder setSubmitColor(int color) {
            picker.submit.setTextColor(color);
            return this;
        }

        public Builder setCancelColor(int color) {
            picker.cancel.setTextColor(color);
            return this;
        }

        public Builder setTextColorCenter(int color) {
            picker.setWheelTextColor(color);
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
