/*
 * Shared constants for article screens: broadcast action and type keys, a media base URL, a delete
 * action key, and two ints. Those ints are not final, so any code can change them.
 */
package com.dradanex.zt.article;

public class ArticleConstant {
    public static final String ACTION_UPDATE_COMMENT_READED = "update_comment_readed";
    public static final String ACTION_UPDATE_UP_READED = "update_up_readed";
    public static final String ACTION_GET_UNREAD_COUNT = "get_unread_count";

    public static final String TYPE_COMMENT = "comment";
    public static final String TYPE_UP = "up";

    public static final String QINIU_URL = "http://assets.media-host.example/";
    public static final String ACTION_DEL = "del";


    public static int GET_CAMERA_ACT_PERMISSION_REQUEST = 12345;
    public static int MASK_IMG_NUM = 3;
}
