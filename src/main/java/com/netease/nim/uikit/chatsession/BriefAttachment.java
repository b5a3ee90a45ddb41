/*
 * Attachment of type Guess holding a JSON array under "value". MsgViewHolderBriefReply renders
 * each element, either an object or a JSON string, as a clickable cell.
 */
package com.netease.nim.uikit.chatsession;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class BriefAttachment extends CustomAttachment {
	
	private JSONArray mObject;

	public BriefAttachment() {
		super(CustomAttachmentType.Guess);
	}

	@Override
	protected void parseData(JSONObject data) {
		mObject = data.getJSONArray("value");
	}

	@Override
	protected JSONObject packData() {
		JSONObject data = new JSONObject();
		data.put("value", mObject);

		return data;
	}
	
	public JSONArray getValue() {
		return mObject;
	}

	public void setContent(JSONArray content) {
		mObject = content;
	}
}
