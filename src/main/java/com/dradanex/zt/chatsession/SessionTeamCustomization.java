/*
 * Builds the team-chat customization handed to the UI kit. It has a single options button whose
 * tap is forwarded to the listener's popup. It also has an activity-result hook that turns the
 * contact selector's answer into one of two listener calls. The same listener serves both the
 * button and the result hook.
 */
package com.dradanex.zt.chatsession;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dradanex.zt.R;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;

/**
 * 群聊会话定制: the menu button of a team chat opens the listener's popup; accounts picked in a
 * contact selector started from the chat come back to the listener.
 */
public class SessionTeamCustomization extends SessionCustomization {

    private SessionTeamCustomListener listener;

    public SessionTeamCustomization(final SessionTeamCustomListener listener) {
        this.listener = listener;

        OptionsButton menuButton = new OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
                listener.initPopupWindow(context, view, sessionId, SessionTypeEnum.Team);
            }
        };
        menuButton.iconId = R.mipmap.nim_ic_messge_history;

        // A new list replaces whatever buttons the base class held, so the list holds only this
        // button.
        buttons = new ArrayList<>();
        buttons.add(menuButton);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        // A missing result intent, as on a cancel, counts as no selection instead of throwing.
        ArrayList<String> selected = data == null ? null : data.getStringArrayListExtra(ContactSelectActivity.RESULT_DATA);
        // Any request code reaches this check; a result other than OK, or an empty or absent list,
        // goes to onSelectedAccountFail.
        if (resultCode == Activity.RESULT_OK && selected != null && !selected.isEmpty()) {
            listener.onSelectedAccountsResult(selected);
        } else {
            listener.onSelectedAccountFail();
        }
    }

    public interface SessionTeamCustomListener {
        void initPopupWindow(Context context, View view, String sessionId, SessionTypeEnum sessionType);

        void onSelectedAccountsResult(ArrayList<String> selected);

        void onSelectedAccountFail();
    }
}
