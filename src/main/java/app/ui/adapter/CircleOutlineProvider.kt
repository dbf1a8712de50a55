/*
 * Clips a view to a circle 115 dp across, anchored at its top-left corner, whatever the view's own
 * size is.
 */
package app.ui.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

import app.util.AppUtils

class CircleOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View?, outline: Outline?) {
        outline!!.setOval(
            0, 0, AppUtils.dpToPixels(115f).toInt(),
            AppUtils.dpToPixels(115f).toInt()
        )
    }

}
