package com.netease.nim.uikit.common.util.string;

import java.util.UUID;

/** Stand-in for the NetEase IM UI kit's StringUtil. */
public class StringUtil {
    /** A random UUID in its 36-character form. */
    public static String get36UUID() {
        return UUID.randomUUID().toString();
    }
}
