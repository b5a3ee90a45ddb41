/*
 * Wraps the list of keyword completions; the list is null when the answer has none.
 */
package com.dradanex.zt.model;

import java.util.List;

/**
 * Keyword completions from user-keyword.
 */
public class KeywordCompleteResult {

    private List<Keyword> data;

    public List<Keyword> getData() {
        return data;
    }
}
