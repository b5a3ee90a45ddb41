/*
 * Shared steps for the contact tests: open screens by link or by the intent a screen started, seed
 * the IM side, sign users in, read what lists show, and drive touches and HTTP calls. open()
 * stores the opened screen's controller in a static field, so tests that want to pause or resume a
 * screen must read it before the next open() replaces it. texts() and row() lay a list out at a
 * fixed width of 1080 and with unbounded height, so every row is laid out; rows of no height are
 * skipped. call() sends authenticated JSON requests to the test server and turns any non-200
 * answer or I/O failure into an AssertionError.
 */
package com.dradanex.zt.contact;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dradanex.zt.TestSupport;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.model.UserInfoResult;
import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import server.Store;

/**
 * Steps of the contact tests: open a screen by its link or by the intent a screen started, seed
 * the IM side (user info, friendships), read what a list shows.
 */
final class ContactSteps {
    /**
     * Not instantiable; every step is static.
     */
    private ContactSteps() {
    }

    /** The controller of the screen opened last, to pause or resume it. */
    static ActivityController<? extends Activity> controller;

    /** Starts the activity that the intent resolves to through the manifest, as the system does. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        try {
            Class<T> type = (Class<T>) Class.forName(info.activityInfo.name);
            // setup() takes the activity through create, start and resume; the controller is
            // stored before idling, so later steps can pause or resume this screen.
            ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
            controller = started;
            // Running posted work before returning makes the first load's tasks run before the
            // caller looks at the screen.
            TestSupport.idle();
            return started.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T open(String link) {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** The screen that was started last (from the activity, or from the application for null). */
    static <T extends Activity> T next(Activity from) {
        // Robolectric's getNextStartedActivity also removes the intent it returns, so each started
        // screen can be opened only once; a null intent means nothing was started.
        Intent intent = from != null ? shadowOf(from).getNextStartedActivity()
                : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started");
        }
        return open(intent);
    }

    /**
     * The IM cloud's user info of the server user, as the app's IM login sets it: name, and the
     * user type as extension.
     */
    static Store.User known(Store.User user) {
        // The name comes from the user's nickname and the IM extension field from the user's type;
        // the user is returned so calls chain, as in signIn(known(newUser(...))).
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
        fields.put(UserInfoFieldEnum.Name, user.get("nickname"));
        fields.put(UserInfoFieldEnum.EXTEND, user.get("type"));
        NimCloud.updateUserInfo(user.accid, fields);
        return user;
    }

    static void befriend(Store.User a, Store.User b) {
        // Writes the friendship into both users' friend maps with a null alias, so each side sees
        // the other as a friend.
        NimCloud.friends(a.accid).put(b.accid, new Friend(b.accid, null));
        NimCloud.friends(b.accid).put(a.accid, new Friend(a.accid, null));
    }

    /**
     * Logs the user in as TestSupport does and keeps the profile as the app keeps it once fetched
     * (UserInfoInstance), with the fields the contact screens read.
     */
    static Store.User signIn(Store.User user) {
        TestSupport.logIn(user);
        UserInfoResult info = new UserInfoResult();
        info.setSuccess(true);
        info.setUser_id(user.id);
        info.setYunxin_accid(user.accid);
        info.setNickname(user.get("nickname"));
        // The user must carry numeric type and is_auditd fields; otherwise parseInt throws
        // NumberFormatException.
        info.setType(Integer.parseInt(user.get("type")));
        info.setIs_auditd(Integer.parseInt(user.get("is_auditd")));
        UserInfoInstance.getInstance().setUserInfo(info);
        return user;
    }

    /** A doctor (type 1, audited) of the hospital and department. */
    static Store.User doctor(String nickname, String hospital, String department) {
        // The fields are set before known() runs, so the IM profile's extension already carries
        // type "1".
        Store.User doctor = TestSupport.newUser(nickname);
        doctor.set("type", "1");
        doctor.set("is_auditd", "1");
        doctor.set("hospital", hospital);
        doctor.set("department", department);
        return known(doctor);
    }

    /**
     * The texts of every shown TextView in the list's rows, row by row, with every row laid out as
     * in a ScrollView (rows of no height are hidden ones).
     */
    static List<String> texts(RecyclerView list) {
        // Width is exactly 1080; an unspecified height lets the list grow to hold every row, and
        // layout then uses that measured height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows laid out with no height are hidden ones and contribute no text.
            if (list.getChildAt(i).getHeight() > 0) {
                collect(list.getChildAt(i), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible drops its whole subtree, including texts inside visible
        // children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A TextView with empty text adds nothing and is not searched further; other views are
        // walked depth-first, so texts come in view-tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The row of the list that shows the text somewhere, laid out as texts() lays it out. */
    static View row(RecyclerView list, String text) {
        // Lays the list out first, so child heights are real before they are checked.
        texts(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> rowTexts = new ArrayList<>();
            collect(list.getChildAt(i), rowTexts);
            // Matching uses List.contains, so one of the row's texts must equal the given text
            // exactly; a part of a longer text does not match.
            if (list.getChildAt(i).getHeight() > 0 && rowTexts.contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + texts(list));
    }

    /**
     * A request of the user to the server stand-in, with a JSON body: the other apps' part of a
     * story (a doctor writing notes, a consultation and its evaluation). Returns the answer's text.
     */
    static String call(String method, String path, Store.User as, String json) {
        // Uses the user's stored token, or else logs the user in at the store to get one, so any
        // seeded user can call.
        Request request = new Request.Builder()
                .url(TestSupport.server().root() + path)
                .header("Authorization", as.token != null ? as.token : TestSupport.server().store.login(as))
                .method(method, RequestBody.create(MediaType.parse("application/json"), json))
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The body is read before the status is checked, so a failing call reports the
            // server's answer along with the path.
            String body = response.body().string();
            if (response.code() != 200) {
                throw new AssertionError(path + ": " + body);
            }
            return body;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Lays the screen out and scrolls the view to its bottom, where a pull up goes past it. */
    static void toBottom(ScrollView scroll) {
        // The root is measured and laid out at its current size, so the ScrollView's child has its
        // real height before the scroll.
        View root = scroll.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // Scrolling by the child's full height overshoots, but ScrollView clamps to its largest
        // offset, so the view ends at its bottom.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    /** A finger drawn 500 pixels down over the view. */
    static void pullDown(View view) {
        // Down, move and up at times 0, 10 and 20 ms, all at x 10: from y 10 to y 510, which is
        // 500 pixels down.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 510, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 510, 0));
    }

    /** A finger drawn 500 pixels up over the view. */
    static void pullUp(View view) {
        // The mirror of pullDown: from y 510 to y 10, which is 500 pixels up, in the same three
        // events.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 510, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
