/*
 * Click listener whose onClick ignores every click.
 */
package app.ui.adapter

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
