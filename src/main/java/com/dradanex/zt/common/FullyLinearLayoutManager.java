/*
 * Subclasses the vertical LinearLayoutManager only to report that it cannot scroll vertically.
 */
package com.dradanex.zt.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical layout manager for a list inside a ScrollView. The list measures to the height of all
 * its rows (wrap_content under the ScrollView) and does not scroll itself, so the ScrollView
 * scrolls the whole list.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false stops the RecyclerView from taking vertical drags for itself.
        return false;
    }
}
