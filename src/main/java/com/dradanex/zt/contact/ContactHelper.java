/*
 * Start-up hook for contact customization; init does nothing.
 */
package com.dradanex.zt.contact;

/**
 * 通讯录定制. The app's contact screens are its own (ContactsActivity, FriendGroupActivity), and
 * the UI kit's contact list keeps its default: a tap opens the chat.
 */
public class ContactHelper {

    public static void init() {
    }
}
