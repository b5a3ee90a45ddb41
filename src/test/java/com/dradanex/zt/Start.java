/*
 * Seeds the test server through StartTest, optionally with a logged-in user, launches the program,
 * then renders the decor view into a bitmap that is written as a PNG and lists the visible texts.
 */
package com.dradanex.zt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import server.Store;

/**
 * The start command (README, "Start"): the program as the device starts it, on the server
 * stand-in holding a doctor and an article. The manifest's application, then the launcher
 * activity that PackageManager resolves; once the feed's first page is in, the screen goes to
 * target/start.png and its texts to stdout. -Dzt.start.phone=PHONE starts as a user with that
 * phone, a stored login (TestSupport.logIn) and an unread message from the doctor. Not part of
 * the suite (no Test in its name).
 */
@RunWith(ZtTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StartTest.seedDoctorWithArticle();
        String phone = System.getProperty("zt.start.phone");
        if (phone != null) {
            Store.User user = TestSupport.server().store.addUser(phone, "secret1");
            // The nickname takes the last four digits, so 13900001234 gives 用户1234; a phone
            // shorter than four characters throws.
            user.set("nickname", "用户" + phone.substring(phone.length() - 4));
            StartTest.seedMessageFromDoctor(user);
            TestSupport.logIn(user);
        }
        Activity activity = StartTest.launch();

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the laid-out decor view's size, and NATIVE graphics mode lets draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(png.getAbsolutePath() + ": " + activity.getClass().getName() + ", "
                + (Preferences.hasLogin() ? "logged in as " + phone : "guest"));
        printTexts(screen);
    }

    private static void printTexts(View view) {
        // Returning on a hidden view also skips all its children, so only texts visible on screen
        // are printed, in tree order.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
