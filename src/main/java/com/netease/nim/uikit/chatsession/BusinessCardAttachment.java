/*
 * Attachment of type CARD that wraps one JSONObject under the "value" key, and parseData reads it
 * back from the same key. BusinessCardAction fills it with a map holding userId and userInfo.
 */
package com.netease.nim.uikit.chatsession;

import com.alibaba.fastjson.JSONObject;

public class BusinessCardAttachment extends CustomAttachment {
    private JSONObject mObject;

    public BusinessCardAttachment() {
        super(CustomAttachmentType.CARD);
    }

    @Override
    protected void parseData(JSONObject data) {
        mObject = data.getJSONObject("value");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("value", mObject);

        return data;
    }

    public JSONObject getValue() {
        return mObject;
    }

    public void setContent(JSONObject content) {
        mObject = content;
    }
}
