/*
 * Shows the rl_cover layout over MainActivity while the bottom sheet is expanded, and makes it
 * invisible when the sheet is collapsed or hidden.
 */
package app.ui.callbacks

import android.view.View
import android.widget.RelativeLayout
import app.resources.ResourceIds
import cn.allenex.flowtime.ui.activity.MainActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

class MainBottomSheetCallback(val activity: MainActivity) :
    BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            // Dragging, settling and any other states match no branch, so the cover keeps whatever
            // visibility it had.
            BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED -> {
                activity.findViewById<RelativeLayout>(ResourceIds.rl_cover).visibility = View.INVISIBLE
                // Setting an empty listener marks the cover as clickable, so taps on it are
                // consumed instead of reaching the views beneath it while it is visible.
                activity.findViewById<RelativeLayout>(ResourceIds.rl_cover).setOnClickListener { }
            }
            BottomSheetBehavior.STATE_EXPANDED -> {
                activity.findViewById<RelativeLayout>(ResourceIds.rl_cover).visibility = View.VISIBLE
                activity.findViewById<RelativeLayout>(ResourceIds.rl_cover).setOnClickListener { }
            }
        }
    }

    /**
     * Slide offsets are ignored; only settled states change the cover.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {}

}
