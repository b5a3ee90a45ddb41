/*
 * Holds one stored notice as public fields with a few accessors. Changing a field, for example
 * through setRead, alters only this instance until the entity is put into its box again.
 */
package com.dradanex.zt.message;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A notice kept in ObjectBox for one user. The fields are read and written directly by the
 * generated MessageEntity_ and MessageEntityCursor, so their names and types must match the model
 * in MyObjectBox. is_server and isRead are nullable Booleans there. ObjectBox builds the
 * entities it reads through the constructor taking every property in the model's order; a new
 * entity passes id 0 and gets its id on put.
 */
@Entity
public class MessageEntity {

    /**
     * With assignable ids, a put with an existing non-zero id overwrites that stored entity.
     */
    @Id(assignable = true)
    public long id;
    public String title;
    public String msg;
    public String image_url;
    public Boolean is_server;
    public int userId;
    public long time;
    /**
     * Can be null, so unboxing getRead() directly would throw for an entity stored without the
     * value.
     */
    public Boolean isRead;

    public MessageEntity(long id, String title, String msg, String image_url, Boolean is_server, int userId,
                         long time, Boolean isRead) {
        this.id = id;
        this.title = title;
        this.msg = msg;
        this.image_url = image_url;
        this.is_server = is_server;
        this.userId = userId;
        this.time = time;
        this.isRead = isRead;
    }

    public String getMsg() {
        return msg;
    }

    public String getImage_url() {
        return image_url;
    }

    public Boolean getIs_server() {
        return is_server;
    }

    public long getTime() {
        return time;
    }

    public Boolean getRead() {
        return isRead;
    }

    public void setRead(Boolean read) {
        isRead = read;
    }
}
