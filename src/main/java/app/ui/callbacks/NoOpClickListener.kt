/*
 * Click listener that does nothing; one shared instance sits in the companion object.
 */
package app.ui.callbacks

import android.view.View

class NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}

    companion object {
        val instance = NoOpClickListener()
    }
}
