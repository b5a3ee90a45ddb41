package com.netease.nimlib.sdk.event.model;

/**
 * Stand-in for the NetEase IM SDK's Event: a published event (such as an online state) of one
 * account.
 */
public class Event {
    /**
     * The real Event also carries an event value, which this stub has none of.
     */
    private final int eventType;
    private final String publisherAccount;
    private final long publishTime;

    public Event(int eventType, String publisherAccount, long publishTime) {
        this.eventType = eventType;
        this.publisherAccount = publisherAccount;
        this.publishTime = publishTime;
    }

    public int getEventType() {
        return eventType;
    }

    public String getPublisherAccount() {
        return publisherAccount;
    }

    public long getPublishTime() {
        return publishTime;
    }
}
