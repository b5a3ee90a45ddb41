package me.everything.android.ui.overscroll;

/**
 * Stand-in for overscroll-decor's IOverScrollDecor (the one served build needs androidx views):
 * the decoration set on one view.
 */
public interface IOverScrollDecor {
    /**
     * The library's decor also has getView, getCurrentState, detach and an update listener; this
     * one has only the state listener.
     */
    void setOverScrollStateListener(IOverScrollStateListener listener);
}
