/*
 * Lets the user share one contact as a business card in the current chat. A tap opens the contact
 * selector limited to a single pick. The pick goes to the BusinessCardResultListener registered on
 * MsgInfoInstance, which fetches that user's profile and calls back with a map. That map is
 * wrapped with the user id into a BusinessCardAttachment and sent as a custom message.
 */
package com.netease.nim.uikit.business.session.actions;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.module.list.MsgInfoInstance;
import com.netease.nim.uikit.chatsession.BusinessCardAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BusinessCardAction extends BaseAction {
	public BusinessCardAction() {
		super(R.drawable.nim_message_business_card, R.string.input_panel_buness_card);
	}

	@Override
	public void onClick() {
        ContactSelectActivity.Option option = new ContactSelectActivity.Option();
        option.title = NimUIKit.getContext().getString(R.string.select_contact);
        option.fType = ContactSelectActivity.FunctionType.BUSINESS_CARD;
        option.maxSelectNum = 1;
        option.allowSelectEmpty = false;
        option.toAccount = getAccount();
        NimUIKit.startContactSelector(getActivity(), option, makeRequestCode(9));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 9 is handled here, and the listener must already be registered through
        // setBusinessCardResultListener when a result arrives.
        if (requestCode == 9) {
            ArrayList<String> selected = data.getStringArrayListExtra(ContactSelectActivity.RESULT_DATA);
            if(selected.size() > 0) {
                String userId = selected.get(0);

                MsgInfoInstance.getInstance().getBusinessCardResultListener().handleFetchUserInfo(userId, new MsgInfoInstance.BusinessCardListener() {
					@Override
					public void handleUserInfo(Map userInfo) {
						// userId is taken from the returned profile map, not from the selected id,
						// so the fetch callback decides which id the card carries.
						String userId = (String)userInfo.get("userId");
						Map businessCard = new HashMap();
						businessCard.put("userId", userId);
						businessCard.put("userInfo", userInfo);
						handleFinish(businessCard);
					}
				});

            }
		}
	}
	
	/**
	 * 发送名片消息
	 */
	private void handleFinish(Map businessCard) {

        BusinessCardAttachment card = new BusinessCardAttachment();
        // Serializing the map to a string and parsing it back turns the plain HashMap into a
        // fastjson JSONObject, the type the attachment stores.
        card.setContent(JSONObject.parseObject(JSON.toJSONString(businessCard)));
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = true;
        config.enableRoaming = true;
        config.enableSelfSync = false;
        IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), "名片", card, config);
        sendMessage(message);
	}
}
