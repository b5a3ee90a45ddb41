/*
 * Attachment holding one JSONObject under the "value" key. It shares type ASK with
 * AckQuesAttachment, and CustomAttachParser builds AckQuesAttachment for that type.
 */
package com.netease.nim.uikit.chatsession;

import com.alibaba.fastjson.JSONObject;

public class AckQuesFinishedAttachment extends CustomAttachment {
	
	private JSONObject mObject;

	public AckQuesFinishedAttachment() {
		super(CustomAttachmentType.ASK);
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
