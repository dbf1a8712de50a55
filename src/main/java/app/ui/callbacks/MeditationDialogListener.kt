/*
 * Dialog listener that dismisses the dialog, then stops the meditation and exits it, in that
 * order.
 */
package app.ui.callbacks

import android.content.DialogInterface

import cn.allenex.flowtime.ui.activity.MeditationBaseActivity

class MeditationDialogListener(private val activity: MeditationBaseActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        activity.stopMeditation()
        activity.exitMeditation()
    }
}
