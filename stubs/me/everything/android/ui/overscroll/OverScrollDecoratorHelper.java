package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * Stand-in for overscroll-decor's OverScrollDecoratorHelper (the one served build,
 * io.github.everythingme 1.1.1, takes androidx views; the app passes support-library and platform
 * views). Dragging a decorated view on past its top (or bottom) edge moves the view with the
 * finger (a third of the way) in state STATE_DRAG_START_SIDE (or STATE_DRAG_END_SIDE); letting go
 * reports STATE_BOUNCE_BACK while the view slides back, then STATE_IDLE.
 */
public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;

    // Only the vertical orientation is used by the app.
    public static IOverScrollDecor setUpOverScroll(RecyclerView recyclerView, int orientation) {
        // orientation is ignored and the decor is always vertical, while the library's helper sets
        // up horizontal over-scroll for its horizontal orientation.
        return new VerticalDecor(recyclerView);
    }

    public static IOverScrollDecor setUpOverScroll(ScrollView scrollView) {
        return new VerticalDecor(scrollView);
    }

    private static class VerticalDecor implements IOverScrollDecor, View.OnTouchListener {

        private static final float DRAG_RATIO = 3f;
        private static final long BOUNCE_MS = 200;

        private final View view;
        private IOverScrollStateListener listener;
        private int state = IOverScrollState.STATE_IDLE;
        private boolean tracking;
        private float lastY;

        VerticalDecor(View view) {
            this.view = view;
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
            view.setOnTouchListener(this);
        }

        @Override
        public void setOverScrollStateListener(IOverScrollStateListener listener) {
            this.listener = listener;
        }

        private void setState(int newState) {
            int oldState = state;
            state = newState;
            if (listener != null) {
                listener.onOverScrollStateChange(this, oldState, newState);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    tracking = true;
                    lastY = event.getRawY();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    // The view may get its first move without the down that a child took.
                    if (!tracking) {
                        tracking = true;
                        lastY = event.getRawY();
                        return false;
                    }
                    float dy = event.getRawY() - lastY;
                    lastY = event.getRawY();
                    boolean dragging = state == IOverScrollState.STATE_DRAG_START_SIDE
                            || state == IOverScrollState.STATE_DRAG_END_SIDE;
                    if (!dragging) {
                        if (dy > 0 && !view.canScrollVertically(-1)) {
                            view.animate().cancel();
                            setState(IOverScrollState.STATE_DRAG_START_SIDE);
                        } else if (dy < 0 && !view.canScrollVertically(1)) {
                            view.animate().cancel();
                            setState(IOverScrollState.STATE_DRAG_END_SIDE);
                        } else {
                            return false;
                        }
                    }
                    // The one-third ratio applies both ways here; the library's decor follows the
                    // finger fully when it moves back toward the edge.
                    float offset = view.getTranslationY() + dy / DRAG_RATIO;
                    // Moving back over the edge ends the drag and hands scrolling back to the view.
                    if (state == IOverScrollState.STATE_DRAG_START_SIDE ? offset <= 0 : offset >= 0) {
                        view.setTranslationY(0);
                        setState(IOverScrollState.STATE_IDLE);
                        return false;
                    }
                    view.setTranslationY(offset);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    if (state == IOverScrollState.STATE_DRAG_START_SIDE
                            || state == IOverScrollState.STATE_DRAG_END_SIDE) {
                        setState(IOverScrollState.STATE_BOUNCE_BACK);
                        // Slides back in a fixed 200 ms whatever the release speed; the library's
                        // decor first decelerates the view by that speed.
                        view.animate().translationY(0).setDuration(BOUNCE_MS)
                                .withEndAction(() -> setState(IOverScrollState.STATE_IDLE));
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }
    }
}
