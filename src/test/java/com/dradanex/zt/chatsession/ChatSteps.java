/*
 * Shared steps for the chat tests: creating users on the test server and in the IM double, logging
 * in and opening the main screen, building whatever activity was started last, and reading or
 * clicking views by their visible text. Started activities are not launched by themselves here, so
 * next builds them from their intents, and rows forces a RecyclerView layout before its children
 * are read. Most clicks are followed by TestSupport.idle so that posted work runs before the
 * caller asserts.
 */
package com.dradanex.zt.chatsession;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanex.zt.MainActivity;
import com.dradanex.zt.R;
import com.dradanex.zt.TestSupport;
import com.dradanex.zt.UserInfoInstance;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import server.Store;

/** Steps the chat tests share. */
final class ChatSteps {
    private ChatSteps() {
    }

    /**
     * A server user of the type (1 doctor, 2 patient) with points, known to the IM service by its
     * name and the extension given.
     */
    static Store.User user(String nickname, int type, String extension) {
        // The type, is_auditd and points fields live on the server; 60 points covers a 10-point
        // rating, which EvaluateTest relies on.
        Store.User user = TestSupport.newUser(nickname);
        user.set("type", String.valueOf(type));
        user.set("is_auditd", "1");
        user.set("points", "60");
        Map<UserInfoFieldEnum, Object> fields = new EnumMap<>(UserInfoFieldEnum.class);
        fields.put(UserInfoFieldEnum.Name, nickname);
        fields.put(UserInfoFieldEnum.EXTEND, extension);
        // The same name and extension go to the IM double so screens reading IM user info see
        // them; a null extension is passed on as it is.
        NimCloud.updateUserInfo(user.accid, fields);
        return user;
    }

    /** Logs the user in and opens the main screen, whose me tab loads the user's profile. */
    static MainActivity start(final Store.User user) {
        TestSupport.logIn(user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen loads the profile asynchronously; matching its user id keeps a previous
        // user's profile from being mistaken for this one.
        TestSupport.await(() -> UserInfoInstance.getInstance().getUserInfo() != null
                && UserInfoInstance.getInstance().getUserInfo().getUser_id() == user.id);
        return main;
    }

    /** Creates the activity that the screen (or the application) started last, and shows it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            // Activities started through the application context are recorded on the application,
            // not the screen, so that queue is tried next.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) {
            throw new AssertionError("no activity started");
        }
        // An intent without a component is resolved through the package manager to find the
        // activity class to build.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        try {
            // The cast is unchecked: a caller expecting a different activity type fails with
            // ClassCastException at its assignment.
            T activity = Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
            TestSupport.idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the list out (the paused looper draws no frames) and returns its rows' views. */
    static List<View> rows(RecyclerView list) {
        // Measures 1080 by 10000 pixels exactly, so only rows that fit in that height get child
        // views; a longer list yields only its first rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** Clicks the chat's input-panel action with that title. */
    static void action(Activity chat, String title) {
        // Finds a text view in the actions panel whose text equals the title exactly.
        click(chat.findViewById(R.id.nim_message_actions), title);
    }

    /** The texts of the chat's messages. */
    static String shown(Activity chat) {
        return shown((RecyclerView) chat.findViewById(R.id.nim_message_list));
    }

    static String shown(RecyclerView list) {
        StringBuilder texts = new StringBuilder();
        for (View row : rows(list)) {
            // Row texts are joined with no separator between rows beyond each text's trailing "|",
            // so contains checks can match across rows.
            texts.append(texts(row));
        }
        return texts.toString();
    }

    /** The chat's message row that shows the text. */
    static View row(Activity chat, String text) {
        for (View row : rows((RecyclerView) chat.findViewById(R.id.nim_message_list))) {
            // The first row in layout order whose texts contain the text wins; later duplicates
            // are ignored.
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no message " + text);
    }

    /** Clicks the item with that text in the dialog shown last. */
    static void dialogItem(String text) {
        // Searches the whole decor view of the latest dialog, so its title and buttons count too.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Clicks the text view (under the view) that shows exactly that text. */
    static void click(View view, String text) {
        TextView found = find(view, text);
        if (found == null) {
            // The error lists the visible texts under the view to show what was there instead.
            throw new AssertionError("no " + text + " in " + texts(view));
        }
        found.performClick();
        TestSupport.idle();
    }

    private static TextView find(View view, String text) {
        // Depth-first, with the view checked before its children and children in index order, so
        // the first exact match is returned; unlike collect, invisible views are not skipped.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every text the view shows, joined by "|". */
    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not visible is skipped with its whole subtree, so hidden texts never
        // appear in the result.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and edit texts are TextViews too, so their texts are collected; every text,
            // even an empty one, is followed by "|", as in "name|label|".
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
