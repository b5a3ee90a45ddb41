/*
 * Keeps a bank card field grouped in blocks of four while the user types. After each edit it
 * strips the spaces, rebuilds the grouping and replaces the text only when the result differs.
 */
package com.dradanex.zt.point.withdraw;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups a bank card number in fours while it is typed, e.g. "6222021234" shows as
 * "6222 0212 34". The spaces are only for reading: the deposit request strips them.
 */
public class BankCardTextWatcher implements TextWatcher {
    /**
     * True only while this watcher replaces the text itself.
     */
    private boolean formatting;

    /**
     * Attaches a new watcher to each field, so every field has its own formatting flag.
     */
    public static void bind(EditText editText) {
        editText.addTextChangedListener(new BankCardTextWatcher());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        // Only spaces are removed; any other character is kept and counted in the grouping.
        String digits = s.toString().replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        // Text that is already grouped is left alone. This also stops the loop, and empty text
        // stays empty.
        if (!grouped.toString().equals(s.toString())) {
            // The replace calls this watcher again; the flag keeps that call from formatting twice.
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
        }
    }
}
