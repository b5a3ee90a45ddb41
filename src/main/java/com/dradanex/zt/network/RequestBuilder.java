/*
 * Collects a relative url and string params that NetWorkService sends as query, form fields,
 * headers or multipart parts, depending on the method.
 */
package com.dradanex.zt.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RequestBuilder {
    public String url;
    public Map<String, String> param;
    public Context mContext;

    public RequestBuilder(Context context) {
        param = new HashMap<>();
        mContext = context;
    }

    public RequestBuilder addParam(String key, String value) {
        // A repeated key replaces the earlier value.
        param.put(key, value);
        return this;
    }
}
