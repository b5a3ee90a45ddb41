package com.facebook.cache.common;

/**
 * Stand-in for Fresco's CacheKey (see Fresco's stand-in): the uri an image is cached under.
 */
public class CacheKey {

    private final String uriString;

    public CacheKey(String uriString) {
        this.uriString = uriString;
    }

    public String getUriString() {
        return uriString;
    }
}
