/*
 * Shared dialog button listener whose handler does nothing with the click.
 */
package app.category

import android.content.DialogInterface

object DismissDialogClick: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
