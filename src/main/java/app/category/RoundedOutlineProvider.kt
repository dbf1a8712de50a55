package app.category

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.util.AppUtils

class RoundedOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // Outline spans the full view size, read on each call. Corner radius comes from AppUtils.dpToPixels(8f).
        outline.setRoundRect(0, 0, view.width, view.height, AppUtils.dpToPixels(8f))
    }
}
