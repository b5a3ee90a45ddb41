/*
 * Only the two-argument constructor exists, so the view can be created from XML but not in code
 * from a context alone.
 */
package com.dradanex.zt.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The pull-to-refresh header of the article lists: one line of text that the refresh layout shows
 * while a refresh runs (layout header_tv).
 */
public class TextHeaderView extends AppCompatTextView {

    public TextHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
