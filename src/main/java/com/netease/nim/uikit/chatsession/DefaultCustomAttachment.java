/*
 * Fallback attachment with type 0 that keeps unknown data as a JSON string and parses it again
 * when packing. A parse failure yields null, and the envelope then has no data.
 */
package com.netease.nim.uikit.chatsession;

import com.alibaba.fastjson.JSONObject;

/**
 * 默认自定义消息附件<br>
 * 描述未知自定义消息类型
 */
public class DefaultCustomAttachment extends CustomAttachment {

	public DefaultCustomAttachment() {
		super(0);
	}

	// 内容，可自定义
	private String content;

	@Override
	protected void parseData(JSONObject data) {
		this.content = data.toJSONString();
	}

	@Override
	protected JSONObject packData() {
		JSONObject data = null;
		try {
			data = JSONObject.parseObject(content);
		} catch (Exception e) {
			// ignore
		}

		return data;
	}
	
	public String getContent() {
		return content;
	}
}
