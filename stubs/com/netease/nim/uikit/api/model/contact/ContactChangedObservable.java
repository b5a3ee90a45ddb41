package com.netease.nim.uikit.api.model.contact;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the NetEase IM UI kit's ContactChangedObservable: hands friend changes on. */
public class ContactChangedObservable {
    private final List<ContactChangedObserver> observers = new ArrayList<>();

    public synchronized void registerObserver(ContactChangedObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public synchronized void notifyAddedOrUpdated(List<String> accounts) {
        // Observers run at once on the calling thread, under the lock; the kit's observable posts
        // them to the main thread.
        for (ContactChangedObserver o : new ArrayList<>(observers)) {
            o.onAddedOrUpdatedFriends(accounts);
        }
    }

    public synchronized void notifyDelete(List<String> accounts) {
        for (ContactChangedObserver o : new ArrayList<>(observers)) {
            o.onDeletedFriends(accounts);
        }
    }

    public synchronized void notifyAddToBlackList(List<String> accounts) {
        for (ContactChangedObserver o : new ArrayList<>(observers)) {
            o.onAddUserToBlackList(accounts);
        }
    }

    public synchronized void notifyRemoveFromBlackList(List<String> accounts) {
        for (ContactChangedObserver o : new ArrayList<>(observers)) {
            o.onRemoveUserFromBlackList(accounts);
        }
    }
}
