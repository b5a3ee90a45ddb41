package com.netease.nimlib.sdk;

/**
 * Stand-in for the NetEase IM SDK's NimStrings, the SDK's own localizable texts. The stand-in
 * posts no notifications of its own, so it has no texts to hold.
 */
public class NimStrings {
}
