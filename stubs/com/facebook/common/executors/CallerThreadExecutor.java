package com.facebook.common.executors;

import java.util.concurrent.Executor;

/**
 * Stand-in for Fresco's CallerThreadExecutor (see Fresco's stand-in): runs each task at once on
 * the thread that hands it over.
 */
public class CallerThreadExecutor implements Executor {

    private static final CallerThreadExecutor INSTANCE = new CallerThreadExecutor();

    public static CallerThreadExecutor getInstance() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
