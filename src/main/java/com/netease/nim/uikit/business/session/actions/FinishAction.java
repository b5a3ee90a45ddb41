/*
 * Ends a consultation from the input panel. A tap asks the registered FavouriteListener to resolve
 * the inquiry for this account. Its callback supplies the inquiry id and name, which become an
 * AckQuesAttachment with evaluation type 0 and a tip text, sent as a custom message.
 */
package com.netease.nim.uikit.business.session.actions;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.list.MsgInfoInstance;
import com.netease.nim.uikit.chatsession.AckQuesAttachment;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class FinishAction extends BaseAction {
	public FinishAction() {
		super(R.drawable.nim_message_plus_finish_selector, R.string.input_panel_finish);
	}

	@Override
	public void onClick() {
		MsgInfoInstance.getInstance().getListener().handleAck(getAccount(), getActivity(), new MsgInfoInstance.UserListener() {
			@Override
			public void processUser(Integer inquiryId, String name) {
				handleFinish(inquiryId, name);
			}
		});

	}
	
	/**
	 * 发送咨询结束消息
	 */
	private void handleFinish(Integer inquiryId, String name) {

		AckQuesAttachment attachment = new AckQuesAttachment();
		// 设置自定义消息体内容
		attachment.setContent(inquiryId);

		String tip = "已结束对" + name + "的咨询服务";
		attachment.setTextContent(tip);

		// 设置评价类型
		attachment.setEvaluateType(0);

		CustomMessageConfig config = new CustomMessageConfig();
		// History is off while roaming is on, unlike the business card message; the tip also
		// serves as the message's text content.
		config.enableHistory = false;
		config.enableRoaming = true;
		config.enableSelfSync = false;
		IMMessage message = MessageBuilder.createCustomMessage(getAccount(), getSessionType(), tip, attachment, config);
		sendMessage(message);
	}
}
