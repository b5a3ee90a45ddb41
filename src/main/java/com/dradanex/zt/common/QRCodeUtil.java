/*
 * Passes straight through to EncodingHandler: one call renders text as a QR bitmap of the given
 * size, and the other draws a logo over an existing one.
 */
package com.dradanex.zt.common;

import android.graphics.Bitmap;

import com.dradanex.zt.zxing.encoding.EncodingHandler;

/**
 * QR code pictures, made by EncodingHandler.
 */
public class QRCodeUtil {

    /**
     * A black on white QR code of the text, width x height pixels. Returns null for empty text or
     * when encoding fails.
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height) {
        return EncodingHandler.createQRCode(content, width, height, null);
    }

    /**
     * The QR code with the logo drawn over its middle. Without a logo the QR code is returned as
     * it is.
     */
    public static Bitmap addLogo(Bitmap qrBitmap, Bitmap logo) {
        return EncodingHandler.addLogo(qrBitmap, logo);
    }
}
