package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the NetEase IM SDK's CustomMessageConfig. The stand-in keeps a message out of the
 * cloud history (pullMessageHistory) when enableHistory is off; roaming and self sync concern
 * other devices, which the in-process cloud has none of.
 */
public class CustomMessageConfig {
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enableSelfSync = true;
}
