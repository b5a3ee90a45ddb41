package me.everything.android.ui.overscroll;

/**
 * Stand-in for overscroll-decor's IOverScrollStateListener (the one served build needs androidx
 * views): told each change of a decorated view's IOverScrollState.
 */
public interface IOverScrollStateListener {
    void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState);
}
