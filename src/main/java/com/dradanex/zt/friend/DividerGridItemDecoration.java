/*
 * Reads the theme divider once in the constructor, then uses it in two matching steps:
 * getItemOffsets reserves mSize pixels to the right of and below each item, and onDraw paints the
 * divider into that reserved strip for every visible child. When the theme gives no divider, both
 * steps return early, so the list gets neither gaps nor lines.
 */
package com.dradanex.zt.friend;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines between the cells of a grid list: the theme's android:listDivider drawn below and to
 * the right of every cell.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;
    /**
     * Line width in pixels: the drawable's height, or 1 for a drawable without one (a colour).
     */
    private int mSize = 1;

    public DividerGridItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        // A non-positive intrinsic height means the drawable has no size of its own, so the
        // 1-pixel default stays.
        if (mDivider != null && mDivider.getIntrinsicHeight() > 0) {
            mSize = mDivider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: with right edge 200, rightMargin 0 and mSize 2, the bottom line spans to
            // x=202 and the right line covers x=200 to 202. The bottom line therefore also fills
            // the corner square where the two strips meet.
            int right = child.getRight() + params.rightMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // 下边线
            mDivider.setBounds(child.getLeft() - params.leftMargin, bottom,
                    right + mSize, bottom + mSize);
            mDivider.draw(c);
            // 右边线
            mDivider.setBounds(right, child.getTop() - params.topMargin,
                    right + mSize, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Only the right and bottom edges are offset, so cells in the last column and last row
        // also get a strip on their outer side.
        outRect.set(0, 0, mSize, mSize);
    }
}
