/*
 * Stand-in for Google's FlexboxLayoutManager (com.google.android:flexbox, not served here): the
 * row direction only, laying children out left to right and, with FlexWrap.WRAP, starting a new
 * line when a child does not fit (NOWRAP keeps one line). Lines are stacked top down; the list
 * scrolls vertically.
 */
package com.google.android.flexbox

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

object FlexWrap {
    const val NOWRAP = 0
    const val WRAP = 1
}

class FlexboxLayoutManager(@Suppress("UNUSED_PARAMETER") context: Context) : RecyclerView.LayoutManager() {
    var flexWrap = FlexWrap.NOWRAP
        private set
    private var offset = 0
    private var contentHeight = 0

    fun setFlexWrap(wrap: Int) {
        flexWrap = wrap
        requestLayout()
    }

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT
    )

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val right = width - paddingRight
        var x = paddingLeft
        var y = paddingTop - offset
        var lineHeight = 0
        for (i in 0 until state.itemCount) {
            val view = recycler.getViewForPosition(i)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin
            val h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin
            if (flexWrap == FlexWrap.WRAP && x > paddingLeft && x + w > right) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            layoutDecoratedWithMargins(view, x, y, x + w, y + h)
            x += w
            lineHeight = maxOf(lineHeight, h)
        }
        contentHeight = y + offset + lineHeight + paddingBottom
    }

    override fun canScrollVertically() = true

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val max = maxOf(0, contentHeight - height)
        val target = (offset + dy).coerceIn(0, max)
        val moved = target - offset
        offset = target
        offsetChildrenVertical(-moved)
        return moved
    }
}
