/*
 * Callback interface that hands a selected keyword string to a listener.
 */
package com.dradanex.zt.contact;

public interface ContactKeywordAdapterListener {
    void onSelectKeyword(String keyword);
}
