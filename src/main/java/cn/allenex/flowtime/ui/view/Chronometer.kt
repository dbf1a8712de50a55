// Session countdown clock of the meditation screen: a text view that, while started, calls its tick listener once a second (the screen sets the text).
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class Chronometer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface OnChronometerTickListener {
        fun onChronometerTick(chronometer: Chronometer)
    }

    private val tickHandler = Handler(Looper.getMainLooper())
    private var tickListener: OnChronometerTickListener? = null
    var isRunning = false
        private set

    /**
     * The isRunning check drops a tick that was already queued when stop ran. Each tick reposts
     * itself 1000 ms after it runs, so the delay counts from the end of the previous tick.
     */
    private val tick = object : Runnable {
        override fun run() {
            if (!isRunning) return
            tickListener?.onChronometerTick(this@Chronometer)
            tickHandler.postDelayed(this, 1000)
        }
    }

    fun setOnChronometerTickListener(listener: OnChronometerTickListener?) {
        tickListener = listener
    }

    /** Starts ticking (first tick one second from now); a running clock is left as it is. */
    fun start() {
        if (isRunning) return
        isRunning = true
        // The first tick comes one second after start, not at once.
        tickHandler.postDelayed(tick, 1000)
    }

    fun stop() {
        isRunning = false
        // Removing the callbacks stops the loop at once, and clearing isRunning covers a tick that
        // is already running.
        tickHandler.removeCallbacks(tick)
    }

    override fun onDetachedFromWindow() {
        // Stopping on detach keeps the handler from ticking a view that is no longer on screen.
        stop()
        super.onDetachedFromWindow()
    }
}
