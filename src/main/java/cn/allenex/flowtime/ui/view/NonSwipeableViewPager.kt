// A ViewPager that the finger can't swipe: pages change only in code (setCurrentItem).
package cn.allenex.flowtime.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** Touches go to the pages' own views (e.g. the day cells of the week strip), never to paging. */
open class NonSwipeableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = false

    override fun onTouchEvent(ev: MotionEvent): Boolean = false
}
