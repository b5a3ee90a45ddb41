package com.facebook.imagepipeline.datasource;

import android.graphics.Bitmap;

import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;

/**
 * Stand-in for Fresco's BaseBitmapDataSubscriber (see Fresco's stand-in): hands a fetch's decoded
 * bitmap, or its failure, to the subclass.
 */
public abstract class BaseBitmapDataSubscriber implements DataSubscriber {

    @Override
    public void onNewResult(DataSource dataSource) {
        // The bitmap stays usable after the call here. Fresco's may be released once
        // onNewResultImpl returns.
        onNewResultImpl(dataSource.getResult());
    }

    @Override
    public void onFailure(DataSource dataSource) {
        onFailureImpl(dataSource);
    }

    protected abstract void onNewResultImpl(Bitmap bitmap);

    protected abstract void onFailureImpl(DataSource dataSource);
}
