/*
 * Adds a file path that NetWorkService's uploads open as a File; addParam is overridden only to
 * return this subclass for chaining.
 */
package com.dradanex.zt.network;

import android.content.Context;

public class FileRequestBuilder extends RequestBuilder {
    public String file;

    public FileRequestBuilder(Context context) {
        super(context);
    }

    @Override
    public FileRequestBuilder addParam(String key, String value) {
        param.put(key, value);
        return this;
    }
}
