/*
 * A horizontally scrolling year ruler. The constructor puts one TimeUnit per year, from startYear
 * to endYear, into a horizontal LinearLayout, and onMeasure gives each unit a 1/visibleCount share
 * of the width with half-width padding at both ends. getCurValue and getScrollForValue convert
 * between scroll position and year in both directions, using the same total scroll range and
 * getOffset correction. On every scroll, onScrollChanged blends colors so the nearest year and one
 * neighbour fade between selected and unselected. A touch release starts the ScrollWatcher on a
 * new thread, and a handler message with what 17 snaps the ruler to the rounded year.
 */
package cn.allenex.flowtime.ui.view.timeruler;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import cn.allenex.flowtime.R;
import app.scroll.monitor.ScrollWatcher;

import java.util.Calendar;

public class TimeRuler extends HorizontalScrollView {

    /**
     * Overwritten in the constructor: when the attribute at index 1 is absent, it becomes the
     * current calendar year, not this value.
     */
    public int endYear = 2016;//结束时间，默认为现在系统时间
    public int startYear = 1900;//开始时间，默认为1900年
    public int visibleCount = 5;//一共能显示几个年份，默认为5个
    public String unitText ="";

    public int selectedColor = Color.BLACK;
    public int unselectedColor = Color.LTGRAY;
    public int duration = 100;

    public ArgbEvaluator colorEvaluator = new ArgbEvaluator();
    public LinearLayout.LayoutParams layoutParams;
    public OnReleaseListener listener;

    public LinearLayout contentLayout;
    /**
     * Its stopped flag is the only thing onTouchEvent checks before starting a new thread with it.
     */
    public ScrollWatcher scrollRunnable;

    public TimeRuler(Context context) {
        this(context,null);
    }

    public TimeRuler(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TimeRuler);
        endYear = ta.getInteger(1,getCurYear());
        startYear = ta.getInteger(2, startYear);
        selectedColor = ta.getColor(3, selectedColor);
        visibleCount = ta.getInteger(0, visibleCount);
        unitText = ta.getString(4);
        unitText = unitText==null?"":unitText;
        ta.recycle();//回收TypedArray对象，用于在处理完自定义属性后释放TypedArray对象
        // The handler field is already set here, because instance field initializers run right
        // after super(), before this constructor body.
        scrollRunnable = new ScrollWatcher(handler, this, duration);
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(contentLayout);

