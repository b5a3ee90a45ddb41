/*
 * Holds the app's custom permission names as string constants, one for each push or
 * message-receiving permission.
 */
package com.dradanex.zt;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.dradanex.zt.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.dradanex.zt.permission.MIPUSH_RECEIVE";
        public static final String RECEIVE_MSG = "com.dradanex.zt.permission.RECEIVE_MSG";
    }
}
