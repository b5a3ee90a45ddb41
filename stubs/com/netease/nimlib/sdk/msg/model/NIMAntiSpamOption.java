package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the NetEase IM SDK's NIMAntiSpamOption (cloud anti-spam settings), carried by a
 * message.
 */
public class NIMAntiSpamOption {
}
