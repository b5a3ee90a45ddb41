package com.netease.nimlib.sdk.mixpush;

/**
 * Stand-in for the NetEase IM SDK's MixPushConfig: the phone makers' push keys (SDKOptions). The
 * in-process stand-in has no vendor push.
 */
public class MixPushConfig {
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
    public String hwCertificateName;
}
