// Two-page panel of the meditation screen's electrode contact check: page one while the contact is checked, page two once it is good; its first two children are the pages (two text pages are made when none are given).
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cn.allenex.flowtime.R

class SensorCheckAnimateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 0 on the first page, 1 on the second. */
    var page = 0
        private set

    override fun onFinishInflate() {
        super.onFinishInflate()
        ensurePages()
    }

    private fun ensurePages() {
        while (childCount < 2) {
            val text = if (childCount == 0) R.string.sensor_check_page1 else R.string.sensor_check_page2
            addView(TextView(context).apply {
                setText(text)
                gravity = Gravity.CENTER
                setTextColor(Color.WHITE)
            }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        show(page)
    }

    fun toFirstPage() {
        ensurePages()
        show(0)
    }

    fun toSecondPage() {
        ensurePages()
        show(1)
    }

    private fun show(index: Int) {
        page = index
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (i < 2) {
                child.animate().cancel()
                if (i == index) {
                    child.alpha = 0f
                    child.visibility = View.VISIBLE
                    child.animate().alpha(1f).setDuration(300).start()
                } else {
                    child.visibility = View.GONE
                }
            }
        }
    }
}
