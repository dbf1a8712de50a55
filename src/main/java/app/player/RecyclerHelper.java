package app.player;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerHelper extends f1.v.d.q {
    public f1.v.d.w horizontalHelper;
    public f1.v.d.w verticalHelper;

    @Override
    public int[] b(RecyclerView.o layoutManager, View targetView) {
        // Index 0 holds the horizontal value and index 1 the vertical. Each is 0 when r() or s()
        // is false for that axis.
        int[] out = new int[2];
        if (layoutManager.r()) {
            // Helpers are created once and then reused, so they stay bound to the first layout
            // manager passed in.
            if (horizontalHelper == null)
                horizontalHelper = new f1.v.d.u(layoutManager);
            out[0] = horizontalHelper.e(targetView)
                    - horizontalHelper.k();
        } else {
            out[0] = 0;
        }
        if (layoutManager.s()) {
            if (verticalHelper == null)
                verticalHelper = new f1.v.d.v(layoutManager);
            out[1] = verticalHelper.e(targetView)
                    - verticalHelper.k();
        } else {
            out[1] = 0;
        }

        return out;
    }

    @Override
    public View c(RecyclerView.o layoutManager) {
        // Layout managers that are not LinearLayoutManager fall back to the superclass c().
        if (layoutManager instanceof LinearLayoutManager) {//暂时只做LinearLayoutManager的处理
            if (layoutManager.r()) {
                if (horizontalHelper == null)
                    horizontalHelper = new f1.v.d.u(layoutManager);
                return findCenterView(layoutManager, horizontalHelper);
            } else {
                if (verticalHelper == null)
                    verticalHelper = new f1.v.d.v(layoutManager);
                return findCenterView(layoutManager, verticalHelper);
            }
        } else {
            return super.c(layoutManager);
        }
    }

    /**
     * 递进式取出 中心view
     */
    public final View findCenterView(RecyclerView.o layoutManager, f1.v.d.w helper) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisiableChildPosition = linearLayoutManager.D1();
            int lastVisiableChildPosition = linearLayoutManager.E1();
            // Returns null when D1() gives -1 or when E1() equals Y() - 1.
            if (firstVisiableChildPosition == -1 || lastVisiableChildPosition == layoutManager.Y() - 1) {
                return null;
            }
            final View child = layoutManager.H(firstVisiableChildPosition);
            // The first visible child is chosen only when b() is positive and at least half of
            // c(). Otherwise the child at the next position is returned.
            if (helper.b(child) >= helper.c(child) / 2 && helper.b(child) > 0) {
                return child;
            } else {
                if (linearLayoutManager.E1() == layoutManager.Y() - 1) {
                    return null;//已经到边界 不需要再滑动了
                }
                return layoutManager.H(firstVisiableChildPosition + 1);
            }
        } else {
            return super.c(layoutManager);
        }
    }
}
