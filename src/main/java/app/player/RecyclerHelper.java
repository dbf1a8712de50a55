/*
 * Snap helper that lines up the chosen item's start edge with the list's start padding instead of
 * centering it. findSnapView chooses the item through findCenterView for LinearLayoutManager and
 * falls back to LinearSnapHelper otherwise. calculateDistanceToFinalSnap then gives the scroll
 * needed to reach that item. The orientation helpers are created on first use and cached in
 * fields, so they stay bound to the first layout manager seen.
 */
package app.player;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerHelper extends androidx.recyclerview.widget.LinearSnapHelper {
    public androidx.recyclerview.widget.OrientationHelper horizontalHelper;
    public androidx.recyclerview.widget.OrientationHelper verticalHelper;

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        // out[0] is the horizontal and out[1] the vertical distance; an axis that cannot scroll
        // gets 0.
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            if (horizontalHelper == null)
                horizontalHelper = androidx.recyclerview.widget.OrientationHelper.createHorizontalHelper(layoutManager);
            // Distance is the item's decorated start minus the start padding: a start at 40 with
            // padding 16 scrolls 24 forward, and a start at -30 scrolls 46 back.
            out[0] = horizontalHelper.getDecoratedStart(targetView)
                    - horizontalHelper.getStartAfterPadding();
        } else {
            out[0] = 0;
        }
        if (layoutManager.canScrollVertically()) {
            if (verticalHelper == null)
                verticalHelper = androidx.recyclerview.widget.OrientationHelper.createVerticalHelper(layoutManager);
            out[1] = verticalHelper.getDecoratedStart(targetView)
                    - verticalHelper.getStartAfterPadding();
        } else {
            out[1] = 0;
        }

        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        // Only a vertical or horizontal LinearLayoutManager takes the start-aligned path; other
        // managers keep LinearSnapHelper's centering.
        if (layoutManager instanceof LinearLayoutManager) {//暂时只做LinearLayoutManager的处理
            if (layoutManager.canScrollHorizontally()) {
                if (horizontalHelper == null)
                    horizontalHelper = androidx.recyclerview.widget.OrientationHelper.createHorizontalHelper(layoutManager);
                return findCenterView(layoutManager, horizontalHelper);
            } else {
                if (verticalHelper == null)
                    verticalHelper = androidx.recyclerview.widget.OrientationHelper.createVerticalHelper(layoutManager);
                return findCenterView(layoutManager, verticalHelper);
            }
        } else {
            return super.findSnapView(layoutManager);
        }
    }

    /**
     * 递进式取出 中心view
     */
    public final View findCenterView(RecyclerView.LayoutManager layoutManager, androidx.recyclerview.widget.OrientationHelper helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // The first position counts even when partly visible, while the last one must be fully
            // visible.
            int firstVisiableChildPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiableChildPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            // Null means no snap: nothing is visible, or the last item is already fully shown, so
            // snapping to a start edge would pull the list back from its end.
            if (firstVisiableChildPosition == -1 || lastVisiableChildPosition == layoutManager.getItemCount() - 1) {
                return null;
            }
            final View child = layoutManager.findViewByPosition(firstVisiableChildPosition);
            // The first item wins if at least half of its decorated size is still on screen: with
            // a measurement of 200, an end at 120 keeps it (120 >= 100), while an end at 80 moves
            // on to the next item.
            if (helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2 && helper.getDecoratedEnd(child) > 0) {
                return child;
            } else {
                if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    return null;//已经到边界 不需要再滑动了
                }
                // The next adapter position is taken as the snap target once the first item is
                // mostly scrolled away.
                return layoutManager.findViewByPosition(firstVisiableChildPosition + 1);
            }
        } else {
            return super.findSnapView(layoutManager);
        }
    }
}
