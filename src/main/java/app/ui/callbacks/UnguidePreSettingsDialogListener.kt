/*
 * Wires the custom picker layout's buttons: tv_confirm gets index 0 and tv_cancel gets index 1,
 * both holding this listener to reach the activity. A null view throws.
 */
package app.ui.callbacks

import android.view.View
import android.widget.TextView
import cn.allenex.flowtime.R
import cn.allenex.flowtime.ui.activity.UnguidePreSettingsActivity

class UnguidePreSettingsDialogListener(val activity: UnguidePreSettingsActivity) : com.bigkoo.pickerview.listener.CustomListener {
    override fun customLayout(view: View?) {
        val cancel = view!!.findViewById<TextView>(R.id.tv_cancel)
        val confirm = view.findViewById<TextView>(R.id.tv_confirm)
        confirm.setOnClickListener(UnguidePreSettingsClickListener(0, this))
        cancel.setOnClickListener(UnguidePreSettingsClickListener(1, this))
    }
}
