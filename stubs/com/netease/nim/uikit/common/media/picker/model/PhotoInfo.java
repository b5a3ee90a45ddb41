package com.netease.nim.uikit.common.media.picker.model;

/** Stand-in for the NetEase IM UI kit's PhotoInfo: one picture of an album. */
public class PhotoInfo {
    private int imageId;
    private String absolutePath;
    private boolean choose = false;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
