/*
 * Generic over the item type, so the parser needs the full parameterized type to build T items.
 * total_count lets a pager stop once the items loaded reach it.
 */
package com.dradanex.zt.model;

import java.util.List;

/**
 * Envelope of the versioned list endpoints: a success flag, one page of items in data, and the
 * total count in meta.
 */
public class BaseListResult<T> {

    private boolean success;
    private List<T> data;
    private Meta meta;

    public boolean getSuccess() {
        return success;
    }

    public List<T> getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class Meta {
        private int total_count;

        public int getTotal_count() {
            return total_count;
        }
    }
}
