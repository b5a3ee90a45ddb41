/*
 * Base class for custom attachments. Each subclass constructor fixes the type code, and fromJson
 * skips parseData when data is null. toJson ignores its flag and wraps packData in the parser's
 * envelope.
 */
package com.netease.nim.uikit.chatsession;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件<br>
 * 描述自定义消息类型
 */
public abstract class CustomAttachment implements MsgAttachment {
	
	protected int type;
	
	protected CustomAttachment(int _type) {
		type = _type;
	}
	
	public void fromJson(JSONObject data) {
		if (data != null) {
			parseData(data);
		}
	}

	@Override
	public String toJson(boolean send) {
		return CustomAttachParser.packData(type, packData());
	}
	
	public int getType() {
		return type;
	}
	
	protected abstract void parseData(JSONObject data);

	protected abstract JSONObject packData();
}
