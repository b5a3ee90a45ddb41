/*
 * Wraps a single text string in the IMMessage interface so it can go wherever that interface is
 * expected. Only the constructor and setContent change its state, and only getContent returns that
 * state; every other getter returns null, 0 or false, and every other setter ignores its argument.
 * Nothing here calls the messaging SDK, so the object has no session, sender, time or uuid of its
 * own.
 */
package com.dradanex.zt.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

import java.util.Map;

public class NimErrMessage implements IMMessage {

    /**
     * The text is stored exactly as passed, null included; no copy or check is made.
     */
    public NimErrMessage(String content) {
        this.content = content;
    }

    /**
     * This is the only field, and it is package-private, so any class in this package can also
     * read or replace the text directly.
     */
    String content;

    /**
     * Replaces the text outright; this is the one setter whose value a later getter returns.
     */
    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getContent() {
        return content;
    }

    /**
     * Object-typed getters from here on return null, so code that reads status, type, direction,
     * session or attachment from this message must handle null.
     */
    @Override
    public AttachStatusEnum getAttachStatus() {
        return null;
    }

    @Override
    public MsgAttachment getAttachment() {
        return null;
    }

    @Override
    public CustomMessageConfig getConfig() {
        return null;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return null;
    }

    @Override
    public String getFromAccount() {
        return null;
    }

    /**
     * Numeric getters give 0, so the time reads as 0 and both team ack counts read as 0.
     */
    @Override
    public int getFromClientType() {
        return 0;
    }

    @Override
    public String getFromNick() {
        return null;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return null;
    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return null;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return null;
    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return null;
    }

    @Override
    public String getPushContent() {
        return null;
    }

    @Override
    public Map<String, Object> getPushPayload() {
        return null;
    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return null;
    }

    @Override
    public String getSessionId() {
        return null;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return null;
    }

    @Override
    public MsgStatusEnum getStatus() {
        return null;
    }

    @Override
    public int getTeamMsgAckCount() {
        return 0;
    }

    @Override
    public int getTeamMsgUnAckCount() {
        return 0;
    }

    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public String getUuid() {
        return null;
    }

    /**
     * All boolean flags are false: no ack sent or needed, not in the blacklist, not remotely read.
     */
    @Override
    public boolean hasSendAck() {
        return false;
    }

    @Override
    public boolean isInBlackList() {
        return false;
    }

    @Override
    public boolean isRemoteRead() {
        return false;
    }

    /**
     * Returns false for any argument, this same instance included, so a comparison made through
     * isTheSame never matches.
     */
    @Override
    public boolean isTheSame(IMMessage imMessage) {
        return false;
    }

    @Override
    public boolean needMsgAck() {
        return false;
    }

    /**
     * Setters from here to the end keep nothing; after setStatus or setAttachment the matching
     * getter still returns null.
     */
    @Override
    public void setAttachStatus(AttachStatusEnum attachStatusEnum) {

    }

    @Override
    public void setAttachment(MsgAttachment msgAttachment) {

    }

    @Override
    public void setClientAntiSpam(boolean b) {

    }

    @Override
    public void setConfig(CustomMessageConfig customMessageConfig) {

    }

    @Override
    public void setDirect(MsgDirectionEnum msgDirectionEnum) {

    }

    @Override
    public void setForceUploadFile(boolean b) {

    }

    @Override
    public void setFromAccount(String s) {

    }

    @Override
    public void setLocalExtension(Map<String, Object> map) {

    }

    @Override
    public void setMemberPushOption(MemberPushOption memberPushOption) {

    }

    @Override
    public void setMsgAck() {

    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption nimAntiSpamOption) {

    }

    @Override
    public void setPushContent(String s) {

    }

    @Override
    public void setPushPayload(Map<String, Object> map) {

    }

    @Override
    public void setRemoteExtension(Map<String, Object> map) {

    }

    @Override
    public void setStatus(MsgStatusEnum msgStatusEnum) {

    }
}
