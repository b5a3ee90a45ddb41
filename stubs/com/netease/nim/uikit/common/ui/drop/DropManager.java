package com.netease.nim.uikit.common.ui.drop;

/**
 * Stand-in for the NetEase IM UI kit's DropManager: the drag-to-clear unread bubble's state. The
 * stand-in lists have no draggable bubble, so it only keeps the listener until logout.
 */
public class DropManager {
    public interface IDropListener {
        void onDropBegin();

        void onDropEnd();
    }

    private static final DropManager instance = new DropManager();

    private IDropListener listener;

    public static DropManager getInstance() {
        return instance;
    }

    public void setDropListener(IDropListener listener) {
        this.listener = listener;
    }

    /** Forgets the listener (on logout). */
    public void destroy() {
        listener = null;
    }
}
