package com.facebook.datasource;

/**
 * Stand-in for Fresco's DataSubscriber (see Fresco's stand-in): told how a fetch ended.
 */
public interface DataSubscriber {
    /**
     * Fresco's DataSubscriber also has onCancellation and onProgressUpdate, which have no
     * counterpart here.
     */
    void onNewResult(DataSource dataSource);

    void onFailure(DataSource dataSource);
}
