/*
 * Holds the single cip value read from the IP lookup answer.
 */
package com.dradanex.zt.model;

/**
 * The public address as the IP lookup service reports it.
 */
public class IpInfoResult {

    private String cip;

    public String getCip() {
        return cip;
    }
}
