/*
 * Draws a heart-rate chart as a custom View: a curve of values over time, a coloured scale bar
 * with two labels on the left, and grid lines with timestamps along the bottom. The init block
 * reads styled attributes, and initPaint then builds the paints that every draw step reuses.
 * Callers supply data through setValues, which also picks where the curve starts, and set the
 * vertical scale through setMaxValue. onDraw first derives mCurveHeight from the view height, then
 * paints the background, the grid and timestamps, the curve, and finally the left bar on top. The
 * curve gets its colour bands by compositing filled rectangles onto the stroked path inside an
 * offscreen layer.
 */
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import cn.allenex.flowtime.R.styleable as R
import app.util.AppUtils
import kotlin.math.absoluteValue

class HeartRateChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    var mGridLineColor = Color.parseColor("#ffffff")
    lateinit var mGridPait: Paint

    var mTimeStampLsit: ArrayList<String> = arrayListOf()
        set(value) {
            field = value
        }

    var mTimeStampTextColor = Color.parseColor("#9aa1a9")
    lateinit var mTimestampPaint: Paint
    var mTimeStampTextSize = 0F
    var mTimeStampPaddingTop: Float = 10f
    var mTimeStampTextHeight: Float = 0f

    /**
     * Divisor in the timestamp step calculation; a larger value gives a smaller step and so denser
     * labels.
     */
    var timestampMaxCount = 8
    /**
     * Horizontal pixel distance between grid lines. drawGridLineAndTimestamp recomputes it
     * whenever there are values, and keeps the old value when there are none.
     */
    var timestampOffset = 0f

    var mLeftBarWidth = 24f
    var mCurveLineWidth = 24f

    var mLowHeartRateColor = Color.parseColor("#ffe4bb")
    var mNeutralHeartRateColor = Color.parseColor("#ffb952")
    var mHightHeartRateColor = Color.parseColor("#f88883")

    var mLeftBarTextSize = 50F
    var mLeftBarTextPadding = 10F
    /**
     * Height of the plotting area above the timestamps. onDraw overwrites it on every draw, so the
     * value set here only holds before the first draw.
     */
    var mCurveHeight = 10F

    /**
     * Set by setValues and read by drawCurve as the point where the path begins.
     */
    var firstEffectiveValueIndex = 0
    var firstEffectiveValue = 0F

    var mBackgroundColor = Color.parseColor("#ffffff")
    lateinit var noDataPaint: Paint

    var mHeartRateValues: List<Double> = mutableListOf()

    /**
     * Value mapped to the top of the curve area; the left-bar labels show three quarters and one
     * half of it.
     */
    private var mMaxValue = 120F

    lateinit var mCruvePaint: Paint

    lateinit var mBarPaint: Paint
    lateinit var mBarTextPaint: Paint

    fun setMaxValue(maxValue: Float) {
        mMaxValue = maxValue
        invalidate()
    }

    // The first non-zero value at index 5 or later marks where the curve begins.
    fun setValues(values: List<Double>) {
        // Unlike setMaxValue, this does not request a redraw. If no index from 5 on holds a
        // non-zero value, the earlier start index and value stay as they were. Example:
        // [0,0,0,0,0,0,72,…] gives index 6 and value 72.
        mHeartRateValues = values
        values.size.let { s ->
            for (i in 0 until s) {
                if (i >= 5 && values[i] != 0.0) {
                    firstEffectiveValueIndex = i
                    firstEffectiveValue = values[i].toFloat()
                    break
                }
            }
        }
    }

    /**
     * Must run before any draw, because every paint here is lateinit. init calls it after reading
     * attributes, so the widths and text sizes below already hold their styled values.
     */
    fun initPaint() {
        mCruvePaint = Paint().apply {
            isDither = true
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = mCurveLineWidth

            // Rounds the corners where curve segments join, with a radius of 25 pixels.
            val cornerPathEffect = CornerPathEffect(25f)
            pathEffect = cornerPathEffect
            color = mLowHeartRateColor
        }

        noDataPaint = Paint().apply {
            color = Color.parseColor("#E9EBF1")
            style = Paint.Style.FILL
            strokeWidth = mCurveLineWidth
        }

        mBarPaint = Paint().apply {
            style = Paint.Style.FILL
            strokeWidth = mLeftBarWidth
        }

        mBarTextPaint = Paint().apply {
            color = Color.parseColor("#9aa1a9")
            textSize = mLeftBarTextSize
        }

        mTimestampPaint = Paint().apply {
            textAlign = Paint.Align.CENTER
            color = mTimeStampTextColor
            textSize = mTimeStampTextSize
        }

        mGridPait=Paint().apply {
            color=Color.parseColor("#e9ebf1")
            strokeWidth=2f
        }

        // The magnitude of fontMetrics.top is the text's full height above the baseline. onDraw
        // and the grid code reserve this much space at the bottom for timestamps.
        mTimeStampTextHeight = mTimestampPaint.fontMetrics.top.absoluteValue
        val mTimestampDescent = mTimestampPaint.fontMetrics.bottom.absoluteValue
        // Forces software drawing for this view, which includes the saveLayer and PorterDuff
        // compositing in drawCurve.
        setLayerType(LAYER_TYPE_SOFTWARE, null)

    }

    fun drawBackground(canvas: Canvas?) {
        canvas?.apply {
            drawColor(mBackgroundColor)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        // Computed before any drawing because every draw method reads it. Example: height 500,
        // text height 30 and padding 20 give 450.
        mCurveHeight = height - mTimeStampTextHeight - mTimeStampPaddingTop
        drawBackground(canvas)
        drawGridLineAndTimestamp(canvas)
        drawCurve(canvas)
        // Drawn last so the bar sits over the curve's left edge.
        drawLeftBar(canvas)
    }

    /**
     * The bar is split by quarters of mCurveHeight: red from the top cap to one quarter, amber to
     * one half, and the light colour down to a rounded bottom cap. These bands match the
     * rectangles drawCurve uses. The stroke width equals the circle diameter, so the caps and the
     * lines meet flush.
     */
    fun drawLeftBar(canvas: Canvas?) {
        mBarPaint.color = Color.parseColor("#f88883")
        canvas?.drawCircle(mLeftBarWidth / 2, mLeftBarWidth / 2, mLeftBarWidth / 2, mBarPaint)
        canvas?.drawLine(
            mLeftBarWidth / 2, mLeftBarWidth / 2, mLeftBarWidth / 2,
            (mCurveHeight / 4 * 1).toFloat(), mBarPaint
        )

        mBarPaint.color = Color.parseColor("#ffb952")
        canvas?.drawLine(
            mLeftBarWidth / 2, (mCurveHeight / 4 * 1).toFloat(), mLeftBarWidth / 2,
            (mCurveHeight / 4 * 2).toFloat(), mBarPaint
        )

        mBarPaint.color = Color.parseColor("#ffe4bb")
        canvas?.drawLine(
            mLeftBarWidth / 2, (mCurveHeight / 4 * 2).toFloat(), mLeftBarWidth / 2,
            (mCurveHeight - mLeftBarWidth / 2).toFloat(), mBarPaint
        )
        canvas?.drawCircle(
            mLeftBarWidth / 2, (mCurveHeight - mLeftBarWidth / 2).toFloat(),
            mLeftBarWidth / 2, mBarPaint
        )

        // Labels sit at the quarter and half marks; with mMaxValue 120 they read 90 and 60.
        canvas?.drawText(
            "${(mMaxValue / 4 * 3).toInt()}", mLeftBarWidth / 2 + mLeftBarTextPadding,
            mCurveHeight / 4 + mBarTextPaint.fontMetrics.descent.absoluteValue, mBarTextPaint
        )
        canvas?.drawText(
            "${(mMaxValue / 2).toInt()}", mLeftBarWidth / 2 + mLeftBarTextPadding,
            mCurveHeight / 2 + mBarTextPaint.fontMetrics.descent.absoluteValue, mBarTextPaint
        )
    }

    fun drawGridLineAndTimestamp(canvas: Canvas?) {
        canvas?.save()
        // Shifts x = 0 to the centre of the left bar so that the first grid position lines up with
        // it.
        canvas?.translate(mLeftBarWidth / 2, 0f)
        mHeartRateValues?.let {
            if (it.isNotEmpty()) {
                mTimeStampLsit.clear()
                val offset = width * 1.0f / mHeartRateValues.size
                // Example with 3000 values: 3000*400/1000/60 = 20, divided by 8 is 2.5, toInt
                // gives 2, plus 1 gives a step of 3.
                val step = ((mHeartRateValues.size * 400f / 1000f / 60f) / timestampMaxCount).toInt() + 1
                // Continuing the example, offset is width/3000, so timestampOffset is 450 samples'
                // width, or 0.15 of the view width. count is (6.67 + 1).toInt() = 7, so the labels
                // run "0","3",…,"18".
                timestampOffset = offset * 150f * step
                val count = (width.toFloat() / timestampOffset + 1).toInt()
                for (i in 0 until count) {
                    mTimeStampLsit.add("${i * step}")
                }
            }
        }
        mTimeStampLsit.forEachIndexed { index, s ->
            if(index!=0){
                canvas?.drawLine(timestampOffset*index,0f, timestampOffset*index,height.toFloat()-mTimeStampTextHeight-mTimeStampPaddingTop, mGridPait)
            }
            canvas?.drawText(s, timestampOffset * index,
                height - mTimeStampTextHeight - mTimeStampPaddingTop + mTimestampPaint.fontMetrics.ascent.absoluteValue,
                mTimestampPaint)
        }
        canvas?.restore()
    }

    /**
     * Resets the paint first, because the previous call left it in fill style with an xfermode
     * attached.
     */
    fun drawCurve(canvas: Canvas?) {
        mCruvePaint.run {
            style = Paint.Style.STROKE
            pathEffect = CornerPathEffect(25f)
            color = mLowHeartRateColor
            xfermode = null
        }
        // Gives the curve its own layer, so the SRC_ATOP pass below composites only against the
        // curve's pixels and not against the background.
        canvas?.saveLayer(
            0f, 0f, width.toFloat(), height.toFloat(), mCruvePaint
        )
        canvas?.save()

        var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        var bitmapCanvas = Canvas(bitmap)
        val lineBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val lineCanvas = Canvas(lineBitmap)
        // Moves y = 0 to the bottom of the curve area, so values are drawn upward as negative y.
        lineCanvas?.translate(mLeftBarWidth / 2, mCurveHeight)
        // Pixels per unit of value. Example: curve height 450 and max 120 give 3.75, so a value of
        // 80 plots at y = -300.
        val heightOffset = mCurveHeight / mMaxValue
        val offset = width * 1.0f / mHeartRateValues!!.size
        val path = Path()

        path.moveTo(firstEffectiveValueIndex * offset, -firstEffectiveValue * heightOffset)
        var previousValue = 0.0
        for (i in firstEffectiveValueIndex until mHeartRateValues!!.size) {
            // A zero sample repeats the last non-zero value, so gaps in the data draw as flat
            // segments.
            if (mHeartRateValues!![i] != 0.0) {
                previousValue = mHeartRateValues!![i]
            }
            path.lineTo(i * offset, -previousValue.toFloat() * heightOffset)
        }
        lineCanvas?.drawPath(path, mCruvePaint)
        // A grey no-data line runs from x = 0 to the curve's first point, at the height of that
        // point.
        lineCanvas?.drawLine(0f, -firstEffectiveValue * heightOffset, firstEffectiveValueIndex * offset, -firstEffectiveValue * heightOffset, noDataPaint)


        canvas?.drawBitmap(lineBitmap, 0F, 0F, mCruvePaint)

        bitmapCanvas.translate(0F, mCurveHeight)
        mCruvePaint.color = mHightHeartRateColor
        // Top quarter of the curve area. With a curve height of 450 it spans -450 to -337 (337.5
        // truncated), which is y 0 to 113 after the translate.
        val hightRect = Rect(
            0, -mCurveHeight.toInt(), width,
            -(mCurveHeight / 4 * 3).toInt()
        )

        // Second quarter, from -337 to -225 in the same example. Below the half mark the curve
        // keeps the low colour from its stroke.
        val normalRect = Rect(
            0, -(mCurveHeight / 4 * 3).toInt(), width,
            -(mCurveHeight / 2).toInt()
        )

        mCruvePaint.run {
            style = Paint.Style.FILL
            pathEffect = null
        }

        bitmapCanvas.drawRect(hightRect, mCruvePaint)
        mCruvePaint.color = mNeutralHeartRateColor
        bitmapCanvas.drawRect(normalRect, mCruvePaint)
        // The colour bands are drawn only where the curve already has pixels.
        mCruvePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
        // Drawn last into the layer; the band colours show only where the curve's pixels already
        // exist.
        canvas?.drawBitmap(bitmap, 0F, 0F, mCruvePaint)
        canvas?.restore()
        canvas?.restoreToCount(canvas.saveCount)
    }

    init {

        // Each attribute falls back to the field's current value or to a fixed default. recycle
        // then frees the TypedArray before initPaint builds the paints from these values.
        context.obtainStyledAttributes(attrs, R.HeartRateChart).apply {
            mGridLineColor = getColor(R.HeartRateChart_grid_line_color, mGridLineColor)
            mTimeStampTextColor =
                getColor(
                    R.HeartRateChart_heart_rate_chart_timestamp_text_color, mTimeStampTextColor
                )
            mTimeStampTextSize = getDimension(
                R.HeartRateChart_heart_rate_chart_timestamp_text_size,
                AppUtils.dip2px(context, 24F).toFloat()
            )
            mTimeStampPaddingTop = getDimension(
                R.HeartRateChart_heart_rate_chart_timestamp_padding_top,
                AppUtils.dip2px(context, 20F).toFloat()
            )
            mLeftBarWidth = getDimension(R.HeartRateChart_left_bar_width, 24F)
            mLeftBarTextSize =
                getDimension(R.HeartRateChart_left_bar_text_size, 50F)
            mLeftBarTextPadding =
                getDimension(R.HeartRateChart_left_bar_text_padding, AppUtils.dip2px(context, 5F).toFloat())
            mCurveLineWidth = getDimension(R.HeartRateChart_curve_line_width, 10F)
            mLowHeartRateColor =
                getColor(R.HeartRateChart_low_heart_rate_color, mLowHeartRateColor)
            mNeutralHeartRateColor =
                getColor(R.HeartRateChart_neutral_heart_rate_color, mNeutralHeartRateColor)
            mHightHeartRateColor =
                getColor(R.HeartRateChart_high_heart_rate_color, mHightHeartRateColor)
            mBackgroundColor=getColor(R.HeartRateChart_chart_background, mBackgroundColor)
            recycle()
        }
        initPaint()
    }

}
