/*
 * Screen that hosts the contact list: it creates ContactListFragment, gives it the container id
 * and the contacts_list layout, and adds it to R.id.container.
 */
package com.dradanex.zt.contact;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dradanex.zt.ContactListFragment;
import com.dradanex.zt.R;
import com.dradanex.zt.widget.BaseActivity;

/**
 * 通讯录
 */

public class ContactsActivity extends BaseActivity {
    @Override
    protected void setBaseContentView() {
        setContentView(R.layout.activity_contacts);
    }

    @Override
    protected void initView() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ContactListFragment fragment = new ContactListFragment();
        fragment.setContainerId(R.id.container);
        fragment.setLayoutId(R.layout.contacts_list);
        // Tag is the string "1"; show makes sure the added fragment is visible.
        transaction.add(R.id.container, fragment, String.valueOf(1)).show(fragment);
        transaction.commit();
    }
}
