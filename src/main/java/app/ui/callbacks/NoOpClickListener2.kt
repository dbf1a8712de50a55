/*
 * Singleton click listener whose onClick does nothing.
 */
package app.ui.callbacks

import android.view.View

object NoOpClickListener2 : View.OnClickListener {
    override fun onClick(v: View?) {
        // do nothing
    }
}
