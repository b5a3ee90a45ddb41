package com.netease.nim.uikit.business.session.helper;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the NetEase IM UI kit's MessageListPanelHelper: tells open chats of local changes. */
public class MessageListPanelHelper {
    /**
     * The kit's observer also has onAddMessage, for messages inserted locally; this stub carries
     * only the clear event.
     */
    public interface LocalMessageObserver {
        /** The session's local history was cleared. */
        void onClearMessages(String account);
    }

    private static final MessageListPanelHelper instance = new MessageListPanelHelper();
    private final List<LocalMessageObserver> observers = new ArrayList<>();

    public static MessageListPanelHelper getInstance() {
        return instance;
    }

    public void registerObserver(LocalMessageObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void notifyClearMessages(String account) {
        for (LocalMessageObserver observer : new ArrayList<>(observers)) {
            observer.onClearMessages(account);
        }
    }
}
