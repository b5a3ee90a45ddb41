package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Stand-in for TwinklingRefreshLayout's footer LoadingView (not served here): a plain spinner
 * shown while more is loading.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
    }
}
