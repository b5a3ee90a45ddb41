/*
 * Draws a countdown bar for recording, showing how many seconds are left. Callers set the limit
 * with setMaxTime and report progress in milliseconds through setCurTime, which triggers a redraw.
 * Each onDraw fills the view with a translucent tint and paints black from the progress point to
 * the right edge. It then lays over that a new view-sized bitmap holding a right-aligned white
 * label, so that inside the remaining region the label appears as black text cut out of white.
 */
package com.cjt2325.cameralibrary.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.cjt2325.cameralibrary.util.ScreenUtils;

public class VideoTimeTextView extends View {

    private Paint rightBgPaint;
    private Paint rightFgPaint;
    private Paint textPaint;
    private Paint hollowPaint;

    private int bgColor = Color.parseColor("#32000000");

    private int paddingRight = 0;

    /**
     * Both times are in milliseconds, since the label divides by 1000. maxTime must not be zero,
     * because onDraw divides by it.
     */
    private int maxTime = 60000;
    private int curTime = 0;

    public VideoTimeTextView(Context context) {
        super(context);
        init();
    }

    public VideoTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        setWillNotDraw(false);
        //使用软件绘制图层
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        paddingRight = ScreenUtils.dip2px(getContext(), 8);


        rightBgPaint = new Paint();
        rightBgPaint.setColor(Color.BLACK);

        rightFgPaint = new Paint();
        rightFgPaint.setColor(Color.WHITE);
        // With XOR, wherever this white fill overlaps opaque text pixels, both are cleared.
        // Elsewhere the fill stays white.
        rightFgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ScreenUtils.dip2px(getContext(), 16));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);

        hollowPaint = new Paint();
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // For example, with a width of 300, curTime 15000 and maxTime 60000, x is 75, so the black
        // region covers 75 to 300.
        int x = getWidth() * curTime / maxTime;

        Rect rightBgRect = new Rect(x, 0, getWidth(), getHeight());

        //半透明背景
        canvas.drawColor(bgColor);

        canvas.drawRect(rightBgRect, rightBgPaint);
        // hollowPaint is a default Paint, so the bitmap is blended normally and its transparent
        // holes show the black underneath.
        canvas.drawBitmap(makeHollowText(rightBgRect), 0, 0, hollowPaint);
    }

    private Bitmap makeHollowText(Rect r1) {
        Bitmap bp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(bp);

        // Integer division truncates, so 45999 ms left reads as 45. The baseline is set to minus
        // the font's top so the glyphs start at y 0.
        String text = "还可录制" + (maxTime - curTime) / 1000 + "秒";
        //绘制文字字体
        mCanvas.drawText(text, getWidth() - paddingRight - textPaint.measureText(text), -textPaint.getFontMetrics().top, textPaint);
        //用XOR模式在右侧区域镂空文字
        mCanvas.drawRect(r1, rightFgPaint);
        return bp;
    }
}
