/*
 * The day wheel follows the year and month wheels through fitDays, so the day's upper bound is
 * always that month's length, and submit turns the three values into a Date at the start of that
 * day, shifting the month back to Calendar's zero-based count.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Stand-in for the bigkoo TimePickerView (not served here): a plain year / month / day wheel
 * dialog (years 1900 to 2100) that hands the chosen date to the listener on submit.
 */
public class TimePickerView {

    public enum Type {
        /**
         * Only this value is declared here, while the library's Type also offers layouts with
         * hours and minutes.
         */
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final PickerDialog picker;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;

    private TimePickerView(Builder builder) {
        picker = builder.picker;
        year = builder.year;
        month = builder.month;
        day = builder.day;
        NumberPicker.OnValueChangeListener fitDays = (wheel, oldValue, newValue) -> fitDays();
        year.setOnValueChangedListener(fitDays);
        month.setOnValueChangedListener(fitDays);
        picker.submit.setOnClickListener(v -> {
            picker.dialog.dismiss();
            builder.listener.onTimeSelect(
                    new GregorianCalendar(year.getValue(), month.getValue() - 1, day.getValue()).getTime(), v);
        });
        setDate(Calendar.getInstance());
    }

    private void fitDays() {
        Calendar c = new GregorianCalendar(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setDate(Calendar date) {
        year.setValue(date.get(Calendar.YEAR));
        month.setValue(date.get(Calendar.MONTH) + 1);
        fitDays();
        day.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    public void show() {
        picker.dialog.show();
    }

    public static class Builder {
        private final OnTimeSelectListener listener;
        private final PickerDialog picker;
        private final NumberPicker year;
        private final NumberPicker month;
        private final NumberPicker day;
        private final TextView[] labels = new TextView[3];

        public Builder(Context context, OnTimeSelectListener listener) {
            this.listener = listener;
            picker = new PickerDialog(context);
            year = picker.addWheel(1900, 2100);
            labels[0] = addLabel(context, "年");
            month = picker.addWheel(1, 12);
            labels[1] = addLabel(context, "月");
            day = picker.addWheel(1, 31);
            labels[2] = addLabel(context, "日");
        }

        private TextView addLabel(Context context, String text) {
            TextView label = new TextView(context);
            label.setText(text);
            picker.wheels.addView(label);
            return label;
        }

        // Year, month and day is the one type here.
        public Builder setType(Type type) {
            return this;
        }

        public Builder setCancelText(String text) {
            picker.cancel.setText(text);
            return this;
        }

        public Builder setSubmitText(String text) {
            picker.submit.setText(text);
            return this;
        }

        public Builder setContentSize(int sp) {
            picker.setWheelTextSize(sp);
            return this;
        }

        public Builder setTitleSize(int sp) {
            picker.title.setTextSize(sp);
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            picker.dialog.setCanceledOnTouchOutside(cancelable);
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            year.setWrapSelectorWheel(cyclic);
            month.setWrapSelectorWheel(cyclic);
            day.setWrapSelectorWheel(cyclic);
            return this;
        }

        public Builder setTextColorCenter(int color) {
            picker.setWheelTextColor(color);
            return this;
        }

        public Builder setTitleColor(int color) {
            picker.title.setTextColor(color);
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

        // With a centre label the unit stands once beside each wheel, otherwise on every item.
        public Builder isCenterLabel(boolean centerLabel) {
            NumberPicker[] wheels = {year, month, day};
            for (int i = 0; i < wheels.length; i++) {
                String unit = labels[i].getText().toString();
                wheels[i].setFormatter(centerLabel ? null : value -> value + unit);
                labels[i].setVisibility(centerLabel ? View.VISIBLE : View.GONE);
            }
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
