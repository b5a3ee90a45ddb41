/*
 * A frame layout that floats a translucent image of a dragged row over a RecyclerView and turns
 * touch moves into drag feedback for a FriendGroupAdapter. A caller passes the row bitmap and
 * start Y to addView, and setIntercept(true) makes this layout take the touches. Each move
 * re-centres the image, expands any group row under the finger and scrolls near the edges. Release
 * passes the target position to releaseDrag. setComponent must come before any move or release,
 * since both use the RecyclerView and adapter without null checks.
 */
package com.dradanex.zt.friend;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class DragLayout extends FrameLayout{

    private RecyclerView mRecyclerView;
    private FriendGroupAdapter mAdapter;
    private ImageView mView;
    /**
     * The last touch Y in this layout's coordinates; onLayout centres the floating image on it.
     */
    private int lastY;
    private boolean isIntercept = false;


    public DragLayout(@NonNull Context context) {
        super(context);
    }

    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIntercept(boolean isIntercept) {
        this.isIntercept = isIntercept;
    }

    public void setComponent(RecyclerView recyclerView,FriendGroupAdapter adapter) {
        this.mRecyclerView = recyclerView;
        this.mAdapter = adapter;
    }

    public void addView(Bitmap bitmap, int moveY) {
        lastY = moveY;
        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
        ImageView imageView = new ImageView(getContext());
        // An alpha of 210 out of 255 leaves the dragged image a little see-through.
        imageView.setImageAlpha(210);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, bitmap.getHeight());
        imageView.setImageBitmap(bitmap);
        imageView.setTop(lastY);
        mView = imageView;
        addView(imageView, lp);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isIntercept;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mView != null) {
            // Centres the image on lastY. With a height of 100 and lastY 500 it spans 450 to 550;
            // with a height of 101 the space is 50, so it spans 450 to 551.
            int space = mView.getHeight() / 2;
            mView.layout(left, lastY - space, right, lastY + (mView.getHeight() - space));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only an active drag reports a target; without an image, a release just resets
                // interception.
                if (mView != null) {
                    lastY = (int) event.getY();
                    removeView(mView);
                    mView = null;
                    View child = mRecyclerView.findChildViewUnder(0, lastY);
                    // Rows are tagged with their adapter position; no row or no tag reports -1.
                    if (child == null || child.getTag() == null) {
                        mAdapter.releaseDrag(-1);
                    } else {
                        int targetPosition = (int) child.getTag();
                        mAdapter.releaseDrag(targetPosition);

                    }
                }
                isIntercept = false;
                break;
            case MotionEvent.ACTION_DOWN:
                lastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = (int) event.getY();
                if (mView != null) {
                    View child = mRecyclerView.findChildViewUnder(0, lastY);
                    if (child!=null && child.getTag() != null) {
                        int targetPosition = (int) child.getTag();
                        // Group rows expand while the dragged image hovers over them.
                        if (mAdapter.getItemViewType(targetPosition) == FriendGroupAdapter.GROUP) {
                            mAdapter.expandGroup(targetPosition);
                        }
                    }
                    // Within 400 px of the bottom, each move scrolls down 10 px, and within 400 px
                    // of the top it scrolls up. If the layout is under 800 px tall, both can apply
                    // on the same move.
                    if (Math.abs(getHeight() - lastY) < 400) {
                        mRecyclerView.scrollBy(0, 10);
                    }
                    if (lastY < 400) {
                        mRecyclerView.scrollBy(0, -10);
                    }


                }
                // Triggers onLayout so that the image follows the new lastY.
                requestLayout();
                break;
        }
        // Events are consumed only while interception is on; after a release this returns false.
        return isIntercept;
    }
}
