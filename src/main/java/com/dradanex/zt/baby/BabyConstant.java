/*
 * Integer codes 0 to 4 that identify which baby profile field is meant: nickname, birthday,
 * gender, weight or height.
 */
package com.dradanex.zt.baby;

public class BabyConstant {
    /**
     * 宝宝昵称
     */
    public static final int BABY_NICK_NAME = 0;

    /**
     * 宝宝生日
     */
    public static final int BABY_BIRTHDAY = 1;

    /**
     * 宝宝性别
     */
    public static final int BABY_GENDER = 2;

    /**
     * 宝宝体重
     */
    public static final int BABY_WEIGHT = 3;

    /**
     * 宝宝身高
     */
    public static final int BABY_HEIGHT = 4;
}
