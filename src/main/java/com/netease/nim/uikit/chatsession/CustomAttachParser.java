/*
 * Builds and reads the JSON envelope of custom attachments, a numeric type plus a data object.
 * parse picks the subclass from the type and lets it read the data; unknown codes, Sticker
 * included, fall back to DefaultCustomAttachment.
 */
package com.netease.nim.uikit.chatsession;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * 自定义消息附件解析器<br>
 */
public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
	private static final String KEY_DATA = "data";

	@Override
	public MsgAttachment parse(String json) {
		CustomAttachment attachment = null;
		try {
			JSONObject object = JSON.parseObject(json);
			int type = object.getInteger(KEY_TYPE);
			JSONObject data = object.getJSONObject(KEY_DATA);
			switch (type) {
				case CustomAttachmentType.Guess:
					attachment = new BriefAttachment();
					break;
				case CustomAttachmentType.ASK:
					attachment = new AckQuesAttachment();
					break;
				case CustomAttachmentType.CARD:
					attachment = new BusinessCardAttachment();
					break;
				default:
					attachment = new DefaultCustomAttachment();
					break;
			}

			if (attachment != null) {
				attachment.fromJson(data);
			}
		} catch (Exception e) {

		}

		// Exceptions are swallowed, so a malformed envelope returns null, and a failure inside
		// parseData returns a partly filled attachment.
		return attachment;
	}

	/**
	 * Example: type 3 with {"value":{...}} gives {"type":3,"data":{"value":{...}}}; null data
	 * leaves the data key out.
	 */
	public static String packData(int type, JSONObject data) {
		JSONObject object = new JSONObject();
		object.put(KEY_TYPE, type);
		if (data != null) {
			object.put(KEY_DATA, data);
		}

		return object.toJSONString();
	}
}
