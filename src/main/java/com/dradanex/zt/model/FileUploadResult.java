/*
 * Check getSuccess before getUrl, which is null when no url key is sent.
 */
package com.dradanex.zt.model;

/**
 * Answer of files/upload: the stored file's URL.
 */
public class FileUploadResult {

    private boolean success;
    private String url;

    public boolean getSuccess() {
        return success;
    }

    public String getUrl() {
        return url;
    }
}
