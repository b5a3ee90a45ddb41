/*
 * Callbacks through which AlbumAdapter asks whether videos are disabled and reports taps.
 */
package com.dradanex.zt.adapters;

import com.netease.nim.uikit.common.media.picker.model.PhotoInfo;

public interface AlbumListener {
    boolean isVideoDisable();

    void selectItem(PhotoInfo item);

    void onItemClick(PhotoInfo item);
}
