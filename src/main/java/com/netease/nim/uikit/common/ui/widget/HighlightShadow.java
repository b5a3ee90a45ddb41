/*
 * Full-size overlay that darkens everything beneath it and cuts transparent rounded holes at given
 * rectangles. Callers pass the hole rectangles through setEmptyArea, in this view's coordinates.
 * onDraw paints the dark layer, then erases each rectangle.
 */
package com.netease.nim.uikit.common.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

public class HighlightShadow extends RelativeLayout {

    /**
     * 镂空区域列表
     */
    List<RectF> emptyAreaList;

    /**
     * Each constructor enables onDraw, which a RelativeLayout skips by default, and draws into a
     * software layer so CLEAR erases only this view's own pixels.
     */
    public HighlightShadow(Context context) {
        super(context);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 设置镂空区域
     * @param emptyAreaList 镂空区域
     */
    public void setEmptyArea(List<RectF> emptyAreaList) {
        // Keeps the list by reference and does not invalidate, so changes appear on the next
        // redraw.
        this.emptyAreaList = emptyAreaList;
    }

    public HighlightShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public HighlightShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 背景笔刷
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // 绘制半透明黑色背景
        canvas.drawARGB(200, 0, 0, 0);

        // 无镂空值，则直接返回
        if (emptyAreaList == null) {
            return;
        }

        // 镂空值笔刷
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // 镂空区域
        for (RectF rectF : emptyAreaList) {
            // CLEAR makes the pixels under each rounded rectangle (10 px corner radius) fully
            // transparent; an empty list leaves the whole overlay dark.
            canvas.drawRoundRect(rectF, 10, 10, paint);
        }

        paint.setXfermode(null);
    }
}
