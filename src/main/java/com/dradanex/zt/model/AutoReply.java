/*
 * Three JavaBean properties. A missing key leaves type 0, content null and enable false, so an
 * absent reply reads as disabled.
 */
package com.dradanex.zt.model;

/**
 * The "first" or "busy" automatic reply inside Phrase. Parsed and written with fastjson, so each
 * field has a getter and a setter.
 */
public class AutoReply {

    private long type;
    private String content;
    private boolean enable;

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
