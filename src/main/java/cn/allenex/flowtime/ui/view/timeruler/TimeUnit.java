/*
 * Draws one year cell of the ruler: a baseline across the full width, a tick rising from its
 * center, and the year plus suffix centered above the tick. The constructor calls initPaint to
 * turn the dp and sp defaults into pixels. TimeRuler then reads the resulting stroke width through
 * getScaleWidth and recolors the label through setTextColor, which redraws the view.
 */
package cn.allenex.flowtime.ui.view.timeruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class TimeUnit extends View {

    public Paint paint = new Paint();

    public int defaultColor = 0xff999999;
    public int textColor = defaultColor;
    public int scaleStrokeWidth = 4;
    public int tickLength = 23;
    public int textBottomMargin = 36;
    public int year = 1900;
    public int textSize = 28;
    public String suffix = "";

    public TimeUnit(Context context) {
        super(context, null, 0);
        initPaint();
    }

    /**
     * 初始化画笔和字体
     */
    public final void initPaint() {
        // Overwrites each size field with its pixel value, so a second call would scale them
        // again; at density 2, a 4dp stroke becomes 8px and a 23dp tick becomes 46px.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        scaleStrokeWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, scaleStrokeWidth, metrics);
        tickLength = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, tickLength, metrics);
        textBottomMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, textBottomMargin, metrics);
        textSize = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, textSize, metrics);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(defaultColor);
        paint.setStrokeWidth(scaleStrokeWidth);
        paint.setTextSize(textSize);
    }

    /**
     * @return 当前刻度线的宽度
     */
    public int getScaleWidth() {
        return scaleStrokeWidth;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // Raising the line by half the stroke keeps the whole stroke inside the bottom edge; the
        // line and tick use defaultColor, and only the text takes textColor.
        int y = getHeight() - scaleStrokeWidth / 2;

        paint.setColor(defaultColor);
        canvas.drawLine(0, y, width, y, paint);
        canvas.drawLine(width / 2, y, width / 2, y - tickLength, paint);

        // 绘制文字
        String text;
        text = year + suffix;
        width = getWidth();
        int height = getHeight();

        int x = (int) ((width - paint.measureText(text)) / 2);
        // The text baseline sits above stroke, tick and margin; at height 200 with 8, 46 and 72px
        // it is at 74.
        y = height - scaleStrokeWidth - tickLength - textBottomMargin;
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
    }
    /**
     * 设置刻度颜色
     *
     * @param color 刻度的颜色，用int型值表示
     */
    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

}
