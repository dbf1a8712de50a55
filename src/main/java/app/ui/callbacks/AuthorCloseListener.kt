/*
 * Click listener that finishes its AuthorActivity on any click, ignoring the clicked view.
 */
package app.ui.callbacks

import android.view.View

import cn.allenex.flowtime.ui.activity.AuthorActivity

class AuthorCloseListener(private val activity: AuthorActivity) : View.OnClickListener {
    override fun onClick(v: View?) = activity.finish()
}
