/*
 * Draws a background image stretched to twice the screen size and slowly pans it behind the view.
 * The constructor reads the screen size, prepares a reduced copy of the image, then starts two
 * linear animators that run together for 20 seconds. Their update listeners write the top and left
 * offsets that onDraw uses to place the image. When the set ends, a listener picks a new random
 * vertical target, reverses the horizontal direction and restarts it, until the view is detached.
 */
package cn.allenex.flowtime.ui.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import cn.allenex.flowtime.R

import app.util.AppUtils

import java.util.Random

class MeditationAnimBgView : View {
    lateinit var mPaint: Paint
    lateinit var scaleBitmap: Bitmap
    var animatorSet: AnimatorSet? = null

    constructor(context: Context) : this(context, null)

    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ) : this(context, attributeSet, 0)

    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) :
            super(context, attributeSet, defStyleAttr) {
        // The screen size must be set first because both loadBitmap and startAnim divide by it or
        // size their ranges from it.
        mScreenWidth = AppUtils.getScreenWidth(context).toFloat()
        mScreenHeight = AppUtils.getScreenHeight(context).toFloat()
        initPaint()
        loadBitmap()
        startAnim()
    }

    fun initPaint() {
        mPaint = Paint()
        mPaint.isAntiAlias = true
    }

    lateinit var bitmapRect: Rect
    var mScreenWidth = 0f
    var mScreenHeight = 0f

    @SuppressLint("ResourceType")
    fun loadBitmap() {
        var mBitmap: Bitmap =
            BitmapFactory.decodeStream(context.resources.openRawResource(R.mipmap.pic_meditation_bg))
        var bitmapSrcWidth = mBitmap.width
        var bitmapSrcHeight = mBitmap.height
        // The image is scaled to one third of the screen in each axis; for example, a 1080-wide
        // screen and a 2160-wide source give 0.5 / 3, so the copy is 360 pixels wide.
        val scaleW: Float = mScreenWidth / bitmapSrcWidth.toFloat()
        val scaleH: Float = mScreenHeight / bitmapSrcHeight
        val matrix = Matrix()
        var scale = 3f
        matrix.postScale(scaleW / scale, scaleH / scale)
        scaleBitmap = Bitmap.createBitmap(
            mBitmap,
            0,
            0,
            bitmapSrcWidth,
            bitmapSrcHeight,
            matrix,
            true
        )
        // Both offsets are still 0 here; onDraw rewrites every edge of this rectangle before each
        // draw.
        bitmapRect = Rect(
            currentBitmapLeft.toInt(),
            currentBitmapTop.toInt(),
            (currentBitmapLeft + mScreenWidth * 2).toInt(),
            (currentBitmapTop + mScreenHeight * 2).toInt()
        )
    }

    var isViewFinish = false
    override fun onDetachedFromWindow() {
        // The flag is set before cancel because cancelling an Animator also calls onAnimationEnd,
        // which would otherwise start the pan again.
        isViewFinish = true
        animatorSet?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas?) {
        var scale = 2f
        bitmapRect.left = currentBitmapLeft.toInt()
        // The destination is twice the screen in each direction, so left in the range -width to 0
        // and top in the range -height to 0 still cover the whole view.
        bitmapRect.right = (currentBitmapLeft + mScreenWidth * scale).toInt()
        bitmapRect.top = currentBitmapTop.toInt()
        bitmapRect.bottom = (currentBitmapTop + mScreenHeight * scale).toInt()
        canvas?.drawBitmap(scaleBitmap, null, bitmapRect, mPaint)
    }

    var currentBitmapTop = 0f
    var currentBitmapLeft = 0f

    fun startAnim() {
        // nextInt gives 0 to height minus 1, so each vertical offset is between 0 and just under
        // minus the screen height; nextInt throws if the height is 0.
        var startY = -Random().nextInt(mScreenHeight.toInt()).toFloat()
        var endY = -Random().nextInt(mScreenHeight.toInt()).toFloat()
        var startX = 0f
        var endX = -mScreenWidth
        val animatorY = ValueAnimator.ofFloat(startY, endY).apply {
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                currentBitmapTop = animation.animatedValue as Float
                invalidate()
            }
        }
        val animatorX = ValueAnimator.ofFloat(startX, endX).apply {
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                currentBitmapLeft = animation.animatedValue as Float
                invalidate()
            }
        }
        animatorSet = AnimatorSet()
        animatorSet?.play(animatorY)?.with(animatorX)
        animatorSet?.duration = 20000
        animatorSet?.start()
        animatorSet?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // Keep panning: pick a new random vertical target and swing back horizontally
                if (!isViewFinish) {
                    startY = endY
                    endY = -Random().nextInt(mScreenHeight.toInt()).toFloat()
                    startX = endX
                    // The horizontal target switches between -width and 0 on every pass, so the
                    // first pass runs 0 to -width and the next runs -width back to 0. The exact
                    // comparison works because endX is only ever assigned one of these two values.
                    if (endX == -mScreenWidth) {
                        endX = 0f
                    } else {
                        endX = -mScreenWidth
                    }
                    // The same child animators are reused with new ranges before the set is
                    // started again.
                    animatorY.setFloatValues(startY, endY)
                    animatorX.setFloatValues(startX, endX)
                    animatorSet?.start()
                }
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
    }
}
