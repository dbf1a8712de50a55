/*
 * Shows one tall image as a vertical list of horizontal slices, so that no single huge bitmap is
 * decoded. The init block opens a BitmapRegionDecoder on an asset, takes the image size from a
 * mipmap resource, and fills mData with one index per slice. mData is then handed to
 * LongImageAdapter. getCurrentBitmap decodes one slice through the decoder and scales it to the
 * screen width using getResizedBitmap. The slice count comes from the resource while the pixels
 * come from the asset, so the two images must have the same size.
 */
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Matrix
import android.graphics.Rect
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.LongImageAdapter
import app.util.AppUtils
import cn.allenex.flowtime.R

class LongImageView : RecyclerView {
    var mData = arrayListOf<Int>()
    private var sourceBitmapWidth = 0
    /**
     * Null until initSourceBitmap runs in init, and getCurrentBitmap dereferences it with !!.
     */
    private var bitmapRegionDecoder: BitmapRegionDecoder? = null
    private var sourceBitmapHeight = 0
    /**
     * Height of the final partial slice in source pixels, or 0 when the height divides evenly.
     */
    private var lastItemHeight = 0

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    private fun initSourceBitmap() {
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = false
        bitmapRegionDecoder = BitmapRegionDecoder.newInstance(context.assets.open("pic_flowtime_intro_bg.png"), false )
    }

    private fun initData() {
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = false
        opts.inScaled = false
        BitmapFactory.decodeResource(resources, R.mipmap.pic_flowtime_intro_bg, opts)
        sourceBitmapWidth = opts.outWidth
        sourceBitmapHeight = opts.outHeight
        // One item per SPLIT_HEIGHT slice, plus one for any remainder
        var count = sourceBitmapHeight / SPLIT_HEIGHT
        // For example, a height of 2500 gives 2 full slices with a remainder of 500, so count
        // becomes 3 and mData holds 0, 1 and 2.
        lastItemHeight = (sourceBitmapHeight) % SPLIT_HEIGHT
        if (lastItemHeight > 0) {
            count++
        }
        val opts2 = BitmapFactory.Options()
        opts2.inJustDecodeBounds = true
        for (i in 0 until count) {
            mData.add(i)
        }
    }

    companion object {
        /**
         * Read by both initData and getCurrentBitmap, so both must see the same value for the
         * slice rectangles to line up.
         */
        var SPLIT_HEIGHT = 1000
    }

    /**
     * Order matters: the decoder and mData must be ready before the adapter is built from mData.
     */
    init {
        initSourceBitmap()
        initData()
        val adapter = LongImageAdapter(mData)
        adapter.bindToRecyclerView(this)
        adapter.longImageView = this
        setAdapter(adapter)
        setLayoutManager(LinearLayoutManager(this.context))
    }


    // Decodes slice i of the source image and scales it to the screen width
    fun getCurrentBitmap(i: Int, count: Int): Bitmap {
        // Slice i covers source rows i*SPLIT_HEIGHT up to (i+1)*SPLIT_HEIGHT across the full
        // width.
        val rect = Rect(0, i * SPLIT_HEIGHT, sourceBitmapWidth, (i + 1) * SPLIT_HEIGHT)
        val options = BitmapFactory.Options()
        val screenWidth = AppUtils.getScreenWidth(this.context)
        options.inJustDecodeBounds = false
        var bitmap = bitmapRegionDecoder!!.decodeRegion(rect, options)
        // For example, a 1080 px screen and a 540 px wide slice give a scale of 2, so a 1000 px
        // slice becomes 2000 px high.
        val scaleWidth = screenWidth * 1f / bitmap.width
        val matrixHeight = (bitmap.height * scaleWidth).toInt()
        // When i equals count, the output height comes from lastItemHeight instead of the decoded
        // slice height.
        if (i == count) {
            return getResizedBitmap(
                bitmap,
                screenWidth,
                (lastItemHeight * scaleWidth).toInt()
            )
        }
        return getResizedBitmap(
            bitmap,
            screenWidth,
            matrixHeight
        )
    }

    fun getResizedBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width: Int = bm.width
        val height: Int = bm.height
        val matrix = Matrix()
        // Width and height are scaled separately, so the output can stretch when the aspect ratios
        // differ.
        val scaleW = newWidth / width.toFloat()
        val scaleHeight = newHeight / height.toFloat()
        matrix.postScale(scaleW, scaleHeight)
        val resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
        // bm is recycled here unless createBitmap handed it back unscaled, so callers must not use
        // it after this call.
        if (resizedBitmap !== bm) bm.recycle()
        return resizedBitmap
    }
}
