/*
 * A plain mutable row: each field has a getter and setter and nothing is derived, so a row shows
 * only what the list code copied into it. is_server is a primitive that starts false on a new row,
 * while read is boxed.
 */
package com.dradanex.zt.message;

import com.netease.nimlib.sdk.msg.model.SystemMessage;

/**
 * One row of the system notification list: a server notice (kept as a MessageEntity) or a
 * friend system message from the IM service.
 */
public class MessageModel {

    private long ID;
    private boolean is_server;
    private String title;
    private String msg;
    private String image_url;
    private long time;
    /**
     * Null until set; unboxing it unchecked throws.
     */
    private Boolean read;
    /**
     * Null until set, for example on a row built from a server notice.
     */
    private SystemMessage systemMessage;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public boolean isIs_server() {
        return is_server;
    }

    public void setIs_server(boolean is_server) {
        this.is_server = is_server;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public SystemMessage getSystemMessage() {
        return systemMessage;
    }

    public void setSystemMessage(SystemMessage systemMessage) {
        this.systemMessage = systemMessage;
    }
}
