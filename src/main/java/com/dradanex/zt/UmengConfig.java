package com.dradanex.zt;

/**
 * 友盟统计的配置: the app key and the custom event ids.
 */
public class UmengConfig {
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";

    // 注册成功
    public static final String EVENT_APP_REGISTER = "app_register";
}
