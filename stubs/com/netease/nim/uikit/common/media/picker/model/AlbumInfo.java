package com.netease.nim.uikit.common.media.picker.model;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the NetEase IM UI kit's AlbumInfo: a named album and its pictures. */
public class AlbumInfo {
    private String albumName;
    private List<PhotoInfo> list = new ArrayList<>();

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public List<PhotoInfo> getList() {
        return list;
    }

    public void setList(List<PhotoInfo> list) {
        this.list = list;
    }
}
