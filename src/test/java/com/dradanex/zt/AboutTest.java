package com.dradanex.zt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(ZtTestRunner.class)
public class AboutTest {

    @Test
    public void longPressCopiesTheDeviceSummary() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("helfy://about"));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

        about.findViewById(R.id.logo).performLongClick();

        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        String summary = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The whole summary is the failure message, so a mismatch shows what was actually copied;
        // the version line must end with a newline.
        assertTrue(summary, summary.contains("当前版本：1.4(19)\n"));
        assertEquals("手机信息已复制到剪贴板", ShadowToast.getTextOfLatestToast());
    }
}
