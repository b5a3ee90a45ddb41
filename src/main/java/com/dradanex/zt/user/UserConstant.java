/*
 * Distinct integer keys from 1 to 9, one per editable user profile field, so code can tell the
 * fields apart by comparing values.
 */
package com.dradanex.zt.user;

public class UserConstant {
    public static final int KEY_NICKNAME = 1;
    public static final int KEY_GENDER = 2;
    public static final int KEY_BIRTH = 3;
    public static final int KEY_PHONE = 4;
    public static final int KEY_EMAIL = 5;
    public static final int KEY_SIGNATURE = 6;
    public static final int KEY_ALIAS = 7;
    public static final int KEY_WEIGHT = 8;
    public static final int KEY_HEIGHT = 9;
}
