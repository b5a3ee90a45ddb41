package com.dradanex.zt;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import server.Store;

@RunWith(ZtTestRunner.class)
public class CardQRTest {

    private static String decode(Drawable drawable) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Copies the bitmap's ARGB pixels row by row, with a stride of w, into one array for
        // ZXing's luminance source.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // HybridBinarizer reduces luminance to black and white. decode throws when no code is
        // found, which fails the test.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void showsTheAccountAsAQrCode() throws Exception {
        Store.User user = TestSupport.logIn(TestSupport.newUser("小孙"));
        // What the me tab keeps from the IM profile.
        Preferences.saveUserName("小孙");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("helfy://myqr"));
        CardQRActivity card = Robolectric.buildActivity(CardQRActivity.class, intent).setup().get();
        ImageView large = card.findViewById(R.id.qr_person);

        // The test waits for a BitmapDrawable because decode casts the drawable to one.
        TestSupport.await(() -> large.getDrawable() instanceof BitmapDrawable);
        assertEquals(user.accid, decode(large.getDrawable()));
        assertEquals("小孙", ((TextView) card.findViewById(R.id.user_name_tv)).getText().toString());

        // A tap on the small picture swaps the two.
        ImageView small = card.findViewById(R.id.qr_iv);
        small.performClick();
        assertEquals(user.accid, decode(small.getDrawable()));
    }
}
