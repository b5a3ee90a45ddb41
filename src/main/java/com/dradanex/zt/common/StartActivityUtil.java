package com.dradanex.zt.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's screens by their links, "helfy://HOST?query": each HOST is an activity's
 * VIEW intent filter in the manifest, and the screen reads the query from its intent's data.
 */
public class StartActivityUtil {

    public static void openActivity(Context context, String url) {
        context.startActivity(buildIntent(context, url));
    }

    public static void openActivityForResult(Activity activity, String url, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, url), requestCode);
    }

    /**
     * The web page screen takes the page and its title as extras; a null title leaves the page's
     * own.
     */
    public static void openWebViewActivity(Context context, String url, String title) {
        openWebViewActivity(context, url, title, null);
    }

    /**
     * bgColor: the page's background colour as hex text, or null for the screen's own.
     */
    public static void openWebViewActivity(Context context, String url, String title, String bgColor) {
        Intent intent = buildIntent(context, "helfy://webview");
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // A null bgColor or title is still put as an extra, holding null.
        intent.putExtra("bg_color", bgColor);
        context.startActivity(intent);
    }

    /**
     * Login from a screen that needs a user: the login screen shows its back button, so the user
     * can return.
     */
    public static void goLogin(Context context) {
        // The query showBackBtn=1 is what the login screen reads to show its back button.
        openActivity(context, "helfy://login?showBackBtn=1");
    }

    /**
     * Login after a logout or a lost session: every other screen is closed.
     */
    public static void goLoginClearOther(Context context) {
        Intent intent = buildIntent(context, "helfy://login");
        // CLEAR_TASK only takes effect together with NEW_TASK; the pair finishes every screen of
        // the task before login starts, whatever the context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Started from a context that is no activity (the application), a screen needs a new task.
     */
    private static Intent buildIntent(Context context, String url) {
        // The link is parsed as it is; a link that no intent filter matches makes startActivity
        // throw ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
