package app.ui.adapter

import android.graphics.Bitmap
import android.widget.ImageView
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.view.LongImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Shows a long image as a list of slices. Each row asks [longImageView] for
 * the bitmap of its index and binds it into `iv_long_image`. The bitmap is
 * also tagged on the view so it can be recycled in [onViewRecycled].
 */
class LongImageAdapter(data: ArrayList<Int>) : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_long_image_list, data) {
    /** Source of the slice bitmaps. */
    var longImageView: LongImageView? = null
    override fun convert(helper: BaseViewHolder, item: Int) {
        // item is the slice index, and t.size is passed alongside it as the slice count.
        val bitmap = longImageView?.getCurrentBitmap(item,mData.size)
        val iv = helper.getView<ImageView>(R.id.iv_long_image)
        // The tag keeps the bitmap so onViewRecycled can find it. A null bitmap fails the `is
        // Bitmap` check there and is skipped.
        iv?.tag = bitmap
        iv?.setImageBitmap(bitmap)
    }

    override fun onViewRecycled(viewHolder: BaseViewHolder) {
        super.onViewRecycled(viewHolder)
        val imageView = viewHolder.getView<ImageView>(R.id.iv_long_image)
        // The row's bitmap is recycled when its view is recycled. Clearing the tag afterwards
        // drops the last reference held by the view.
        if (imageView.tag is Bitmap){
            (imageView.tag as Bitmap).recycle()
        }
        imageView.tag = null
    }
}
