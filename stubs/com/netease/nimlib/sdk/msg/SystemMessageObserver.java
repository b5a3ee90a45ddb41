package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

/**
 * Stand-in for the NetEase IM SDK's SystemMessageObserver: system messages reaching the current
 * account.
 */
public class SystemMessageObserver {

    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        NimCloud.observe(NimCloud.SYSTEM_MESSAGE, observer, register);
    }
}
