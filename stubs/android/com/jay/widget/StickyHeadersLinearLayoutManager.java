/*
 * Pins the nearest header at or before the first visible item by binding its own view holder and
 * painting it in onDrawOver, instead of attaching the header as a child of the RecyclerView as the
 * library does; each data-change notification from the adapter clears the cached binding so the
 * next frame binds again.
 */
package com.jay.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for qiujayen's sticky-layoutmanager (not served here): a LinearLayoutManager that,
 * while the list is scrolled past a header position (adapter's {@link StickyHeaders}), draws a
 * copy of that header pinned at the start edge, pushed away by the next header as it arrives.
 * The pinned copy is drawn (an item decoration) and does not take touches.
 */
public class StickyHeadersLinearLayoutManager<T extends RecyclerView.Adapter & StickyHeaders> extends LinearLayoutManager {
    private final PinnedHeader pinned = new PinnedHeader();

    public StickyHeadersLinearLayoutManager(Context context) {
        super(context);
    }

    public StickyHeadersLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.removeItemDecoration(pinned);
        view.addItemDecoration(pinned);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeItemDecoration(pinned);
        pinned.forget();
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        pinned.forget();
    }

    /** Adapter position of the header currently pinned, or -1. */
    public int getStickyHeaderPosition() {
        return pinned.drawnPosition;
    }

    private class PinnedHeader extends RecyclerView.ItemDecoration {
        private RecyclerView.Adapter observed;
        private RecyclerView.ViewHolder holder;
        private int boundPosition = -1;
        int drawnPosition = -1;
        private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                boundPosition = -1;
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                boundPosition = -1;
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                boundPosition = -1;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                boundPosition = -1;
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                boundPosition = -1;
            }
        };

        void forget() {
            if (observed != null) observed.unregisterAdapterDataObserver(observer);
            observed = null;
            holder = null;
            boundPosition = -1;
            drawnPosition = -1;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            drawnPosition = -1;
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (!(adapter instanceof StickyHeaders) || getChildCount() == 0) return;
            if (adapter != observed) {
                forget();
                observed = adapter;
                adapter.registerAdapterDataObserver(observer);
            }
            StickyHeaders headers = (StickyHeaders) adapter;
            boolean vertical = getOrientation() == VERTICAL;
            int start = vertical ? parent.getPaddingTop() : parent.getPaddingLeft();

            View anchor = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ((vertical ? child.getBottom() : child.getRight()) > start) {
                    anchor = child;
                    break;
                }
            }
            if (anchor == null) return;
            int anchorPos = getPosition(anchor);
            int headerPos = -1;
            for (int p = Math.min(anchorPos, adapter.getItemCount() - 1); p >= 0; p--) {
                if (headers.isStickyHeader(p)) {
                    headerPos = p;
                    break;
                }
            }
            if (headerPos < 0) return;
            View inPlace = findViewByPosition(headerPos);
            if (inPlace != null && (vertical ? inPlace.getTop() : inPlace.getLeft()) >= start) return;

            View view = bind(parent, adapter, headerPos, vertical);
            int size = vertical ? view.getHeight() : view.getWidth();
            int offset = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int pos = getPosition(child);
                if (pos > headerPos && headers.isStickyHeader(pos)) {
                    int childStart = vertical ? child.getTop() : child.getLeft();
                    if (childStart < start + size) offset = childStart - (start + size);
                    break;
                }
            }
            canvas.save();
            if (vertical) canvas.translate(parent.getPaddingLeft(), start + offset);
            else canvas.translate(start + offset, parent.getPaddingTop());
            // Only painted: a touch here reaches whatever item lies underneath, while the
            // library's pinned header is a real child view that can be clicked.
            view.draw(canvas);
            canvas.restore();
            drawnPosition = headerPos;
        }

        @SuppressWarnings("unchecked")
        private View bind(RecyclerView parent, RecyclerView.Adapter adapter, int position, boolean vertical) {
            int type = adapter.getItemViewType(position);
            if (holder == null || holder.getItemViewType() != type) {
                holder = adapter.createViewHolder(parent, type);
                boundPosition = -1;
            }
            if (boundPosition != position) {
                adapter.bindViewHolder(holder, position);
                boundPosition = position;
                View view = holder.itemView;
                int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
                int height = parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
                int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                if (vertical) {
                    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), unspecified);
                } else {
                    view.measure(unspecified, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                }
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            return holder.itemView;
        }
    }
}
