package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the NetEase IM SDK's LocalAntiSpamResult: the operator to apply (0 send as is,
 * 1 send the replaced content, 2 refuse, 3 send flagged) and the content.
 */
public class LocalAntiSpamResult {
    private final int operator;
    private final String content;

    public LocalAntiSpamResult(int operator, String content) {
        this.operator = operator;
        this.content = content;
    }

    public int getOperator() {
        return operator;
    }

    public String getContent() {
        return content;
    }
}