        // Adds one unit per year, both ends included, so the child at index k shows startYear + k,
        // and setUnitColor relies on that mapping; 1900 to 2016 gives 117 children.
        for (int i = startYear; i <= endYear; i++) {
            TimeUnit unit = new TimeUnit(context);
            unit.year = i;
            unit.suffix = unitText;
            unit.invalidate();
            contentLayout.addView(unit);
        }
    }

    /**
     * Created without a Looper, so it binds to the thread that builds the view, and handleMessage
     * runs there; only what == 17 is acted on.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (17 == msg.what) {
                updateValue(TimeRuler.this);
            }
        }
    };

    /**
     * 当前的值，也就是当前选中的范围左侧
     *
     * @return 范围左侧的值
     */
    private float getCurValue() {
        // Maps the scroll position, less the offset, linearly onto the year span; with content
        // 2000px and view 500px, total is 1500, and scrollX 800 with offset 50 gives cur 750, so
        // 750 * 117 / 1500 + 1900 = 1958.5 for years 1900 to 2016. Any scroll at or below the
        // offset reads as startYear.
        int total = contentLayout.getWidth() - getWidth();
        int cur = getScrollX();
        if (cur > getOffset()) {
            cur -= getOffset();
        } else {
            cur = 0;
        }
        float value = ((float) cur) * (endYear - startYear + 1) / total
                + startYear;

        return value;
    }

    private int getCurYear() {
        int value = Calendar.getInstance().get(Calendar.YEAR);
        return value;
    }
    private int getOffset() {
        // Half the tick stroke plus the gap that visibleCount equal ticks leave on each side;
        // width 500, visibleCount 5 and stroke 12 give space (500 - 60) / 10 = 44 and offset 6 +
        // 44 = 50. It reads the first child, so at least one year unit must exist.
        int scaleWidth = ((TimeUnit) contentLayout.getChildAt(0)).getScaleWidth();
        int space = (getWidth() - visibleCount * scaleWidth) / (visibleCount * 2);
        int offset = scaleWidth / 2 + space;
        return offset;
    }
    private void setNextValue(int direction) {
        // A positive direction rounds the current value up, any other rounds it down, each clamped
        // to the year range, and then scrolls there smoothly.
        if (direction > 0) {
            float left = getCurValue();
            int next = (int) Math.ceil(left);
            next = next > endYear ? endYear : next;
            next = next < startYear ? startYear : next;
            setValueSmooth(next);

        } else {
            int next = getFloorValue();
            setValueSmooth(next);
        }
    }
    /**
     * 根据指定的值返回滚动的距离
     *
     * @param unit 目标值
     * @return 滚动的距离
     */
    public final int getScrollForValue(float unit) {
        // Years outside the range, judged after truncating to int, map to scroll 0.
        if (((int) unit) > endYear || ((int) unit) < startYear) {
            return 0;
        }
        if (contentLayout == null) return 0;
        int total = contentLayout.getWidth() - getWidth();
        // 滚动距离 (单位-起点值+1)*滑块总长度/(结束值-起点值+1)
        int scroll = (int) ((unit - startYear + 1) * total * 1.0f
                / (endYear - startYear + 1));
        // 减去偏移
        scroll -= getOffset();
        // With the figures from getCurValue, year 1958 gives 59 * 1500 / 117 = 756, and 756 - 50 =
        // 706.
        return scroll;
    }

    /**
     * 取得当前滑块左边最近的值的整数
     *
     * @return 当前滑块左边最近的值的整数
     */
    public final int getFloorValue() {
        int value = (int) Math.floor(getCurValue());
        value = value > endYear ? endYear : value;
        value = value < startYear ? startYear : value;
        return value;
    }

    /**
     * @return 取得当前完整被选中的值。
     */
    public final int getRoundedValue() {
        // Rounds half up, so 1958.5 becomes 1959, then clamps like getFloorValue.
        int value = Math.round(getCurValue());
        value = value > endYear ? endYear : value;
        value = value < startYear ? startYear : value;
        return value;
    }

    /**
     * 根据值设置刻度的颜色
     *
     * @param index 刻度对应的值
     * @param color 要设置的颜色值
     */
    public final void setUnitColor(int index, int color) {
        if (contentLayout == null || index > endYear || index < startYear)
            return;
        // The child index is the year minus startYear, matching the order in which the constructor
        // added units.
        View v = contentLayout.getChildAt(index - startYear);
        ((TimeUnit) v).setTextColor(color);
    }

    /**
     * 刷新当前滑块值
     *
     * @param scale 当前刻度尺
     */
    public static void updateValue(TimeRuler scale) {
        // Static entry used by the handler: snaps to the nearest whole year with an animated
        // scroll.
        scale.setValueSmooth(scale.getRoundedValue());
    }

    /**
     * @return 取得当前完整被选中的值。
     */
    public int getValue() {
        int value = getRoundedValue();
        return value;
    }

    public interface OnReleaseListener {
        abstract public void onRelease();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_UP == event.getAction()) {
            // 手指抬起后启动对齐滚动
            if (scrollRunnable.stopped) {
                // stopped is cleared before the thread starts, so a further ACTION_UP does not start
                // a second snap thread while one is running. The listener still fires on every
                // release.
                scrollRunnable.stopped = false;
                new Thread(scrollRunnable).start();
            }
            if (null != listener) {
                listener.onRelease();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Each unit gets 1/visibleCount of the measured width, and the content gets half the width
        // as extra padding on each side, so at scroll 0 the first unit starts at the view's
        // center; width 500 with visibleCount 5 gives 100px units and 250px padding.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(getMeasuredWidth()
                / visibleCount, LayoutParams.MATCH_PARENT);
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            contentLayout.getChildAt(i).setLayoutParams(params);
        }
        int width = getMeasuredWidth() / 2;
        contentLayout.setPadding(getPaddingLeft() + width, getPaddingTop(),
                getPaddingRight() + width, getPaddingBottom());
    }
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int roundedValue = getRoundedValue();
        int i = getFloorValue();
        int scrollX = getScrollX();
        int scrollForValue = getScrollForValue(roundedValue);
        int scrollDistance = Math.abs(scrollX - scrollForValue);
        int scaleItemWidth = getWidth() / visibleCount;
        // The fraction is 0 at the rounded year's own scroll position and reaches 1 one unit width
        // away; the rounded year blends from selectedColor toward unselectedColor by it.
        float colorFraction = scrollDistance * 1.0f / scaleItemWidth;
        final Integer color1 = (Integer) colorEvaluator.evaluate(colorFraction,
                selectedColor, unselectedColor);
        // The second highlighted year lies on the other side of the current value: at 1958.3,
        // rounded and floor are both 1958, so it is 1959; at 1958.7, rounded is 1959 and floor
        // 1958, so it is 1958. setUnitColor ignores a neighbour past either end.
        int neighbour = roundedValue == i ? roundedValue + 1 : roundedValue - 1;
        for (int year = startYear; year <= endYear; year++) {
            if (year != roundedValue && year != neighbour) {
                setUnitColor(year, unselectedColor);
            }
        }
        setUnitColor(roundedValue, color1);
        // The neighbour gets the complementary blend, so as one year fades out the other fades in.
        Integer color2 = (Integer) colorEvaluator.evaluate(1 - colorFraction,
                selectedColor, unselectedColor);
        setUnitColor(neighbour, color2);
    }

    /**
     * 以有动画效果的方式滚动刻度尺
     *
     * @param value 目标值
     */
    public void setValueSmooth(float value) {
        smoothScrollTo(getScrollForValue(value), 0);
    }

    /**
     * 直接滚动刻度尺到指定值
     *
     * @param value 目标值
     */
    public void setValueTo(float value) {
        // Jumps without animation; values outside the range scroll to 0.
        scrollTo(getScrollForValue(value), 0);
    }
}
