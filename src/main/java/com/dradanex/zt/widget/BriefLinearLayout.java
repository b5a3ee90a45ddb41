/*
 * A vertical list of brief rows, with a divider drawn between rows. Each row is inflated from
 * item_brief and shows either its text area or a framed image, chosen by BriefType. A caller adds
 * rows one at a time, and can give each row a long-click listener.
 */
package com.dradanex.zt.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanex.zt.R;

public class BriefLinearLayout extends LinearLayout {
    public BriefLinearLayout(Context context) {
        super(context);
        init();
    }

    public BriefLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BriefLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * Every constructor calls this, so a layout built from XML and one built in code get the same
     * orientation and dividers.
     */
    private void init() {
        this.setOrientation(VERTICAL);
        // MIDDLE draws dividers only between rows, never above the first or below the last.
        this.setShowDividers(SHOW_DIVIDER_MIDDLE);
        this.setDividerDrawable(getContext().getResources().getDrawable(R.drawable.profile_divider));
    }

    public void addItemView(BriefType type, Bitmap bitmap, OnLongClickListener longClickListener) {
        // With no parent, the XML root's layout params are not applied. addView then gives the row
        // vertical LinearLayout defaults: match_parent width and wrap_content height.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.item_brief, null);
        TextView textView = layout.findViewById(R.id.brief_text);
        FrameLayout frameLayout = layout.findViewById(R.id.frame_image);
        // Any type other than TEXT shows the image. The bitmap is used only in that case and is
        // ignored for TEXT.
        if (type == BriefType.TEXT) {
            textView.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            ImageView imageView = layout.findViewById(R.id.brief_image);
            imageView.setImageBitmap(bitmap);
        }

        // A null listener leaves the row with no long-click handling.
        if (null != longClickListener) {
            layout.setOnLongClickListener(longClickListener);
        }
        this.addView(layout);
    }

}
