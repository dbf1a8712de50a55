/** The app's drawer-like panel (after the Apache-2.0 com.yinglan.scrolllayout.ScrollLayout): its content slides vertically between an opened, a closed and an exit position, by drag or fling. */
package cn.allenex.flowtime.ui.view.scrolllayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class ScrollLayout extends FrameLayout {

    /** Where the panel rests: EXIT shows only exitOffset px at the bottom. */
    public enum Status {
        EXIT, OPENED, CLOSED
    }

    /** Told about the panel's moves; all but onStatusChanged are optional. */
    public interface ScrollStatusListener {
        void onStatusChanged(Status currentStatus);

        /** The panel moved: progress 0 at the opened position, 1 at the closed one (above 1 toward exit). */
        default void onScrolled(float progress) {
        }

        /** The same progress as onScrolled. */
        default void onScroll(float progress) {
        }

        /** SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING or SCROLL_STATE_SETTLING. */
        default void onScrollStateChanged(int scrollState) {
        }

        default void onPageChanged(int currentIndex) {
        }
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private static final int SETTLE_DURATION = 300;

    private int minOffset;
    private int maxOffset;
    private int exitOffset;
    private int touchOffset;
    private boolean supportExit;
    private boolean allowHorizontalScroll;
    private boolean draggable = true;
    private boolean childListTop = true;
    private View coverView;
    private ScrollStatusListener listener;

    private Status status = Status.CLOSED;
    private int scrollState = SCROLL_STATE_IDLE;
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    // ------------------------------------------------------------------ settings

    public int getMinOffset() {
        return minOffset;
    }

    /** Distance of the content's top from the layout's top when opened. */
    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
    }

    public int getMaxOffset() {
        return maxOffset;
    }

    /** Distance of the content's top from the layout's top when closed. */
    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
    }

    public int getExitOffset() {
        return exitOffset;
    }

    /** Height of the content left showing at the bottom in the EXIT position. */
    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
    }

    public int getTouchOffset() {
        return touchOffset;
    }

    /** Height of the strip at the content's top that always drags the panel, even over a list. */
    public void setTouchOffset(int touchOffset) {
        this.touchOffset = touchOffset;
    }

    public boolean isSupportExit() {
        return supportExit;
    }

    public void setSupportExit(boolean supportExit) {
        this.supportExit = supportExit;
    }

    public void setIsSupportExit(boolean supportExit) {
        setSupportExit(supportExit);
    }

    public boolean isAllowHorizontalScroll() {
        return allowHorizontalScroll;
    }

    /** When true, mostly horizontal moves are left to the children (pagers, carousels). */
    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        this.allowHorizontalScroll = allowHorizontalScroll;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /** Whether the list inside the content is scrolled to its top (then a downward drag moves the panel). */
    public void setIsChildListTop(boolean childListTop) {
        this.childListTop = childListTop;
    }

    public View getCoverView() {
        return coverView;
    }

    /** A view whose alpha follows the panel: 1 when closed or exited, fading to 0 as it opens. */
    public void setCoverView(View coverView) {
        this.coverView = coverView;
        updateCover();
    }

    public void setOnScrollChangedListener(ScrollStatusListener listener) {
        this.listener = listener;
    }

    public Status getCurrentStatus() {
        return status;
    }

    // ------------------------------------------------------------------ positions

    private int openedY() {
        return -minOffset;
    }

    private int closedY() {
        return -maxOffset;
    }

    private int exitY() {
        return -(getHeight() - exitOffset);
    }

    /** The lowest (most negative) scroll the panel may reach. */
    private int lowestY() {
        return supportExit && getHeight() > 0 ? Math.min(exitY(), closedY()) : closedY();
    }

    /** Puts the panel in the closed position at once. */
    public void initLayout() {
        resetPosition();
    }

    /** Puts the panel in the closed position at once. */
    public void resetPosition() {
        scroller.abortAnimation();
        scrollTo(0, closedY());
        setStatus(Status.CLOSED);
        setScrollState(SCROLL_STATE_IDLE);
    }

    public void setToOpen() {
        scroller.abortAnimation();
        scrollTo(0, openedY());
        setStatus(Status.OPENED);
    }

    public void setToExit() {
        if (!supportExit) return;
        scroller.abortAnimation();
        scrollTo(0, exitY());
        setStatus(Status.EXIT);
    }

    public void scrollToOpen() {
        smoothScrollTo(openedY(), Status.OPENED);
    }

    public void scrollToClose() {
        smoothScrollTo(closedY(), Status.CLOSED);
    }

    public void scrollToExit() {
        if (supportExit) smoothScrollTo(exitY(), Status.EXIT);
    }

    private Status target = Status.CLOSED;

    private void smoothScrollTo(int y, Status targetStatus) {
        target = targetStatus;
        int dy = y - getScrollY();
        if (dy == 0) {
            setStatus(targetStatus);
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        scroller.startScroll(0, getScrollY(), 0, dy, SETTLE_DURATION);
        setScrollState(SCROLL_STATE_SETTLING);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setStatus(target);
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (scrollState != SCROLL_STATE_IDLE) return;
        if (status == Status.EXIT) {
            scrollTo(0, supportExit ? exitY() : closedY());
        } else {
            scrollTo(0, status == Status.OPENED ? openedY() : closedY());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateCover();
        if (listener != null) {
            float progress = progress();
            listener.onScrolled(progress);
            listener.onScroll(progress);
        }
    }

    private float progress() {
        int range = maxOffset - minOffset;
        if (range <= 0) return getScrollY() >= openedY() ? 0f : 1f;
        return (openedY() - getScrollY()) / (float) range;
    }

    private void updateCover() {
        if (coverView == null) return;
        float alpha = progress();
        coverView.setAlpha(Math.max(0f, Math.min(1f, alpha)));
    }

    private void setStatus(Status newStatus) {
        if (status == newStatus) return;
        status = newStatus;
        if (listener != null) listener.onStatusChanged(newStatus);
    }

    private void setScrollState(int state) {
        if (scrollState == state) return;
        scrollState = state;
        if (listener != null) listener.onScrollStateChanged(state);
    }

    // ------------------------------------------------------------------ touch

    /** Whether a touch at y (layout coordinates) lands on the content. */
    private boolean onContent(float y) {
        return y >= -getScrollY();
    }

    private boolean inGrip(float y) {
        float top = -getScrollY();
        return y >= top && y <= top + touchOffset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!draggable) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                if (!scroller.isFinished() && onContent(downY)) {
                    scroller.abortAnimation();
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                return dragging;
            case MotionEvent.ACTION_MOVE: {
                if (!onContent(downY)) return false;
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) < touchSlop) return false;
                if (allowHorizontalScroll && Math.abs(dx) > Math.abs(dy)) return false;
                boolean moveDown = dy > 0;
                boolean intercept;
                if (inGrip(downY)) {
                    intercept = true;
                } else if (status == Status.OPENED) {
                    // Opened: the inner list scrolls, until it is at its top and the drag goes down.
                    intercept = moveDown && childListTop;
                } else {
                    intercept = true;
                }
                if (intercept) {
                    dragging = true;
                    lastY = ev.getY();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                return intercept;
            }
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!draggable) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return onContent(event.getY()) || dragging;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!dragging) {
                    if (Math.abs(y - downY) < touchSlop) return true;
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                int newY = getScrollY() - (int) (y - lastY);
                newY = Math.max(lowestY(), Math.min(openedY(), newY));
                scrollTo(0, newY);
                lastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (!dragging) return false;
                dragging = false;
                settle(velocity);
                return true;
            }
            default:
                return true;
        }
    }

    /** Goes to the rest position the fling points at, or else the nearest one. */
    private void settle(float velocity) {
        int y = getScrollY();
        if (Math.abs(velocity) > minFlingVelocity) {
            if (velocity < 0) {
                // Upward fling: one position up.
                if (y < closedY()) scrollToClose();
                else scrollToOpen();
            } else {
                // Downward fling: one position down.
                if (y > closedY()) scrollToClose();
                else if (supportExit) scrollToExit();
                else scrollToClose();
            }
            return;
        }
        int toOpen = Math.abs(y - openedY());
        int toClose = Math.abs(y - closedY());
        int toExit = supportExit ? Math.abs(y - exitY()) : Integer.MAX_VALUE;
        if (toOpen <= toClose && toOpen <= toExit) scrollToOpen();
        else if (toClose <= toExit) scrollToClose();
        else scrollToExit();
    }
}
