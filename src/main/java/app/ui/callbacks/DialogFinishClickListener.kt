/*
 * Dialog button listener that finishes the premium screen whichever button was pressed.
 */
package app.ui.callbacks

import android.content.DialogInterface
import cn.allenex.flowtime.ui.activity.PremiumGoActivity

class DialogFinishClickListener(
    private val activity: PremiumGoActivity
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.finish()
    }
}
