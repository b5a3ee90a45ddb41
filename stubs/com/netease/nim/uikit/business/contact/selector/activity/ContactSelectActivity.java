/*
 * Only the user's friends are listed, by display name in the platform's multiple-choice rows; the
 * kit's selector can also pick teams or team members and has a search box, neither of which this
 * stub has.
 */
package com.netease.nim.uikit.business.contact.selector.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.ui.dialog.CommonDialogListener;
import com.netease.nim.uikit.common.ui.dialog.SendCardDialog;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NetEase IM UI kit's contact selector: the user's friends (leaving out the
 * option's toAccount and fromAccount) as a checkable list; "完成" returns the checked accounts as
 * "RESULT_DATA", at most maxSelectNum of them and, unless allowSelectEmpty, at least one; a
 * business card is first confirmed in the app's SendCardDialog.
 */
public class ContactSelectActivity extends UI {
    public static final String RESULT_DATA = "RESULT_DATA";
    private static final String EXTRA_OPTION = "option";

    public enum FunctionType {
        BUSINESS_CARD
    }

    public static class Option implements Serializable {
        public String title;
        public FunctionType fType;
        public int maxSelectNum = 2000;
        public boolean allowSelectEmpty = true;
        /** The chat partner the selection is for. */
        public String toAccount;
        /** The account whose card is being passed on. */
        public String fromAccount;
    }

    private final List<String> accounts = new ArrayList<>();
    private Option option;
    private ListView list;

    public static void startActivityForResult(Context context, Option option, int requestCode) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        intent.putExtra(EXTRA_OPTION, option);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_contact_select);
        option = (Option) getIntent().getSerializableExtra(EXTRA_OPTION);
        ((TextView) findView(R.id.nim_contact_select_title)).setText(option.title);

        List<String> names = new ArrayList<>();
        for (String account : NIMClient.getService(FriendService.class).getFriendAccounts()) {
            if (!account.equals(option.toAccount) && !account.equals(option.fromAccount)) {
                accounts.add(account);
                names.add(NimUIKitImpl.getDisplayName(account));
            }
        }
        findView(R.id.nim_contact_select_empty).setVisibility(accounts.isEmpty() ? View.VISIBLE : View.GONE);
        list = findView(R.id.nim_contact_select_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list.isItemChecked(position) && selected().size() > option.maxSelectNum) {
                    list.setItemChecked(position, false);
                }
            }
        });
        findView(R.id.nim_contact_select_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ArrayList<String> selected = selected();
                if (selected.isEmpty() && !option.allowSelectEmpty) {
                    return;
                }
                // A card (a picked friend's for the chat partner, or fromAccount's for the picked
                // friend) goes only once the app's send dialog confirms it.
                String card = option.fType == FunctionType.BUSINESS_CARD ? selected.get(0) : option.fromAccount;
                String to = option.fType == FunctionType.BUSINESS_CARD ? option.toAccount : selected.get(0);
                if (card == null) {
                    finishWith(selected);
                    return;
                }
                new SendCardDialog(ContactSelectActivity.this, card, to, new CommonDialogListener() {
                    @Override
                    public void onClickDone() {
                        finishWith(selected);
                    }

                    @Override
                    public void onClickCancel() {
                    }
                }).show();
            }
        });
    }

    private void finishWith(ArrayList<String> selected) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(RESULT_DATA, selected));
        finish();
    }

    private ArrayList<String> selected() {
        ArrayList<String> selected = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < accounts.size(); i++) {
            if (checked.get(i)) {
                selected.add(accounts.get(i));
            }
        }
        return selected;
    }
}
