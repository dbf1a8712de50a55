/*
 * Draws two concentric progress rings, an outer one and an optional inner one, each a faint
 * full-circle track under a solid arc whose end carries a shadowed round cap. All sizes and paints
 * come from the view width in onSizeChanged, so drawing relies on that having run first.
 * animateOffsets sets the two sweep angles either at once or through two animators, and onDraw
 * centres the canvas and passes each angle to drawProgress. Angles are in degrees and may pass
 * 360.
 */
package cn.allenex.flowtime.ui.view.GoalRingProgressView

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.ColorInt
import app.util.AppUtils
import kotlin.math.ceil
import unnamed.GoalRingAnimatorListener

class GoalRingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        View(context, attrs, defStyle) {


    lateinit var mPaint: Paint
    lateinit var mCapPaint: Paint
    lateinit var mCapCoverPaint: Paint
    var mBarWidth = AppUtils.dpToPixels(20f);
    var sweepAngle = 0f
    var outerRadius = 0f
    var innerRadius = 0f
    private var ringSpacing = 0f
    /**
     * Sweep of the outer ring in degrees; 450 means one full turn plus a quarter.
     */
    var firstSweepAngleOffset = 0f
    var secondSweepAngleOffset = 0f
    var showInnerRing = true
    /**
     * When set, the cap is drawn even at a sweep of zero.
     */
    private var forceDrawCap = false

    // One second per turn, plus half a second for every further full turn
    private fun computeDuration(offset: Float): Long {
        // Counts turns started, rounded up: 900 degrees gives ceil(2.5) = 3, so 1000 + 2 * 500 =
        // 2000 ms; 360 gives 1000 ms and 361 gives 1500 ms.
        val loopTime: Int =
            ceil(offset / 360f).toInt()
        var duration: Long = 1000
        if (loopTime > 1) {
            duration += (loopTime - 1) * 500
        }
        return duration
    }

    private fun drawProgress(
        canvas: Canvas,
        radius: Float,
        sweepAngle: Float?,
        @ColorInt color: Int
    ) {
        // Track at 15% alpha, drawn first so the progress arc lies over it.
        drawArcSegment(canvas, radius, 360f, AppUtils.applyAlphaToColor(color, 0.15f))
        if (!forceDrawCap && (sweepAngle
                ?: 0f) == 0f
        ) {
            return
        }
        // Splits the sweep into whole turns and a rest: 450 gives one full circle and then a
        // 90-degree arc.
        var offset = sweepAngle!!
        val loop: Int = ((offset / 360)).toInt()
        offset -= 360f * loop
        for (i in 0 until loop) {
            drawArcSegment(canvas, radius, 360f, color)
        }
        drawArcSegment(canvas, radius, offset, color)
        mCapPaint.color = color
        mCapCoverPaint.color = color
        // Shadowed half circle at the arc's end, covered by a plain circle
        canvas.save()
        // With onDraw's -90 rotation, turning by offset + 90 puts the point (0, -radius) at the
        // arc's end, so the cap is drawn there in local coordinates.
        canvas.rotate(offset + 90f)
        val markRadius: Float = mBarWidth / 2
        val startX: Float = -markRadius
        val startY: Float = -radius - markRadius
        val endX: Float = startX + mBarWidth
        val endY: Float = startY + mBarWidth
        // Half disc on the +x side of the end point, whose shadow shows; the circle drawn next
        // covers the disc itself.
        canvas.drawArc(
                startX,
                startY,
                endX,
                endY,
                -90f,
                180f,
                true,
                mCapPaint
        )
        canvas.drawCircle(0f, -radius, markRadius, mCapCoverPaint)
        canvas.restore()
    }

    private fun drawArcSegment(canvas: Canvas, radius: Float, sweepAngle: Float, color: Int) {
        mPaint.color = color

        val oval = RectF(
                -radius,
                -radius, radius, radius
        )
        canvas.drawArc(oval, 0f, sweepAngle, false, mPaint)
    }

    fun animateOffsets(
        offset1: Float, offset2: Float, forceDrawCap: Boolean,
        anim: Boolean = true
    ) {
        this.forceDrawCap = forceDrawCap
        // The two animators run at the same time, each starting from 0 with its own duration from
        // computeDuration.
        if (anim) {
            var duration = computeDuration(offset1)
            ValueAnimator.ofFloat(0f, offset1).apply {
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener(
                        GoalRingAnimatorListener(
                                0,
                                this@GoalRingView
                        )
                )
                setDuration(duration)
            }.start()
            duration = computeDuration(offset2)
            ValueAnimator.ofFloat(0f, offset2).apply {
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener(
                        GoalRingAnimatorListener(
                                1,
                                this@GoalRingView
                        )
                )
                setDuration(duration)
            }.start()
        } else {
            firstSweepAngleOffset = offset1
            secondSweepAngleOffset = offset2
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The centre becomes the origin and angle 0 points up, as drawProgress and drawArcSegment
        // expect.
        canvas.translate(width / 2f, height / 2f)
        canvas.rotate(-90f)
        drawProgress(canvas, outerRadius, firstSweepAngleOffset, Color.parseColor("#FF6682"))
        if (showInnerRing) {
            drawProgress(canvas, innerRadius, secondSweepAngleOffset, Color.parseColor("#5FC695"))
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Width 900 gives a bar of 100, outerRadius 400 so the stroke's outer edge reaches 450,
        // spacing about 158.8 and innerRadius about 241.2.
        mBarWidth = width / 9f
        ringSpacing = width * 0.17644444f
        outerRadius = width / 2f - mBarWidth / 2
        innerRadius = outerRadius - ringSpacing
        // Software rendering lets the shadow layer on the cap paint show; hardware acceleration
        // ignores shadows on shapes on older API levels.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        mCapPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
        mCapPaint.strokeWidth = mBarWidth
        mCapPaint.color = Color.RED
        mCapPaint.setShadowLayer(mBarWidth / 3, 0f, 0f, Color.BLACK)
        mCapCoverPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
        mCapCoverPaint.strokeWidth = mBarWidth
        mCapCoverPaint.color = Color.RED

        mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeCap = Paint.Cap.ROUND
        }
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = mBarWidth
        mPaint.color = Color.RED
    }

}
