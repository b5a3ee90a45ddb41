/*
 * Decorates a RecyclerView by reserving a gap under every item and painting a divider strip for
 * each attached child on every draw pass. The strip comes from the theme's listDivider drawable, a
 * caller-supplied drawable, or a solid-color Paint, depending on which constructor is used. The
 * constructors only set state, and onDraw reads it through drawVertical or drawHorizontal. In
 * VERTICAL mode the strip is drawn to the right of each child across the padded height. In
 * HORIZONTAL mode it is drawn below each child across the padded width.
 */
package com.dradanex.zt;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    /**
     * Single theme attribute read in the constructor; index 0 of the styled array maps to it.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    /**
     * Null if the theme defines no listDivider; drawing then skips the drawable.
     */
    private Drawable mDivider;

    /**
     * Null except with the color constructor. When set, a rectangle is filled with it on top of
     * any drawable.
     */
    private Paint   mPaint;
    //列表的方向：LinearLayoutManager.VERTICAL或LinearLayoutManager.HORIZONTAL
    private int     mOrientation;
    /**
     * Divider thickness in pixels, 1 unless a drawable supplies its own height or the caller
     * gives one with a color.
     */
    private int     mDividerHeight = 1;

    public RecycleViewDivider(Context context, int orientation) {
        // Only the two LinearLayoutManager constants are accepted, so onDraw's else branch always
        // means HORIZONTAL.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager
                .HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }
    public RecycleViewDivider(Context context, int orientation, int drawableId) {
        this(context, orientation);
        // Replaces the theme drawable and takes its intrinsic height as the thickness. For
        // example, a drawable 2 px tall gives 2 px gaps and 2 px strips.
        mDivider = ContextCompat.getDrawable(context, drawableId);
        mDividerHeight = mDivider.getIntrinsicHeight();
    }
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor){
        // The theme's listDivider set by this(...) stays in mDivider. If one exists, it is drawn
        // first and then covered by the color rectangle with the same bounds.
        this(context, orientation);
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever super set with a bottom gap only, for every item including the last
        // and in either orientation. With a height of 3, each item gets 3 px below it.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Runs before the items are drawn, so the strips sit under the child views.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    //绘制垂直分割线
    private void drawVertical(Canvas c, RecyclerView parent) {
        // Strips span the parent's height minus its top and bottom padding.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child whose right edge is 300 with rightMargin 8 gets a strip from x 308
            // to 308 + mDividerHeight.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if(mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if(mPaint != null){
                c.drawRect(left, top, right, bottom, mPaint);
            }

        }
    }

    //绘制水平分割线
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child with bottom 500, bottomMargin 0 and height 2 gets a strip from y
            // 500 to 502, filling the gap that getItemOffsets reserved.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDividerHeight;
            if(mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if(mPaint != null){
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
