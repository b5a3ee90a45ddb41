/*
 * Turns text into a QR code bitmap with ZXing, encoding it as UTF-8, and can overlay a centred
 * logo. The first createQRCode copies the bit matrix into ARGB pixels, with dark modules black and
 * the rest transparent. The second adds high error correction, paints light modules white and
 * rejects empty text. When a logo is given, the second passes the bitmap to addLogo, which draws
 * the logo in the middle at a fifth of the QR width.
 */
package com.dradanex.zt.zxing.encoding;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public final class EncodingHandler {
    private static final int BLACK = 0xff000000;

    public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        BitMatrix matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Java zero-fills the array, and 0 in ARGB_8888 is fully transparent, so only dark modules
        // are written here and light ones stay see-through.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = BLACK;
                }

            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    /**
     * Returns null for null or empty text or when ZXing throws WriterException, so callers must
     * check the result.
     */
    public static Bitmap createQRCode(String str, int width,int height,Bitmap portraitBitmap) {
        try {
            // 判断内容合法性
            if (str == null || "".equals(str) || str.length() < 1) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            //设置编码
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H keeps the code readable with roughly 30% of it covered, which leaves room
            // for the centre logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            //生成二维码矩阵信息
            BitMatrix matrix = new QRCodeWriter().encode(str,
                    BarcodeFormat.QR_CODE, width, height, hints);
            // 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
            int[] pixels = new int[width*height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        //记录黑块信息
                        pixels[y * width + x] = BLACK;
                    }else{
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels,0,width,0,0,width,height);
            if(portraitBitmap!=null) {
                bitmap = addLogo(bitmap, portraitBitmap);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
    在二维码中间添加图标，绘制失败时返回null
    */
    public static Bitmap addLogo(Bitmap src, Bitmap logo) {
        // A null or zero-sized source gives null; a null or zero-sized logo returns the source
        // unchanged.
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        int srcWidth = src.getWidth();//源图片宽度
        int srcHeight = src.getHeight();//源图片高度
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }
//logo大小为二维码整体大小的1/5
        float sc = 1.0f * srcWidth / 5 / logoWidth;
        // sc makes the logo's drawn width a fifth of the QR width, and the same factor keeps its
        // aspect ratio. Example: a 500 px QR and a 200 px logo give sc 0.5. The canvas scales
        // about (250, 250), so the logo drawn at (150, 150) maps to 200..300 and ends up 100 px
        // wide and centred.
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            canvas.scale(sc, sc, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            e.getStackTrace();
            // Any drawing failure yields null rather than a partly drawn bitmap.
            bitmap = null;
        }
        return bitmap;
    }




}
