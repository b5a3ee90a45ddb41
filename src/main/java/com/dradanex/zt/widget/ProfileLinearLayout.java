/*
 * Every constructor calls init to fix vertical orientation and middle-only dividers, which
 * overrides any XML attributes for these. Both addItemView overloads share inflateItem, which
 * inflates item_profile and sets the title and listeners. Each overload then hides the part it
 * does not use, either the value text or the eye icon. Rows are appended in call order, so the row
 * from the first call is at index 0.
 */
package com.dradanex.zt.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanex.zt.R;

/**
 * A vertical stack of profile-style rows (a title, then a value or an eye icon) with dividers drawn
 * only between rows. Each row is a direct child, so callers find a row's position with
 * indexOfChild on the view their listener receives.
 */
public class ProfileLinearLayout extends LinearLayout {
    public ProfileLinearLayout(Context context) {
        super(context);
        init();
    }

    public ProfileLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProfileLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setOrientation(VERTICAL);
        this.setShowDividers(SHOW_DIVIDER_MIDDLE);
        // The drawable is loaded from resources on every construction, and a layout holding a
        // single row shows no divider.
        this.setDividerDrawable(getContext().getResources().getDrawable(R.drawable.profile_divider));
    }

    /**
     * A row showing the title and the value text.
     */
    public void addItemView(String title, String value, OnClickListener clickListener, OnLongClickListener longClickListener) {
        View layout = inflateItem(title, clickListener, longClickListener);
        TextView valueView = layout.findViewById(R.id.second);
        valueView.setText(value);
        // GONE is used rather than INVISIBLE, so the hidden icon takes no space in the row.
        layout.findViewById(R.id.icon_eye).setVisibility(View.GONE);
        this.addView(layout);
    }

    /**
     * A row showing the title and an eye icon: open when shown is true, crossed out otherwise.
     */
    public void addItemView(String title, boolean shown, OnClickListener clickListener, OnLongClickListener longClickListener) {
        View layout = inflateItem(title, clickListener, longClickListener);
        layout.findViewById(R.id.second).setVisibility(View.GONE);
        ImageView eye = layout.findViewById(R.id.icon_eye);
        eye.setImageResource(shown ? R.mipmap.ic_eye : R.mipmap.ic_eye_off);
        this.addView(layout);
    }

    private View inflateItem(String title, OnClickListener clickListener, OnLongClickListener longClickListener) {
        // Passing this as the parent with attachToRoot false gives the row layout params from this
        // LinearLayout, while the add itself is left to the caller.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.item_profile, this, false);
        TextView titleView = layout.findViewById(R.id.first);
        titleView.setText(title);
        // A null listener leaves the row without a handler, so the row does not react to that kind
        // of tap.
        if (null != clickListener) {
            layout.setOnClickListener(clickListener);
        }
        if (null != longClickListener) {
            layout.setOnLongClickListener(longClickListener);
        }
        return layout;
    }
}
