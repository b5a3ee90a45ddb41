/*
 * Type codes written under the envelope's "type" key and switched on when parsing.
 */
package com.netease.nim.uikit.chatsession;

/**
 * 自定义消息类型
 */
public interface CustomAttachmentType {

	int Guess = 1;
	int ASK = 2;
	int CARD = 3;
	int Sticker = 4;

}
