/*
 * Fields and accessors mirror the JSON keys. Stored text is read back by property name, so
 * renaming a field or accessor makes ads already stored lose that value.
 */
package com.dradanex.zt.model;

/**
 * Current splash ad from advertisings/current. It is also stored as fastjson text in the
 * preferences and read back by AdActivity, so every field has a setter.
 */
public class AdsResult {

    /**
     * False when the answer lacks the key.
     */
    private boolean success;
    private long id;
    private String name;
    private String image_url;
    private String descpytion_url;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getDescpytion_url() {
        return descpytion_url;
    }

    public void setDescpytion_url(String descpytion_url) {
        this.descpytion_url = descpytion_url;
    }
}
