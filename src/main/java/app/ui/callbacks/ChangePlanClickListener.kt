/** Closes the change-plan screen on click (its back icon). */
package app.ui.callbacks

import android.view.View

import cn.allenex.flowtime.ui.activity.ChangePlanActivity

class ChangePlanClickListener(private val activity: ChangePlanActivity) : View.OnClickListener {
    /**
     * The clicked view is ignored; any click finishes the activity passed in.
     */
    override fun onClick(v: View?) = activity.finish()
}
