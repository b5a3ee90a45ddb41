/*
 * clone is the shallow Object.clone. Fields are only Strings and a long and setters replace
 * references, so editing one copy never changes the other.
 */
package com.dradanex.zt.model;

/**
 * One cell of a doctor note: type 0 is text, anything else an image. Written and read with fastjson
 * inside BriefContent. clone gives the editor its own copy.
 */
public class BriefCell implements Cloneable {

    private long type;
    private String text;
    private String imageUrl;

    public long getType() {
        return type;
    }

    public void setType(long type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Narrowed to return BriefCell; Cloneable means super.clone does not throw here.
     */
    @Override
    public BriefCell clone() throws CloneNotSupportedException {
        return (BriefCell) super.clone();
    }
}
