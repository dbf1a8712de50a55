/*
 * Stateless singleton dialog listener that dismisses the dialog for any button.
 */
package app.ui.callbacks

import android.content.DialogInterface

object DismissDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
