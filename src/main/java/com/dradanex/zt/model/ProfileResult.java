/*
 * Holds the success flag and the phrase text the server sends back after a profile update.
 */
package com.dradanex.zt.model;

/**
 * Answer of a profile update (PUT users/{id}): the stored phrase JSON text.
 */
public class ProfileResult {

    private boolean success;
    private String phrase;

    public boolean getSuccess() {
        return success;
    }

    public String getPhrase() {
        return phrase;
    }
}
