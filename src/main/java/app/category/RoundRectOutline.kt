/*
 * Outlines a view as a rectangle covering its current width and height, with corners rounded by 24
 * dp converted to pixels.
 */
package app.category

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.util.AppUtils

class RoundRectOutline : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width,view.height, AppUtils.dpToPixels(24f))
    }
}
