/*
 * A custom View that paints one string turned a quarter turn counter-clockwise, so it reads from
 * bottom to top. The init block reads text, color and size from XML attributes, sets up a centered
 * Paint, and stores the font metrics and text bounds. onMeasure sizes the view from those stored
 * values, and onDraw moves and rotates the canvas before drawing. setText updates the bounds and
 * asks for a new layout, while setTextColor only repaints.
 */
package cn.allenex.uicomponentsdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import app.util.AppUtils
import cn.allenex.uicomponentsdk.R

class CustomVerticalTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr:Int=0) :
        View(context, attrs, defStyleAttr) {

    private var textSize = AppUtils.dip2px(context, 12f).toFloat()
    private var textColor = Color.parseColor("#666666")
    private var text: String? = ""
    private val paint = Paint()
    private var fontAscent = 0f
    private var fontHeight = 0f
    private var textBounds: Rect ?= null

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CustomVerticalTextView)
        text = ta.getString(R.styleable.CustomVerticalTextView_cvtv_text)
        textColor = ta.getColor(R.styleable.CustomVerticalTextView_cvtv_textColor, textColor)
        textSize = ta.getDimension(R.styleable.CustomVerticalTextView_cvtv_textSize, textSize)
        ta.recycle()
        paint.textSize = textSize
        paint.color = textColor
        paint.textAlign = Paint.Align.CENTER
        val fm = paint.fontMetrics
        // The top metric is negative, so its absolute value is the distance from the baseline to
        // the tallest glyph; onDraw shifts by this amount so the rotated glyphs start at x = 0.
        fontAscent = Math.abs(fm.top)
        // For example, top -11 and bottom 3 give a height of 14, which becomes the view's width.
        fontHeight = Math.abs(fm.top) + Math.abs(fm.bottom)
        textBounds = Rect()
        text?.let {
            paint.getTextBounds(it, 0, it.length, textBounds)
        }
    }

    // Falls back to 200dp when the spec is not exact
    private fun resolveSize(heightMeasureSpec: Int): Int {
        var result = 0
        val specSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val specMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val defaultSize = AppUtils.dip2px(context, 200f)
        when (specMode) {
            View.MeasureSpec.AT_MOST -> {
                result = Math.min(defaultSize, specSize)
            }
            View.MeasureSpec.EXACTLY -> {
                result = specSize
            }
            View.MeasureSpec.UNSPECIFIED -> {
                result = defaultSize
            }
        }
        return result
    }

    // Draws the text rotated a quarter turn counter-clockwise, centered vertically
    override fun onDraw(canvas: Canvas?) {
        // After the -90° rotation, a point (x, y) is drawn at (y, -x), so glyphs above the
        // baseline would land at negative x without this shift.
        canvas?.translate(fontAscent, measuredHeight / 2f)
        canvas?.rotate(-90f)
        text?.let {
            canvas?.drawText(it, 0f, 0f, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        textBounds?.apply {
            // The text lies on its side, so the font height sets the width and the text's pixel
            // width sets the height.
            setMeasuredDimension(fontHeight.toInt(), width())
        } ?:
        setMeasuredDimension(resolveSize(widthMeasureSpec), resolveSize(heightMeasureSpec))
    }

    fun setText(text:String){
        this.text = text
        paint.getTextBounds(text, 0, text.length, textBounds)
        // The measured height depends on the text width, so a layout pass is needed as well as a
        // redraw.
        requestLayout()
        invalidate()
    }

    fun setTextColor(color: Int){
        this.textColor = color
        paint.color =color
        // The color does not affect the size, so a redraw is enough.
        invalidate()
    }
}
