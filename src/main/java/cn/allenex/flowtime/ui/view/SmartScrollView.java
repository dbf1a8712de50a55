/*
 * Tracks whether the scroll view sits at its top or bottom edge and reports each over-scroll to
 * one optional listener. onOverScrolled sets the two public flags from the vertical offset and the
 * clamp result. notifyScrollChangedListeners then chooses which callbacks to fire from those
 * flags.
 */
package cn.allenex.flowtime.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class SmartScrollView extends NestedScrollView {

    public ISmartScrollChangedListener mSmartScrollChangedListener;

    /**
     * Starts true, so a view that has not scrolled yet reads as being at the top.
     */
    public boolean isScrolledToTop = true;
    public boolean isScrolledToBottom = false;


    public SmartScrollView(Context context) {
        this(context, null);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * @return true if view is scrolled to bottom, false otherwise.
     */
    public boolean isScrolledToBottom() {
        return isScrolledToBottom;
    }

    /**
     * @return true if view is scrolled to top, false otherwise.
     */
    public boolean isScrolledToTop() {
        return isScrolledToTop;
    }

    @Override
    public void onOverScrolled(int l, int t, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(l, t, clampedX, clampedY);
        // An offset of 0 can only be the top edge, so clampedY there means pinned at the top. At
        // any other offset, clampedY is taken as the bottom edge. After this block the two flags
        // are never both true.
        if (t == 0) {
            isScrolledToTop = clampedY;
            isScrolledToBottom = false;
        } else {
            isScrolledToTop = false;
            isScrolledToBottom = clampedY;
        }

        notifyScrollChangedListeners();
    }

    /**
     * Top takes precedence over bottom. At the bottom the listener gets onScrolledToBottom and
     * then onScrolledNotTop; between the edges it gets only onScrolledNotTop. With no listener
     * set, nothing is called.
     */
    private void notifyScrollChangedListeners() {
        if (isScrolledToTop) {
            if (mSmartScrollChangedListener != null)
                mSmartScrollChangedListener.onScrolledToTop();
        } else if (isScrolledToBottom) {
            if (mSmartScrollChangedListener != null) {
                mSmartScrollChangedListener.onScrolledToBottom();
                mSmartScrollChangedListener.onScrolledNotTop();
            }
        } else {
            if (mSmartScrollChangedListener != null)
                mSmartScrollChangedListener.onScrolledNotTop();
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setSmartScrollChangedListener(ISmartScrollChangedListener smartScrollChangedListener) {
        mSmartScrollChangedListener = smartScrollChangedListener;
    }

    public interface ISmartScrollChangedListener {
        void onScrolledNotTop();

        void onScrolledToTop();

        void onScrolledToBottom();
    }

}
