/*
 * A RelativeLayout that inflates the chart highlight icon layout in its constructor and adds it as
 * a wrap-content child. setColor finds the inner and outer TextViews in that inflated view and
 * recolors their GradientDrawable backgrounds.
 */
package cn.allenex.uicomponentsdk.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import cn.allenex.uicomponentsdk.R

class ChartIconView : RelativeLayout {
    var view: View
    val color = Color.parseColor("#ff0000")

    /**
     * Delegates to the two-argument constructor, which is where view is assigned.
     */
    constructor(context: Context?) : this(context, null) {

    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        // Inflated with a null parent, so its layout params are set by hand below.
        view =  LayoutInflater.from(context).inflate(R.layout.view_chart_highlight_icon,null)
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        view.layoutParams = layoutParams
        addView(view)
    }

    fun setColor(color:Int){
        val tvCenterIcon = view.findViewById<TextView>(R.id.tv_center_icon)
        // Precondition: the background must be a GradientDrawable, or this cast throws
        // ClassCastException.
        val drawableCenter = tvCenterIcon.background as GradientDrawable
        val tvOutIcon = view.findViewById<TextView>(R.id.tv_outer_icon)
        val drawableOut = tvOutIcon.background as GradientDrawable
        drawableCenter.setColor(color)
        // The outer ring is always white, whatever color is passed.
        drawableOut.setColor(Color.WHITE)
    }


}
