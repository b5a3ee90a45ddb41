package com.netease.nim.uikit.chatsession;

import com.alibaba.fastjson.JSONObject;

/**
 * Inquiry-finished message, type ASK.
 */
public class AckQuesAttachment extends CustomAttachment {
	
	private Integer mValue;
	private Integer mEvaluateType;
	private String mTextContent;
	private Integer inquiry_id;

	public AckQuesAttachment() {
		super(CustomAttachmentType.ASK);
	}

	@Override
	protected void parseData(JSONObject data) {
		// getIntValue yields 0 when "value" is missing.
		mValue = data.getIntValue( "value");
		inquiry_id = data.getInteger("value");
		mEvaluateType = data.getInteger("evaluateType");
		mTextContent = data.getString("textContent");
	}

	@Override
	protected JSONObject packData() {
		JSONObject data = new JSONObject();
		// The value set through setContent, or the one parsed, goes out under "value". Parsing
		// also reads it into mValue, so getValue reflects only received data.
		data.put( "value", inquiry_id);
		data.put("evaluateType", mEvaluateType);
		data.put("textContent", mTextContent);

		return data;
	}
	
	public Integer getValue() {
		return mValue;
	}

	public void setEvaluateType(Integer type){
		mEvaluateType = type;
	}

	public void setTextContent(String text){
		mTextContent = text;
	}

	public void setContent(Integer content) {
		inquiry_id = content;
	}
}
