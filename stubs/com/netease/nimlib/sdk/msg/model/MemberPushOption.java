package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the NetEase IM SDK's MemberPushOption (team push targets), carried by a message.
 */
public class MemberPushOption {
}
