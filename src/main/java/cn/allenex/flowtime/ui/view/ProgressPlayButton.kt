// Round play / pause button of the meditation screen with a progress ring (max and progress in milliseconds); a tap toggles it and tells its callback.
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

class ProgressPlayButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface IOnButtonStateCallback {
        fun onPlay()
        fun onPause()
    }

    private var callback: IOnButtonStateCallback? = null
    var isPlaying = false
        private set
    var max = 0f
        private set
    var progress = 0f
        private set

    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = 4 * density; color = Color.parseColor("#33FFFFFF")
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE; strokeWidth = 4 * density; color = Color.WHITE; strokeCap = Paint.Cap.ROUND
    }
    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL; color = Color.WHITE }
    private val ring = RectF()
    private val icon = Path()

    init {
        isClickable = true
        setOnClickListener { if (isPlaying) { pause(); callback?.onPause() } else { play(); callback?.onPlay() } }
    }

    fun setOnButtonStateCallback(callback: IOnButtonStateCallback?) {
        this.callback = callback
    }

    /** Shows the playing state (pause icon); the callback is not called. */
    fun play() {
        isPlaying = true
        invalidate()
    }

    /** Shows the paused state (play icon); the callback is not called. */
    fun pause() {
        isPlaying = false
        invalidate()
    }

    fun setMax(max: Int) {
        this.max = max.toFloat()
        invalidate()
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = progressPaint.strokeWidth / 2
        ring.set(half, half, width - half, height - half)
        canvas.drawOval(ring, trackPaint)
        if (max > 0) canvas.drawArc(ring, -90f, 360f * (progress / max).coerceIn(0f, 1f), false, progressPaint)
        val cx = width / 2f
        val cy = height / 2f
        val r = minOf(width, height) / 6f
        icon.reset()
        if (isPlaying) {
            canvas.drawRect(cx - r, cy - r, cx - r / 3, cy + r, iconPaint)
            canvas.drawRect(cx + r / 3, cy - r, cx + r, cy + r, iconPaint)
        } else {
            icon.moveTo(cx - r * 0.7f, cy - r)
            icon.lineTo(cx + r, cy)
            icon.lineTo(cx - r * 0.7f, cy + r)
            icon.close()
            canvas.drawPath(icon, iconPaint)
        }
    }
}
