package com.dradanex.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.NimCloud;
import com.netease.nimlib.sdk.StatusCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.MeRoutes;
import server.Store;

@RunWith(ZtTestRunner.class)
public class ErrorScreensTest {

    /** The IM error screen as the sessions tab's status bar opens it. */
    private static NimErrorActivity openNimError() {
        // The query parameters im_st and network_env become the status and network rows, so the
        // tests expect "LOGINED" and "wifi" from them.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("helfy://nimerror?im_st=LOGINED&network_env=wifi"));
        return Robolectric.buildActivity(NimErrorActivity.class, intent).setup().get();
    }

    private static String value(Activity activity, int row) {
        // Each diagnostics row is a layout found by its own id, and its child R.id.value holds the
        // shown text. A row without that child makes the inner lookup return null and the cast
        // call throw.
        return ((TextView) activity.findViewById(row).findViewById(R.id.value)).getText().toString();
    }

    @Test
    public void nimErrorUploadsTheImLog() {
        Store.User user = TestSupport.logIn(TestSupport.newUser("小吴"));
        MeRoutes me = TestSupport.server().group(MeRoutes.class);
        // The log list only grows, and other tests in the run may already have added entries, so
        // the size before the click is the index of this upload's entry.
        int before = me.imLogs.size();
        NimErrorActivity nimError = openNimError();
        assertEquals(user.accid, value(nimError, R.id.im_acc));
        assertEquals("wifi", value(nimError, R.id.network_env));
        // The public IP, as the lookup saw the request come from this machine.
        TestSupport.await(() -> "127.0.0.1".equals(value(nimError, R.id.pub_ip)));

        nimError.findViewById(R.id.send_btn).performClick();

        View done = nimError.findViewById(R.id.upload_succ_layout);
        // The success layout shows only once the server has answered, so after this wait the new
        // log can be read from the list.
        TestSupport.await(done::isShown);
        MeRoutes.ImLog log = me.imLogs.get(before);
        assertEquals(user.accid, log.fields.get("yunxin_accid"));
        assertEquals("LOGINED", log.fields.get("yunxin_status"));
        assertEquals(user.phone, log.fields.get("zt_accid"));
        assertEquals("127.0.0.1", log.fields.get("public_ip"));
        // The file is decoded as UTF-8 and must hold the status line with the account, which ties
        // its content to the intent's im_st and to the logged-in user.
        assertTrue(new String(log.file.data, StandardCharsets.UTF_8).contains("status LOGINED account " + user.accid));
        TextView progress = nimError.findViewById(R.id.uploading_layout).findViewById(R.id.text);
        // The progress text is left at 100% after a successful upload.
        assertEquals("正在上传IM日志...100%", progress.getText().toString());
        done.findViewById(R.id.ok_btn).performClick();
        assertTrue(nimError.isFinishing());
    }

