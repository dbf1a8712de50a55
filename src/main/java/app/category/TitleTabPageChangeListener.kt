/*
 * Animates the journey and statistics title tabs as the user swipes the pager. Font sizes follow
 * the swipe offset, and bold type moves to the nearer tab at the halfway point. On page selection,
 * the calendar and edit controls are shown only on the first page.
 */
package app.category

import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.resources.ResourceIds
import cn.allenex.flowtime.R

class TitleTabPageChangeListener(private val fragment: StatisticsFragment): ViewPager.OnPageChangeListener {
    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Only position 0 is handled, and ViewPager reports that index during any swipe between
        // the first and second page.
        if (position == 0) {
            // Sizes shift by 3 across a swipe. At offset 0 journey is 19 and statistics 16, at 0.5
            // both are 17.5, and at 1 they reach 16 and 19.
            val move = positionOffset * 3
            (fragment.requireView().findViewById<View>(ResourceIds.tv_title_journey) as TextView).textSize = 19f - move
            (fragment.requireView().findViewById<View>(ResourceIds.tv_title_statistics) as TextView).textSize = 16f + move

            // Both titles stay white on either side of the halfway point, and only the bold style
            // moves to statistics once the swipe passes 0.5.
            if (positionOffset < 0.5f) {
                (fragment.requireView().findViewById<View>(ResourceIds.tv_title_journey) as TextView).setTextColor(ContextCompat.getColor(fragment.activity!!, R.color.white))
                (fragment.requireView().findViewById<View>(ResourceIds.tv_title_statistics) as TextView).setTextColor(fragment.activity!!.getColor(R.color.white))
                (fragment.requireView().findViewById<View>(ResourceIds.tv_title_journey) as TextView).setTypeface(null, Typeface.BOLD)
                (fragment.requireView().findViewById<View>(ResourceIds.tv_title_statistics) as TextView).setTypeface(null, Typeface.NORMAL)
            } else {
                (fragment.requireView().findViewById<View>(ResourceIds.tv_title_journey) as TextView).setTextColor(ContextCompat.getColor(fragment.activity!!, R.color.white))
                (fragment.requireView().findViewById<View>(ResourceIds.tv_title_statistics) as TextView).setTextColor(fragment.activity!!.getColor(R.color.white))
                (fragment.requireView().findViewById<View>(ResourceIds.tv_title_journey) as TextView).setTypeface(null, Typeface.NORMAL)
                (fragment.requireView().findViewById<View>(ResourceIds.tv_title_statistics) as TextView).setTypeface(null, Typeface.BOLD)
            }
        }
    }

    override fun onPageSelected(position: Int) {
        // The calendar and edit controls belong to page 0 and are removed from layout (GONE) on
        // any other page.
        if (position == 0) {
            (fragment.requireView().findViewById<View>(ResourceIds.iv_calendar) as RelativeLayout).visibility = View.VISIBLE
            (fragment.requireView().findViewById<View>(ResourceIds.tv_edit) as TextView).visibility = View.VISIBLE
        } else {
            (fragment.requireView().findViewById<View>(ResourceIds.iv_calendar) as RelativeLayout).visibility = View.GONE
            (fragment.requireView().findViewById<View>(ResourceIds.tv_edit) as TextView).visibility = View.GONE
        }
    }
}
