/*
 * Holds the text of a single completion entry.
 */
package com.dradanex.zt.model;

/**
 * One keyword completion.
 */
public class Keyword {

    private String keyword;

    public String getKeyword() {
        return keyword;
    }
}
