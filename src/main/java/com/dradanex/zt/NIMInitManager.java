/*
 * Sets up per-process instant-messaging hooks through a lazily created singleton. init registers a
 * filter that drops team-icon updates when the user preference says to ignore them. It registers a
 * locale-change receiver in the main process only. It subscribes a broadcast-message observer in
 * the main process and unsubscribes one elsewhere, then starts online-state events. Receivers and
 * toasts use the context held by DemoCache.
 */
package com.dradanex.zt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.Toast;

import com.dradanex.zt.online.OnlineStateEventManager;
import com.dradanex.zt.user.UserPreferences;
import com.netease.nim.uikit.data.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

import java.util.Map;

public class NIMInitManager {
    private static final String TAG = NIMInitManager.class.getSimpleName();
    /**
     * True from a registering call until the matching unregister, so the unregister branch only
     * runs in a process that registered.
     */
    private boolean localeReceiverRegistered;
    /**
     * Handles only ACTION_LOCALE_CHANGED, the one action in the filter it is registered with
     * below.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)){
                updateLocale();
            }
        }
    };

    /**
     * Holder idiom: the instance is created when InstanceHolder is first loaded, which happens on
     * the first call here, and class initialisation creates it once even across threads.
     */
    public static NIMInitManager getInstance(){
        return NIMInitManager.InstanceHolder.instance;
    }
    private NIMInitManager(){

    }

    /**
     * mainProcess decides whether the locale receiver is registered and whether the broadcast
     * observer is subscribed (true) or unsubscribed (false). The message filter and online-state
     * setup run in every process.
     */
    public void init(boolean mainProcess){
        registerIMMessageFilter();
        registerLocaleReceiver(mainProcess);
        registerGlobalObservers(mainProcess);
        OnlineStateEventManager.init();
    }

    private void registerGlobalObservers(boolean register){
        registerBroadcastMessages(register);
    }

    private void registerLocaleReceiver(boolean register){
        if (register){
            // Called once at registration, because the receiver only fires on later changes.
            updateLocale();

            IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            DemoCache.getContext().registerReceiver(localeReceiver,filter);
            localeReceiverRegistered = true;
        }else if (localeReceiverRegistered) {
            // A secondary process never registered it, and unregistering that would throw.
            DemoCache.getContext().unregisterReceiver(localeReceiver);
            localeReceiverRegistered = false;
        }
    }

    private void updateLocale(){
        Context context = DemoCache.getContext();
        NimStrings strings = new NimStrings();
    }

    private void  registerIMMessageFilter(){
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                // Ignoring needs the preference on and an attachment present. For example, a team
                // update whose changed fields are NAME and ICON returns true, and one changing
                // only NAME returns false.
                if (UserPreferences.getMsgIgnore() && message.getAttachment() != null) {
                    if (message.getAttachment() instanceof UpdateTeamAttachment) {
                        UpdateTeamAttachment attachment = (UpdateTeamAttachment) message.getAttachment();
                        for (Map.Entry<TeamFieldEnum, Object> field : attachment.getUpdatedFields().entrySet()) {
                            if (field.getKey() == TeamFieldEnum.ICON) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });
    }

    private void registerBroadcastMessages(final boolean register){
        Observer<BroadcastMessage> broadcastMessageObserver = new Observer<BroadcastMessage>() {
            @Override
            public void onEvent(BroadcastMessage message) {
                Toast.makeText(DemoCache.getContext(),"收到全员广播 ："+message.getContent(),Toast.LENGTH_SHORT).show();
            }
        };
        // register goes straight to the SDK as its subscribe (true) or unsubscribe (false) flag.
        // Each call creates a new observer, which shows the broadcast content in a short toast.
        NIMClient.getService(MsgServiceObserve.class).observeBroadcastMessage(broadcastMessageObserver,register);
    }

    private static class InstanceHolder{
        static NIMInitManager instance=new NIMInitManager();
        }
}