    @Test
    public void nimErrorBearsALookupAnswerThatIsNoScriptAndARefusedUpload() throws IOException {
        Store.User user = TestSupport.logIn(TestSupport.newUser("小卫"));
        MeRoutes me = TestSupport.server().group(MeRoutes.class);
        // The lookup answers with a network's login page, without braces or with style blocks.
        String[] page = new String[1];
        // Port 0 on the loopback address lets the system pick a free port, which is read back when
        // building the lookup URL.
        HttpServer portal = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        portal.createContext("/", exchange -> {
            byte[] body = page[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        portal.start();
        // The current lookup URL is kept so the finally block can put it back for later tests.
        String lookup = System.getProperty("zt.pubip.url");
        System.setProperty("zt.pubip.url", "http://127.0.0.1:" + portal.getAddress().getPort() + "/");
        // What an app thread throws: on a device it ends the app.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Every exception that escapes a thread is collected here instead, so the test can assert
        // afterwards that the login page crashed nothing.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // A plain page, then two pages whose style blocks contain braces, so neither a page
            // without braces nor one with CSS braces may be taken as an answer.
            for (String body : new String[]{"<html>请先登录网络</html>",
                    "<html><style>body{margin:0}</style>请先登录网络</html>",
                    "<html><style>a{color:#333}</style>请先登录网络</html>"}) {
                page[0] = body;
                int before = me.imLogs.size();
                NimErrorActivity nimError = openNimError();
                TestSupport.awaitNetwork();
                // After the lookup ends, the row must stay empty rather than show any part of the
                // HTML.
                assertEquals("", value(nimError, R.id.pub_ip));
                nimError.findViewById(R.id.send_btn).performClick();
                TestSupport.await(nimError.findViewById(R.id.upload_succ_layout)::isShown);
                // The upload still goes through, with public_ip sent as an empty string.
                assertEquals("", me.imLogs.get(before).fields.get("public_ip"));
            }
            // Comparing with "[]" prints every collected throwable in the failure message.
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
            System.setProperty("zt.pubip.url", lookup);
            portal.stop(0);
        }

        // The server refuses the upload (the login has run out there); 重试 once logged in again.
        int before = me.imLogs.size();
        NimErrorActivity nimError = openNimError();
        // Logging the user out on the server after the screen opened leaves the app's stored token
        // stale, so the next upload is refused.
        TestSupport.server().store.logout(user);
        nimError.findViewById(R.id.send_btn).performClick();
        View failed = nimError.findViewById(R.id.upload_fail_layout);
        TestSupport.await(failed::isShown);
        // On failure the uploading layout is hidden, and the count check confirms the server
        // stored nothing.
        assertEquals(View.GONE, nimError.findViewById(R.id.uploading_layout).getVisibility());
        assertEquals(before, me.imLogs.size());
        // store.login issues a fresh token; saving it lets the retry button succeed on the same
        // screen.
        Preferences.saveMyToken(TestSupport.server().store.login(user));
        failed.findViewById(R.id.retry_btn).performClick();
        TestSupport.await(nimError.findViewById(R.id.upload_succ_layout)::isShown);
        // The retry adds exactly one log.
        assertEquals(before + 1, me.imLogs.size());
    }

    @Test
    public void nimErrorCopiesTheDiagnosticsAndNetErrorCloses() {
        Store.User user = TestSupport.logIn(TestSupport.newUser("小郑"));
        NimErrorActivity nimError = openNimError();

        nimError.findViewById(R.id.copy_btn).performClick();

        // Copy does not touch the clipboard here: the screen finishes with RESULT_OK and hands the
        // text to its caller in the "text" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(nimError).getResultCode());
        String text = shadowOf(nimError).getResultIntent().getStringExtra("text");
        // The diagnostics text alternates name lines and value lines, im_acc then im_st, and the
        // message argument prints the whole text if the check fails.
        assertTrue(text, text.contains("im_acc\n" + user.accid + "\nim_st\nLOGINED\n"));
        assertTrue(nimError.isFinishing());

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("helfy://neterror"));
        NetErrorActivity netError = Robolectric.buildActivity(NetErrorActivity.class, intent).setup().get();
        netError.findViewById(R.id.ok_btn).performClick();
        assertTrue(netError.isFinishing());
    }

    @Test
    public void theCopiedDiagnosticsGoOnTheClipboard() {
        Store.User user = TestSupport.logIn(TestSupport.newUser("小冯"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_session).performClick();
        // Emitting NET_BROKEN as the IM online status makes the sessions tab's status bar open the
        // error screen with im_st NET_BROKEN.
        NimCloud.emit(NimCloud.ONLINE_STATUS, StatusCode.NET_BROKEN);
        // idle runs the queued work so the emitted status reaches the status bar before it is
        // clicked.
        TestSupport.idle();
        main.findViewById(R.id.nim_recent_status_bar).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        NimErrorActivity nimError = Robolectric.buildActivity(NimErrorActivity.class, new Intent(intent)).setup().get();

        nimError.findViewById(R.id.copy_btn).performClick();
        // The error screen's result is handed to MainActivity as the system would, and
        // MainActivity then fills the clipboard and shows the toast.
        shadowOf(main).receiveResult(intent, shadowOf(nimError).getResultCode(), shadowOf(nimError).getResultIntent());

        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(text, text.contains("im_acc\n" + user.accid + "\nim_st\nNET_BROKEN\n"));
        assertEquals("诊断信息已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }
}
