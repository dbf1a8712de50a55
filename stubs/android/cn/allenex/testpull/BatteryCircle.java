package cn.allenex.testpull;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the battery ring of the headband maker's library (not available): a ring filled to
 * the battery percent, the percent in its centre and a description line below it.
 */
public class BatteryCircle extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private int percent;
    private String description = "";

    public BatteryCircle(Context context) {
        this(context, null);
    }

    public BatteryCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.WHITE);
    }

    /** Clamped to 0..100. */
    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public int getPercent() {
        return percent;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        invalidate();
    }

    public String getDescription() {
        return description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0) return;
        float stroke = size / 12f;
        ring.setStrokeWidth(stroke);
        box.set(stroke, stroke, size - stroke, size - stroke);
        box.offset((getWidth() - size) / 2f, (getHeight() - size) / 2f);
        ring.setColor(0x40FFFFFF);
        canvas.drawArc(box, 0, 360, false, ring);
        ring.setColor(percent < 10 ? Color.RED : Color.WHITE);
        canvas.drawArc(box, -90, 360f * percent / 100f, false, ring);
        text.setTextSize(size / 4f);
        canvas.drawText(percent + "%", box.centerX(), box.centerY(), text);
        text.setTextSize(size / 10f);
        canvas.drawText(description, box.centerX(), box.centerY() + size / 5f, text);
    }
}
