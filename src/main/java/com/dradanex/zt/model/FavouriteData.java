/*
 * Filled through setters and written to JSON by Gson from the field names. The keys sent are
 * therefore exactly nikeName, NIMId, type, content, fileUrl, coverUrl, width, height and
 * fileLength.
 */
package com.dradanex.zt.model;

/**
 * A favourited message as sent to users/me/favorites in the "content" parameter (Gson text).
 */
public class FavouriteData {

    private String nikeName;
    private String NIMId;
    private int type;
    private String content;
    /**
     * fileUrl, width and height have only setters; Gson still writes them because it reads the
     * fields directly.
     */
    private String fileUrl;
    private String coverUrl;
    private int width;
    private int height;
    /**
     * An int, so it holds lengths up to 2147483647.
     */
    private int fileLength;

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getNIMId() {
        return NIMId;
    }

    public void setNIMId(String NIMId) {
        this.NIMId = NIMId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getFileLength() {
        return fileLength;
    }

    public void setFileLength(int fileLength) {
        this.fileLength = fileLength;
    }
}
