package com.dradanex.zt.zxing.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.Test;
import org.junit.runner.RunWith;

import com.dradanex.zt.ZtTestRunner;

@RunWith(ZtTestRunner.class)
public class EncodingHandlerTest {

    private static String decode(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    @Test
    public void cardQrCodeDecodesBackToItsText() throws Exception {
        String card = "https://app.example/ZTH_referrer_H5/index.html?user_id=42";
        Bitmap qr = EncodingHandler.createQRCode(card, 300, 300, null);

        assertEquals(300, qr.getWidth());
        assertEquals(card, decode(qr));
    }

    @Test
    public void emptyTextGivesNoCode() {
        assertNull(EncodingHandler.createQRCode("", 300, 300, null));
    }
}
