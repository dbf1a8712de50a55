// Bottom sheet that slides its content vertically between an opened, a closed and an exit position (offsets from the top); the user drags it, and listeners are told the status and scroll progress.
package cn.allenex.flowtime.ui.view.scrolllayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.Scroller
import kotlin.math.abs

class ScrollLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class Status { EXIT, OPENED, CLOSED }

    interface ScrollStatusListener {
        fun onStatusChanged(currentStatus: Status)
        fun onScroll(progress: Float)
        fun onPageChanged(currentIndex: Int)
    }

    /** Distance of the sheet's top from this layout's top when opened (fully up). */
    var minOffset = 0
    /** Distance of the sheet's top from this layout's top when closed (half way). */
    var maxOffset = 0
    /** Height of the sheet still shown at the exit position (from the bottom). */
    var exitOffset = 0
    /** Height of the strip at the sheet's top where a drag may start when the child list is not at its top. */
    var touchOffset = 0
    var isAllowHorizontalScroll = false
    /** A view whose alpha follows the sheet (opaque when opened). */
    var coverView: View? = null

    var currentStatus = Status.CLOSED
        private set
    private var supportExit = false
    private var draggable = true
    private var childListTop = true
    private val listeners = ArrayList<ScrollStatusListener>()
    private val scroller = Scroller(context)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var velocityTracker: VelocityTracker? = null
    private var lastY = 0f
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    fun setIsSupportExit(support: Boolean) { supportExit = support }
    fun setDraggable(draggable: Boolean) { this.draggable = draggable }
    fun setIsChildListTop(isTop: Boolean) { childListTop = isTop }
    fun setOnScrollChangedListener(listener: ScrollStatusListener) { listeners.add(listener) }

    private fun exitPosition() = if (height > 0) height - exitOffset else maxOffset

    /** Puts the sheet at its closed position at once. */
    fun initLayout() {
        currentStatus = Status.CLOSED
        scrollTo(0, -maxOffset)
        onScrollMoved()
    }

    fun setToOpen() = jumpTo(minOffset, Status.OPENED)
    fun setToClosed() = jumpTo(maxOffset, Status.CLOSED)
    fun setToExit() {
        if (supportExit) {
            if (height == 0) post { jumpTo(exitPosition(), Status.EXIT) } else jumpTo(exitPosition(), Status.EXIT)
        }
    }

    fun scrollToOpen() = animateTo(minOffset, Status.OPENED)
    fun scrollToClose() = animateTo(maxOffset, Status.CLOSED)
    fun scrollToExit() { if (supportExit) animateTo(exitPosition(), Status.EXIT) }

    private fun jumpTo(offset: Int, status: Status) {
        scroller.abortAnimation()
        scrollTo(0, -offset)
        onScrollMoved()
        setStatus(status)
    }

    private fun animateTo(offset: Int, status: Status) {
        scroller.abortAnimation()
        scroller.startScroll(0, scrollY, 0, -offset - scrollY, 300)
        postInvalidateOnAnimation()
        setStatus(status)
    }

    private fun setStatus(status: Status) {
        if (currentStatus == status) return
        currentStatus = status
        ArrayList(listeners).forEach { it.onStatusChanged(status) }
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.currY)
            onScrollMoved()
            postInvalidateOnAnimation()
        }
    }

    private fun onScrollMoved() {
        val top = -scrollY
        val range = (maxOffset - minOffset).coerceAtLeast(1)
        val progress = ((maxOffset - top).toFloat() / range).coerceIn(0f, 1f)
        coverView?.alpha = progress
        ArrayList(listeners).forEach { it.onScroll(progress) }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!draggable) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x; downY = ev.y; lastY = ev.y; dragging = false
                // Taps above the sheet go through to the screen behind it.
                if (ev.y < -scrollY) return false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                val dx = ev.x - downX
                if (isAllowHorizontalScroll && abs(dx) > abs(dy)) return false
                if (abs(dy) > touchSlop && abs(dy) > abs(dx)) {
                    val inTopStrip = ev.y - (-scrollY) < touchOffset
                    // Dragging down on an opened sheet only when its list is at the top.
                    if (currentStatus != Status.OPENED || dy < 0 || childListTop || inTopStrip) {
                        dragging = true
                        lastY = ev.y
                        return true
                    }
                }
            }
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!draggable) return false
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain()
        velocityTracker!!.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (event.y < -scrollY) return false
                lastY = event.y
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = event.y - lastY
                lastY = event.y
                val lowest = if (supportExit) exitPosition() else maxOffset
                val top = (-scrollY + dy.toInt()).coerceIn(minOffset, lowest)
                scrollTo(0, -top)
                onScrollMoved()
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                velocityTracker!!.computeCurrentVelocity(1000)
                val velocity = velocityTracker!!.yVelocity
                velocityTracker!!.recycle()
                velocityTracker = null
                dragging = false
                settle(velocity)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /** Moves to the nearest position, or to the next one in the fling's direction. */
    private fun settle(velocity: Float) {
        val top = -scrollY
        val positions = ArrayList<Pair<Int, Status>>()
        positions.add(minOffset to Status.OPENED)
        positions.add(maxOffset to Status.CLOSED)
        if (supportExit) positions.add(exitPosition() to Status.EXIT)
        val target = when {
            velocity > 1000 -> positions.filter { it.first > top }.minByOrNull { it.first } ?: positions.maxByOrNull { it.first }!!
            velocity < -1000 -> positions.filter { it.first < top }.maxByOrNull { it.first } ?: positions.minByOrNull { it.first }!!
            else -> positions.minByOrNull { abs(it.first - top) }!!
        }
        animateTo(target.first, target.second)
    }
}
