/*
 * Holds only the success flag of the password request.
 */
package com.dradanex.zt.model;

/**
 * Answer of auth/password.
 */
public class PassWordResult {

    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
