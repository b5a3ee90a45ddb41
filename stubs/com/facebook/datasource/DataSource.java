package com.facebook.datasource;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Stand-in for Fresco's DataSource (see Fresco's stand-in): the decoded bitmap (or the failure) of
 * one fetch. Each subscriber is told on its executor once the fetch has ended, at once if it
 * already has.
 */
public class DataSource {

    private final List<Runnable> waiting = new ArrayList<>();
    private boolean finished;
    private Bitmap result;
    private Throwable failure;

    public synchronized Bitmap getResult() {
        return result;
    }

    public synchronized Throwable getFailureCause() {
        return failure;
    }

    /**
     * Each subscriber is told once, when the fetch ends. Fresco's DataSource can also send
     * intermediate results, progress updates and cancellation.
     */
    public void subscribe(DataSubscriber subscriber, Executor executor) {
        Runnable tell = () -> executor.execute(() -> {
            if (getFailureCause() == null) {
                subscriber.onNewResult(this);
            } else {
                subscriber.onFailure(this);
            }
        });
        synchronized (this) {
            if (!finished) {
                waiting.add(tell);
                return;
            }
        }
        tell.run();
    }

    public void setResult(Bitmap bitmap) {
        finish(bitmap, null);
    }

    public void setFailure(Throwable throwable) {
        finish(null, throwable);
    }

    private void finish(Bitmap bitmap, Throwable throwable) {
        List<Runnable> toTell;
        synchronized (this) {
            result = bitmap;
            failure = throwable;
            finished = true;
            toTell = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable tell : toTell) {
            tell.run();
        }
    }
}
