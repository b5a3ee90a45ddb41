/*
 * Opens LoginActivity through its helfy link and taps the agreement link. The test then checks
 * that the started intent alone builds a WebViewActivity showing the agreement title and loading
 * the agreement page.
 */
package com.dradanex.zt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.dradanex.zt.Login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(ZtTestRunner.class)
public class WebViewTest {

    @Test
    public void showsTheAgreementFromTheLoginScreen() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("helfy://login"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        login.findViewById(R.id.xieyi).performClick();
        // Robolectric only records the started intent; building the web screen from it shows that
        // its extras alone set the title and the URL.
        Intent page = shadowOf(login).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();

        assertEquals("示例服务协议", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://app.example/api/v1/static/agreement",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
